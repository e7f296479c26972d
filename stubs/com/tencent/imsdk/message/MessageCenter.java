// Stand-in for the Tencent IM SDK's internal message centre: resolves and copies element files
// of the in-memory IM (see com.tencent.imsdk.v2.LocalImServer).
package com.tencent.imsdk.message;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.v2.LocalImServer;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMValueCallback;

public class MessageCenter {
    private static final MessageCenter INSTANCE = new MessageCenter();

    public static MessageCenter getInstance() {
        return INSTANCE;
    }

    /** The path or URL of the file named by the param's uuid. */
    public void getDownloadUrl(DownloadParam param, IMCallback<String> callback) {
        LocalImServer.getInstance().answer(new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String url) {
                callback.success(url);
            }

            @Override
            public void onError(int code, String desc) {
                callback.fail(code, desc);
            }
        }, LocalImServer.getInstance().fileSource(param.uuid));
    }

    /** Copies the param's URL (or the file of its uuid) to its save path. */
    public void downloadMessageElement(DownloadParam param, IMCallback<DownloadProgressInfo> progressCallback,
                                       IMCallback<?> completeCallback) {
        String source = param.downloadUrl != null && !param.downloadUrl.isEmpty()
                ? param.downloadUrl : LocalImServer.getInstance().fileSource(param.uuid);
        LocalImServer.getInstance().download(source, param.fileSavePath, new V2TIMDownloadCallback() {
            @Override
            public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                progressCallback.success(new DownloadProgressInfo(progressInfo.getCurrentSize(),
                        progressInfo.getTotalSize()));
            }

            @Override
            public void onSuccess() {
                completeCallback.success(null);
            }

            @Override
            public void onError(int code, String desc) {
                completeCallback.fail(code, desc);
            }
        });
    }
}
