// Stand-in for the Tencent IM SDK: send callback; the in-memory send completes at once, so
// onProgress is never called.
package com.tencent.imsdk.v2;

public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {
    void onProgress(int progress);
}
