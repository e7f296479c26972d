package app.media;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;

/**
 * A throttled listener for BaseRecyclerViewAdapterHelper item, child and long clicks. The raw
 * callbacks hand the click to ItemClickHelper, which passes at most one click per view per
 * interval on to the throttled handler. Each implementer overrides the names it uses; the others
 * lead on to them.
 */
public interface ItemClickListener extends OnItemClickListener, OnItemChildClickListener, OnItemLongClickListener {

    /**
     * The throttled item click.
     */
    default void onThrottleItemClick(BaseQuickAdapter adapter, View view, int position) {
        onItemThrottleClick(adapter, view, position);
    }

    default void onItemThrottleClick(BaseQuickAdapter adapter, View view, int position) {
        handleItemClick(adapter, view, position);
    }

    default void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /**
     * The throttled child click.
     */
    default void onItemChildThrottleClick(BaseQuickAdapter adapter, View view, int position) {
        handleItemChildClick(adapter, view, position);
    }

    default void handleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /**
     * The throttled long click.
     */
    default void onThrottleItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /**
     * The interval in milliseconds.
     */
    default int getThrottleInterval() {
        return ItemClickHelper.getThrottleInterval(this);
    }

    @Override
    default void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        ItemClickHelper.throttleItemClick(this, adapter, view, position);
    }

    @Override
    default void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        ItemClickHelper.onItemChildClick(this, adapter, view, position);
    }

    @Override
    default boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        ItemClickHelper.throttleItemLongClick(this, adapter, view, position);
        return true;
    }

}
