/*
 * Ties one DiscountRechargeDialog to an ItemClickListener, so a BaseQuickAdapter child click
 * reaches the dialog's static handler only by way of the onItemChildThrottleClick callback.
 */
package app.mine.dialog;

import android.view.View;

import com.evdarex.sliao.ui.mine.widget.DiscountRechargeDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.media.ItemClickHelper;
import app.media.ItemClickListener;

/**
 * Child clicks go through ItemClickHelper.
 * DiscountRechargeDialog.handleItemChildClick receives the same adapter, view and position.
 */
public final class DiscountRechargeDialogItemClickListener implements ItemClickListener {
    /**
     * Fixed at construction; it is the first argument of every handleItemChildClick call.
     */
    public final DiscountRechargeDialog dialog;

    public DiscountRechargeDialogItemClickListener(DiscountRechargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ItemClickHelper.onItemChildClick(this, adapter, view, position);
    }

    @Override
    public final void onItemChildThrottleClick(BaseQuickAdapter adapter, View view, int position) {
        DiscountRechargeDialog.handleItemChildClick(this.dialog, adapter, view, position);
    }

    /**
     * As on the click path, the interval comes from ItemClickHelper given this listener, not from
     * a field.
     */
    @Override
    public int getThrottleInterval() {
        return ItemClickHelper.getThrottleInterval(this);
    }
}
