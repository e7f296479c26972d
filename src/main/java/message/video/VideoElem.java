/*
 * Stands in for an SDK video element using values fixed at construction, so every getter returns a
 * stored field. getVideoUrl and getSnapshotUrl either hand back the stored URL or build a
 * DownloadParam and ask the MessageCenter singleton to resolve one. downloadVideo and
 * downloadSnapshot build a DownloadParam that also carries a save path, then pass MessageCenter
 * two IMCallback bridges: one for progress and one for completion, both feeding the caller's
 * single V2TIMDownloadCallback. getNextElem uses the owning MessageList and this element's index
 * to step to the sibling element. All fields are final, so the object never changes after
 * construction.
 */
package message.video;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.message.DownloadParam;
import com.tencent.imsdk.message.DownloadProgressInfo;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.MessageCenter;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.imsdk.v2.V2TIMVideoElem;
import com.evdarex.sliao.manager.world.message.MessageList;

public class VideoElem extends V2TIMVideoElem {
    /**
     * Owning list and this element's position in it; only getNextElem reads them, and a null
     * message ends that walk.
     */
    public final MessageList message;
    public final int index;
    public final String videoUuid;
    public final int videoSize;
    public final int duration;
    /**
     * Copied into every video DownloadParam; it also decides whether getVideoUrl answers straight
     * away or asks MessageCenter.
     */
    public final int videoDownloadFlag;
    /**
     * Must be non-null before any request is built, because every DownloadParam here, including
     * the snapshot ones, takes its business ID from videoUrl.hashCode().
     */
    public final String videoUrl;
    public final String snapshotUuid;
    public final int snapshotSize;
    public final int snapshotWidth;
    public final int snapshotHeight;
    public final int snapshotDownloadFlag;
    public final String snapshotUrl;

    /**
     * Stores each argument exactly as given, with no checks, ranges or defaults applied.
     */
    public VideoElem(MessageList message, int index, String videoUuid, int videoSize, int duration, int videoDownloadFlag, String videoUrl, String snapshotUuid, int snapshotSize, int snapshotWidth, int snapshotHeight, int snapshotDownloadFlag, String snapshotUrl) {
        this.message = message;
        this.index = index;
        this.videoUuid = videoUuid;
        this.videoSize = videoSize;
        this.duration = duration;
        this.videoDownloadFlag = videoDownloadFlag;
        this.videoUrl = videoUrl;
        this.snapshotUuid = snapshotUuid;
        this.snapshotSize = snapshotSize;
        this.snapshotWidth = snapshotWidth;
        this.snapshotHeight = snapshotHeight;
        this.snapshotDownloadFlag = snapshotDownloadFlag;
        this.snapshotUrl = snapshotUrl;
    }

    /**
     * This getter and the ones below return the constructor values unchanged, so repeated calls
     * always give the same result.
     */
    @Override
    public String getVideoUUID() {
        return videoUuid;
    }

