/*
 * Wraps an array of banners, each with just an image string; nothing here fills or checks the
 * array, so it can be null.
 */
package com.evdarex.datacenter.http.modules.base.base.common.beans;

public class BannersBean {
    private BannerBean[] banners;

    public BannerBean[] getBanners() {
        return banners;
    }

    public static class BannerBean {
        private String image;

        public String getImage() {
            return image;
        }
    }
}
