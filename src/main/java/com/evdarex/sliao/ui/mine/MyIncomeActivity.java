/*
 * Shows the diamond balance and today's and total income, with buttons to exchange diamonds into
 * coins and to view the diamond records. The wallet is fetched again in every onResume, so the
 * figures are refreshed after returning from the exchange or detail page. Two listener classes
 * forward the button taps to the static handlers.
 */
package com.evdarex.sliao.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import app.api.mine.MineApi;
import app.mine.MyIncomeClickListener;
import app.mine.MyIncomeClickListener2;
import base.BaseActivity;
import chat.listener.Logger;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * The diamonds earned (today and in all), their exchange into coins and their details.
 */
public class MyIncomeActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_my_income;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(R.string.app_mine_entry_income));
        findViewById(R.id.btn_exchange).setOnClickListener(new MyIncomeClickListener(this));
        findViewById(R.id.btn_detail).setOnClickListener(new MyIncomeClickListener2(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A failed request is only logged, leaving whatever text the views held before.
        MineApi.getWallet()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(wallet -> {
                    ((TextView) findViewById(R.id.tv_diamonds)).setText(getString(R.string.app_mine_diamonds, wallet.diamonds));
                    ((TextView) findViewById(R.id.tv_income)).setText(getString(R.string.app_mine_income_value, wallet.todayIncome, wallet.totalIncome));
                }, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Exchange button: opens the coin exchange page with no arguments.
     */
    public static void onExchangeClick(MyIncomeActivity activity, View view) {
        activity.startActivity(new Intent(activity, CoinExchangeActivity.class));
    }

    /**
     * Detail button: opens the shared coin-detail page set to diamond records, with the diamond
     * title.
     */
    public static void onDetailClick(MyIncomeActivity activity, View view) {
        activity.startActivity(new Intent(activity, CoinDetailActivity.class)
                .putExtras(CoinDetailActivity.createArgs(MineApi.RECORDS_DIAMOND, activity.getString(R.string.app_coin_detail_title_diamond))));
    }
}
