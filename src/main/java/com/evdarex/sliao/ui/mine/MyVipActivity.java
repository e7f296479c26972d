/*
 * Loads the VIP state, the packages and the privileges with three independent requests, each
 * drawing its own part when it answers. The picked package index and the pay channel are plain
 * fields changed by the click handlers and read by onRechargeClick. onRechargeClick pays for
 * goods.goods at selected through goods.channels at channel, then fetches the VIP state again. The
 * intro dialog opens unless the day stored when it was last hidden equals today.
 */
package com.evdarex.sliao.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.datacenter.http.modules.base.user.vip.beans.InfoBean;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.sliao.ui.widget.VipIntroDialog;
import com.evdarex.sliao.util.PrivilegeUtils;
import com.evdarex.sliao.util.RechargeUtil;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.api.mine.MineApi;
import app.media.ImageLoader;
import app.mine.MyVipItemClick;
import app.mine.MyVipItemLongClick;
import app.mine.MyVipRechargeClick;
import app.mine.VipActivityClickListener;
import app.mine.VipAlipayClickListener;
import app.mine.VipWechatPayClickListener;
import base.BaseActivity;
import chat.listener.Logger;
import manager.AccountApi;
import prefs.SpHelper;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * VIP: its state, the packages, the pay channel and the privileges. The privileges' intro opens
 * with the page unless the user asked not to see it again today.
 */
public class MyVipActivity extends BaseActivity implements VipIntroDialog.VipIntroListener {
    /**
     * Preference key holding the day, formatted with DAY, on which the user ticked "not today".
     */
    private static final String KEY_INTRO_HIDDEN_DAY = "vip_intro_hidden_day";
    /**
     * Day pattern used for both the intro check and the expiry text. Comparing whole day strings
     * makes the intro return on the next calendar day.
     */
    private static final String DAY = "yyyy-MM-dd";

