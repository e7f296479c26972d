// Stand-in for ZoomPreviewPicture (com.previewlibrary, JitPack only): holds the app's image loader,
// which every preview page asks for its picture.
package com.previewlibrary;

import app.imageload.ImageRequestListener;

public final class ZoomMediaLoader {

    private static final ZoomMediaLoader INSTANCE = new ZoomMediaLoader();

    private ImageRequestListener loader;

    private ZoomMediaLoader () {
    }

    public static ZoomMediaLoader getInstance () {
        return INSTANCE;
    }

    public void init (ImageRequestListener loader) {
        this.loader = loader;
    }

    public ImageRequestListener getLoader () {
        return loader;
    }
}
