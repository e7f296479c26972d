/*
 * Defines the contract for an audio/video call engine and the listener and frame-hook plumbing
 * shared by every implementation. Subclasses implement camera, microphone, speaker, recording,
 * mixing and room joining; several of these report their outcome through ApiCall<Boolean>. The
 * base class guards the listener list by synchronizing on the list itself. A one-permit semaphore
 * makes frame handling and replacement of the frame processor mutually exclusive, so a new
 * processor is installed only between frames.
 */
package app.events;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import async.ApiCall;

public abstract class VideoCapture {

    /**
     * Every access in this class synchronizes on this list. Other code that touches the public
     * field directly should do the same.
     */
    public final List<VideoListener> listeners = new ArrayList<>();
    /**
     * One permit gives mutual exclusion between handleFrame and setFrameProcessor. The semaphore
     * is not reentrant, so processFrame must not call handleFrame or setFrameProcessor, or the
     * thread blocks waiting on itself.
     */
    public final Semaphore lock = new Semaphore(1);
    public FrameProcessor frameProcessor;

    public interface VideoListener {

        void onVideoSizeChanged(int width, int height);

        void onRemoteUsersChanged(List<Long> users);

        void onPreviewStopped();

        void onStreamStarted();

        void onLocalVideoSizeChanged(int width, int height);

        void onRemoteVideoSizeChanged(int width, int height);

        void onStreamStopped();

        void onStateChanged(int state);
    }

    public interface FrameProcessor {
        /**
         * Its return value becomes handleFrame's result unchanged.
         */
        boolean processFrame(byte[] data, int width, int height, int rotationAngle);
    }

    public abstract void startAudioMixing(String filePath, boolean isRepeat, int mixingCount);

    public abstract void setupVideo(Activity activity, ViewGroup localContainer, ViewGroup remoteContainer, ViewOutlineProvider outlineProvider);

    public abstract void startPreview();

    public abstract void stopPreview();

    public abstract boolean isRemoteVideoHidden();

    public abstract void openMic();

    public abstract void closeMic();

    public abstract boolean isRemoteVideoInRemoteContainer();

    public abstract void switchCamera();

    public abstract void enableEarpiece();

    public abstract ApiCall<Boolean> showRemoteVideo();

    public abstract void enableSpeaker();

    public abstract ApiCall<Boolean> hideRemoteVideo();

    public abstract void startRecording(String filePath);

    public abstract void stopRecording();

    public abstract void pauseAudioMixing();

    public abstract void setMixingVolume(int volume);

    public abstract ApiCall<Boolean> swapVideoViews();

    public abstract ApiCall<Boolean> joinLantaRen(String token, String channelName);

    public abstract ApiCall<Boolean> joinVideoRoom(String token, String channelName);

    public abstract void stopAudioMixing();

    public abstract void becomeAudience();

    public abstract void becomeBroadcaster();

    public abstract void releaseVideo();

    public abstract ApiCall<Boolean> leaveRoom();

    // Returns true when no frame processor is set or the wait was interrupted.
    public final boolean handleFrame(byte[] data, int width, int height, int rotationAngle) {
        boolean handled = true;
        // Releasing only when acquire succeeded matters. If an interrupted wait released a permit
        // it never held, the permit count would rise to two and frames could overlap a processor
        // swap.
        boolean acquired = false;
        try {
            lock.acquire();
            acquired = true;
            // The field is read only while holding the permit, so it cannot change between the
            // null check and the call.
            FrameProcessor processor = frameProcessor;
            if (processor != null) {
                handled = processor.processFrame(data, width, height, rotationAngle);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (acquired) {
                lock.release();
            }
        }
        return handled;
    }

    public final void setFrameProcessor(FrameProcessor processor) {
        try {
            lock.acquire();
            frameProcessor = processor;
        } catch (InterruptedException e) {
            e.printStackTrace();
            // After an interrupt the method still waits, without responding to interrupts, so the
            // new processor is always stored. It then re-sets the thread's interrupt flag so
            // callers still see it.
            lock.acquireUninterruptibly();
            frameProcessor = processor;
            Thread.currentThread().interrupt();
        } finally {
            // Reached only after one of the two acquires has succeeded, so each call releases
            // exactly the one permit it took. Passing null clears the processor, and handleFrame
            // then returns true.
            lock.release();
        }
    }

    public final void addListener(VideoListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public final void removeListener(VideoListener listener) {
        synchronized (listeners) {
            // Removes only the first matching entry. A listener added twice stays registered once.
            listeners.remove(listener);
        }
    }

    /**
     * Holds the list's monitor for the whole loop while iterating a copy. A callback on the same
     * thread may add or remove listeners, since the monitor is reentrant and the copy is
     * unaffected. Other threads' add or remove calls wait until every callback has returned.
     */
    public final void notifyStateChanged(int state) {
        synchronized (listeners) {
            for (VideoListener listener : new ArrayList<>(listeners)) {
                listener.onStateChanged(state);
            }
        }
    }

    public final void notifyStreamStopped() {
        synchronized (listeners) {
            for (VideoListener listener : new ArrayList<>(listeners)) {
                listener.onStreamStopped();
            }
        }
    }

    public final void notifyRemoteVideoSizeChanged(int width, int height) {
        synchronized (listeners) {
            for (VideoListener listener : new ArrayList<>(listeners)) {
                listener.onRemoteVideoSizeChanged(width, height);
            }
        }
    }

    public final void notifyLocalVideoSizeChanged(int width, int height) {
        synchronized (listeners) {
            for (VideoListener listener : new ArrayList<>(listeners)) {
                listener.onLocalVideoSizeChanged(width, height);
            }
        }
    }

    public final void notifyStreamStarted() {
        synchronized (listeners) {
            for (VideoListener listener : new ArrayList<>(listeners)) {
                listener.onStreamStarted();
            }
        }
    }

    public final void notifyPreviewStopped() {
        synchronized (listeners) {
            for (VideoListener listener : new ArrayList<>(listeners)) {
                listener.onPreviewStopped();
            }
        }
    }

    /**
     * Every listener receives the same users list instance, so a change one listener makes is seen
     * by the listeners after it.
     */
    public final void notifyRemoteUsersChanged(List<Long> users) {
        synchronized (listeners) {
            for (VideoListener listener : new ArrayList<>(listeners)) {
                listener.onRemoteUsersChanged(users);
            }
        }
    }

    public final void notifyVideoSizeChanged(int width, int height) {
        synchronized (listeners) {
            for (VideoListener listener : new ArrayList<>(listeners)) {
                listener.onVideoSizeChanged(width, height);
            }
        }
    }
}
