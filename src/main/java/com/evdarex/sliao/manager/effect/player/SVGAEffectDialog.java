/*
 * Dialog effect that loads an SVGA animation from source, plays it once, and runs endCallback when
 * it finishes or fails to load. The load is asynchronous and its results arrive on the main
 * thread. subscription holds the pending load so stopEffect can dispose it, and released marks a
 * stopped dialog so PlayCallback ignores a later finish.
 */
package com.evdarex.sliao.manager.effect.player;

import android.app.Activity;
import android.os.Bundle;

import utils.SvgaLoader;

import com.opensource.svgaplayer.SVGAImageView;
import com.xiangsi.live.R;

import com.opensource.svgaplayer.SVGAVideoEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

/**
 * 基于 SVGA 的特效对话框
 */
public class SVGAEffectDialog extends BaseEffectDialog {
    public SVGAImageView svgaView;
    public String source;
    /**
     * False from startEffect until stopEffect; PlayCallback reads it through isReleased.
     */
    public boolean released;
    /**
     * Non-null only while a load is pending, since both result handlers clear it.
     */
    public Disposable subscription;

    /**
     * 构造函数
     */
    public SVGAEffectDialog(Activity activity, String source, Runnable endCallback) {
        super(activity, endCallback);
        this.source = source;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_effect_svga;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        svgaView = findViewById(R.id.svgaiv_effect);
    }

    @Override
    public void startEffect() {
        super.startEffect();
        released = false;
        // Results are moved to the main thread because both handlers touch svgaView or run
        // endCallback.
        subscription = SvgaLoader.load(source)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVideoLoaded, this::onLoadError);
    }

    @Override
    public void stopEffect() {
        super.stopEffect();
        released = true;
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        // This runs even if nothing was loaded; passing true also clears the view's current frame.
        svgaView.stopAnimation(true);
    }

    /**
     * 当视频加载完毕时
     */
    private void onVideoLoaded(SVGAVideoEntity videoItem) throws Exception {
        subscription = null;
        svgaView.setVideoItem(videoItem);
        // Playing a single loop means onFinished marks the end of the effect.
        svgaView.setLoops(1);
        svgaView.startAnimation();
        svgaView.setCallback(new PlayCallback(this));
    }

    /**
     * 当加载出错时
     */
    private void onLoadError(Throwable throwable) throws Exception {
        subscription = null;
        // A load failure still ends the effect, so the scheduler can move on to the next one.
        endCallback.run();
    }

    /**
     * 是否已经释放
     */
    public static boolean isReleased(SVGAEffectDialog dialog) {
        return dialog.released;
    }
}
