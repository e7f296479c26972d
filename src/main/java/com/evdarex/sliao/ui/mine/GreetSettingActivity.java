/*
 * Loads the saved settings on start to fill the greeting text and the voice line, and the save
 * button sends only the text field, under the greetText key. The voice greeting is recorded and
 * uploaded by GreetSettingAddAudioDialog, which hands back the updated settings so show can redraw
 * the voice line without another request.
 */
package com.evdarex.sliao.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.util.Collections;

import app.api.mine.MineApi;
import app.mine.GreetSettingSaveClick;
import base.BaseActivity;
import chat.listener.Logger;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * The greeting sent to new contacts: a text, saved here, and a voice greeting recorded in a dialog.
 */
public class GreetSettingActivity extends BaseActivity {

    public EditText greetEdit;
    public TextView voiceView;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_greet_setting;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(R.string.app_mine_entry_greet));
        greetEdit = findViewById(R.id.et_greet);
        voiceView = findViewById(R.id.tv_voice);
        // A new dialog is made per tap, and its constructor deletes the cache file, so each dialog
        // starts with no recording.
        findViewById(R.id.ll_voice).setOnClickListener(v -> {
            GreetSettingAddAudioDialog dialog = new GreetSettingAddAudioDialog(this);
            dialog.setOnUploadedListener(this::show);
            dialog.show();
        });
        findViewById(R.id.btn_save).setOnClickListener(new GreetSettingSaveClick(this));
        MineApi.getSettings()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(settings -> {
                    greetEdit.setText(settings.greetText);
                    show(settings);
                }, ServiceLocator.get(Logger.class)::logException);
    }

    private void show(MineApi.Settings settings) {
        // A duration of 0 or less shows the no-voice text; 7 seconds shows the app_mine_seconds
        // text filled with 7.
        voiceView.setText(settings.greetVoiceDuration > 0 ? getString(R.string.app_mine_seconds, settings.greetVoiceDuration) : getString(R.string.app_mine_greet_voice_none));
    }

    public static void onSaveClick(GreetSettingActivity activity, View view) {
        // Sends only greetText, leaving the voice greeting as saved; the success text appears
        // through Logger.error.
        MineApi.updateSettings(Collections.singletonMap("greetText", activity.greetEdit.getText().toString()))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe(settings -> ServiceLocator.get(Logger.class).error(activity.getString(R.string.app_mine_saved)),
                        ServiceLocator.get(Logger.class)::logException);
    }
}
