/*
 * Records a voice greeting into one cache file, plays it back and uploads it with its length in
 * whole seconds. recorder and player are null when idle, and the click handlers use that to choose
 * between starting and stopping; release stops whichever is running and is called on re-record,
 * cancel, confirm and onStop. The file is the shared state: the constructor and re-record delete
 * it, a failed stop deletes it, and playback and confirm check that it exists. After a successful
 * upload the dialog closes and passes the returned settings to the listener.
 */
package com.evdarex.sliao.ui.mine;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import java.io.File;
import java.io.IOException;

import app.api.mine.MineApi;
import app.mine.GreetAddAudioClickListener;
import app.mine.GreetAddAudioImageClickListener;
import app.mine.GreetSettingAddAudioCancelClick;
import app.mine.GreetSettingAddAudioConfirmClick;
import app.mine.GreetSettingAddAudioRecordClick;
import chat.listener.Logger;
import network.upload.UploadFile;
import permission2.PermissionApi;
import service.ServiceLocator;

/**
 * Records the voice greeting: record and stop, listen, record again, then upload it.
 */
public class GreetSettingAddAudioDialog extends BaseDialog {

    public interface OnUploadedListener {
        void onUploaded(MineApi.Settings settings);
    }

    /**
     * A fixed name in the cache directory, so every dialog writes and reads the same file.
     */
    public final File file;
    public OnUploadedListener listener;
    public MediaRecorder recorder;
    public MediaPlayer player;
    /**
     * elapsedRealtime taken when recording starts; stopRecording turns the gap into whole seconds.
     */
    public long startedAt;
    public long duration;
    public TextView durationView;

    public GreetSettingAddAudioDialog(Activity activity) {
        super(activity);
        file = new File(activity.getCacheDir(), "greet_voice.aac");
        // Clears a recording left by an earlier dialog, so playback and confirm find no file until
        // a new recording is made.
        file.delete();
    }

    public void setOnUploadedListener(OnUploadedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_greet_add_audio;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        durationView = findViewById(R.id.tv_duration);
        ImageView playView = findViewById(R.id.iv_play);
        findViewById(R.id.iv_record).setOnClickListener(new GreetSettingAddAudioRecordClick(this));
        playView.setOnClickListener(new GreetAddAudioImageClickListener(this, playView));
        findViewById(R.id.tv_re_record).setOnClickListener(new GreetAddAudioClickListener(this));
        findViewById(R.id.btn_cancel).setOnClickListener(new GreetSettingAddAudioCancelClick(this));
        findViewById(R.id.btn_confirm).setOnClickListener(new GreetSettingAddAudioConfirmClick(this));
    }

    /**
     * Starts recording once the microphone is allowed, or stops and keeps the length.
     */
    public static void onRecordClick(GreetSettingAddAudioDialog dialog, View view) {
        // A null recorder means no recording is running, so the tap starts one; otherwise it stops
        // the current one.
        if (dialog.recorder == null) {
            ServiceLocator.get(PermissionApi.class).requestPermissions("MICROPHONE")
                    .subscribe(granted -> {
                        // A denied permission does nothing and leaves the dialog idle.
                        if (granted) {
                            dialog.startRecording();
                        }
                    }, ServiceLocator.get(Logger.class)::logException);
        } else {
            dialog.stopRecording();
        }
    }

    private void startRecording() {
        recorder = new MediaRecorder();
        // The calls follow the order MediaRecorder requires: source, output format, encoder,
        // output file, then prepare and start.
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startedAt = SystemClock.elapsedRealtime();
            durationView.setText(R.string.app_mine_greet_recording);
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            ServiceLocator.get(Logger.class).logException(e);
        }
    }

    private void stopRecording() {
        try {
            // MediaRecorder.stop throws when no valid audio was captured, as after a very short
            // press; the file is then deleted so it can't be played or uploaded.
            recorder.stop();
        } catch (RuntimeException e) {
            file.delete();
            ServiceLocator.get(Logger.class).logException(e);
        }
        // Release and clearing run in both cases, returning the dialog to its idle state.
        recorder.release();
        recorder = null;
        // Integer division rounds down, so a recording of 2.9 s gets a duration of 2.
        duration = (SystemClock.elapsedRealtime() - startedAt) / 1000;
        durationView.setText(getContext().getString(R.string.app_mine_seconds, duration));
    }

    /**
     * Plays the recording, or stops it; the icon follows.
     */
    public static void onAddAudioImageClick(GreetSettingAddAudioDialog dialog, ImageView imageView, View view) {
        // A running player is released here, also when playback ends, because the completion
        // listener calls this method again while the player is still set.
        if (dialog.player != null) {
            dialog.player.release();
            dialog.player = null;
            imageView.setImageResource(R.mipmap.app_icon_record_play);
            return;
        }
        // Nothing is played before a recording exists.
        if (!dialog.file.exists()) {
            return;
        }
        dialog.player = new MediaPlayer();
        try {
            dialog.player.setDataSource(dialog.file.getAbsolutePath());
            dialog.player.setOnCompletionListener(mp -> onAddAudioImageClick(dialog, imageView, view));
            dialog.player.prepare();
            dialog.player.start();
            imageView.setImageResource(R.mipmap.app_icon_record_reset);
        } catch (IOException e) {
            ServiceLocator.get(Logger.class).logException(e);
        }
    }

    /**
     * Drops the recording to record again.
     */
    public static void onAddAudioClick(GreetSettingAddAudioDialog dialog, View view) {
        // Stops any recording or playback before the file is deleted.
        dialog.release();
        dialog.file.delete();
        // Zero matches the empty state until the next stop sets a length.
        dialog.duration = 0;
        dialog.durationView.setText(R.string.app_mine_greet_record_tip);
    }

    public static void onCancelClick(GreetSettingAddAudioDialog dialog, View view) {
        dialog.release();
        dialog.dismiss();
    }

    /**
     * Uploads the recording as the voice greeting.
     */
    public static void onConfirmClick(GreetSettingAddAudioDialog dialog, View view) {
        // Stopping a recording still in progress writes the file and sets duration before the
        // existence check below.
        dialog.release();
        if (!dialog.file.exists()) {
            // Without a file the record tip is shown again and nothing is sent.
            ServiceLocator.get(Logger.class).error(dialog.getContext().getString(R.string.app_mine_greet_record_tip));
            return;
        }
        // Sends the file with its length in whole seconds; on success the dialog closes before the
        // listener gets the new settings.
        MineApi.uploadGreetVoice(new UploadFile(dialog.file.getAbsolutePath()), dialog.duration)
                .subscribe(settings -> {
                    dialog.dismiss();
                    if (dialog.listener != null) {
                        dialog.listener.onUploaded(settings);
                    }
                }, ServiceLocator.get(Logger.class)::logException);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends recording and playback when the dialog stops, freeing the microphone and the
        // player.
        release();
    }

    private void release() {
        if (recorder != null) {
            stopRecording();
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
