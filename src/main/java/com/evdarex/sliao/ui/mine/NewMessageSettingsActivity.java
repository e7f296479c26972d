/*
 * Reuses the two-switch settings page for new-message sound and vibration by overriding the title,
 * the keys, the labels and the settings fields that feed the switches.
 */
package com.evdarex.sliao.ui.mine;

import com.xiangsi.live.R;

import app.api.mine.MineApi;

/**
 * Whether a new message rings and vibrates.
 */
public class NewMessageSettingsActivity extends NotificationSettingsActivity {

    @Override
    protected int titleRes() {
        return R.string.app_mine_setting_new_message;
    }

    @Override
    protected String[] keys() {
        // Index-matched with labels and valuesOf: index 0 drives the first switch, 1 the second.
        return new String[]{"sound", "vibrate"};
    }

    @Override
    protected int[] labels() {
        return new int[]{R.string.app_mine_new_message_sound, R.string.app_mine_new_message_vibrate};
    }

    @Override
    protected boolean[] valuesOf(MineApi.Settings settings) {
        return new boolean[]{settings.sound, settings.vibrate};
    }
}
