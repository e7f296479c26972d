/*
 * Wraps a sticker's data: a name, an image string and its height and width as ints. The two sizes
 * are separate fields, so neither is derived from the other, and each reads zero when unset.
 */
package com.evdarex.datacenter.notify;

public class MoLiaoIMStickerNotify {
    private MoLiaoIMStickerData data;

    public MoLiaoIMStickerData getData() {
        return data;
    }

    public static class MoLiaoIMStickerData {
        private String name;
        private String image;
        private int height;
        private int width;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }
}
