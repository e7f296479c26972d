// Stand-in for the Tencent IM SDK's internal download request: which element file to fetch
// (by URL, else by uuid) and where to save it. Flag, uuid type and business id change nothing.
package com.tencent.imsdk.message;

public class DownloadParam {
    String uuid;
    String downloadUrl;
    String fileSavePath;

    public void setDownloadFlag(int downloadFlag) {
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setUuidType(int uuidType) {
    }

    public void setBusinessID(int businessID) {
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }
}
