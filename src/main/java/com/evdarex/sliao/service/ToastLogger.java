package com.evdarex.sliao.service;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

import chat.listener.Logger;

/**
 * The toast and error service: failures and messages for the user are shown as toasts on the main
 * thread, and logged.
 */
public final class ToastLogger implements Logger {

    private static final String TAG = "App";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private int level = Log.DEBUG;

    @Override
    public void logException(Throwable exception) {
        Log.w(TAG, exception);
        String message = exception.getMessage();
        if (!TextUtils.isEmpty(message)) {
            show(message);
        }
    }

    /**
     * The callers pass short notes for the user (saved, not open yet): shown while the level lets
     * debug messages through.
     */
    @Override
    public void debug(String message) {
        if (level <= Log.DEBUG) {
            Log.d(TAG, message);
            show(message);
        }
    }

    @Override
    public void error(String message) {
        Log.e(TAG, message);
        show(message);
    }

    @Override
    public void setLevel(int logLevel) {
        level = logLevel;
    }

    @Override
    public void showToast(int resId) {
        show(Utils.getApp().getString(resId));
    }

    private void show(CharSequence text) {
        mainHandler.post(() -> Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show());
    }

}
