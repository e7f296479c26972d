/*
 * Shows the wallet's diamond balance on start and sends the typed amount to MineApi.exchange when
 * the exchange button is tapped. The click objects made in initView hold this activity and call
 * back into the static onExchangeClick and onExchangeRecordClick. Each server call is bound to the
 * activity lifecycle through AutoDispose, so its result is dropped once the activity is gone. A
 * successful exchange returns the new wallet, which refreshes the balance and reports the coins,
 * while an ApiException with code NEEDS_PHONE opens the phone binding dialog instead.
 */
package com.evdarex.sliao.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdarex.sliao.ui.mine.widget.BindPhoneDialog;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import app.api.mine.MineApi;
import app.mine.CoinExchangeClick;
import app.mine.CoinExchangeRecordClick;
import base.BaseActivity;
import chat.listener.Logger;
import errors.ApiException;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * Exchanges diamonds into coins, one for one; the account needs a bound phone first.
 */
public class CoinExchangeActivity extends BaseActivity {
    /** The server's answer to an exchange without a bound phone. */
    private static final int NEEDS_PHONE = 5001;

    /**
     * Public so the static handlers, which get the activity as an argument, can reach the views.
     */
    public TextView diamondsView;
    public EditText amountEdit;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_coin_exchange;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(R.string.app_mine_income_exchange));
        diamondsView = findViewById(R.id.tv_diamonds);
        amountEdit = findViewById(R.id.et_amount);
        findViewById(R.id.btn_exchange).setOnClickListener(new CoinExchangeClick(this));
        findViewById(R.id.btn_record).setOnClickListener(new CoinExchangeRecordClick(this));
        // Fills the balance once per view creation; a failure is only logged and leaves the text
        // from the layout.
        MineApi.getWallet()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::showWallet, ServiceLocator.get(Logger.class)::logException);
    }

    private void showWallet(MineApi.Wallet wallet) {
        // The diamond count fills a format string, so a wallet with 120 diamonds shows 120 inside
        // the app_mine_diamonds text.
        diamondsView.setText(getString(R.string.app_mine_diamonds, wallet.diamonds));
    }

    /**
     * Exchanges the amount typed; without a bound phone, offers to bind one.
     */
    public static void onExchangeClick(CoinExchangeActivity activity, View view) {
        String amount = activity.amountEdit.getText().toString();
        // An empty field sends 0 instead of failing to parse; whether 0 or more than the balance
        // is accepted is decided by the server's answer.
        MineApi.exchange(amount.isEmpty() ? 0 : Long.parseLong(amount))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe(wallet -> {
                    activity.showWallet(wallet);
                    // The success text is shown through Logger.error, with the coin count of the
                    // returned wallet.
                    ServiceLocator.get(Logger.class).error(activity.getString(R.string.app_mine_exchange_done, wallet.coins));
                }, error -> {
                    // Only this server code turns into the binding dialog; network errors and
                    // other API codes go to the logger.
                    if (error instanceof ApiException && ((ApiException) error).getCode() == NEEDS_PHONE) {
                        new BindPhoneDialog(activity).show();
                    } else {
                        ServiceLocator.get(Logger.class).logException(error);
                    }
                });
    }

    public static void onExchangeRecordClick(CoinExchangeActivity activity, View view) {
        // Opens the exchange history, a CoinDetailActivity set to the exchange records.
        activity.startActivity(new Intent(activity, CoinExchangeDetailActivity.class));
    }
}
