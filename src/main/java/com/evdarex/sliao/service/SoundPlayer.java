package com.evdarex.sliao.service;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;

import com.blankj.utilcode.util.Utils;

import java.io.IOException;

import chat.listener.MediaListener;

/**
 * The app's sound player: plays one short sound at a time from the app's assets or a uri, once or
 * looping. A new sound, or the stopped state (0), releases the one that plays.
 */
public final class SoundPlayer implements MediaListener {

    private static final String ASSETS = "file:///android_asset/";

    private MediaPlayer player;

    /** Plays the sound at this path (an asset uri or any other uri); returns 0, or -1 if it can't. */
    @Override
    public int findIndex(String path, boolean loop) {
        return openUri(Uri.parse(path), loop);
    }

    @Override
    public int openUri(Uri uri, boolean loop) {
        onStatusChange(0);
        MediaPlayer next = new MediaPlayer();
        try {
            String path = uri.toString();
            if (path.startsWith(ASSETS)) {
                try (AssetFileDescriptor fd = Utils.getApp().getAssets().openFd(path.substring(ASSETS.length()))) {
                    next.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                }
            } else {
                next.setDataSource(Utils.getApp(), uri);
            }
            next.setLooping(loop);
            next.prepare();
            next.start();
        } catch (IOException | RuntimeException e) {
            next.release();
            return handleCode(-1, loop);
        }
        player = next;
        return 0;
    }

    @Override
    public int handleCode(int errorCode, boolean loop) {
        return errorCode;
    }

    @Override
    public void onStatusChange(int state) {
        if (state == 0 && player != null) {
            player.release();
            player = null;
        }
    }
}
