/*
 * Shows and edits the user's WeChat contact and the price attached to it. initView fetches price
 * rules once and fills two info paragraphs from them. onResume and every successful save call
 * loadInfo, which hides the setting row until renderBinding picks one of three states. Tapping the
 * row opens WechatSetDialog, and confirming calls submitWechat, which sends only the changed
 * WeChat value and brackets the request with StartStopListener onStart and onStop. The action
 * bar's right button opens the purchase log.
 */
package com.evdarex.sliao.ui.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import app.media.ClickThrottleHelper;
import app.media.DensityUtils;
import com.blankj.utilcode.util.SpanUtils;
import app.media.ThrottleClickListener;
import app.mine.WechatSettingClickListener;
import app.mine.WechatSettingInfoClickListener;

import app.navigation.ActivityRouter;

import base.BaseActivity;

import chat.listener.Logger;
import chat.listener.StartStopListener;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.http.modules.base.base.common.beans.WxPriceBean;
import com.evdarex.datacenter.http.modules.business.moliao.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.moliao.user.wechat.beans.InfoBean;
import com.evdarex.sliao.ui.mine.widget.WechatSetDialog;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.xiangsi.live.R;

import app.format.StringFormatter;

import result.ApiResult;

import manager.AccountApi;
import repository.HallRepository;

public class WechatSettingActivity extends BaseActivity {
    public CustomActionBar actionBar;
    public LinearLayout settingLayout;
    public TextView wechatText;
    public TextView settingText;
    public ImageView settingIcon;
    public TextView infoParagraph00;
    public TextView infoParagraph01;

    /**
     * Does nothing when price is null, leaving both paragraphs as laid out. The first paragraph is
     * formatted with the config's video time limit and the unlock level, the second with the min
     * and max price.
     */
    private void showPriceInfo(ConfigBean config, @Nullable WxPriceBean price) throws Exception {
        if (price != null) {
            Integer lvUnlock = price.getLvUnlock();
            String settingTips = price.getSettingTips();
            // A null tip becomes empty so the span append below always has text to add.
            if (settingTips == null) {
                settingTips = "";
            }
            String lvUnlockInfo00 = StringFormatter.format(Utils
                                                              .getApp()
                                                              .getString(R.string.app_activity_wechat_info_paragraph_00),
                                                      config.getWechatVideoTimeLimit(),
                                                      lvUnlock);
            infoParagraph00.setText(lvUnlockInfo00);
            String lvUnlockInfo01 = StringFormatter.format(Utils
                                                              .getApp()
                                                              .getString(R.string.app_activity_wechat_info_paragraph_01),
                                                      price.getMinPrice(),
                                                      price.getMaxPrice());
            infoParagraph01.setText(lvUnlockInfo01);
            // Replaces the plain text set on infoParagraph00 just above. Each SpanUtils colour
            // call styles the piece appended just before it, so the sentence is black, the suffix
            // is red and the tip keeps the view's own colour.
            SpanUtils
                    .with(infoParagraph00)
                    .append(lvUnlockInfo00)
                    .setForegroundColor(Color.BLACK)
                    .append(getString(R.string.app_activity_wechat_info_paragraph_00_suffix))
                    .setForegroundColor(Color.RED)
                    .append(settingTips)
                    .create();
        }
    }

    /**
     * Runs in doFinally, so it pairs with the onStart() call made before the request. It runs on
     * success, on error and on disposal alike.
     */
    public static void resetWechatState() throws Exception {
        service.ServiceLocator.get(StartStopListener.class).onStop();
    }

    /**
     * Reloading shows the saved value in whatever state the server now reports, such as under
     * audit.
     */
    private void onSetSuccess(WechatSetDialog dialog, ApiResult apiResult) throws Exception {
        dialog.dismiss();
        loadInfo();
    }

    /**
     * Compares the dialog input with the stored binding. For example, stored "abc"/50 with input
     * "abc"/80 sends a null WeChat and price 80, while input "abc"/50 only closes the dialog with
     * no request. Price is sent whenever a request is made.
     */
    private void submitWechat(InfoBean binding, WechatSetDialog dialog, String wechat, long price) {
        // A null stored value counts as changed, so a first setup always submits that field.
        final boolean needSubmitWechat = binding
                .getWechat() == null ||
                                          !binding
                                                  .getWechat()
                                                  .equals(wechat);
        final boolean needSubmitPrice = binding
                .getPrice() == null ||
                                        binding.getPrice() != price;
        if (!needSubmitWechat && !needSubmitPrice) {
            dialog.dismiss();
            return;
        }
        // Paired with the onStop() in resetWechatState, which runs however the request ends.
        service.ServiceLocator.get(StartStopListener.class).onStart();
        // Bound to ON_DESTROY, so the request keeps running through pause and stop. On success the
        // dialog closes and the info reloads; on error it is only logged and the dialog stays
        // open.
        AccountApi
                .getInstance()
                .setWechat(needSubmitWechat ?
                            wechat :
                            null,
                    price)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(WechatSettingActivity::resetWechatState)
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(t -> onSetSuccess(dialog, t), service.ServiceLocator.get(Logger.class)::logException);
    }

    private void onSettingTap(InfoBean binding, View view) {
        showSetDialog(binding);
    }

    private void onModifyTap(InfoBean binding, View view) {
        showSetDialog(binding);
    }

    /**
     * Static entry points that take the activity explicitly; both end in showSetDialog with the
     * same binding, so the setting and modify states open the same dialog.
     */
    public static void onSettingClick(WechatSettingActivity activity, InfoBean binding, View view) {
        activity.onSettingTap(binding, view);
    }

