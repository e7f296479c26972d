// Stand-in for ZoomPreviewPicture (com.previewlibrary, JitPack only): one picture a preview screen
// shows; the app's picture models implement it.
package com.previewlibrary.enitity;

import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {

    /** What the image loader is asked to load for this picture. */
    String getUrl ();
}
