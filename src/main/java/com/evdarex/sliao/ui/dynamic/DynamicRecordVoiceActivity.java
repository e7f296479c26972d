/*
 * Records one voice clip from the microphone into an AAC file in the app cache and hands its path
 * and length back to the caller. recorder doubles as the screen's state: null means idle and
 * non-null means recording, and onRecordClick toggles on it. Starting needs the RECORD_AUDIO
 * permission; when it is missing the launcher asks for it, and a grant starts the recording. A
 * result is returned only when the recorder stops cleanly; if stopping fails, the file is deleted
 * and the screen stays open for another try.
 */
package com.evdarex.sliao.ui.dynamic;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.xiangsi.live.R;

import java.io.File;
import java.io.IOException;

import app.dynamic.home.RecordVoiceClickListener;
import app.media.ThrottleClickListener;
import base.BaseActivity;
import chat.listener.Logger;
import service.ServiceLocator;

/**
 * Records a voice for a moment: the first tap starts, the second stops and returns the file and
 * its length in seconds.
 */
public class DynamicRecordVoiceActivity extends BaseActivity {

    public static final String EXTRA_TEENAGER_PASSWORD = "teenager_password";
    public static final String RESULT_PATH = "voice_path";
    public static final String RESULT_DURATION = "voice_duration";

    /**
     * Non-null only while a recording runs: start sets it, and stop or onRelease release it and
     * set it back to null.
     */
    public MediaRecorder recorder;
    public File file;
    /**
     * Read from elapsedRealtime, a clock that changes to the wall-clock time do not move, so the
     * measured length stays right.
     */
    public long startTime;
    public TextView stateView;
    public ActivityResultLauncher<String> permissionLauncher;

    public static Bundle createArgs(String teenagerPassword) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TEENAGER_PASSWORD, teenagerPassword);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_dynamic_record_voice;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        stateView = findViewById(R.id.tv_state);
        findViewById(R.id.iv_back).setOnClickListener((ThrottleClickListener) v -> finish());
        findViewById(R.id.iv_record).setOnClickListener(new RecordVoiceClickListener(this));
        // Registered during setup because an activity-result launcher must be registered before
        // the activity is started; a refusal leaves the screen idle.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
            if (granted) {
                start();
            }
        });
    }

    @Override
    public void onRelease() {
        // Frees the microphone when a recording is still running; the partial file is left in the
        // cache.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    /**
     * A tap while recording stops; otherwise it starts at once if the permission is held, or asks
     * for it first.
     */
    public static void onRecordClick(DynamicRecordVoiceActivity activity, View view) {
        if (activity.recorder != null) {
            activity.stop();
        } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            activity.start();
        } else {
            activity.permissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
        }
    }

    public void start() {
        // The current time in milliseconds in the name gives each recording its own file.
        file = new File(getCacheDir(), "dynamic_voice_" + System.currentTimeMillis() + ".aac");
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then output format, then encoder and output
        // file, then prepare and start.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(file.getPath());
        try {
            recorder.prepare();
        } catch (IOException e) {
            // A failed prepare leaves recorder null, so the next tap tries start again rather than
            // stop.
            recorder.release();
            recorder = null;
            ServiceLocator.get(Logger.class).logException(e);
            return;
        }
        recorder.start();
        startTime = SystemClock.elapsedRealtime();
        stateView.setText(R.string.app_dynamic_record_stop);
    }

    public void stop() {
        try {
            // stop throws a RuntimeException when no valid audio was captured, as after a tap
            // straight after starting; the recorder is dropped, the empty file deleted and the
            // button text reset so recording can begin again.
            recorder.stop();
        } catch (RuntimeException e) {
            recorder.release();
            recorder = null;
            file.delete();
            stateView.setText(R.string.app_dynamic_record_start);
            ServiceLocator.get(Logger.class).logException(e);
            return;
        }
        recorder.release();
        recorder = null;
        // Whole seconds rounded down, with a floor of one: 2.7 s gives 2 and 0.4 s gives 1.
        int seconds = (int) Math.max(1, (SystemClock.elapsedRealtime() - startTime) / 1000);
        setResult(RESULT_OK, new Intent().putExtra(RESULT_PATH, file.getPath()).putExtra(RESULT_DURATION, seconds));
        finish();
    }
}
