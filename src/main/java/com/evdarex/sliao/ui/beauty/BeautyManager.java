package com.evdarex.sliao.ui.beauty;

import io.agora.capture.video.camera.CameraVideoManager;

import preprocess.PreviewListener;
import preprocess.VideoPreprocessor;

/**
 * Turns the beauty filter of the camera preprocessor on and off, and tells its listener when the
 * preview surface it draws on goes away.
 */
public class BeautyManager implements PreviewListener {

    private BeautyListener listener;

    /**
     * Told when the preview surface the filter draws on is destroyed.
     */
    public interface BeautyListener {
        void onSurfaceDestroyed();
    }

    public void setListener(BeautyListener listener) {
        this.listener = listener;
        VideoPreprocessor preprocessor = getPreprocessor();
        if (preprocessor != null) {
            preprocessor.addListener(this);
        }
    }

    /**
     * Turns the filter on the camera frames on or off.
     */
    public void setEnabled(boolean enabled) {
        VideoPreprocessor preprocessor = getPreprocessor();
        if (preprocessor != null) {
            preprocessor.setEnabled(enabled);
        }
    }

    /**
     * Stops listening to the preprocessor.
     */
    public void release() {
        VideoPreprocessor preprocessor = getPreprocessor();
        if (preprocessor != null) {
            preprocessor.removeListener(this);
        }
        listener = null;
    }

    @Override
    public void onStreamStopped(VideoPreprocessor videoPreprocessor) {
    }

    @Override
    public void onPreviewStopped(VideoPreprocessor videoPreprocessor) {
        if (listener != null) {
            listener.onSurfaceDestroyed();
        }
    }

    private static VideoPreprocessor getPreprocessor() {
        return (VideoPreprocessor) CameraVideoManager.getInstance().getPreprocessor();
    }
}
