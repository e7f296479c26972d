// Stand-in for the SVGA animation player (com.opensource.svgaplayer): the playback callback of an
// SVGAImageView. It does no real media work.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
