/*
 * Turns the WeChat payment SDK callback into a RechargeResult for an ApiCallback; as in
 * RechargePayCallback, both outcomes go through onSuccess.
 */
package com.evdarex.sliao.util;

import async.ApiCallback;

import payment.PaySdk;

public class RechargeWeChatCallback implements PaySdk.WeChatPayCallback {

    private ApiCallback<RechargeUtil.RechargeResult> callback;

    public RechargeWeChatCallback(ApiCallback<RechargeUtil.RechargeResult> callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String message) {
        int code = 0;
        // SDK error 2 maps to code 0 and other errors to 2, so ensureSuccess rejects both.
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
