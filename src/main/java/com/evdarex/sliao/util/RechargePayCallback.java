package com.evdarex.sliao.util;

import async.ApiCallback;
import payment.PaySdk;

/**
 * Turns the Alipay SDK's outcome into a RechargeResult: 1 paid, 0 cancelled, 2 failed.
 */
public class RechargePayCallback implements PaySdk.Callback {

    private final ApiCallback<RechargeUtil.RechargeResult> emitter;

    public RechargePayCallback(ApiCallback<RechargeUtil.RechargeResult> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess() {
        emitter.onSuccess(new RechargeUtil.RechargeResult(1, null));
    }

    @Override
    public void onError(int code, String message) {
        emitter.onSuccess(new RechargeUtil.RechargeResult(code == PaySdk.CANCELLED ? 0 : 2, message));
    }
}
