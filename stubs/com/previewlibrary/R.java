// Stand-in for the resource ids of ZoomPreviewPicture (com.previewlibrary, JitPack only): the ids
// the preview screens look up. They are the app's own ids (src/main/res/values/ids_media.xml), so a
// custom preview layout of the app can carry them.
package com.previewlibrary;

public final class R {

    private R () {
    }

    public static final class id {

        private id () {
        }

        /** The ViewPager of a preview screen. */
        public static final int preview_pager = com.xiangsi.live.R.id.preview_pager;
        /** The "n/N" page number of a preview screen. */
        public static final int preview_index = com.xiangsi.live.R.id.preview_index;
        /** The SmoothImageView of a preview page. */
        public static final int preview_image = com.xiangsi.live.R.id.preview_image;
        /** The spinner of a preview page. */
        public static final int preview_loading = com.xiangsi.live.R.id.preview_loading;
        /** The view a preview page lays over its picture. */
        public static final int preview_overlay = com.xiangsi.live.R.id.preview_overlay;
    }
}
