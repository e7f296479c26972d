package com.evdarex.datacenter.http.modules.business.moliao.user.video.beans;

public class MyBean {

    public static class VideoBean {
    }
}
