/*
 * Runs a recharge from order creation to outcome. recharge checks that the needed payment app is
 * installed, has the server create an order, and passes it to payByType on the main thread. SDK
 * orders go through verifyOrder and then ensureSuccess, which turns any code other than 1 into a
 * RechargeException. Web orders go through launchPayment, which opens a page and settles on a
 * dialog choice or a lifecycle event.
 */
package com.evdarex.sliao.util;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.http.modules.base.paywithdraw.virtualmall.beans.PayOrderBean;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.xiangsi.live.R;

import app.navigation.ActivityRouter;

import io.reactivex.functions.Function;

import json.JsonSerializer;

import result.ApiResult;

import utils.Logger;

import repository.AppConfigManager;
import manager.AccountApi;

import model.PayType;

import errors.ApiException;

import payment.PaySdk;

import async.ApiCall;
import async.ApiCallback;
import async.ApiFlow;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class RechargeUtil {

    /**
     * Starts the SDK payment on the current top activity; RechargePayCallback later delivers the
     * outcome to emitter.
     */
    public static void payAlipay(PayOrderBean payOrderBean, ApiCallback<RechargeResult> emitter) throws Exception {
        PaySdk.getInstance()
                .payAlipay(ActivityUtils.getTopActivity(), payOrderBean.getPayInfo().getData(), new RechargePayCallback(emitter));
    }

    public static void payWeChat(PayOrderBean.PayInfoBean.WeChatPayBean weChatPayBean, ApiCallback<RechargeResult> emitter) throws Exception {
        PaySdk.getInstance()
                .payWeChat(weChatPayBean.getAppId(), weChatPayBean.getPartnerId(), weChatPayBean.getPrepayId(), weChatPayBean.getPackageValue(),
                        weChatPayBean.getNonceStr(), weChatPayBean.getTimestamp(), weChatPayBean.getSign(), new RechargeWeChatCallback(emitter));
    }

    /**
     * Last step of the SDK path: code 1 returns true, while 0 or 2 throws a RechargeException
     * carrying that result and its message.
     */
    public static Boolean ensureSuccess(RechargeResult payResult) throws Exception {
        if (payResult.getCode() != 1) {
            throw new RechargeException(payResult);
        }
        return true;
    }

    public static ApiFlow<RechargeResult> verifyOrder(PayOrderBean payOrderBean, RechargeResult result) throws Exception {
        // Reports the order id and client code to the server, but always emits the client result:
        // passResult ignores the response, and onErrorReturnItem substitutes the result when the
        // query fails, so a network error never hides the payment outcome.
        return AccountApi.getInstance()
                .queryOrderStatus(payOrderBean.getPayInfo().getOrderId(), result.getCode())
                .map(dataBean -> passResult(result, dataBean))
                .onErrorReturnItem(result);
    }

    /**
     * The order's pay info type decides the route: 1 runs an in-app SDK chosen by payType's type,
     * 2 opens a web payment, and any other type throws ApiException code 1.
     */
    public static ApiFlow<Boolean> payByType(PayType payType, Activity activity, PayOrderBean payOrderBean) throws Exception {
        ApiCall<RechargeResult> payResultApi;
        if (payOrderBean.getPayInfo().getType() == 1) { //第三方支付
            if (payType.getType() == 1) {   //支付宝
                payResultApi = ApiCall.create(emitter -> payAlipay(payOrderBean, emitter));
            } else if (payType.getType() == 2) {   //微信
                // The signed request arrives as JSON in the order data and is parsed here, before
                // the deferred payment call is created.
                PayOrderBean.PayInfoBean.WeChatPayBean bean = new JsonSerializer().fromJson(payOrderBean.getPayInfo().getData(), PayOrderBean.PayInfoBean.WeChatPayBean.class);
                payResultApi = ApiCall.create(emitter -> payWeChat(bean, emitter));
            } else {
                // An unsupported pay method still yields a code 2 result, so it is reported
                // through verifyOrder and then fails in ensureSuccess with the wrong-type message.
                payResultApi = ApiCall.just(new RechargeResult(2, Utils.getApp().getString(R.string.app_common_recharge_error_wrong_type)));
            }
            // verifyOrder runs before ensureSuccess so failed payments are reported too; in the
            // other order the throw would come before the status query.
            return payResultApi
                    .flatMap((Function<RechargeResult, ApiFlow<RechargeResult>>) result -> verifyOrder(payOrderBean, result))
                    .map(RechargeUtil::ensureSuccess);
        } else if (payOrderBean.getPayInfo().getType() == 2) {
            return ApiCall.create(emitter -> launchPayment(activity, payOrderBean, emitter));
        }
        throw new ApiException(1, Utils.getApp().getString(R.string.app_common_recharge_error_wrong_type));
    }

    /**
     * Registers the observer before opening the page. If activity is not a LifecycleOwner, emitter
     * gets true at once, before the page is shown, so that true does not confirm a payment.
     */
    public static void launchPayment(Activity activity, PayOrderBean payOrderBean, ApiCallback<Boolean> emitter) throws Exception {
        if (activity instanceof LifecycleOwner) {
            // Ask for the result once the user comes back from the payment page
            ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_RESUME) {
                        // Removed first so the dialog is built only once, even if the activity
                        // resumes again.
                        owner.getLifecycle().removeObserver(this);
                        CommonWhiteDialog dialog = new CommonWhiteDialog(activity);
                        dialog.setTitle(Utils.getApp().getString(R.string.app_activity_channel_title_dialog_title));
                        dialog.setContent("");
                        dialog.setCancelText(Utils.getApp().getString(R.string.app_activity_channel_title_dialog_title_cancel));
                        dialog.setConfirmText(Utils.getApp().getString(R.string.app_activity_channel_title_dialog_title_confirm));
                        dialog.setListener(new CommonWhiteDialog.Listener() {
                            @Override
                            public void onConfirm(CommonWhiteDialog dialog) {
                                dialog.dismiss();
                                emitter.onSuccess(true);
                            }

                            @Override
                            public void onCancel(CommonWhiteDialog dialog) {
                                dialog.dismiss();
                                // Cancel reaches the caller as an error with code 1, while confirm
                                // emits true.
                                emitter.onError(new ApiException(1, Utils.getApp().getString(R.string.third_pay_cancel)));
                            }
                        });
                        // Back presses and outside touches cannot close it, so only the two
                        // buttons dismiss it.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    } else if (event == Lifecycle.Event.ON_DESTROY) {
                        owner.getLifecycle().removeObserver(this);
                        // If the activity is destroyed first, the flow still completes with true
                        // instead of staying open.
                        emitter.onSuccess(true);
                    }
                }
            });
        } else {
            emitter.onSuccess(true);
        }
        String url = Logger.buildUrl(AppConfigManager.getInstance().getConfig().getData().getApiServer(), payOrderBean.getPayInfo().getData());
        ActivityRouter.getInstance()
                .openWebPage(ActivityUtils.getTopActivity(), url, Utils.getApp().getString(R.string.app_common_recharging));
    }

    public static ApiCall<Boolean> recharge(Activity activity, long goodsId, PayType payType, Long couponId) {
        // Checks before any order is created: pay types 1 and 2 each need their app installed, and
        // other types skip the check.
        if (payType.getType() == 1 && !PaySdk.getInstance().isAlipayInstalled()) {
            return ApiCall.error(new ApiException(1, Utils.getApp().getString(R.string.app_common_app_not_installed)));
        } else if (payType.getType() == 2 && !PaySdk.getInstance().isWeChatInstalled()) {
            return ApiCall.error(new ApiException(1, Utils.getApp().getString(R.string.app_common_app_not_installed)));
        }
        // observeOn puts payByType on the main thread, which launchPayment needs to add the
        // lifecycle observer and show the dialog.
        return AccountApi.getInstance()
                .createRechargeOrder("com.xiangsi.live", goodsId, payType.getId(), couponId)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<PayOrderBean, ApiFlow<Boolean>>) payOrderBean -> payByType(payType, activity, payOrderBean));
    }

    public static RechargeResult passResult(RechargeResult resultInner, ApiResult result) throws Exception {
        return resultInner;
    }

    /**
     * Immutable pair of code (1 success; 0 or 2 failure) and message, which the SDK success path
     * leaves null.
     */
    public static class RechargeResult {
        public final String message;
        public final int code;

        public RechargeResult(int code, String message) {
            this.message = message;
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public int getCode() {
            return code;
        }
    }

    public static class RechargeException extends Exception {

        public final RechargeResult result;

        public RechargeException(RechargeResult result) {
            super(result.getMessage());
            this.result = result;
        }

        public RechargeResult getResult() {
            return result;
        }
    }
}
