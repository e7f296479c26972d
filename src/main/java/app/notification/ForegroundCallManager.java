/*
 * Keeps one ongoing notification per kind of call activity (always-on service, voice room, match,
 * call, call voice room, call video room) and shows the highest-ranked one through a foreground
 * service, but only while the app is in the background. The bus handlers turn login, logout,
 * setting toggles and room, match and call state changes into addEntry or removeEntry calls. Those
 * update entryOrder and entries together and call showEntry or resetService when the top entry
 * changes. currentEntry links that event path to the lifecycle listener, which stops the service
 * on foreground and restarts it with currentEntry's notification on background. The listener and
 * the bus registration only exist once getInstance has first been called.
 */
package app.notification;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.Build;

import beans.MoLiaoCallInfo;
import beans.MoLiaoMatchInfo;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.evdarex.sliao.LantaRenService;
import com.xiangsi.live.R;

import app.model.holder.AlwaysServiceOpenedChangedEvent;
import app.model.holder.LoginEvent;
import app.model.holder.LogoutEvent;
import app.model.holder.MoLiaoCallStateChangedEvent;
import event.MoLiaoCallVideoRoomStateChangedEvent;
import event.MoLiaoCallVoiceRoomStateChangedEvent;
import app.model.holder.MoLiaoMatchStateChangedEvent;
import event.VoiceRoomJoinedEvent;
import event.VoiceRoomLeavedEvent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import manager.UserRepository;
import repository.MoLiaoCallRepository;
import repository.MoLiaoMatchRepository;
import repository.SettingsRepository;

/**
 * Holds at most one entry per call type. The entry with the highest call type is current. Its
 * notification is shown through LantaRenService only while the app is in the background.
 */
public class ForegroundCallManager {
    public static ForegroundCallManager instance;

    /**
     * Maps each call type to its entry; addEntry and removeEntry always change this map and
     * entryOrder together, so a type is a key here exactly when it is in the list.
     */
    public final Map<Integer, ForegroundEntry> entries;
    // call types in ascending order; the last one is the entry shown by the service
    public final List<Integer> entryOrder;

    /**
     * Entry whose notification the service shows when backgrounded; it is always the top of
     * entryOrder and becomes null only through resetService.
     */
    public ForegroundEntry currentEntry;

    /**
     * Lazily creates the single manager; the constructor's lifecycle listener and bus registration
     * are set up on this first call.
     */
    public static ForegroundCallManager getInstance() {
        if (instance == null) {
            instance = new ForegroundCallManager();
        }
        return instance;
    }

