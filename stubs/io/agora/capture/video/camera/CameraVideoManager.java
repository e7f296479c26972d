// Stand-in for Agora's camera capture module (io.agora.capture.video.camera): it opens no camera
// and does no real media work. It keeps the preview view, whether capture runs, which camera faces
// the user, and the frame preprocessor. With no frames, the preview is a dark plain area.
package io.agora.capture.video.camera;

import android.view.TextureView;

public class CameraVideoManager {
    private static CameraVideoManager instance;

    private Object preprocessor;
    private TextureView localPreview;
    private boolean capturing;
    private boolean frontFacing = true;

    public static synchronized CameraVideoManager getInstance() {
        if (instance == null) {
            instance = new CameraVideoManager();
        }
        return instance;
    }

    /**
     * Sets the preprocessor that {@link #getPreprocessor()} hands back. No first-commit line calls
     * it; it is here because the callers cast getPreprocessor() and use the result, so the app
     * must register its preprocessor once.
     */
    public void setPreprocessor(Object preprocessor) {
        this.preprocessor = preprocessor;
    }

    /** The registered preprocessor, or null before one is set. */
    public Object getPreprocessor() {
        return preprocessor;
    }

    public void setLocalPreview(TextureView view) {
        localPreview = view;
        // A TextureView takes no background; drawn without hardware, it shows this colour.
        if (view != null) {
            view.setDrawingCacheBackgroundColor(0xFF1A1A1A);
        }
    }

    public void startCapture() {
        capturing = true;
    }

    public void stopCapture() {
        capturing = false;
    }

    public void switchCamera() {
        frontFacing = !frontFacing;
    }
}