    public static void onInfoClick(WechatSettingActivity activity, InfoBean binding, View view) {
        activity.onModifyTap(binding, view);
    }

    /**
     * Picks one of three states. A WeChat under audit takes precedence over an approved one, and
     * the empty setup state is shown only when both are null. The audit state is greyed out, hides
     * the arrow icon and removes the click listener, so no edit can start while auditing.
     */
    private void renderBinding(InfoBean binding) throws Exception {
        settingLayout.setVisibility(View.VISIBLE);
        if (binding.getAuditWechat() != null) {
            wechatText.setVisibility(View.VISIBLE);
            SpanUtils builder = SpanUtils
                    .with(wechatText)
                    .append(binding.getAuditWechat())
                    .setForegroundColor(Color.rgb(0xC0, 0xC0, 0xC4))
                    .setFontSize(DensityUtils.dp2px(14), false);
            // The price suffix is added only when a price is stored, in 12dp text after the 14dp
            // WeChat ID.
            if (binding.getPrice() != null) {
                builder
                    .append(StringFormatter.format(getString(R.string.app_activity_wechat_setting_price), binding.getPrice()))
                    .setForegroundColor(Color.rgb(0xC0, 0xC0, 0xC4))
                    .setFontSize(DensityUtils.dp2px(12), false);
            }
            // create() writes the built spans into wechatText.
            builder.create();
            settingText.setText(R.string.app_common_auditing);
            settingText.setTextColor(Color.rgb(0xC0, 0xC0, 0xC4));
            settingIcon.setVisibility(View.GONE);
            settingLayout.setOnClickListener(null);
        } else if (binding.getWechat() != null) {
            wechatText.setVisibility(View.VISIBLE);
            SpanUtils builder = SpanUtils
                    .with(wechatText)
                    .append(binding.getWechat())
                    .setForegroundColor(Color.rgb(0xC0, 0xC0, 0xC4))
                    .setFontSize(DensityUtils.dp2px(14), false);
            if (binding.getPrice() != null) {
                builder
                    .append(StringFormatter.format(getString(R.string.app_activity_wechat_setting_price), binding.getPrice()))
                    .setForegroundColor(Color.rgb(0xC0, 0xC0, 0xC4))
                    .setFontSize(DensityUtils.dp2px(12), false);
            }
            builder.create();
            settingText.setText(R.string.app_common_modify);
            settingText.setTextColor(Color.rgb(0x94, 0x76, 0xF7));
            settingIcon.setVisibility(View.VISIBLE);
            // The listener captures this binding, so the dialog compares against the data from
            // this load.
            settingLayout.setOnClickListener(new WechatSettingInfoClickListener(this, binding));
        } else {
            // With nothing set, the ID line is hidden and the row offers a first setup.
            wechatText.setVisibility(View.GONE);
            settingText.setText(R.string.app_common_setting);
            settingText.setTextColor(Color.rgb(0x94, 0x76, 0xF7));
            settingIcon.setVisibility(View.VISIBLE);
            settingLayout.setOnClickListener(new WechatSettingClickListener(this, binding));
        }
    }

    /**
     * The confirm callback passes the dialog, WeChat and price, and these are forwarded with the
     * binding that opened the dialog so submitWechat can tell which fields changed.
     */
    public final void showSetDialog(InfoBean binding) {
        WechatSetDialog dialog = new WechatSetDialog(this, binding);
        dialog.setOnConfirmListener((d, w, p) -> submitWechat(binding, d, w, p));
        dialog.show();
    }

    public final void loadInfo() {
        // The row stays hidden until renderBinding runs, and stays hidden if the request fails.
        // AutoDispose without an event ends the request at the event paired with its start, e.g.
        // pause for a load begun in onResume.
        settingLayout.setVisibility(View.GONE);
        AccountApi
                .getInstance()
                .getWechatInfo()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::renderBinding, service.ServiceLocator.get(Logger.class)::logException);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_wechat_setting;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBar = findViewById(R.id.actionbar);
        settingLayout = findViewById(R.id.ll_set);
        wechatText = findViewById(R.id.tv_wechat);
        settingText = findViewById(R.id.tv_set);
        settingIcon = findViewById(R.id.iv_set);
        infoParagraph00 = findViewById(R.id.tv_info_paragraph_00);
        infoParagraph01 = findViewById(R.id.tv_info_paragraph_01);

        actionBar.setStyleWithRightButton(getString(R.string.app_activity_wechat_setting_title),
                     getString(R.string.app_activity_wechat_buy_list),
                     new ThrottleClickListener() {
                         @Override
                         public int getThrottleInterval() {
                             return ClickThrottleHelper.getThrottleInterval(this);
                         }

                         @Override
                         public void onClick(View v) {
                             ClickThrottleHelper.throttleClick(this, v);
                         }

                         @Override
                         public void onThrottleClick(View v) {
                             //下一步打开微信购买详情界面
                             ActivityRouter.openWxBuyDetail(WechatSettingActivity.this);
                         }
                     });
        // Config is read synchronously here and captured for showPriceInfo, which runs when the
        // price request returns; that request lives until ON_DESTROY.
        ConfigBean config = AccountApi
                .getInstance()
                .getConfig();
        HallRepository
                .getInstance()
                .getWxPrice()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(p -> showPriceInfo(config, p), service.ServiceLocator.get(Logger.class)::logException);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the row reflects changes made while the screen was in the
        // background.
        loadInfo();
    }
}
