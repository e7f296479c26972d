/*
 * Shows the title and message it was built with and closes on confirm.
 */
package com.evdarex.sliao.ui.mine.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.mine.dialog.ExchangeCardGiftBagSuccessConfirmClickListener;

/**
 * Tells what a redeemed gift bag gave.
 */
public class ExchangeCardGiftBagSuccessDialog extends BaseDialog {

    /**
     * Both texts are set in initView exactly as given; the dialog adds no formatting of its own.
     */
    public final String title;
    public final String message;

    public ExchangeCardGiftBagSuccessDialog(Activity activity, String title, String message) {
        super(activity);
        this.title = title;
        this.message = message;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_exchange_card_gift_bag_success;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(message);
        findViewById(R.id.btn_confirm).setOnClickListener(new ExchangeCardGiftBagSuccessConfirmClickListener(this));
    }

    /**
     * Confirm only dismisses and reports nothing back.
     */
    public static void onConfirmClick(ExchangeCardGiftBagSuccessDialog dialog, View view) {
        dialog.dismiss();
    }
}
