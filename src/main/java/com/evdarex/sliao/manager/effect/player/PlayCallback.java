/*
 * Forwards SVGA playback completion to the owning SVGAEffectDialog's endCallback unless that
 * dialog has been stopped; the other callbacks do nothing.
 */
package com.evdarex.sliao.manager.effect.player;

import com.opensource.svgaplayer.SVGACallback;

/**
 * 播放回调
 */
public class PlayCallback implements SVGACallback {
    private final SVGAEffectDialog dialog;

    /**
     * 构造函数
     */
    public PlayCallback(SVGAEffectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStep(int frame, double percentage) {

    }

    @Override
    public void onFinished() {
        // released is set by stopEffect, so a finish reported after stopping does not end the
        // effect a second time.
        if (!SVGAEffectDialog.isReleased(dialog)) {
            dialog.endCallback.run();
        }
    }
}