    public TextView stateView;
    /**
     * Null until getGoods answers; onRechargeClick returns early while it is null.
     */
    public MineApi.Goods goods;
    public BaseQuickAdapter<MineApi.Good, BaseViewHolder> goodsAdapter;
    public BaseQuickAdapter<PrivilegeUtils.Item, BaseViewHolder> privilegeAdapter;
    /**
     * Index into goods.goods of the picked package. It starts at 0, the first package.
     */
    public int selected;
    /** 0 Alipay, 1 WeChat. */
    public int channel;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_my_vip;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyleWithRightButton(getString(R.string.app_mine_entry_vip),
                getString(R.string.app_mine_entry_recharge), new VipActivityClickListener(this));
        stateView = findViewById(R.id.tv_vip_state);
        goodsAdapter = new BaseQuickAdapter<MineApi.Good, BaseViewHolder>(R.layout.app_item_mine_goods) {
            @Override
            protected void convert(BaseViewHolder holder, MineApi.Good good) {
                holder.setText(R.id.tv_name, good.name);
                holder.setText(R.id.tv_price, getString(R.string.app_mine_price, good.price));
                // The cell whose position equals selected gets a light purple background and all
                // others white. onVipItemClick rebinds every cell to move the highlight.
                holder.setBackgroundColor(R.id.ll_goods, getItemPosition(good) == selected ? Color.parseColor("#E8E1FF") : Color.WHITE);
            }
        };
        goodsAdapter.setOnItemClickListener(new MyVipItemClick(this));
        RecyclerView goodsList = findViewById(R.id.rv_goods);
        goodsList.setLayoutManager(new GridLayoutManager(this, 3));
        goodsList.setAdapter(goodsAdapter);
        privilegeAdapter = new BaseQuickAdapter<PrivilegeUtils.Item, BaseViewHolder>(R.layout.app_item_mine_gift) {
            @Override
            protected void convert(BaseViewHolder holder, PrivilegeUtils.Item item) {
                ImageLoader.getInstance().loadImage(MyVipActivity.this, item.getIcon(), holder.getView(R.id.iv_icon), null);
                holder.setText(R.id.tv_name, item.getName());
            }
        };
        // Registered as a plain item click listener, so a normal tap on a privilege reaches
        // onVipItemLongClick.
        privilegeAdapter.setOnItemClickListener(new MyVipItemLongClick(this));
        RecyclerView privileges = findViewById(R.id.rv_privileges);
        privileges.setLayoutManager(new GridLayoutManager(this, 3));
        privileges.setAdapter(privilegeAdapter);
        findViewById(R.id.btn_alipay).setOnClickListener(new VipAlipayClickListener(this));
        findViewById(R.id.btn_wechat).setOnClickListener(new VipWechatPayClickListener(this));
        findViewById(R.id.btn_open).setOnClickListener(new MyVipRechargeClick(this));
        // Marks the buttons for the default channel 0 before any tap.
        showChannel();
        MineApi.getVipInfo()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::showState, ServiceLocator.get(Logger.class)::logException);
        // The argument 1 is passed as is. The answer is kept in goods for paying, and its package
        // list is shown.
        MineApi.getGoods(1)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(goods -> {
                    this.goods = goods;
                    goodsAdapter.setList(goods.goods);
                }, ServiceLocator.get(Logger.class)::logException);
        // PrivilegeUtils converts the privileges bean into grid items.
        AccountApi.getInstance().getVipPrivileges()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(bean -> privilegeAdapter.setList(PrivilegeUtils.toItems(bean)), ServiceLocator.get(Logger.class)::logException);
        // If the stored day equals today's string the intro is skipped. Any other value, including
        // nothing stored, shows it.
        if (!TimeUtils.getNowString(TimeUtils.getSafeDateFormat(DAY)).equals(SpHelper.getInstance().getString(KEY_INTRO_HIDDEN_DAY))) {
            showIntro();
        }
    }

    private void showState(InfoBean info) {
        // A vip value of 0 means none. Otherwise the expiry millis are formatted with DAY into the
        // "until" text.
        stateView.setText(info.getVip() == 0 ? getString(R.string.app_mine_vip_none)
                : getString(R.string.app_mine_vip_until, TimeUtils.millis2String(info.getExpireTime(), DAY)));
    }

    private void showChannel() {
        // Only the button matching channel is marked selected.
        findViewById(R.id.btn_alipay).setSelected(channel == 0);
        findViewById(R.id.btn_wechat).setSelected(channel == 1);
    }

    public final void showIntro() {
        // A new dialog is built on each call with this activity as its listener, so its close and
        // open taps come back to onCloseClick and onOpenClick.
        VipIntroDialog dialog = new VipIntroDialog(this);
        dialog.setListener(this);
        dialog.show();
    }

    /**
     * Closing with "not today" ticked keeps the intro shut until tomorrow.
     */
    @Override
    public void onCloseClick(VipIntroDialog dialog) {
        if (dialog.isNotShowAgain()) {
            // Stores today's string, so the check in initView matches until the date changes.
            SpHelper.getInstance().putString(KEY_INTRO_HIDDEN_DAY, TimeUtils.getNowString(TimeUtils.getSafeDateFormat(DAY)));
        }
        dialog.dismiss();
    }

    @Override
    public void onOpenClick(VipIntroDialog dialog) {
        // Closes first, saving the "not today" choice if it is ticked, then pays with the current
        // selection. The null view is harmless because onRechargeClick never reads it.
        onCloseClick(dialog);
        onRechargeClick(this, null);
    }

    public static void onVipItemClick(MyVipActivity activity, BaseQuickAdapter adapter, View view, int position) {
        // Stores the tapped position and rebinds the whole list, so the old highlight clears and
        // the new one shows.
        activity.selected = position;
        activity.goodsAdapter.notifyDataSetChanged();
    }

    /**
     * A privilege tapped shows the privileges' intro.
     */
    public static void onVipItemLongClick(MyVipActivity activity, BaseQuickAdapter adapter, View view, int position) {
        activity.showIntro();
    }

    public static void onAlipayClick(MyVipActivity activity, View view) {
        activity.channel = 0;
        activity.showChannel();
    }

    public static void onWechatPayClick(MyVipActivity activity, View view) {
        activity.channel = 1;
        activity.showChannel();
    }

    /**
     * Opens the coin recharge page.
     */
    public static void onViewClick(MyVipActivity activity, View view) {
        // RechargeActivity.createArgs receives null as its argument.
        activity.startActivity(new Intent(activity, RechargeActivity.class).putExtras(RechargeActivity.createArgs(null)));
    }

    /**
     * Pays for the picked package with the picked channel.
     */
    public static void onRechargeClick(MyVipActivity activity, View view) {
        // There is nothing to pay for until packages have loaded and the list is non-empty;
        // tapping open before getGoods answers does nothing.
        if (activity.goods == null || activity.goods.goods.isEmpty()) {
            return;
        }
        // Pays for the package at selected through the channel at index channel. On success the
        // VIP state is fetched again, so the expiry text updates. A failure at either step is only
        // logged.
        RechargeUtil.recharge(activity, activity.goods.goods.get(activity.selected).goodsId, activity.goods.channels.get(activity.channel), null)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe(paid -> MineApi.getVipInfo()
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                        .subscribe(activity::showState, ServiceLocator.get(Logger.class)::logException),
                        ServiceLocator.get(Logger.class)::logException);
    }
}
