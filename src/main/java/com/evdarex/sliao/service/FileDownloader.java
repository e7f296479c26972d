/*
 * Implements only the download and lookup side of FileTransferManager: getErrorText and
 * startUpload throw UnsupportedOperationException. startDownload names a cache file after the URL,
 * copies the data into a .part file on the single worker thread, renames it into place, and posts
 * the outcome to the listener through the main-thread Handler.
 */
package com.evdarex.sliao.service;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import async.ApiCall;
import chat.listener.FileTransferManager;

/**
 * Fetches files by URL into the app's cache, one at a time off the main thread, and reports on the
 * main thread. A file already fetched is not fetched again.
 */
public final class FileDownloader implements FileTransferManager {

    /**
     * One thread runs the downloads in the order they were asked for, so two requests for one URL
     * never write the same .part file at once.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Feeds only the ids that startDownload returns; they count up from 1 and nothing here looks
     * them up.
     */
    private final AtomicLong lastId = new AtomicLong();

    @Override
    public String getErrorText(int offset) {
        throw new UnsupportedOperationException("getErrorText");
    }

    @Override
    public ApiCall<Boolean> checkFileExists(String objectKey) {
        // Runs at once on the caller's thread, with objectKey used as given as the file name in
        // the downloads folder.
        return ApiCall.just(new File(getFilePath(null, 0, objectKey)).exists());
    }

    @Override
    public String getFilePath(String getPath, int i, String fileName) {
        // The first two arguments are ignored; every path lands in cacheDir/downloads.
        return new File(new File(Utils.getApp().getCacheDir(), "downloads"), fileName).getPath();
    }

    @Override
    public long startUpload(String path, int size, boolean sent, TransferProgressListener progressListener, TransferListener listener) {
        throw new UnsupportedOperationException("startUpload");
    }

    /**
     * Fetches the file at url; the listener gets its local path. The other arguments change
     * nothing here.
     */
    @Override
    public long startDownload(String url, int size, String fileType, boolean sent, TransferProgressListener progressListener, TransferListener listener) {
        // For a URL ending in a.png, the name is the hex of the URL's hashCode, an underscore,
        // then a.png, so two URLs ending in the same name still get different files unless their
        // hashes collide.
        File target = new File(getFilePath(null, 0, Integer.toHexString(url.hashCode()) + "_" + new File(url).getName()));
        executor.execute(() -> {
            try {
                // A file already present counts as done, whatever its size.
                if (!target.exists()) {
                    target.getParentFile().mkdirs();
                    // Writing to .part and renaming last keeps a cut-off copy from ever sitting
                    // under the final name that the exists check relies on.
                    File part = new File(target.getPath() + ".part");
                    // A string without :// is read as a local file path.
                    try (InputStream in = url.contains("://") ? new URL(url).openStream() : new java.io.FileInputStream(url);
                         OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[64 * 1024];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    part.renameTo(target);
                }
                // The listener also gets the path when the file was already there.
                mainHandler.post(() -> listener.onTransferComplete(this, target.getPath()));
            } catch (Exception e) {
                // Any exception, checked or unchecked, is reported to onTransferError on the main
                // thread.
                mainHandler.post(() -> listener.onTransferError(this, e));
            }
        });
        // The id is returned without waiting for the download.
        return lastId.incrementAndGet();
    }
}
