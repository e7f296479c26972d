package com.evdarex.sliao.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.AppUtils;

/**
 * Where a tap on one of the app's own notifications leads: it brings the app back as it was and
 * closes at once.
 */
public class LocalNotificationActivity extends Activity {

    public static Intent createIntent(Context context) {
        return new Intent(context, LocalNotificationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTaskRoot()) {
            AppUtils.launchApp(getPackageName());
        }
        finish();
    }
}
