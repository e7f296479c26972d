/*
 * Adapts the IM SDK's image download callback to an RxJava emitter. Progress becomes a fraction
 * from 0 to 1 through onNext, success completes the stream, and failure ends it with an
 * ApiException.
 */
package chat.image;

import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;

import errors.ApiException;
import io.reactivex.ObservableEmitter;

public class DownloadCallback implements V2TIMDownloadCallback {
        public final ImageCallback imageCallback;
        public final ObservableEmitter<Double> callback;

        public DownloadCallback(ImageCallback imageCallback, ObservableEmitter<Double> callback) {
            this.imageCallback = imageCallback;
            this.callback = callback;
        }

        @Override
        public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
            // Multiplying by 1.0 forces double division, so 512 of 2048 bytes emits 0.25 rather
            // than the integer result 0.
            callback.onNext(1.0 * progressInfo.getCurrentSize() / progressInfo.getTotalSize());
        }

        @Override
        public void onSuccess() {
            callback.onComplete();
        }

        @Override
        public void onError(int errorCode, String desc) {
            callback.onError(new ApiException(1, desc));
        }
    }
