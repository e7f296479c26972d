package com.evdarex.datacenter.http.modules.base.user.follow.beans;

public class FocusesBean {
}