    public ForegroundCallManager() {
        entries = new HashMap<>();
        entryOrder = new LinkedList<>();
        // The service runs only while the app is in the background: coming to the foreground stops
        // it, and going to the background starts it again with the current entry's notification.
        AppUtils.registerAppStatusChangedListener(new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground(Activity activity) {
                if (currentEntry != null) {
                    stopService2();
                }
            }

            @Override
            public void onBackground(Activity activity) {
                if (currentEntry != null) {
                    startService2(currentEntry.getNotification());
                }
            }
        });
        // All handlers below use ThreadMode.MAIN, so the entry list and map are changed on the
        // main thread. The repositories all post on the app's one bus.
        UserRepository.getInstance().getEventBus().register(this);
    }

    public final Intent createServiceIntent() {
        return new Intent(Utils.getApp(), LantaRenService.class);
    }

    /**
     * Inserts the call type at its ascending position, or keeps its existing position, then stores
     * or replaces the entry. Example: with order [0, 2], adding 1 gives [0, 1, 2] and shows
     * nothing because 2 stays on top; adding 5 appends it and shows it; adding 2 again replaces
     * its notification and re-shows it.
     */
    public final void addEntry(ForegroundEntry entry) {
        boolean added = false;
        int size = entryOrder.size();
        for (int i = 0; i < size; i++) {
            int callType = entryOrder.get(i);
            // Duplicate type: the list is left as it is, and the put below replaces the old entry.
            if (callType == entry.getCallType()) {
                added = true;
                break;
            } else if (callType > entry.getCallType()) {
                entryOrder.add(i, entry.getCallType());
                added = true;
                break;
            }
        }
        // The type is larger than every held type, or the list is empty, so it goes at the end and
        // becomes the top.
        if (!added) {
            entryOrder.add(entry.getCallType());
        }
        entries.put(entry.getCallType(), entry);
        // Only the top entry is shown; a lower entry waits in the list until the higher ones are
        // removed.
        if (entryOrder.get(entryOrder.size() - 1) == entry.getCallType()) {
            showEntry(entry);
        }
    }

    /**
     * From API 26 a backgrounded app must use startForegroundService, which requires the service
     * to call startForeground promptly; older versions use plain startService. The notification
     * reaches the service inside the intent extras.
     */
    public final void startService2(Notification notification) {
        Intent intent = createServiceIntent();
        intent.putExtras(LantaRenService.createExtras(notification));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Utils.getApp().startForegroundService(intent);
        } else {
            Utils.getApp().startService(intent);
        }
    }

    /**
     * While the app is in the foreground this only records the entry, and the lifecycle listener
     * starts the service later on the move to the background.
     */
    public final void showEntry(ForegroundEntry entry) {
        currentEntry = entry;
        if (!AppUtils.isAppForeground()) {
            startService2(entry.getNotification());
        }
    }

    /**
     * Does nothing for a type that is not held. Only removing the top changes what is shown.
     * Example: with order [0, 2, 5], removing 5 shows entry 2, removing 2 leaves 5 shown, and
     * removing the last remaining type stops the service.
     */
    public final void removeEntry(int callType) {
        if (entryOrder.isEmpty()) {
            return;
        }
        int index = entryOrder.indexOf(callType);
        if (index == -1) {
            return;
        }
        // Checked before the removal, because the list shrinks afterwards.
        boolean wasLast = index == entryOrder.size() - 1;
        entryOrder.remove(index);
        entries.remove(callType);
        if (wasLast) {
            if (entryOrder.isEmpty()) {
                resetService();
            } else {
                int topCallType = entryOrder.get(entryOrder.size() - 1);
                // The map lookup cannot miss, because entries and entryOrder hold the same types.
                showEntry(entries.get(topCallType));
            }
        }
    }

    public final void stopService2() {
        Utils.getApp().stopService(createServiceIntent());
    }

    /**
     * currentEntry is cleared first so that a later move to the background does not restart the
     * service with a stale entry.
     */
    public final void resetService() {
        currentEntry = null;
        stopService2();
    }

    /**
     * Turning the always-on setting on adds the base entry (type 0) only for a logged-in user;
     * turning it off removes that entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlwaysServiceOpenedChanged(AlwaysServiceOpenedChangedEvent event) {
        if (event.isOpened()) {
            if (UserRepository.getInstance().isLogin()) {
                Notification notification = NotificationHelper.getInstance().buildLocalNotification(Utils.getApp(), "calling", null, Utils.getApp().getString(R.string.app_notification_body_running), true);
                addEntry(new ForegroundEntry(ForegroundEntry.CALL_TYPE_NONE, notification));
            }
        } else {
            removeEntry(ForegroundEntry.CALL_TYPE_NONE);
        }
    }

    /**
     * Pairs with onLogout: the base entry is present only while the user is logged in and the
     * setting is on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        if (SettingsRepository.getInstance().isAlwaysServiceOpened()) {
            Notification notification = NotificationHelper.getInstance().buildLocalNotification(Utils.getApp(), "calling", null, Utils.getApp().getString(R.string.app_notification_body_running), true);
            addEntry(new ForegroundEntry(ForegroundEntry.CALL_TYPE_NONE, notification));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        removeEntry(ForegroundEntry.CALL_TYPE_NONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLantaRenJoined(VoiceRoomJoinedEvent event) {
        Notification notification = NotificationHelper.getInstance().buildLocalNotification(Utils.getApp(), "calling", null, Utils.getApp().getString(R.string.app_notification_body_voice_room), true);
        addEntry(new ForegroundEntry(ForegroundEntry.CALL_TYPE_IM_VOICE_ROOM, notification));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLantaRenLeaved(VoiceRoomLeavedEvent event) {
        removeEntry(ForegroundEntry.CALL_TYPE_IM_VOICE_ROOM);
    }

    /**
     * State 0 removes the match entry and state 1 adds it; other states are ignored. A media type
     * of 1 selects the voice text, and any other value selects the video text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoMatchStateChanged(MoLiaoMatchStateChangedEvent event) {
        switch (event.getState()) {
            case 0: {
                removeEntry(ForegroundEntry.CALL_TYPE_MOLIAO_MATCH);
            }
            break;
            case 1: {
                MoLiaoMatchInfo info = MoLiaoMatchRepository.getInstance().getMatchInfo();
                Notification notification = NotificationHelper.getInstance().buildLocalNotification(Utils.getApp(), "calling", null, Utils.getApp().getString(info.getMediaType() == 1 ? R.string.app_notification_body_voice_matching : R.string.app_notification_body_video_matching), true);
                addEntry(new ForegroundEntry(ForegroundEntry.CALL_TYPE_MOLIAO_MATCH, notification));
            }
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallStateChanged(MoLiaoCallStateChangedEvent event) {
        switch (event.getState()) {
            case 0: {
                removeEntry(ForegroundEntry.CALL_TYPE_MOLIAO_CALL);
            }
            break;
            case 1: {
                MoLiaoCallInfo info = MoLiaoCallRepository.getInstance().getCallInfo();
                Notification notification = NotificationHelper.getInstance().buildLocalNotification(Utils.getApp(), "calling", null, Utils.getApp().getString(info.getMediaType() == 1 ? R.string.app_notification_body_voice_calling : R.string.app_notification_body_video_calling), true);
                addEntry(new ForegroundEntry(ForegroundEntry.CALL_TYPE_MOLIAO_CALL, notification));
            }
            break;
        }
    }

    /**
     * States 1 and 2 both add the entry; adding it again while it is held only replaces its
     * notification.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallLantaRenStateChanged(MoLiaoCallVoiceRoomStateChangedEvent event) {
        switch (event.getState()) {
            case 0: {
                removeEntry(ForegroundEntry.CALL_TYPE_MOLIAO_CALL_VOICE_ROOM);
            }
            break;
            case 1:
            case 2: {
                Notification notification = NotificationHelper.getInstance().buildLocalNotification(Utils.getApp(), "calling", null, Utils.getApp().getString(R.string.app_notification_body_voice_calling), true);
                addEntry(new ForegroundEntry(ForegroundEntry.CALL_TYPE_MOLIAO_CALL_VOICE_ROOM, notification));
            }
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallVideoRoomStateChanged(MoLiaoCallVideoRoomStateChangedEvent event) {
        switch (event.getState()) {
            case 0: {
                removeEntry(ForegroundEntry.CALL_TYPE_MOLIAO_CALL_VIDEO_ROOM);
            }
            break;
            case 1:
            case 2: {
                Notification notification = NotificationHelper.getInstance().buildLocalNotification(Utils.getApp(), "calling", null, Utils.getApp().getString(R.string.app_notification_body_video_calling), true);
                addEntry(new ForegroundEntry(ForegroundEntry.CALL_TYPE_MOLIAO_CALL_VIDEO_ROOM, notification));
            }
            break;
        }
    }

    /**
     * Immutable pair of a call type and its notification. The call type is also the priority, and
     * the higher value wins, so a call video room (5) outranks a match (3) and the always-on entry
     * (0) ranks lowest.
     */
    public static class ForegroundEntry {
        static final int CALL_TYPE_NONE = 0;
        static final int CALL_TYPE_IM_VOICE_ROOM = 1;
        static final int CALL_TYPE_MOLIAO_CALL = 2;
        static final int CALL_TYPE_MOLIAO_MATCH = 3;
        static final int CALL_TYPE_MOLIAO_CALL_VOICE_ROOM = 4;
        static final int CALL_TYPE_MOLIAO_CALL_VIDEO_ROOM = 5;

        public final int callType;
        public final Notification notification;

        public ForegroundEntry(int callType, Notification notification) {
            this.callType = callType;
            this.notification = notification;
        }

        public Notification getNotification() {
            return notification;
        }

        public int getCallType() {
            return callType;
        }
    }
}
