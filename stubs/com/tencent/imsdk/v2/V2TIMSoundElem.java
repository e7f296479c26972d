// Stand-in for the Tencent IM SDK: voice element; the download copies the sender's recording.
package com.tencent.imsdk.v2;

public class V2TIMSoundElem extends V2TIMElem {
    final String uuid;
    final int duration;

    V2TIMSoundElem(String path, int duration) {
        this.uuid = LocalImServer.getInstance().registerFile(path);
        this.duration = duration;
    }

    public String getUUID() {
        return uuid;
    }

    /** Length in seconds, as given when the message was made. */
    public int getDuration() {
        return duration;
    }

    public void downloadSound(String path, V2TIMDownloadCallback callback) {
        LocalImServer.getInstance().download(LocalImServer.getInstance().fileSource(uuid), path, callback);
    }
}
