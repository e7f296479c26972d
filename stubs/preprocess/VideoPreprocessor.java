// Stand-in for the FaceUnity frame preprocessor of Agora's capture module (preprocess): it draws no
// beauty filter and pushes no frames. It keeps the engine it feeds, whether it is on and
// processing, and its listeners; stopping it tells them that the preview and the stream stopped.
package preprocess;

import io.agora.rtc2.RtcEngine;

import java.util.ArrayList;
import java.util.List;

public class VideoPreprocessor {
    private final List<PreviewListener> listeners = new ArrayList<>();
    private RtcEngine rtcEngine;
    private boolean enabled;
    private boolean processing;

    public void setRtcEngine(RtcEngine rtcEngine) {
        this.rtcEngine = rtcEngine;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void startProcessing() {
        processing = true;
    }

    public void addListener(PreviewListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PreviewListener listener) {
        listeners.remove(listener);
    }

    /** Stops processing; the listeners still added hear that the stream and preview stopped. */
    public void release() {
        boolean wasProcessing = processing;
        processing = false;
        enabled = false;
        rtcEngine = null;
        if (wasProcessing) {
            for (PreviewListener listener : new ArrayList<>(listeners)) {
                listener.onStreamStopped(this);
                listener.onPreviewStopped(this);
            }
        }
    }

    /** Nothing to flip: no frames are drawn. */
    public void onCameraSwitched() {
    }
}
