package com.evdarex.sliao;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * The app's start: initialises the shared helpers before any screen is created.
 */
public class VoiceSocialApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }

}
