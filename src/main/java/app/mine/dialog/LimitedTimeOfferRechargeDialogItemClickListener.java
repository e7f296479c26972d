package app.mine.dialog;

import android.view.View;

import com.evdarex.sliao.ui.mine.widget.LimitedTimeOfferRechargeDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.media.ItemClickHelper;
import app.media.ItemClickListener;

/**
 * Child clicks in the adapter go through ItemClickHelper. handleItemChildClick receives the same
 * adapter, view and position.
 */
public final class LimitedTimeOfferRechargeDialogItemClickListener implements ItemClickListener {
    public final LimitedTimeOfferRechargeDialog dialog;

    public LimitedTimeOfferRechargeDialogItemClickListener(LimitedTimeOfferRechargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ItemClickHelper.onItemChildClick(this, adapter, view, position);
    }

    @Override
    public final void onItemChildThrottleClick(BaseQuickAdapter adapter, View view, int position) {
        LimitedTimeOfferRechargeDialog.handleItemChildClick(this.dialog, adapter, view, position);
    }

    @Override
    public int getThrottleInterval() {
        // The throttle interval is supplied by the helper rather than fixed here.
        return ItemClickHelper.getThrottleInterval(this);
    }
}
