package com.evdarex.datacenter.http.modules.business.moliao.user.medal.beans;

public class ConfigBean {
}
