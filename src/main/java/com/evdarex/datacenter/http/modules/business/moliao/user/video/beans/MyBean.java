package com.evdarex.datacenter.http.modules.business.moliao.user.video.beans;

import java.util.List;

public class MyBean {
    private List<VideoBean> videos;

    public List<VideoBean> getVideos() {
        return videos;
    }

    /**
     * One uploaded video: its id, address and review status (0 reviewing, 1 passed).
     */
    public static class VideoBean {
        private long id;
        private String url;
        private int status;

        public long getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }
    }
}
