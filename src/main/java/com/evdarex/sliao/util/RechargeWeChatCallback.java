package com.evdarex.sliao.util;

import async.ApiCallback;
import payment.PaySdk;

/**
 * Turns the WeChat pay SDK's outcome into a RechargeResult: 1 paid, 0 cancelled, 2 failed.
 */
public class RechargeWeChatCallback extends RechargePayCallback {

    public RechargeWeChatCallback(ApiCallback<RechargeUtil.RechargeResult> emitter) {
        super(emitter);
    }
}
