/*
 * Prefills two text fields from an InfoBean. On confirm it trims both and shows an error message
 * if either is empty. Otherwise it passes the id and the price, parsed as a long, to the listener.
 * The dialog never dismisses itself, so closing it after a good entry is left to the listener,
 * which receives the dialog for that.
 */
package com.evdarex.sliao.ui.mine.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evdarex.datacenter.http.modules.business.moliao.user.wechat.beans.InfoBean;
import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.mine.dialog.WechatSetConfirmClickListener;
import chat.listener.Logger;
import service.ServiceLocator;

/**
 * Sets or changes the WeChat id sold to others and its price.
 */
public class WechatSetDialog extends BaseDialog {

    public interface OnConfirmListener {
        void onConfirm(WechatSetDialog dialog, String wechat, long price);
    }

    public final InfoBean info;
    public OnConfirmListener listener;
    public EditText wechatEdit;
    public EditText priceEdit;

    public WechatSetDialog(Activity activity, InfoBean info) {
        super(activity);
        this.info = info;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_wechat_set;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        wechatEdit = findViewById(R.id.et_wechat);
        priceEdit = findViewById(R.id.et_price);
        wechatEdit.setText(info.getWechat());
        // A null price leaves the field empty instead of showing the text null.
        if (info.getPrice() != null) {
            priceEdit.setText(String.valueOf(info.getPrice()));
        }
        findViewById(R.id.btn_confirm).setOnClickListener(new WechatSetConfirmClickListener(this));
    }

    /**
     * Hands on the id and price typed; both are needed.
     */
    public static void onConfirmClick(WechatSetDialog dialog, View view) {
        // Trimming means input made only of spaces counts as empty.
        String wechat = dialog.wechatEdit.getText().toString().trim();
        String price = dialog.priceEdit.getText().toString().trim();
        if (wechat.isEmpty() || price.isEmpty()) {
            ServiceLocator.get(Logger.class).error(dialog.getContext().getString(R.string.app_mine_wechat_incomplete));
        } else if (dialog.listener != null) {
            // The price must be a whole number within long range: "30" gives 30, while "30.5"
            // makes Long.parseLong throw NumberFormatException.
            dialog.listener.onConfirm(dialog, wechat, Long.parseLong(price));
        }
    }
}
