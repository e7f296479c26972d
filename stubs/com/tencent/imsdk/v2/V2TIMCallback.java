// Stand-in for the Tencent IM SDK: result callback without a value (see LocalImServer).
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
