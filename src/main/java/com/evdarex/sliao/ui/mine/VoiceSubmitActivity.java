/*
 * Plays back a recorded voice file and lets the user either submit it or discard it and record
 * again. The path and duration arrive in a bundle built by createArguments and are written back in
 * onSaveInstanceState, so both survive recreation. initView creates the MediaPlayer and prepares
 * it asynchronously, and the play button does nothing until preparation completes. Submit uploads
 * through VoiceRepository and ends the screen with result code 1000, while re-record deletes the
 * file and ends it with no result. The player is paused in onStop and released in onRelease.
 */
package com.evdarex.sliao.ui.mine;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import base.BaseActivity;

import chat.listener.Logger;

import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.xiangsi.live.R;

import result.ApiResult;
import network.upload.UploadFile;

import java.io.IOException;

import repository.VoiceRepository;

import com.blankj.utilcode.util.FileUtils;

public class VoiceSubmitActivity extends BaseActivity implements ThrottleClickListener {
    /**
     * Keys shared by createArguments, initData and onSaveInstanceState, so a launch bundle and a
     * restored state are read the same way; the class-name prefix keeps them apart from other
     * extras.
     */
    public static final String   EXTRA_PATH     = VoiceSubmitActivity.class.getName() + ".path";
    public static final String   EXTRA_DURATION = VoiceSubmitActivity.class.getName() + ".duration";
    public               CustomActionBar actionBar;                   // 头部
    public               LinearLayout    reRecordLayout;              // 重录按钮
    public               LinearLayout    playLayout;                  // 播放按钮
    public               LinearLayout    submitLayout;                // 提交按钮
    public               ImageView       playIcon;                    // 播放按钮的图标
    public               MediaPlayer     player;
    public               String          path;                        // 录音的文件路径
    public               long            duration;                    // 录音的时间
    /**
     * Only the prepared callback sets this to true; playback is refused until then, since starting
     * an unprepared MediaPlayer is an illegal state.
     */
    private              boolean         prepared;                    // 播放器是否已准备好

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_voice_submit;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // On a fresh launch there is no saved state, so path and duration come from the launch
        // intent built with createArguments.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        path = savedInstanceState.getString(EXTRA_PATH);
        duration = savedInstanceState.getLong(EXTRA_DURATION);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        player.release();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBar = findViewById(R.id.actionbar);
        actionBar.setStyle(getString(R.string.app_voice_identify_title));
        reRecordLayout = findViewById(R.id.ll_re_record);
        playLayout = findViewById(R.id.ll_record_play);
        submitLayout = findViewById(R.id.ll_record_submit);
        playIcon = findViewById(R.id.iv_record_play);

        reRecordLayout.setOnClickListener(this);
        playLayout.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        player = new MediaPlayer();
        // Registered before prepareAsync so the prepared callback cannot be missed.
        player.setOnPreparedListener(mp -> prepared = true);
        try {
            player.setDataSource(path);
            // Asynchronous so the UI thread is not blocked; if setDataSource throws, preparation
            // never starts and prepared stays false, so the play button then does nothing.
            player.prepareAsync();        // 准备播放
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returning false tells MediaPlayer the error was not handled, which makes it call the
        // completion listener, so the icon goes back to play.
        player.setOnErrorListener((mp, what, extra) -> false);
        player.setOnCompletionListener(this::onPlayCompleted);
    }

    private void onPlayCompleted(final MediaPlayer mp) {
        playIcon.setImageResource(R.mipmap.app_icon_record_play);
    }


    @Override
    public void onClick(View v) {
        ClickThrottleHelper.throttleClick(this, v);
    }

    @Override
    public void onThrottleClick(View v) {
        final int id = v.getId();
        if (id == R.id.ll_re_record) {
            // Discards the recording and leaves without setting a result, so the caller sees no
            // 1000 code.
            FileUtils.delete(path);
            finish();
        } else if (id == R.id.ll_record_play) {
            // A press while playing pauses. A later press does not resume but restarts via
            // seekTo(0), so pausing at 3 s and pressing again plays from the start.
            if (player.isPlaying()){
                player.pause();
                playIcon.setImageResource(R.mipmap.app_icon_record_play);
            }else if (prepared){
                player.seekTo(0);
                player.start();
                playIcon.setImageResource(R.mipmap.app_icon_record_reset);
            }
        } else if (id == R.id.ll_record_submit) {
            submitVoice();
        }
    }

    public final void submitVoice() {
        // Results are delivered on the main thread, and AutoDispose drops the subscription at the
        // lifecycle event paired with the one it was started in. Errors are only logged and the
        // screen stays open for another try.
        VoiceRepository
                .getInstance()
                .submitVoice(new UploadFile(path), duration)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onSubmitSuccess, service.ServiceLocator.get(Logger.class)::logException);
    }

    private void onSubmitSuccess(final ApiResult ret) throws Exception {
        // Result code 1000 with an empty intent is the only success signal sent back to the
        // caller.
        setResult(1000, new Intent());
        finish();
    }

    public static Bundle createArguments(String path, long duration) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PATH, path);
        bundle.putLong(EXTRA_DURATION, duration);
        return bundle;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_PATH, path);
        outState.putLong(EXTRA_DURATION, duration);
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing here stops the recording from playing while the screen is hidden, and the icon
        // is reset so it matches the paused state on return.
        if (player.isPlaying()){
            player.pause();
            playIcon.setImageResource(R.mipmap.app_icon_record_play);
        }
    }
}
