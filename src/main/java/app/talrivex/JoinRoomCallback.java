/*
 * Adapts the IM SDK's V2TIMCallback to an ApiCallback<Boolean>. Success reports true, and any
 * error becomes an ApiException with code 1 and the SDK's description, dropping the SDK's own
 * error code.
 */
package app.talrivex;

import com.tencent.imsdk.v2.V2TIMCallback;

import async.ApiCallback;

import errors.ApiException;

public class JoinRoomCallback implements V2TIMCallback {

    public final TalriVexManager manager;
    public final ApiCallback<Boolean> callback;

    public JoinRoomCallback(TalriVexManager manager, ApiCallback<Boolean> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String desc) {
        this.callback.onError(new ApiException(1, desc));
    }

    @Override
    public void onSuccess() {
        this.callback.onSuccess(true);
    }
}
