package com.evdarex.sliao;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.evdarex.sliao.service.BundledModules;
import com.evdarex.sliao.service.FileDownloader;
import com.evdarex.sliao.service.LoadingIndicator;
import com.evdarex.sliao.service.SoundPlayer;
import com.evdarex.sliao.service.ToastLogger;
import com.previewlibrary.ZoomMediaLoader;
import com.tencent.qcloud.tim.uikit.component.photoview.PhotoViewCustomActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ag.BadgePicker;
import app.model.holder.LoginEvent;
import app.model.holder.LogoutEvent;
import app.model.holder.PrivacyAgreedEvent;
import app.model.holder.SelfUserInfoChangedEvent;
import app.navigation.ActivityRouter;
import app.notification.ForegroundCallManager;
import app.service.UrlService;
import broadcast.BroadcastNotifyManager;
import chat.listener.FileTransferManager;
import chat.listener.Logger;
import chat.listener.MediaListener;
import chat.listener.StartStopListener;
import http.HttpClient;
import io.agora.capture.video.camera.CameraVideoManager;
import logout.LogoutHandler;
import manager.InteractiveManager;
import manager.UnreadNotifier;
import manager.UpgradeManager;
import manager.UserRepository;
import modules.AudioResourceChecker;
import notify.CallOrderNotifier;
import notice.SystemNoticeManager;
import notify.NoticeReceiver;
import prefs.SpHelper;
import preprocess.VideoPreprocessor;
import permission2.PermissionApi;
import permission2.PermissionService;
import service.ServiceLocator;
import voicecall.CallManager;
import voicecall.VoiceCallManager;

/**
 * The app's start: initialises the shared helpers, registers the services and builds the app's one
 * EventBus before any screen is created. Registering a subscriber looks its handlers up in the two
 * indexes (the screens' and managers', then the data managers').
 */
public class VoiceSocialApplication extends Application {

    /** Set once the user has agreed to the privacy policy; the launcher asks until then. */
    public static final String KEY_PRIVACY_AGREED = "privacy_agreed";

    private static EventBus eventBus;

    /**
     * The app's one bus; every getEventBus() of the app returns it.
     */
    public static EventBus getEventBus() {
        return eventBus;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        // Before any screen, so that the one-chat-screen / one-call-screen rule tracks them all.
        ActivityRouter.getInstance();
        eventBus = EventBus.builder()
                .addIndex(new app.eventbus.index.SubscriberIndex())
                .addIndex(new app.events.SubscriberIndex())
                .build();
        eventBus.register(this);
        eventBus.register(new UpgradeManager());
        eventBus.register(new LogoutHandler());
        eventBus.register(new InteractiveManager());
        eventBus.register(new UnreadNotifier());
        eventBus.register(new BroadcastNotifyManager());
        eventBus.register(new SystemNoticeManager());
        ServiceLocator.register(Logger.class, new ToastLogger());
        ServiceLocator.register(StartStopListener.class, new LoadingIndicator());
        ServiceLocator.register(BadgePicker.class, new BadgePicker());
        ServiceLocator.register(AudioResourceChecker.class, new BundledModules());
        ServiceLocator.register(MediaListener.class, new SoundPlayer());
        CameraVideoManager.getInstance().setPreprocessor(new VideoPreprocessor());
        CallManager.init(this);
        NoticeReceiver.start();
        CallOrderNotifier.getInstance();
        ForegroundCallManager.getInstance();
        ServiceLocator.register(PermissionApi.class, new PermissionService());
        ServiceLocator.register(FileTransferManager.class, new FileDownloader());
        ServiceLocator.register(UrlService.class, path -> path.contains("://") ? path : HttpClient.getBaseUrl() + path);
        // Every full-screen preview (chat photos, albums, moments) draws its pictures through it.
        ZoomMediaLoader.getInstance().init(PhotoViewCustomActivity.PreviewImageLoader.getInstance());
        VoiceCallManager.getInstance().init();
    }

    /**
     * The consent is remembered, so the launcher asks only once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivacyAgreed(PrivacyAgreedEvent event) {
        SpHelper.getInstance().putObject(KEY_PRIVACY_AGREED, true);
    }

    /**
     * AccountApi has kept the new session: the pages that show the signed-in user show this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        eventBus.post(new SelfUserInfoChangedEvent(UserRepository.getInstance().getCurrentUser()));
    }

    /**
     * The session (user and token) is forgotten; LogoutHandler opens the login screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        UserRepository.getInstance().setCurrentUser(null, null);
    }

}
