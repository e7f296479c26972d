package com.evdarex.datacenter.http.exceptions;

import java.io.Serializable;

/**
 * The server refused the sign-in because the account is banned.
 */
public class LoginForbiddenException extends Exception {

    private final Data data;

    public LoginForbiddenException(Data data) {
        super(data.getReason());
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * The ban details handed to the login screen.
     */
    public static class Data implements Serializable {
        private String reason;
        private String endTime;

        public String getReason() {
            return reason;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
