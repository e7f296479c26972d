/*
 * Turns the payment SDK's callback into a RechargeResult passed to an ApiCallback, using onSuccess
 * for every outcome so failures travel as result codes.
 */
package com.evdarex.sliao.util;

import async.ApiCallback;

import payment.PaySdk;

public class RechargePayCallback implements PaySdk.PayCallback {

    private ApiCallback<RechargeUtil.RechargeResult> callback;

    public RechargePayCallback(ApiCallback<RechargeUtil.RechargeResult> callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String message) {
        int code = 0;
        // SDK error 2 becomes code 0, other errors become 2, and success is 1.
        if (errorCode == 2) {
            code = 0;
        } else {
            code = 2;
        }
        callback.onSuccess(new RechargeUtil.RechargeResult(code, message));
    }

    @Override
    public void onSuccess() {
        callback.onSuccess(new RechargeUtil.RechargeResult(1, null));
    }
}
