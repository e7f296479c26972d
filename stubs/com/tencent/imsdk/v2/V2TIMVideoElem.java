// Stand-in for the Tencent IM SDK: video element. URLs are the sender's local paths; downloads
// copy them.
package com.tencent.imsdk.v2;

import java.io.File;

public class V2TIMVideoElem extends V2TIMElem {
    String videoUuid;
    int videoSize;
    int duration;
    String snapshotUuid;
    int snapshotSize;
    int snapshotWidth;
    int snapshotHeight;

    public V2TIMVideoElem() {
    }

    V2TIMVideoElem(String videoPath, int duration, String snapshotPath) {
        LocalImServer server = LocalImServer.getInstance();
        this.videoUuid = server.registerFile(videoPath);
        this.videoSize = (int) new File(videoPath).length();
        this.duration = duration;
        this.snapshotUuid = server.registerFile(snapshotPath);
        this.snapshotSize = (int) new File(snapshotPath).length();
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(snapshotPath, options);
        this.snapshotWidth = options.outWidth;
        this.snapshotHeight = options.outHeight;
    }

    public String getVideoUUID() {
        return videoUuid;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public int getDuration() {
        return duration;
    }

    public String getSnapshotUUID() {
        return snapshotUuid;
    }

    public int getSnapshotSize() {
        return snapshotSize;
    }

    public int getSnapshotWidth() {
        return snapshotWidth;
    }

    public int getSnapshotHeight() {
        return snapshotHeight;
    }

    public void getVideoUrl(V2TIMValueCallback<String> callback) {
        LocalImServer.getInstance().answer(callback, LocalImServer.getInstance().fileSource(getVideoUUID()));
    }

    public void getSnapshotUrl(V2TIMValueCallback<String> callback) {
        LocalImServer.getInstance().answer(callback, LocalImServer.getInstance().fileSource(getSnapshotUUID()));
    }

    public void downloadVideo(String path, V2TIMDownloadCallback callback) {
        LocalImServer.getInstance().download(LocalImServer.getInstance().fileSource(getVideoUUID()), path, callback);
    }

    public void downloadSnapshot(String path, V2TIMDownloadCallback callback) {
        LocalImServer.getInstance().download(LocalImServer.getInstance().fileSource(getSnapshotUUID()), path, callback);
    }
}
