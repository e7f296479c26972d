// Stand-in for the PictureSelector 2.x library (JitPack only): the spinner of a preview page while
// its picture loads.
package com.luck.picture.lib.listener;

public interface OnImageCompleteCallback {

    void onShowLoading ();

    void onHideLoading ();
}
