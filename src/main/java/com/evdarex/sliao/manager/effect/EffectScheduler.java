/*
 * Queues effect callbacks and plays them one at a time on the top activity, tagging each with an
 * increasing id. submit assigns the id and enqueues, and playNext takes the head of the queue only
 * when nothing is current. playWhenResumed plays the effect if the top activity is a
 * LifecycleOwner that is at least RESUMED, and otherwise finishes it at once so the queue moves
 * on. While an effect plays, the scheduler observes that activity's lifecycle, and an ON_PAUSE
 * cancels the current effect and moves to the next.
 */
package com.evdarex.sliao.manager.effect;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 特效调度器
 */
public class EffectScheduler implements LifecycleEventObserver {
    public static EffectScheduler instance;
    /**
     * Ids start at 1, so they never equal the -1 that GiftEffectManager returns for an unknown
     * gift.
     */
    public long nextId = 1;
    public final List<QueuedEffect> queue = new LinkedList<>();
    /**
     * The effect now playing; null means the scheduler is idle and playNext may start the head of
     * the queue.
     */
    public QueuedEffect current;

    /**
     * 排队特效
     */
    public static class QueuedEffect {
        public final long id;//ID
        public final EffectCallback callback;//特效回调

        public QueuedEffect(long id, EffectCallback callback) {
            this.id = id;
            this.callback = callback;
        }

        /**
         * 获取回调
         */
        public EffectCallback getCallback() {
            return callback;
        }
    }

    /**
     * 特效回调
     */
    public interface EffectCallback {
        /**
         * 播放特效
         */
        void play(Activity activity, Runnable finishedCallback);

        /**
         * 取消播放特效
         */
        void cancel();
    }

    private EffectScheduler() {

    }

    /**
     * 获取实例
     */
    public static EffectScheduler getInstance() {
        if (instance == null) instance = new EffectScheduler();
        return instance;
    }

    /**
     * 播放下一个特效
     */
    public final void playNext() {
        // These checks keep at most one effect playing; later submissions wait in the queue until
        // onEffectFinished or ON_PAUSE clears current.
        if (current != null) return;
        if (queue.size() <= 0) return;
        current = queue.remove(0);
        playWhenResumed(current, () -> onEffectFinished());
    }

    /**
     * 在恢复运行时执行特效
     */
    public final void playWhenResumed(QueuedEffect effect, Runnable finishedCallback) {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity instanceof LifecycleOwner) {
            LifecycleOwner lifecycleOwner = (LifecycleOwner) activity;
            if (lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                effect.getCallback().play(activity, () -> removeObserverAndRun(lifecycleOwner, finishedCallback));
                // Registering lets an ON_PAUSE of this activity cancel the effect, and
                // removeObserverAndRun unregisters it when the effect ends normally.
                lifecycleOwner.getLifecycle().addObserver(this);
                return;
            }
        }
        // With no resumed activity the effect counts as finished without playing. Because this
        // leads back to playNext, every queued effect is drained this way in one call chain.
        finishedCallback.run();
    }

    /**
     * 删除观察者并执行
     */
    private void removeObserverAndRun(LifecycleOwner lifecycleOwner, Runnable runnable) {
        lifecycleOwner.getLifecycle().removeObserver(this);
        runnable.run();
    }

    /**
     * 入队列
     */
    public final void enqueue(QueuedEffect effect) {
        queue.add(effect);
        playNext();
    }

    /**
     * 执行特效
     */
    public long submit(EffectCallback callback) {
        // The first submit returns 1 and the next returns 2. The id is returned even if the effect
        // is later skipped or cancelled.
        long id = nextId;
        ++nextId;
        enqueue(new QueuedEffect(id, callback));
        return id;
    }

    /**
     * 当特效结束时
     */
    private void onEffectFinished() {
        current = null;
        playNext();
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_PAUSE) {
            // The observer is removed before cancelling. current is cleared before cancel, so an
            // effect submitted from the cancel callback can start through enqueue, and the
            // playNext afterwards starts the next one if nothing else has.
            source.getLifecycle().removeObserver(this);
            if (current != null) {//取消
                QueuedEffect effect = current;
                current = null;
                effect.getCallback().cancel();
                playNext();
            }
        }
    }
}
