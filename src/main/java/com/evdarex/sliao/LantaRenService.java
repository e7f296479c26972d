package com.evdarex.sliao;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Keeps the app in the foreground while a call, a match or a room goes on in the background,
 * showing the notification it is started with.
 */
public class LantaRenService extends Service {

    public static final String EXTRA_NOTIFICATION = LantaRenService.class.getName() + ".notification";
    public static final int NOTIFICATION_ID = -1;

    public static Bundle createExtras(Notification notification) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_NOTIFICATION, notification);
        return bundle;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = intent == null ? null : intent.getParcelableExtra(EXTRA_NOTIFICATION);
        if (notification != null) {
            startForeground(NOTIFICATION_ID, notification);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