    @Override
    public int getVideoSize() {
        return videoSize;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public String getSnapshotUUID() {
        return snapshotUuid;
    }

    @Override
    public int getSnapshotSize() {
        return snapshotSize;
    }

    @Override
    public int getSnapshotWidth() {
        return snapshotWidth;
    }

    @Override
    public int getSnapshotHeight() {
        return snapshotHeight;
    }

    @Override
    public void getVideoUrl(V2TIMValueCallback<String> callback) {
        // With no callback there is nowhere to deliver a URL, so no lookup is started and nothing
        // is reported.
        if (callback == null) {
            return;
        }
        // download flag 2: the stored URL is handed out as is
        if (videoDownloadFlag == 2) {
            callback.onSuccess(videoUrl);
        } else {
            // Any other flag value makes MessageCenter resolve the URL from the video UUID, typed
            // as UUID_TYPE_FILE and tagged with the hash of videoUrl.
            DownloadParam downloadParam = new DownloadParam();
            downloadParam.setDownloadFlag(videoDownloadFlag);
            downloadParam.setUuid(getVideoUUID());
            downloadParam.setUuidType(MessageBaseElement.UUID_TYPE_FILE);
            downloadParam.setBusinessID(videoUrl.hashCode());

            // Both overrides only call super, so the result reaches the caller only through what
            // IMCallback's own success and fail do with the wrapped callback.
            MessageCenter.getInstance().getDownloadUrl(downloadParam, new IMCallback<String>(callback) {
                @Override
                public void fail(int code, String desc) {
                    super.fail(code, desc);
                }

                @Override
                public void success(String url) {
                    super.success(url);
                }
            });
        }
    }

    @Override
    public void downloadVideo(final String savePath, final V2TIMDownloadCallback downloadCallback) {
        // The request carries videoUrl as the download URL, the caller's save path and
        // UUID_TYPE_VIDEO; it is sent even when downloadCallback is null.
        DownloadParam downloadParam = new DownloadParam();
        downloadParam.setDownloadFlag(videoDownloadFlag);
        downloadParam.setDownloadUrl(videoUrl);
        downloadParam.setUuid(getVideoUUID());
        downloadParam.setUuidType(MessageBaseElement.UUID_TYPE_VIDEO);
        downloadParam.setBusinessID(videoUrl.hashCode());
        downloadParam.setFileSavePath(savePath);


        // Turns each DownloadProgressInfo into a V2ProgressInfo built from current and total size.
        // For example, current 512 and total 2048 reach onProgress as those two numbers.
        V2TIMValueCallback progressCallback = new V2TIMValueCallback<DownloadProgressInfo>() {
            @Override
            public void onSuccess(DownloadProgressInfo result) {
                V2TIMElem.V2ProgressInfo progressInfo = new V2TIMElem.V2ProgressInfo(result.getCurrentSize(), result.getTotalSize());
                if (downloadCallback != null) {
                    downloadCallback.onProgress(progressInfo);
                }
            }

            @Override
            public void onError(int code, String desc) {
                // Every call into downloadCallback is null-guarded, so a null caller callback just
                // drops progress, errors and completion.
                if (downloadCallback != null) {
                    downloadCallback.onError(code, desc);
                }
            }
        };

        // Errors from this completion path and from the progress path both go to the same
        // downloadCallback.onError.
        V2TIMCallback completeCallback = new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                if (downloadCallback != null) {
                    downloadCallback.onError(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                if (downloadCallback != null) {
                    downloadCallback.onSuccess();
                }
            }
        };
        // Bridges progress from MessageCenter to progressCallback; the overrides add nothing
        // beyond super.
        IMCallback<DownloadProgressInfo> imProgressCallback = new IMCallback<DownloadProgressInfo>(progressCallback) {
            @Override
            public void fail(int code, String desc) {
                super.fail(code, desc);
            }

            @Override
            public void success(DownloadProgressInfo downloadProgressInfo) {
                super.success(downloadProgressInfo);
            }
        };
        // Completion arrives as an untyped Object, but completeCallback.onSuccess takes no value,
        // so no payload ever reaches downloadCallback.
        IMCallback imCompleteCallback = new IMCallback(completeCallback) {
            @Override
            public void fail(int code, String desc) {
                super.fail(code, desc);
            }

            @Override
            public void success(Object o) {
                super.success(o);
            }
        };
        // Hands the request and both bridges to MessageCenter; this method returns nothing and
        // reports only through downloadCallback.
        MessageCenter.getInstance().downloadMessageElement(downloadParam, imProgressCallback, imCompleteCallback);
    }

    @Override
    public void getSnapshotUrl(V2TIMValueCallback<String> callback) {
        // As in getVideoUrl, a null callback means nothing is requested.
        if (callback == null) {
            return;
        }
        // download flag 2: the stored URL is handed out as is
        if (snapshotDownloadFlag == 2) {
            callback.onSuccess(snapshotUrl);
        } else {
            // Same lookup as getVideoUrl, but with the snapshot flag and UUID. The business ID
            // still comes from videoUrl's hash, so video and snapshot requests for one element
            // share it.
            DownloadParam downloadParam = new DownloadParam();
            downloadParam.setDownloadFlag(snapshotDownloadFlag);
            downloadParam.setUuid(getSnapshotUUID());
            downloadParam.setUuidType(MessageBaseElement.UUID_TYPE_FILE);
            downloadParam.setBusinessID(videoUrl.hashCode());

            MessageCenter.getInstance().getDownloadUrl(downloadParam, new IMCallback<String>(callback) {
                @Override
                public void fail(int code, String desc) {
                    super.fail(code, desc);
                }

                @Override
                public void success(String url) {
                    super.success(url);
                }
            });
        }
    }

    @Override
    public void downloadSnapshot(String savePath, V2TIMDownloadCallback downloadCallback) {
        // Reads snapshotUuid directly and sends snapshotUrl with UUID_TYPE_VIDEO_THUMB. The
        // parameters are not declared final, but the anonymous classes below can capture them only
        // because neither is reassigned.
        DownloadParam downloadParam = new DownloadParam();
        downloadParam.setDownloadFlag(snapshotDownloadFlag);
        downloadParam.setDownloadUrl(snapshotUrl);
        downloadParam.setUuid(snapshotUuid);
        downloadParam.setUuidType(MessageBaseElement.UUID_TYPE_VIDEO_THUMB);
        downloadParam.setBusinessID(videoUrl.hashCode());
        downloadParam.setFileSavePath(savePath);

        // These adapters mirror those in downloadVideo and route to the same downloadCallback
        // methods.
        V2TIMValueCallback progressCallback = new V2TIMValueCallback<DownloadProgressInfo>() {
            @Override
            public void onSuccess(DownloadProgressInfo result) {
                V2TIMElem.V2ProgressInfo progressInfo = new V2TIMElem.V2ProgressInfo(result.getCurrentSize(), result.getTotalSize());
                if (downloadCallback != null) {
                    downloadCallback.onProgress(progressInfo);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (downloadCallback != null) {
                    downloadCallback.onError(code, desc);
                }
            }
        };

        V2TIMCallback completeCallback = new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                if (downloadCallback != null) {
                    downloadCallback.onError(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                if (downloadCallback != null) {
                    downloadCallback.onSuccess();
                }
            }
        };
        IMCallback<DownloadProgressInfo> imProgressCallback = new IMCallback<DownloadProgressInfo>(progressCallback) {
            @Override
            public void fail(int code, String desc) {
                super.fail(code, desc);
            }

            @Override
            public void success(DownloadProgressInfo downloadProgressInfo) {
                super.success(downloadProgressInfo);
            }
        };
        IMCallback imCompleteCallback = new IMCallback(completeCallback) {
            @Override
            public void fail(int code, String desc) {
                super.fail(code, desc);
            }

            @Override
            public void success(Object o) {
                super.success(o);
            }
        };
        MessageCenter.getInstance().downloadMessageElement(downloadParam, imProgressCallback, imCompleteCallback);
    }

    @Override
    public V2TIMElem getNextElem() {
        // An element built without an owning list has no next element.
        if (message == null) {
            return null;
        }
        // An element at index 0 asks for getElem(1); what comes back past the last element is
        // decided by MessageList.
        return message.getElem(index + 1);
    }
}
