package com.evdarex.datacenter.http.exceptions;

import java.io.Serializable;

/**
 * The server refused the sign-in because the account is banned.
 */
public class LoginForbiddenException extends Exception {

    /**
     * The ban details handed to the login screen.
     */
    public static class Data implements Serializable {
    }
}
