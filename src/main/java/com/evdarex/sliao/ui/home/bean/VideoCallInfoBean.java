package com.evdarex.sliao.ui.home.bean;

/**
 * One card of the demo video feed: a name under the picture and a description.
 */
public class VideoCallInfoBean {
    private String name;
    private String desc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
