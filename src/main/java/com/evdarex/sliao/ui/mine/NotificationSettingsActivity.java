/*
 * A two-switch settings page whose subclasses override the four protected methods to change the
 * title, labels, keys and values. initView loads the settings, and show then sets both switches
 * before attaching listeners that save each change under its key as a one-entry map. Every array
 * these methods return must hold at least two entries in the same order, since indexes 0 and 1 are
 * read directly.
 */
package com.evdarex.sliao.ui.mine;

import android.os.Bundle;
import android.widget.Switch;
import android.widget.TextView;

import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.util.Collections;

import app.api.mine.MineApi;
import base.BaseActivity;
import chat.listener.Logger;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * Two switches of the user's settings, saved as they change: here the notices of messages and of
 * calls.
 */
public class NotificationSettingsActivity extends BaseActivity {

    /**
     * Set in initView and read by show.
     */
    public Switch firstSwitch;
    public Switch secondSwitch;

    protected int titleRes() {
        return R.string.app_mine_setting_notification;
    }

    /**
     * keys, labels and valuesOf are index-matched: index 0 drives the first switch, 1 the second.
     */
    protected String[] keys() {
        return new String[]{"noticeMessage", "noticeCall"};
    }

    protected int[] labels() {
        return new int[]{R.string.app_mine_notice_message, R.string.app_mine_notice_call};
    }

    protected boolean[] valuesOf(MineApi.Settings settings) {
        return new boolean[]{settings.noticeMessage, settings.noticeCall};
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_notification_settings;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(titleRes()));
        ((TextView) findViewById(R.id.tv_first)).setText(labels()[0]);
        ((TextView) findViewById(R.id.tv_second)).setText(labels()[1]);
        firstSwitch = findViewById(R.id.sw_first);
        secondSwitch = findViewById(R.id.sw_second);
        // The switches keep their layout default until this answers. On failure no listeners are
        // attached, so taps are never saved.
        MineApi.getSettings()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::show, ServiceLocator.get(Logger.class)::logException);
    }

    private void show(MineApi.Settings settings) {
        boolean[] values = valuesOf(settings);
        // Checked states are set before the listeners are attached, so this first setChecked
        // triggers no save.
        firstSwitch.setChecked(values[0]);
        secondSwitch.setChecked(values[1]);
        firstSwitch.setOnCheckedChangeListener((view, checked) -> save(keys()[0], checked));
        secondSwitch.setOnCheckedChangeListener((view, checked) -> save(keys()[1], checked));
    }

    /**
     * Sends only the one changed key, for example {"noticeCall": false}. The reply is ignored and
     * a failure is only logged, leaving the switch in its new position.
     */
    private void save(String key, boolean value) {
        MineApi.updateSettings(Collections.singletonMap(key, value))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(settings -> { }, ServiceLocator.get(Logger.class)::logException);
    }
}
