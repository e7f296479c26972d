// Stand-in for the Tencent IM SDK: send callback; the in-memory send completes at once.
package com.tencent.imsdk.v2;

public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {
}
