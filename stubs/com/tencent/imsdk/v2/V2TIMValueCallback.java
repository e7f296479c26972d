// Stand-in for the Tencent IM SDK: result callback carrying a value (see LocalImServer).
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
