package com.evdarex.sliao.ui.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;
import com.xiangsi.live.R;

import app.media.DensityUtils;
import app.media.ImageLoader;
import event.VoiceRoomGiftSentEvent;
import manager.ConfigManager;

/**
 * Shows the gift now playing in a room: its picture and who sent it, near the receiver when the
 * host knows where the receiver is on screen, in the middle otherwise; it goes after a while.
 */
public class RoomGiftShow extends FrameLayout {

    private static final long SHOW_MS = 3000;

    private final LinearLayout content;
    private final ImageView giftView;
    private final TextView textView;
    private final Runnable hide = () -> setVisibility(GONE);
    private Listener listener;

    /**
     * The host of the gift show.
     */
    public interface Listener {
        /**
         * Where the user is on screen (x, y), or null if the room does not show the user.
         */
        @Nullable
        default int[] getUserLocation(long userId) {
            return null;
        }
    }

    public RoomGiftShow(Context context) {
        this(context, null);
    }

    public RoomGiftShow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        giftView = new ImageView(context);
        int size = DensityUtils.dp2px(96);
        content.addView(giftView, new LinearLayout.LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextColor(0xFFFFFFFF);
        content.addView(textView);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    /**
     * Shows each gift the data gives while the owner is started.
     */
    public void attach(LifecycleOwner owner, Listener listener, LiveData<VoiceRoomGiftSentEvent.GiftSentData> data) {
        this.listener = listener;
        data.observe(owner, this::show);
    }

    private void show(VoiceRoomGiftSentEvent.GiftSentData data) {
        if (data == null) {
            return;
        }
        ConfigBean config = ConfigManager.getInstance().getConfig();
        ConfigBean.GiftBean gift = config == null ? null : config.getGiftById(data.getGift().getId());
        if (gift != null) {
            ImageLoader.getInstance().loadImage(getContext(), gift.getIcon(), giftView, null);
        } else {
            giftView.setImageDrawable(null);
        }
        textView.setText(getContext().getString(R.string.app_room_gift_show, data.getSender().getNickName()));
        int[] location = listener == null ? null : listener.getUserLocation(data.getReceiver().getUserId());
        if (location != null) {
            int[] own = new int[2];
            getLocationOnScreen(own);
            content.setTranslationX(location[0] - own[0] - (getWidth() - content.getWidth()) / 2f);
            content.setTranslationY(location[1] - own[1] - (getHeight() - content.getHeight()) / 2f);
        } else {
            content.setTranslationX(0);
            content.setTranslationY(0);
        }
        setVisibility(VISIBLE);
        removeCallbacks(hide);
        postDelayed(hide, SHOW_MS);
    }
}
