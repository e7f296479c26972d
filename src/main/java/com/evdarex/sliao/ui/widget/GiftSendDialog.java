package com.evdarex.sliao.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.VoiceSocialApplication;
import com.evdarex.sliao.ui.room.widget.RoomGiftShow;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.util.ArrayList;
import java.util.List;

import app.format.StringFormatter;
import app.media.ThrottleClickListener;
import chat.listener.Logger;
import entity.RoomEvent;
import event.VoiceRoomGiftSentEvent;
import manager.ConfigManager;
import manager.FloatWindowManager;
import manager.UserRepository;
import model.GiftInfo;
import com.uber.autodispose.AutoDispose;
import repository.GiftRepository;
import room.VideoRoomState;
import io.reactivex.android.schedulers.AndroidSchedulers;
import service.ServiceLocator;

/**
 * The gift panel of a room: the gifts with their prices, the count (the host asks for another one
 * through its count input, then calls setGiftNum) and send. A sent gift is posted on the app's
 * bus so the room plays it, and the host is told; in a chat the chat sends the gift chosen.
 */
public class GiftSendDialog extends DialogFragment {

    /** The panel is opened in a one-to-one call; the gift goes to the peer. */
    public static final int SCENE_CALL = 4;
    /** The panel is opened in a private or family chat; the chat sends the gift to its receivers. */
    public static final int SCENE_CHAT = 0;

    private static final String ARG_SCENE = "scene";
    private static final String ARG_RECEIVER = "receiver";

    private Listener listener;
    private final List<GiftInfo> gifts = new ArrayList<>();
    private ListView giftList;
    private TextView numView;
    private int giftNum = 1;

    /**
     * The host of the panel.
     */
    public interface Listener extends RoomGiftShow.Listener {
        /** The count was tapped: the host asks for a count and calls setGiftNum. */
        void onGiftNumInput();

        default void onRoomEvent(RoomEvent roomEvent) {
        }

        /** A gift chosen in a chat (SCENE_CHAT): the chat pays for num of it and shows it. */
        default void onGiftChosen(long giftId, int num) {
        }
    }

    /**
     * @param scene    where the panel is opened, SCENE_CALL in a call, SCENE_CHAT in a chat
     * @param receiver who gets the gift; null in a call, where it is the peer, and in a chat
     * @param roomId   the room the panel is opened in; a call has none (null)
     */
    public static GiftSendDialog newInstance(int scene, @Nullable TUser receiver, @Nullable Long roomId) {
        Bundle args = new Bundle();
        args.putInt(ARG_SCENE, scene);
        args.putParcelable(ARG_RECEIVER, receiver);
        GiftSendDialog dialog = new GiftSendDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (Listener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_dialog_gift_send, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        giftList = view.findViewById(R.id.lv_gifts);
        numView = view.findViewById(R.id.tv_gift_num);
        numView.setOnClickListener((ThrottleClickListener) v -> listener.onGiftNumInput());
        view.findViewById(R.id.btn_send).setOnClickListener((ThrottleClickListener) v -> sendGift());
        setGiftNum(giftNum);
        // The room plays a sent gift from the hall config, so the panel makes sure it is there.
        ConfigManager.getInstance().observeConfig()
                .flatMap(config -> GiftRepository.getInstance().getGifts(new ArrayList<>()))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::showGifts, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Sets how many of the gift are sent.
     */
    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
        if (numView != null) {
            numView.setText(StringFormatter.format(getString(R.string.app_gift_send_num), giftNum));
        }
    }

    private void showGifts(List<GiftInfo> list) {
        gifts.clear();
        gifts.addAll(list);
        List<String> names = new ArrayList<>();
        for (GiftInfo gift : gifts) {
            names.add(StringFormatter.format(getString(R.string.app_user_home_gift_item), gift.getName(), gift.getPrice()));
        }
        giftList.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice, names));
        if (!gifts.isEmpty()) {
            giftList.setItemChecked(0, true);
        }
    }

    private void sendGift() {
        int position = giftList.getCheckedItemPosition();
        TUser receiver = getReceiver();
        if (position == ListView.INVALID_POSITION || position >= gifts.size()) {
            return;
        }
        GiftInfo gift = gifts.get(position);
        if (requireArguments().getInt(ARG_SCENE) == SCENE_CHAT) {
            listener.onGiftChosen(gift.getGiftId(), giftNum);
            dismiss();
            return;
        }
        if (receiver == null) {
            return;
        }
        GiftRepository.getInstance().sendGift(receiver.getUserId(), gift.getGiftId(), giftNum)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(coins -> onGiftSent(receiver, gift), ServiceLocator.get(Logger.class)::logException);
    }

    private void onGiftSent(TUser receiver, GiftInfo gift) {
        ServiceLocator.get(Logger.class).showToast(R.string.app_user_home_gift_sent);
        VoiceRoomGiftSentEvent.GiftSentData data = new VoiceRoomGiftSentEvent.GiftSentData(
                UserRepository.getInstance().getCurrentUser(), receiver, new VoiceRoomGiftSentEvent.Gift(gift.getGiftId()));
        VoiceSocialApplication.getEventBus().post(new VoiceRoomGiftSentEvent(data));
        listener.onRoomEvent(new RoomEvent(RoomEvent.TYPE_GIFT_SENT, data));
        dismiss();
    }

    /**
     * The receiver given, or in a call the peer; null when there is none.
     */
    @Nullable
    private TUser getReceiver() {
        TUser receiver = requireArguments().getParcelable(ARG_RECEIVER);
        if (receiver == null && requireArguments().getInt(ARG_SCENE) == SCENE_CALL) {
            VideoRoomState room = FloatWindowManager.getInstance().getRoomState();
            if (room != null) {
                receiver = new TUser();
                receiver.setUserId(room.info.getUserId());
            }
        }
        return receiver;
    }
}
