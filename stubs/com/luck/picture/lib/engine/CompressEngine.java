// Stand-in for the PictureSelector 2.x library (JitPack only): compression the app does for the
// picker before the result is handed back.
package com.luck.picture.lib.engine;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnCallbackListener;

import java.util.List;

public interface CompressEngine {

    /** Compresses list and passes the outcome to listener on the main thread. */
    void onCompress (Context context, List<LocalMedia> list, OnCallbackListener<List<LocalMedia>> listener);
}
