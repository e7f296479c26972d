package com.evdarex.sliao.service;

import com.blankj.utilcode.util.Utils;

import java.io.IOException;
import java.io.InputStream;

import async.ApiCall;
import modules.AudioResourceChecker;

/**
 * The voice and video modules as this build ships them: the RTC engine's libraries come with the
 * app, so they are ready at once, and sounds are the app's assets.
 */
public class BundledModules implements AudioResourceChecker {

    @Override
    public ApiCall<Boolean> prepare() {
        return ApiCall.just(true);
    }

    @Override
    public String getNativeLibPath() {
        return Utils.getApp().getApplicationInfo().nativeLibraryDir;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isVoiceReady() {
        return true;
    }

    @Override
    public boolean isVideoReady() {
        return true;
    }

    @Override
    public String resolve(String name) {
        try (InputStream ignored = Utils.getApp().getAssets().open(name)) {
            return "file:///android_asset/" + name;
        } catch (IOException e) {
            return null;
        }
    }
}
