/*
 * Runs voice identification: it loads texts to read from the server, records the microphone to one
 * AAC file in the cache while the user reads, and passes the file and its length to a review
 * screen for submission. The public fields are the state that the click listeners and static
 * handlers share. A non-null recorder marks a recording in progress, and a submitted result closes
 * this screen.
 */
package com.evdarex.sliao.ui.mine;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.evdarex.datacenter.http.modules.base.user.voice.beans.TemplatesBean;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.mine.VoiceIdentifyRecordClickListener;
import app.mine.VoiceIdentifyNextTemplateClickListener;
import app.mine.VoiceIdentifySubmitClickListener;
import base.BaseActivity;
import chat.listener.Logger;
import permission2.PermissionApi;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;
import voice.api.VoiceApi;

/**
 * The voice identification: read a text aloud while recording, change the text, then review and
 * submit the recording.
 */
public class VoiceIdentifyActivity extends BaseActivity {
    /** VoiceSubmitActivity's answer once the recording is submitted. */
    private static final int SUBMITTED = 1000;

    public TextView templateView;
    public TextView durationView;
    public Button recordButton;
    public List<TemplatesBean.TemplateBean> templates = new ArrayList<>();
    /**
     * Index of the shown template; it only grows, and showTemplate wraps it with a modulo.
     */
    public int template;
    public File file;
    public MediaRecorder recorder;
    public long startedAt;
    /**
     * Length of the last finished recording, in whole seconds.
     */
    public long duration;
    public ActivityResultLauncher<Intent> submitLauncher;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_voice_identify;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(R.string.app_voice_identify_title));
        templateView = findViewById(R.id.tv_template);
        durationView = findViewById(R.id.tv_duration);
        recordButton = findViewById(R.id.btn_record);
        file = new File(getCacheDir(), "voice_identify.aac");
        // Removes any recording left from an earlier visit, so the exists check in onSubmitClick
        // only passes for a recording made on this screen.
        file.delete();
        submitLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Only the submitted result closes this screen; any other result, such as backing out
            // of the review, keeps it open for another recording.
            if (result.getResultCode() == SUBMITTED) {
                ServiceLocator.get(Logger.class).error(getString(R.string.app_mine_voice_submitted));
                finish();
            }
        });
        recordButton.setOnClickListener(new VoiceIdentifyRecordClickListener(this));
        findViewById(R.id.btn_next_template).setOnClickListener(new VoiceIdentifyNextTemplateClickListener(this));
        findViewById(R.id.btn_submit).setOnClickListener(new VoiceIdentifySubmitClickListener(this));
        VoiceApi.queryVoiceTemplates()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(bean -> {
                    templates = bean.getTemplates();
                    showTemplate();
                }, ServiceLocator.get(Logger.class)::logException);
    }

    private void showTemplate() {
        // With no templates yet, the text stays as it is and the modulo is skipped, since it would
        // divide by zero; with 3 templates and template 4, index 4 % 3 = 1 is shown.
        if (!templates.isEmpty()) {
            templateView.setText(templates.get(template % templates.size()).getText());
        }
    }

    /**
     * Starts recording once the microphone is allowed, or stops and keeps the length.
     */
    public static void onRecordClick(VoiceIdentifyActivity activity, View view) {
        // The permission is asked for on each start; recording begins only if it is granted, and a
        // denial leaves the screen idle.
        if (activity.recorder == null) {
            ServiceLocator.get(PermissionApi.class).requestPermissions("MICROPHONE")
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                    .subscribe(granted -> {
                        if (granted) {
                            activity.startRecording();
                        }
                    }, ServiceLocator.get(Logger.class)::logException);
        } else {
            activity.stopRecording();
        }
    }

    private void startRecording() {
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // Taken only once start has succeeded; stopRecording measures the length against it.
            startedAt = SystemClock.elapsedRealtime();
            recordButton.setText(R.string.app_mine_voice_stop);
        } catch (IOException | RuntimeException e) {
            // A failed setup releases the recorder and clears the field, so the next click tries a
            // fresh start rather than a stop.
            recorder.release();
            recorder = null;
            ServiceLocator.get(Logger.class).logException(e);
        }
    }

    private void stopRecording() {
        try {
            recorder.stop();
            // Integer division cuts the elapsed time to whole seconds: 2500 ms gives 2.
            duration = (SystemClock.elapsedRealtime() - startedAt) / 1000;
        } catch (RuntimeException e) {
            // A failed stop deletes the file, so submitting then asks for a new recording.
            file.delete();
            ServiceLocator.get(Logger.class).logException(e);
        } finally {
            // Released in every case and set to null, so the next record click starts afresh.
            recorder.release();
            recorder = null;
        }
        recordButton.setText(R.string.app_mine_voice_record);
        durationView.setText(getString(R.string.app_mine_seconds, duration));
    }

    public static void onNextTemplateClick(VoiceIdentifyActivity activity, View view) {
        activity.template++;
        activity.showTemplate();
    }

    /**
     * Opens the recording's review, which submits it; the length goes in milliseconds.
     */
    public static void onSubmitClick(VoiceIdentifyActivity activity, View view) {
        // A running recording is stopped first, so the file is finished and its length known
        // before the review.
        if (activity.recorder != null) {
            activity.stopRecording();
        }
        if (!activity.file.exists()) {
            ServiceLocator.get(Logger.class).error(activity.getString(R.string.app_mine_voice_record_first));
            return;
        }
        // Seconds are turned back into milliseconds, so the review gets whole seconds: a 2500 ms
        // recording is passed as 2000.
        activity.submitLauncher.launch(new Intent(activity, VoiceSubmitActivity.class)
                .putExtras(VoiceSubmitActivity.createArguments(activity.file.getAbsolutePath(), activity.duration * 1000L)));
    }

    @Override
    public void onRelease() {
        // Frees the microphone if the screen goes away during a recording.
        if (recorder != null) {
            recorder.release();
        }
    }
}
