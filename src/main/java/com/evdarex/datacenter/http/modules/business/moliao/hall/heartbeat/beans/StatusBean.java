package com.evdarex.datacenter.http.modules.business.moliao.hall.heartbeat.beans;

public class StatusBean {
}
