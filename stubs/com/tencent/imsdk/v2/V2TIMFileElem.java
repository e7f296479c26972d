// Stand-in for the Tencent IM SDK: file element; the download copies the sender's file.
package com.tencent.imsdk.v2;

import java.io.File;

public class V2TIMFileElem extends V2TIMElem {
    final String uuid;
    final String fileName;
    final int fileSize;

    V2TIMFileElem(String path, String fileName) {
        this.uuid = LocalImServer.getInstance().registerFile(path);
        this.fileName = fileName;
        this.fileSize = (int) new File(path).length();
    }

    public String getUUID() {
        return uuid;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void downloadFile(String path, V2TIMDownloadCallback callback) {
        // Unlike the SDK, which fetches from its servers, this reads the sender's registered path,
        // so it fails once that file is gone.
        LocalImServer.getInstance().download(LocalImServer.getInstance().fileSource(uuid), path, callback);
    }
}
