/*
 * Lets the user set three prices: for voice calls, for video calls and for messages. getSettings
 * fills both the settings field and the prices map under the keys voicePrice, videoPrice and
 * messagePrice. Each row's picker replaces one map entry with one of the server's priceOptions and
 * redraws that row. Save sends the whole map to updateSettings, then closes the page. Nothing is
 * sent before save, so leaving the page drops any picks.
 */
package com.evdarex.sliao.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.util.HashMap;
import java.util.Map;

import app.api.mine.MineApi;
import app.mine.RechargeSettingClickListener;
import app.mine.RechargeSettingPriceRuleClickListener;
import app.mine.RechargeSettingSaveClick;
import app.mine.RechargeSettingVideoPriceClickListener;
import app.mine.RechargeSettingMessagePriceClickListener;
import base.BaseActivity;
import chat.listener.Logger;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * The prices others pay (coins a minute, or a message) to call or write to the user, each picked
 * from the server's options, saved together.
 */
public class RechargeSettingActivity extends BaseActivity {

    /**
     * Null until getSettings answers; pick returns early while it is null.
     */
    public MineApi.Settings settings;
    /**
     * Draft prices under the same keys that pick and showPrice use; before the settings load it is
     * empty, so a save at that point sends an empty map.
     */
    public final Map<String, Object> prices = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_recharge_setting;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(R.string.app_mine_setting_call_price));
        findViewById(R.id.ll_voice_price).setOnClickListener(new RechargeSettingClickListener(this));
        findViewById(R.id.ll_video_price).setOnClickListener(new RechargeSettingVideoPriceClickListener(this));
        findViewById(R.id.ll_message_price).setOnClickListener(new RechargeSettingMessagePriceClickListener(this));
        findViewById(R.id.ll_price_rule).setOnClickListener(new RechargeSettingPriceRuleClickListener(this));
        findViewById(R.id.btn_save).setOnClickListener(new RechargeSettingSaveClick(this));
        MineApi.getSettings()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::show, ServiceLocator.get(Logger.class)::logException);
    }

    private void show(MineApi.Settings settings) {
        this.settings = settings;
        // All three entries are seeded from the server, so a save sends all three prices even when
        // only one was changed.
        prices.put("voicePrice", settings.voicePrice);
        prices.put("videoPrice", settings.videoPrice);
        prices.put("messagePrice", settings.messagePrice);
        showPrice(R.id.tv_voice_price, "voicePrice");
        showPrice(R.id.tv_video_price, "videoPrice");
        showPrice(R.id.tv_message_price, "messagePrice");
    }

    /**
     * Reads the value from prices, not settings, so the row shows the picked draft.
     */
    private void showPrice(int viewId, String key) {
        ((TextView) findViewById(viewId)).setText(getString(R.string.app_mine_price_value, prices.get(key)));
    }

    /**
     * Lets the user pick one of the server's price options for the key.
     */
    private void pick(int viewId, String key) {
        if (settings == null) {
            return;
        }
        // Labels are built in the order of priceOptions, so the dialog's which index maps straight
        // back to that list; for options [10, 20], tapping the second row stores 20 under the key.
        String[] options = new String[settings.priceOptions.size()];
        for (int i = 0; i < options.length; i++) {
            options[i] = getString(R.string.app_mine_price_value, settings.priceOptions.get(i));
        }
        new AlertDialog.Builder(this).setItems(options, (dialog, which) -> {
            prices.put(key, settings.priceOptions.get(which));
            showPrice(viewId, key);
        }).show();
    }

    public static void onVoicePriceClick(RechargeSettingActivity activity, View view) {
        activity.pick(R.id.tv_voice_price, "voicePrice");
    }

    public static void onVideoPriceClick(RechargeSettingActivity activity, View view) {
        activity.pick(R.id.tv_video_price, "videoPrice");
    }

    public static void onMessagePriceClick(RechargeSettingActivity activity, View view) {
        activity.pick(R.id.tv_message_price, "messagePrice");
    }

    /**
     * Explains how the prices are charged.
     */
    public static void onPriceRuleClick(RechargeSettingActivity activity, View view) {
        // A plain dialog with one confirm button, whose null listener only closes it.
        new AlertDialog.Builder(activity).setTitle(R.string.app_mine_price_rule).setMessage(R.string.app_mine_price_rule_text)
                .setPositiveButton(R.string.app_common_confirm, null).show();
    }

    public static void onSaveRechargeClick(RechargeSettingActivity activity, View view) {
        // On success, the saved message goes out through the Logger's error call and the page
        // finishes; on failure, the page stays open with the drafts kept.
        MineApi.updateSettings(activity.prices)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe(settings -> {
                    ServiceLocator.get(Logger.class).error(activity.getString(R.string.app_mine_saved));
                    activity.finish();
                }, ServiceLocator.get(Logger.class)::logException);
    }
}
