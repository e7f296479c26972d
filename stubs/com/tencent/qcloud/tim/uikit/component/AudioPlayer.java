// Stand-in for the Tencent IM UI kit's voice player: plays one audio file at a time with
// MediaPlayer and tells the caller whether it played to the end.
package com.tencent.qcloud.tim.uikit.component;

import android.media.MediaPlayer;

public class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private MediaPlayer player;
    private Callback callback;

    /** Told true when playback ends, false when it fails or is stopped. */
    public interface Callback {
        void onCompletion(Boolean success);
    }

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public boolean isPlaying() {
        return player != null;
    }

    public void startPlay(String path, Callback callback) {
        stopPlay();
        this.callback = callback;
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(mp -> finish(true));
            player.setOnErrorListener((mp, what, extra) -> {
                finish(false);
                return true;
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            finish(false);
        }
    }

    public void stopPlay() {
        finish(false);
    }

    private void finish(boolean success) {
        if (player != null) {
            player.release();
            player = null;
        }
        Callback done = callback;
        callback = null;
        if (done != null) {
            done.onCompletion(success);
        }
    }
}
