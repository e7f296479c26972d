package app.media;

import android.view.View;

import java.util.WeakHashMap;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * The throttle behind ItemClickListener: a click on a view passes only if more than the interval
 * (1000 ms) has gone by since the last click that passed on that view.
 */
public class ItemClickHelper {

    /**
     * Times of the last accepted click, keyed weakly by view.
     */
    private static final WeakHashMap<View, Long> clickTimes = new WeakHashMap<>();

    protected ItemClickHelper() {
    }

    /**
     * Always 1000 ms, whatever listener is passed.
     */
    public static int getThrottleInterval(ItemClickListener listener) {
        return 1000;
    }

    public static void throttleItemClick(ItemClickListener listener, BaseQuickAdapter adapter, View view, int position) {
        if (accept(listener, view)) {
            listener.onThrottleItemClick(adapter, view, position);
        }
    }

    public static void onItemChildClick(ItemClickListener listener, BaseQuickAdapter adapter, View view, int position) {
        if (accept(listener, view)) {
            listener.onItemChildThrottleClick(adapter, view, position);
        }
    }

    public static void throttleItemLongClick(ItemClickListener listener, BaseQuickAdapter adapter, View view, int position) {
        if (accept(listener, view)) {
            listener.onThrottleItemLongClick(adapter, view, position);
        }
    }

    private static boolean accept(ItemClickListener listener, View view) {
        Long last = clickTimes.get(view);
        long now = System.currentTimeMillis();
        if (now - (last == null ? 0L : last) > listener.getThrottleInterval()) {
            clickTimes.put(view, now);
            return true;
        }
        return false;
    }

}
