/*
 * Wraps a PlayerProvider in a scheduler callback and submits it, returning the scheduler's id. The
 * player is created only when the scheduler calls play. It ends in one of two ways: the player's
 * own end callback runs the caller's callback and then the scheduler's, or cancel stops the player
 * and runs only the caller's callback.
 */
package com.evdarex.sliao.manager.effect;

import android.app.Activity;

/**
 * 特效管理器
 */
public class EffectManager {
    public static EffectManager instance;

    /**
     * 获取实例
     */
    public static EffectManager getInstance() {
        if (instance == null) instance = new EffectManager();
        return instance;
    }

    /**
     * 播放特效
     */
    public long play(PlayerProvider provider, Runnable finishedCallback) {
        return EffectScheduler.getInstance().submit(new EffectScheduler.EffectCallback() {
            // Set from play until the effect finishes or is cancelled, and null otherwise.
            public EffectPlayer player;

            @Override
            public void play(Activity activity, Runnable finishedCallback2) {
                player = provider.createPlayer();
                player.start(activity, () -> {
                    finished(finishedCallback, finishedCallback2);
                });
            }

            @Override
            public void cancel() {
                // The scheduler cancels only its current effect, and that effect has already been
                // played, so player is set here.
                player.stop();
                player = null;
                // The scheduler's finish callback is not run here, because onStateChanged clears
                // current and calls playNext itself.
                if (finishedCallback != null) finishedCallback.run();
            }

            private void finished(Runnable callback1, Runnable callback2) {
                player = null;
                if (callback1 != null) callback1.run();
                // callback2 is the scheduler's callback and runs last, so the next queued effect
                // starts only after the caller has been notified.
                callback2.run();
            }
        });
    }

    /**
     * 播放器提供者
     */
    public interface PlayerProvider {
        /**
         * 创建播放器
         */
        EffectPlayer createPlayer();
    }

    /**
     * 特效播放器
     */
    public interface EffectPlayer {
        /**
         * 开始播放
         */
        void start(Activity activity, Runnable finishedCallback);

        /**
         * 取消播放
         */
        void stop();
    }
}
