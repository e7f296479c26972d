package com.evdarex.datacenter.http.modules.base.user.account.beans;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.exceptions.LoginForbiddenException;

/**
 * The server's answer to a sign-in: the session token and the user, whether the user has just
 * signed up, or the ban that refuses the sign-in.
 */
public class LoginBean {
    private String token;
    private TUser user;
    private boolean newUser;
    private LoginForbiddenException.Data forbidden;

    public String getToken() {
        return token;
    }

    public TUser getUser() {
        return user;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public LoginForbiddenException.Data getForbidden() {
        return forbidden;
    }
}
