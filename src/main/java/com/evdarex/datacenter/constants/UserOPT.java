package com.evdarex.datacenter.constants;

public class UserOPT {
    /**
     * The id of a user just deleted or blocked, or null.
     */
    public static Long DEL_USER_ID;
}
