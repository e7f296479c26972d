package com.evdarex.sliao;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.evdarex.sliao.service.BundledModules;
import com.evdarex.sliao.service.FileDownloader;
import com.evdarex.sliao.service.LoadingIndicator;
import com.evdarex.sliao.service.SoundPlayer;
import com.evdarex.sliao.service.ToastLogger;

import org.greenrobot.eventbus.EventBus;

import ag.BadgePicker;
import app.notification.ForegroundCallManager;
import app.service.UrlService;
import chat.listener.FileTransferManager;
import chat.listener.Logger;
import chat.listener.MediaListener;
import chat.listener.StartStopListener;
import http.HttpClient;
import io.agora.capture.video.camera.CameraVideoManager;
import modules.AudioResourceChecker;
import notify.NoticeReceiver;
import preprocess.VideoPreprocessor;
import permission2.PermissionApi;
import permission2.PermissionService;
import service.ServiceLocator;
import voicecall.CallManager;
import voicecall.VoiceCallManager;

/**
 * The app's start: initialises the shared helpers, registers the services and builds the app's one
 * EventBus before any screen is created.
 */
public class VoiceSocialApplication extends Application {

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
        eventBus = EventBus.builder().build();
        ServiceLocator.register(Logger.class, new ToastLogger());
        ServiceLocator.register(StartStopListener.class, new LoadingIndicator());
        ServiceLocator.register(BadgePicker.class, new BadgePicker());
        ServiceLocator.register(AudioResourceChecker.class, new BundledModules());
        ServiceLocator.register(MediaListener.class, new SoundPlayer());
        CameraVideoManager.getInstance().setPreprocessor(new VideoPreprocessor());
        CallManager.init(this);
        NoticeReceiver.start();
        ForegroundCallManager.getInstance();
        ServiceLocator.register(PermissionApi.class, new PermissionService());
        ServiceLocator.register(FileTransferManager.class, new FileDownloader());
        ServiceLocator.register(UrlService.class, path -> path.contains("://") ? path : HttpClient.getBaseUrl() + path);
        VoiceCallManager.getInstance().init();
    }

}
