/*
 * Turns custom instant messages of one type into playable voice bubbles. resolveMessageInfo parses
 * the message's JSON payload into an audio URL and duration. bindViewHolder builds a bubble whose
 * width grows with the duration, mirrors its layout for own and received messages, and shows an
 * unread marker until the audio is played. Audio files come through downloadAudio, which wraps the
 * shared download manager in a Single; one download starts at bind time and another on each tap
 * that plays. Every subscription goes into one CompositeDisposable that stopAsync disposes and
 * replaces.
 */
package com.evdarex.sliao.ui.im2;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageAudioHolder;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;
import com.blankj.utilcode.util.StringUtils;
import com.evdarex.datacenter.notify.MoLiaoIMGreetingAudioNotify;
import voicecall.VoiceCallManager;
import app.service.UrlService;
import chat.listener.FileTransferManager;
import chat.listener.Logger;
import service.ServiceLocator;
import com.xiangsi.live.R;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AudioHelper extends BaseCustomHelper<AudioMessageInfo, AudioViewHolder> {

    /**
     * Created on the first getInstance() call; all callers then share it and its disposables.
     */
    private static AudioHelper sInstance;
    /**
     * Holds every bind-time and tap-time download so stopAsync() can cancel them together.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    private AudioHelper() {
    }

    public static AudioHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AudioHelper();
        }
        return sInstance;
    }

    @Override
    public List<Integer> getCustomMessageType() {
        List<Integer> result = new ArrayList<>();
        // Only this custom type is handled; resolveMessageInfo checks for the same value.
        result.add(1000026);
        return result;
    }

    @Override
    public AudioMessageInfo resolveMessageInfo(V2TIMMessage message) {
        AudioMessageInfo result = null;
        int customType = VoiceCallManager.getInstance().getMessageType(message);
        // Any other custom type returns null.
        if (customType == 1000026) {
            // The custom element's bytes are decoded as UTF-8 JSON; url and duration come from its
            // data object.
            MoLiaoIMGreetingAudioNotify notifyObj = new Gson().fromJson(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8), MoLiaoIMGreetingAudioNotify.class);
            result = new AudioMessageInfo(notifyObj.getData().getUrl(), notifyObj.getData().getDuration());

        }
        return result;
    }

    @Override
    public AudioViewHolder createViewHolder(ViewGroup parent) {
        return new AudioViewHolder(createView(parent));
    }

    @Override
    public boolean bindViewHolder(AudioViewHolder holder, AudioMessageInfo info, int position, List<Object> payloads) {
        // A non-empty payload list marks a partial update, so the bubble already built is kept and
        // reported as handled.
        if (!payloads.isEmpty()) {
            return true;
        }

        // A new content view is inflated on every full bind and handed to the holder further down.
        View contentView = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.message_adapter_content_audio, holder.msgContentFrame, false);
        //内容布局
        TextView txtVioceTime = contentView.findViewById(R.id.audio_time_tv);
        ImageView ivVoice = contentView.findViewById(R.id.audio_play_iv);
        RelativeLayout audioContentLl = contentView.findViewById(R.id.audio_content_ll);
        RelativeLayout contentLayout = contentView.findViewById(R.id.content_layout);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        // Own messages put the icon after the time by re-adding it last; received messages
        // re-insert it at index 0 so it comes first.
        if (info.isSelf()) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ivVoice.setImageResource(R.drawable.voice_msg_playing_6);
            contentLayout.removeView(ivVoice);
            contentLayout.addView(ivVoice);
            txtVioceTime.setTextColor(Color.WHITE);
            holder.unreadAudioText.setVisibility(View.GONE);
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ivVoice.setImageResource(R.drawable.voice_msg_playing_3);
            contentLayout.removeView(ivVoice);
            contentLayout.addView(ivVoice, 0);
            txtVioceTime.setTextColor(Color.BLACK);
            // customInt 0 means not yet played; the tap handler sets it to 1, which hides the
            // marker on later binds.
            if (info.getCustomInt() == 0) {
                // Takes isReadText's LinearLayout params, centers them vertically with a 10 px
                // left margin and applies them to the unread marker.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.isReadText.getLayoutParams();
                params.gravity = Gravity.CENTER_VERTICAL;
                params.leftMargin = 10;
                holder.unreadAudioText.setVisibility(View.VISIBLE);
                holder.unreadAudioText.setLayoutParams(params);
            } else {
                holder.unreadAudioText.setVisibility(View.GONE);
            }
        }
        audioContentLl.setLayoutParams(lp);
        final String url = ServiceLocator.get(UrlService.class).buildUrl(info.getUrl());
        // Starts the download as soon as the bubble is bound; the path is discarded and errors are
        // only logged.
        Disposable downloadSpeedDisposable = downloadAudio(url)
                .subscribe(Functions.emptyConsumer(), ServiceLocator.get(Logger.class)::logException);
        mDisposables.add(downloadSpeedDisposable);

        // Duration is divided by 1000 and truncated, with 0 raised to 1, e.g. 4500 gives 4 and 800
        // gives 1; this value sets both the label and the width.
        int duration = (int) (info.getDuration() / 1000);
        duration = duration == 0 ? 1 : duration;
        ViewGroup.LayoutParams layoutParams = holder.msgContentFrame.getLayoutParams();


        // Width is the minimum plus 0.1 dp per unit, capped at the maximum: a duration of 30 adds
        // 3 dp.
        layoutParams.width = MessageAudioHolder.AUDIO_MIN_WIDTH + ScreenUtil.getPxByDp(duration * 0.1F);
        if (layoutParams.width > MessageAudioHolder.AUDIO_MAX_WIDTH) {
            layoutParams.width = MessageAudioHolder.AUDIO_MAX_WIDTH;
        }
        holder.msgContentFrame.setLayoutParams(layoutParams);

        // Shows the duration followed by two apostrophes, e.g. 4''.
        txtVioceTime.setText(StringUtils.format("%d''", duration));

        holder.addMessageContentView(contentView);
        holder.msgContentFrame.setOnClickListener(v -> {
            // The player is shared, so a tap while any clip is playing only stops it and starts
            // nothing.
            if (AudioPlayer.getInstance().isPlaying()) {
                AudioPlayer.getInstance().stopPlay();
            } else {
                if (info.isSelf()) {
                    txtVioceTime.setTextColor(Color.WHITE);
                    ivVoice.setImageResource(R.drawable.play_voice_message);
                } else {
                    ivVoice.setImageResource(R.drawable.play_other_voice_message);
                    txtVioceTime.setTextColor(Color.BLACK);
                }
                // Both play drawables must be animation lists or this cast fails.
                AnimationDrawable drawable = (AnimationDrawable) ivVoice.getDrawable();
                drawable.start();
                // Marks the message as played so the unread marker stays hidden on rebinds.
                info.setCustomInt(1);
                holder.unreadAudioText.setVisibility(View.GONE);
                // Downloads again for this tap and plays the returned path; the completion
                // callback posts to the icon view so the animation is stopped and the static icon
                // restored on the UI thread.
                mDisposables.add(downloadAudio(url)
                        .subscribe(path -> AudioPlayer.getInstance().startPlay(path, aBoolean -> ivVoice.post(() -> {
                            drawable.stop();
                            if (info.isSelf()) {
                                ivVoice.setImageResource(R.drawable.voice_msg_playing_6);
                            } else {
                                ivVoice.setImageResource(R.drawable.voice_msg_playing_3);
                            }
                        })), throwable -> {
                            // On a download error the failure is logged and the icon reset the
                            // same way as after playback.
                            ServiceLocator.get(Logger.class).logException(throwable);
                            drawable.stop();
                            if (info.isSelf()) {
                                ivVoice.setImageResource(R.drawable.voice_msg_playing_6);
                            } else {
                                ivVoice.setImageResource(R.drawable.voice_msg_playing_3);
                            }
                        }));
            }
        });
        return true;
    }

    @Override
    public void stopAsync() {
        super.stopAsync();
        // A disposed CompositeDisposable disposes anything added to it later, so a fresh one
        // replaces it for subsequent binds.
        if (mDisposables.size() > 0) {
            mDisposables.dispose();
            mDisposables = new CompositeDisposable();
        }
    }

    private Single<String> downloadAudio(String url) {
        // Each subscription starts its own download, with the manager's complete and error
        // callbacks becoming the Single's success and error; subscribeOn makes startDownload get
        // called on the main thread.
        return Single.<String>create(emitter -> {
            ServiceLocator
                    .get(FileTransferManager.class)
                    .startDownload(url, 3, null, false, null, new FileTransferManager.TransferListener() {
                        @Override
                        public void onTransferComplete(FileTransferManager downloader, String path) {
                            emitter.onSuccess(path);
                        }

                        @Override
                        public void onTransferError(FileTransferManager downloader, Throwable throwable) {
                            emitter.onError(throwable);
                        }
                    });
        })
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public int getMsgType() {
        // Value this helper reports as its message type, separate from the custom type listed in
        // getCustomMessageType.
        return 100017;
    }
}
