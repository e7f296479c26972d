/*
 * Confirms giving up the limited-time offer. It holds the offer dialog that opened it, so
 * handleClick can close both dialogs, while handleTap closes only this one and leaves the offer
 * showing.
 */
package com.evdarex.sliao.ui.mine.widget;

import android.app.Activity;
import android.view.View;

import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.mine.dialog.ConfirmCancelLimitedTimeOfferClickListener;
import app.mine.dialog.ConfirmCancelLimitedTimeOfferTapListener;

/**
 * Asks whether to give up the first-recharge offer: giving up closes the offer too, going on
 * returns to it.
 */
public class ConfirmCancelLimitedTimeOfferRechargeDialog extends BaseDialog {

    public final LimitedTimeOfferRechargeDialog offerDialog;

    public ConfirmCancelLimitedTimeOfferRechargeDialog(Activity activity, LimitedTimeOfferRechargeDialog offerDialog) {
        super(activity);
        this.offerDialog = offerDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_confirm_cancel_limited_time_offer;
    }

    @Override
    public void initView(android.os.Bundle savedInstanceState) {
        findViewById(R.id.btn_give_up).setOnClickListener(new ConfirmCancelLimitedTimeOfferClickListener(this));
        findViewById(R.id.btn_continue).setOnClickListener(new ConfirmCancelLimitedTimeOfferTapListener(this));
    }

    public static void handleClick(ConfirmCancelLimitedTimeOfferRechargeDialog dialog, View view) {
        dialog.dismiss();
        // The offer dialog is closed too, so giving up ends the offer flow with no further step.
        dialog.offerDialog.dismiss();
    }

    public static void handleTap(ConfirmCancelLimitedTimeOfferRechargeDialog dialog, View view) {
        // Only this dialog goes; the offer dialog underneath stays open.
        dialog.dismiss();
    }
}
