// Stand-in for the SVGA animation player (com.opensource.svgaplayer): the animation view as a plain
// ImageView that draws nothing. It does no real media work: a started animation with a loop count
// "plays" for one nominal second per loop and then reports onFinished; stopping it reports
// onFinished at once. A loop count of 0 plays until stopped.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private static final long LOOP_MILLIS = 1000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Runnable finish = this::finish;
    private SVGAVideoEntity videoItem;
    private SVGACallback callback;
    private int loops;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /** Starts playing the video item; without one nothing happens. */
    public void startAnimation() {
        if (videoItem == null) {
            return;
        }
        MAIN.removeCallbacks(finish);
        animating = true;
        if (loops > 0) {
            MAIN.postDelayed(finish, loops * LOOP_MILLIS);
        }
    }

    /** Stops playing and reports onFinished if it was playing; clear also drops the video item. */
    public void stopAnimation(boolean clear) {
        MAIN.removeCallbacks(finish);
        if (clear) {
            videoItem = null;
        }
        if (animating) {
            finish();
        }
    }

    private void finish() {
        animating = false;
        if (callback != null) {
            callback.onFinished();
        }
    }
}
