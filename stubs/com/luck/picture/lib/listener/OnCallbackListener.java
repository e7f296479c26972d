// Stand-in for the PictureSelector 2.x library (JitPack only): a one-value callback.
package com.luck.picture.lib.listener;

public interface OnCallbackListener<T> {

    void onCall (T data);
}
