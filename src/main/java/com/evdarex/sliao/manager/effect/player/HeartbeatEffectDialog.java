/*
 * Dialog effect that loads an image from source into a centred icon and then runs a three-phase
 * animation: it rises from below while growing from zero, pulses to double size and back, then
 * moves up while shrinking away. endCallback runs when loading fails, or when the animation ends
 * without having been cancelled. If the user is logged in, a heartbeat sound uri is resolved and
 * handed to MediaListener as the animation starts. stopEffect clears a pending load and cancels
 * the animation, flagging the cancellation so the end listener does not report completion.
 */
package com.evdarex.sliao.manager.effect.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import app.media.ImageLoader;
import app.media.ViewUtils;

import modules.AudioResourceChecker;

import chat.listener.MediaListener;

import com.gyf.immersionbar.ImmersionBar;
import com.xiangsi.live.R;

import com.blankj.utilcode.util.ScreenUtils;

import manager.UserRepository;

import service.ServiceLocator;

/**
 * 心跳特效，加载图标后播放平移与缩放动画
 */
public class HeartbeatEffectDialog extends BaseEffectDialog {
    public final String source;
    public ImageView iconView;
    /**
     * Built on the first successful load and reused by later starts.
     */
    public AnimatorSet animatorSet;
    /**
     * Set by stopEffect because AnimatorSet also calls onAnimationEnd after cancel; it is reset
     * before each start.
     */
    public boolean cancelled;
    /**
     * True while the image request is pending, so stopEffect knows whether there is a load to
     * clear.
     */
    public boolean loading;

    public HeartbeatEffectDialog(Activity activity, String source, Runnable endCallback) {
        super(activity, endCallback);
        this.source = source;
    }

    /**
     * 获取内容布局ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_effect_heartbeat;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iconView = findViewById(R.id.iv_icon);
        final int width = ScreenUtils.getScreenWidth();
        // The height excludes the status bar, which matches the area the animation offset is
        // computed for.
        final int height = ScreenUtils.getScreenHeight() - ImmersionBar.getStatusBarHeight(activity);
        // Centres the icon: on a 1080 px wide screen with a 300 px icon, left is (1080 - 300) / 2
        // = 390.
        ViewUtils.setLeft(iconView, (width - iconView.getLayoutParams().width) / 2);
        ViewUtils.setTop(iconView, (height - iconView.getLayoutParams().height) / 2);
    }

    @Override
    public void startEffect() {
        super.startEffect();
        loading = true;
        ImageLoader.getInstance().loadImage(getContext(), source, iconView, 0, new ImageLoader.Listener() {
            @Override
            public void onFailed() {
                loading = false;
                endCallback.run();
            }

            @Override
            public void onReady(ImageLoader.Result result) {
                loading = false;
                if (animatorSet == null) {
                    final int top = ImmersionBar.getStatusBarHeight(activity);//状态栏高度
                    final int offsetTop = iconView.getLayoutParams().height;//icon 高度
                    final int offsetBottom = ScreenUtils.getScreenHeight() - top;
                    // Distance that puts the icon just below the visible area. For a 2400 px
                    // screen, 100 px status bar and 300 px icon, it is 2300 / 2 + 300 / 2 = 1150 +
                    // 150 = 1300. The centred top of 1000 plus 1300 equals the area height of
                    // 2300.
                    final int offset = offsetBottom / 2 + offsetTop / 2;
                    // Phase one lasts 700 ms: the icon slides up from offset to its centred place
                    // while scaling from 0 to 1.
                    final ObjectAnimator animator1 = ObjectAnimator.ofFloat(iconView, "translationY", offset, 0).setDuration(700);
                    final ObjectAnimator animator2 = ObjectAnimator.ofFloat(iconView, "scaleX", 0, 1).setDuration(700);
                    final ObjectAnimator animator3 = ObjectAnimator.ofFloat(iconView, "scaleY", 0, 1).setDuration(700);
                    AnimatorSet animSet = new AnimatorSet();
                    animSet.playTogether(animator1, animator2, animator3);

                    // Phase two lasts 2000 ms: the icon scales up to 2x over 1000 ms, then back to
                    // 1x over 1000 ms.
                    final ObjectAnimator animator4 = ObjectAnimator.ofFloat(iconView, "scaleX", 1, 2).setDuration(1000);
                    final ObjectAnimator animator5 = ObjectAnimator.ofFloat(iconView, "scaleY", 1, 2).setDuration(1000);
                    final ObjectAnimator animator6 = ObjectAnimator.ofFloat(iconView, "scaleX", 2, 1).setDuration(1000);
                    final ObjectAnimator animator7 = ObjectAnimator.ofFloat(iconView, "scaleY", 2, 1).setDuration(1000);
                    AnimatorSet animSet1 = new AnimatorSet();
                    animSet1.playTogether(animator4, animator5);
                    AnimatorSet animSet2 = new AnimatorSet();
                    animSet2.playTogether(animator6, animator7);
                    AnimatorSet animSet3 = new AnimatorSet();
                    animSet3.playSequentially(animSet1, animSet2);

                    // Phase three lasts 700 ms: the icon moves up past the centre by the same
                    // offset while shrinking to 0. The whole run takes 700 + 2000 + 700 = 3400 ms.
                    final ObjectAnimator animator8 = ObjectAnimator.ofFloat(iconView, "translationY", 0, -offset).setDuration(700);
                    final ObjectAnimator animator9 = ObjectAnimator.ofFloat(iconView, "scaleX", 1, 0).setDuration(700);
                    final ObjectAnimator animator10 = ObjectAnimator.ofFloat(iconView, "scaleY", 1, 0).setDuration(700);
                    AnimatorSet animSet4 = new AnimatorSet();
                    animSet4.playTogether(animator8, animator9, animator10);

                    animatorSet = new AnimatorSet();
                    animatorSet.playSequentially(animSet, animSet3, animSet4);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (!cancelled) {
                                endCallback.run();
                            }
                        }
                    });
                }
                // Reset so that a restart after stopEffect reports its end again.
                cancelled = false;
                animatorSet.start();

                // The sound step runs only for a logged-in user, and only when the resolver
                // returns a non-empty uri.
                if (UserRepository.getInstance().isLogin()) {
                    final AudioResourceChecker audioResourceChecker = ServiceLocator.get(AudioResourceChecker.class);
                    final String uri = audioResourceChecker.resolve("sounds/heartbeat.mp3");
                    if (!TextUtils.isEmpty(uri)) {
                        final MediaListener mediaListener = ServiceLocator.get(MediaListener.class);
                        mediaListener.findIndex(uri, false);
                    }
                }
            }
        });
    }

    @Override
    public void stopEffect() {
        super.stopEffect();
        // loading is false once either load callback has run, so only a pending request is
        // cleared.
        if (loading) {
            loading = false;
            ImageLoader.getInstance().clear(getContext(), iconView);
        }
        if (animatorSet != null) {
            // Set before cancel, because cancel reaches the onAnimationEnd listener.
            cancelled = true;
            animatorSet.cancel();
        }
    }
}
