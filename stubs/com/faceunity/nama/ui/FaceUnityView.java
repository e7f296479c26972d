// Stand-in for the FaceUnity beauty UI (com.faceunity.nama.ui): the beauty control panel as a plain
// FrameLayout with no controls. It does no real media work: no filter, no native library, no
// licence.
package com.faceunity.nama.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FaceUnityView extends FrameLayout {
    private Object dataFactory;

    public FaceUnityView(Context context) {
        super(context);
    }

    public FaceUnityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Binds the panel to the beauty data it would edit; the stand-in only keeps it. */
    public void bindDataFactory(Object dataFactory) {
        this.dataFactory = dataFactory;
    }
}
