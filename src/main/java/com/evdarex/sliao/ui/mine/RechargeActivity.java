/*
 * Runs the coin purchase page. The package list is fetched once when the view is built, and the
 * wallet balance on every resume. Packages show in a three-column grid with the tapped one
 * highlighted. When the server returns an offer, its banner appears and the offer dialog opens at
 * once. Every payment passes through onPay: a call without a pay type opens the channel dialog,
 * which reports back through OnPayListener with a type, and a finished payment fetches the balance
 * again. These steps share the loaded goods, the selected index and the optional campaign id.
 */
package com.evdarex.sliao.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.sliao.ui.mine.widget.DiscountRechargeDialog;
import com.evdarex.sliao.ui.mine.widget.LimitedTimeOfferRechargeDialog;
import com.evdarex.sliao.ui.mine.widget.RechargeChannelDialog;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.sliao.ui.widget.FirstRechargeDiscountCountdownView;
import com.evdarex.sliao.util.RechargeUtil;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.api.mine.MineApi;
import app.mine.RechargeBalanceClickListener;
import app.mine.RechargeClickListener;
import app.mine.RechargeTopUpClickListener;
import base.BaseActivity;
import chat.listener.Logger;
import model.PayType;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * Buys coins: the balance (tapping it shows the details), the packages, the offer of the moment
 * and the pay channel.
 */
public class RechargeActivity extends BaseActivity implements RechargeChannelDialog.OnPayListener {
    /**
     * Key under which createArgs stores the campaign id and initData reads it back.
     */
    private static final String ARG_ACTIVITY_ID = "activity_id";

    /** The campaign the page was opened for, or null. */
    public Long activityId;
    public TextView balanceView;
    public TextView offerView;
    /**
     * Last response of getGoods, null until it arrives, so the click handlers check it before
     * using the offer or the packages.
     */
    public MineApi.Goods goods;
    public BaseQuickAdapter<MineApi.Good, BaseViewHolder> adapter;
    /**
     * Adapter position of the highlighted package, starting at 0 so the first package is picked
     * until another is tapped; onTopUpClick buys this one.
     */
    public int selected;

    public static Bundle createArgs(Long activityId) {
        Bundle bundle = new Bundle();
        // A null id leaves the extra out, because initData reads a campaign only when the key is
        // present; createArgs(0L) therefore gives a campaign id of 0, not null.
        if (activityId != null) {
            bundle.putLong(ARG_ACTIVITY_ID, activityId);
        }
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_recharge;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // hasExtra is checked first because getLongExtra would turn a missing id into 0.
        activityId = getIntent().hasExtra(ARG_ACTIVITY_ID) ? getIntent().getLongExtra(ARG_ACTIVITY_ID, 0) : null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(R.string.app_mine_entry_recharge));
        balanceView = findViewById(R.id.tv_balance);
        offerView = findViewById(R.id.tv_offer);
        balanceView.setOnClickListener(new RechargeBalanceClickListener(this));
        offerView.setOnClickListener(new RechargeClickListener(this));
        findViewById(R.id.btn_top_up).setOnClickListener(new RechargeTopUpClickListener(this));
        adapter = new BaseQuickAdapter<MineApi.Good, BaseViewHolder>(R.layout.app_item_mine_goods) {
            @Override
            protected void convert(BaseViewHolder holder, MineApi.Good good) {
                holder.setText(R.id.tv_name, good.name);
                holder.setText(R.id.tv_price, getString(R.string.app_mine_price, good.price));
                // Each bind compares the row's position with selected, so a tap must rebind every
                // row through notifyDataSetChanged to clear the old highlight.
                holder.setBackgroundColor(R.id.ll_goods, getItemPosition(good) == selected ? Color.parseColor("#E8E1FF") : Color.WHITE);
            }
        };
        adapter.setOnItemClickListener((a, v, position) -> {
            selected = position;
            adapter.notifyDataSetChanged();
        });
        RecyclerView list = findViewById(R.id.rv_goods);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(adapter);
        MineApi.getGoods(0)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::showGoods, ServiceLocator.get(Logger.class)::logException);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, so the balance is fetched again after paying or coming
        // back from the coin details.
        MineApi.getWallet()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(wallet -> balanceView.setText(getString(R.string.app_mine_balance, wallet.coins)), ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Shows the packages; an offer of the moment shows its banner and opens at once.
     */
    private void showGoods(MineApi.Goods goods) {
        // Kept for showOffer and the click handlers, which read the offer, channels and packages
        // from it.
        this.goods = goods;
        adapter.setList(goods.goods);
        if (goods.offer != null) {
            // The deadline is set through a static method of the countdown view class rather than
            // on a view of this page.
            FirstRechargeDiscountCountdownView.setDeadline(goods.deadline);
            offerView.setText(getString(R.string.app_mine_offer_value, goods.offer.name, goods.offer.discountPrice, goods.offer.price));
            offerView.setVisibility(View.VISIBLE);
            // Opens the offer dialog right away; the banner can reopen it later through
            // onRechargeClick.
            showOffer();
        }
    }

    /**
     * The first-recharge offer, or for a campaign the packages on discount.
     */
    private void showOffer() {
        // With a campaign id, the offer alone is wrapped in a one-item list for the discount
        // dialog; without one, the limited-time dialog also gets the pay channels. Both dialogs
        // get this activity as their OnPayListener.
        if (activityId != null) {
            List<MineApi.Good> discounted = new ArrayList<>();
            discounted.add(goods.offer);
            new DiscountRechargeDialog(this, discounted, this).show();
        } else {
            new LimitedTimeOfferRechargeDialog(this, goods.offer, goods.channels, this).show();
        }
    }

    public static void onBalanceClick(RechargeActivity activity, View view) {
        activity.startActivity(new Intent(activity, CoinDetailActivity.class)
                .putExtras(CoinDetailActivity.createArgs(MineApi.RECORDS_COIN, activity.getString(R.string.app_coin_detail_title_liaobi))));
    }

    public static void onRechargeClick(RechargeActivity activity, View view) {
        // Ignored until the goods load, and when they carry no offer.
        if (activity.goods != null && activity.goods.offer != null) {
            activity.showOffer();
        }
    }

    /**
     * Buys the picked package; the pay channel is picked next.
     */
    public static void onTopUpClick(RechargeActivity activity, View view) {
        // Does nothing before the goods load or when the package list is empty; the null pay type
        // makes onPay ask for the channel first.
        if (activity.goods != null && !activity.goods.goods.isEmpty()) {
            activity.onPay(activity.goods.goods.get(activity.selected).goodsId, null);
        }
    }

    /**
     * Asks for the channel first when none is picked, then pays.
     */
    @Override
    public void onPay(long goodsId, PayType payType) {
        // The channel dialog calls onPay again with the chosen type, which takes the path below.
        // After a successful recharge, onResume is called directly to fetch the balance again; the
        // campaign id, null outside a campaign, goes along with the order.
        if (payType == null) {
            new RechargeChannelDialog(this, goodsId, goods.channels, this).show();
            return;
        }
        // An unpaid order fails with the pay SDK's message, which the Logger shows.
        RechargeUtil.recharge(this, goodsId, payType, activityId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(paid -> onResume(), ServiceLocator.get(Logger.class)::logException);
    }
}
