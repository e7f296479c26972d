package com.evdarex.sliao.ui.mine.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import java.util.List;

import app.mine.dialog.RechargeChannelDialogClickListener;
import model.PayType;

/**
 * Lets the user pick how to pay for a package: one row per pay channel.
 */
public class RechargeChannelDialog extends BaseDialog {

    /**
     * Hears the package to pay for and its channel (null when the channel is still to be picked).
     */
    public interface OnPayListener {
        void onPay(long goodsId, PayType payType);
    }

    public final long goodsId;
    public final List<PayType> channels;
    public final OnPayListener listener;

    public RechargeChannelDialog(Activity activity, long goodsId, List<PayType> channels, OnPayListener listener) {
        super(activity);
        this.goodsId = goodsId;
        this.channels = channels;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_recharge_channel;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        LinearLayout rows = findViewById(R.id.ll_channels);
        for (PayType channel : channels) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.app_item_mine_channel, rows, false);
            row.setText(channel.getName());
            row.setTag(channel);
            row.setOnClickListener(new RechargeChannelDialogClickListener(this));
            rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Pays with the tapped row's channel.
     */
    public static void handleClick(RechargeChannelDialog dialog, View view) {
        dialog.dismiss();
        dialog.listener.onPay(dialog.goodsId, (PayType) view.getTag());
    }
}
