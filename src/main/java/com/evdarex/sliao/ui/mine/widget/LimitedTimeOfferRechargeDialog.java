/*
 * Shows the first-recharge offer with one row for each pay channel; handleItemChildClick closes
 * the dialog and pays for the offer's good with that row's channel through the listener. While it
 * is showing, it listens on the app event bus for deadline changes and closes itself once the
 * countdown deadline has passed. handleClick opens a confirm dialog that holds this one, and
 * handleTap only dismisses.
 */
package com.evdarex.sliao.ui.mine.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.sliao.VoiceSocialApplication;
import com.evdarex.sliao.ui.widget.FirstRechargeDiscountCountdownView;
import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.api.mine.MineApi;
import app.mine.dialog.LimitedTimeOfferRechargeDialogClickListener;
import app.mine.dialog.LimitedTimeOfferRechargeDialogItemClickListener;
import app.mine.dialog.LimitedTimeOfferRechargeDialogTapListener;
import app.model.holder.FirstRechargeDiscountDeadlineChangedEvent;
import model.PayType;

/**
 * The first-recharge offer with its countdown: a channel row pays for it at once; closing asks
 * first whether to give the offer up. It closes by itself when the offer ends.
 */
public class LimitedTimeOfferRechargeDialog extends BaseDialog {

    /**
     * Kept so handleClick can build the confirm dialog on this activity.
     */
    public final Activity activity;
    public final MineApi.Good offer;
    public final List<PayType> channels;
    public final RechargeChannelDialog.OnPayListener listener;
    public BaseQuickAdapter<PayType, BaseViewHolder> adapter;

    public LimitedTimeOfferRechargeDialog(Activity activity, MineApi.Good offer, List<PayType> channels, RechargeChannelDialog.OnPayListener listener) {
        super(activity);
        this.activity = activity;
        this.offer = offer;
        this.channels = channels;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_limited_time_offer_recharge;
    }

    /**
     * Writes the offer text from the good's name, discount price and full price, then builds the
     * channel list.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_offer)).setText(getContext().getString(R.string.app_mine_offer_value, offer.name, offer.discountPrice, offer.price));
        adapter = new BaseQuickAdapter<PayType, BaseViewHolder>(R.layout.app_item_mine_channel) {
            @Override
            protected void convert(BaseViewHolder holder, PayType channel) {
                holder.setText(R.id.tv_channel, channel.getName());
            }
        };
        adapter.addChildClickViewIds(R.id.tv_channel);
        adapter.setOnItemChildClickListener(new LimitedTimeOfferRechargeDialogItemClickListener(this));
        adapter.setList(channels);
        RecyclerView list = findViewById(R.id.rv_channels);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        findViewById(R.id.iv_close).setOnClickListener(new LimitedTimeOfferRechargeDialogClickListener(this));
        findViewById(R.id.tv_more).setOnClickListener(new LimitedTimeOfferRechargeDialogTapListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so deadline events reach the dialog only
        // while it is showing, and the bus lets go of it once it stops.
        VoiceSocialApplication.getEventBus().register(this);
    }

    @Override
    protected void onStop() {
        VoiceSocialApplication.getEventBus().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFirstRechargeDiscountDeadlineChanged(FirstRechargeDiscountDeadlineChangedEvent event) {
        // The deadline is read from the countdown view's shared value, not from the event. Once it
        // is at or before now, the dialog closes: a deadline of 1000 ms checked at 2000 ms closes
        // it, while a deadline still ahead leaves it open.
        if (FirstRechargeDiscountCountdownView.getDeadline() <= System.currentTimeMillis()) {
            dismiss();
        }
    }

    /**
     * Closing asks first whether to give the offer up.
     */
    public static void handleClick(LimitedTimeOfferRechargeDialog dialog, View view) {
        // This dialog stays open behind the confirm dialog, which receives this instance so that
        // giving up can close both.
        new ConfirmCancelLimitedTimeOfferRechargeDialog(dialog.activity, dialog).show();
    }

    /**
     * Leaves the offer for the full list of packages.
     */
    public static void handleTap(LimitedTimeOfferRechargeDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Pays for the offer with the row's channel.
     */
    public static void handleItemChildClick(LimitedTimeOfferRechargeDialog dialog, BaseQuickAdapter adapter, View view, int position) {
        dialog.dismiss();
        // The good comes from the offer and the channel from the tapped row, so the listener gets
        // a real PayType, unlike the null from the discount list.
        dialog.listener.onPay(dialog.offer.goodsId, dialog.adapter.getItem(position));
    }
}
