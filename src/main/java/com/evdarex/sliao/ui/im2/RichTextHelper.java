/*
 * Turns eight kinds of custom notification messages into styled, partly clickable text.
 * resolveMessageInfo reads the custom type and hands off to one resolver, most of which parse the
 * message's UTF-8 JSON payload and wrap its content in a SpanUtils string. The pay and gift-tip
 * resolvers add click spans, colors and sizes, and two builders overlay a gift icon on the first
 * character. bindViewHolder shows the prepared text in a fresh text view with link movement
 * enabled, and click spans call the single RichTextListener set through setListener.
 */
package com.evdarex.sliao.ui.im2;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.evdarex.datacenter.notify.MoLiaoFateNotify;
import com.evdarex.datacenter.notify.MoLiaoFateRewardSendBackNotify;
import com.evdarex.datacenter.notify.MoLiaoGreetRewardNotify;
import com.evdarex.datacenter.notify.MoLiaoGreetRewardSendBackNotify;
import com.evdarex.datacenter.notify.MoLiaoIMIncomeNotify;
import com.evdarex.datacenter.notify.MoLiaoIMPayNotify;
import com.evdarex.datacenter.notify.MoLiaoPaySendBackNotify;
import com.evdarex.datacenter.utils.IDConverterUtil;
import com.xiangsi.live.R;
import com.blankj.utilcode.util.StringUtils;
import voicecall.VoiceCallManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RichTextHelper extends BaseCustomHelper<RichTextMessageInfo, RichTextViewHolder> {

    /**
     * Created on the first getInstance() call; the listener below is shared by every caller
     * through it.
     */
    private static RichTextHelper sInstance;
    /**
     * Read inside each click lambda at tap time, so a listener set or replaced after a message was
     * resolved still gets its clicks; a null listener makes taps do nothing.
     */
    private RichTextListener mListener;
    private RichTextHelper() {
    }

    public static RichTextHelper getInstance() {
        if (sInstance == null) {
            sInstance = new RichTextHelper();
        }
        return sInstance;
    }

    @Override
    public List<Integer> getCustomMessageType() {
        // Must list the same types the switch in resolveMessageInfo handles; a listed type without
        // a case resolves to null.
        List<Integer> result = new ArrayList<>();
        result.add(1000002);
        result.add(1000003);
        result.add(1000010);
        result.add(3027);
        result.add(3028);
        result.add(3029);
        result.add(3030);
        result.add(3033);
        return result;
    }

    @Override
    public RichTextMessageInfo resolveMessageInfo(V2TIMMessage message) {
        RichTextMessageInfo result = null;
        int customType = VoiceCallManager.getInstance().getMessageType(message);
        // Types not matched return null; 1000010 ignores the payload and always produces the same
        // gift tip.
        switch (customType) {
            case 1000002:
                result = resolvePay(message);
                break;
            case 1000003:
                result = resolveIncome(message);
                break;
            case 1000010:
                result = resolveSendGiftTip();
                break;
            case 3027:
                result = resolveFateReward(message);
                break;
            case 3028:
                result = resolveFateRewardSendBack(message);
                break;
            case 3029:
                result = resolveGreeteReward(message);
                break;
            case 3030:
                result = resolveGreeteRewardSendBack(message);
                break;
            case 3033:
                result = resolvePaySendBack(message);
                break;
        }
        return result;
    }

    @Override
    public RichTextViewHolder createViewHolder(ViewGroup parent) {
        return new RichTextViewHolder(createView(parent));
    }

    @Override
    public boolean bindViewHolder(RichTextViewHolder holder, RichTextMessageInfo info, int position, List<Object> payloads) {
        // Non-empty payloads mean a partial update, so the bound view is kept.
        if (!payloads.isEmpty()) {
            return true;
        }
        // Inflated with no parent, so layout params are set by hand below before the view is
        // added.
        View contentView = View.inflate(holder.itemView.getContext(), R.layout.app_im_text_item, null);

        TextView notity = contentView.findViewById(R.id.title_one);
        notity.setText(info.getContent());
        // Without a movement method the click spans in the content would not react to taps.
        notity.setMovementMethod(LinkMovementMethod.getInstance());

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);
        holder.addMessageContentViewByItem(contentView);
        return true;
    }

    public void setListener(RichTextListener listener) {
        this.mListener = listener;
    }

    //缘分悸动奖励消息
    private RichTextMessageInfo resolveFateReward(V2TIMMessage message) {
        // The four resolvers from here to resolvePaySendBack share one shape: parse the payload
        // class for the type and show its content text without styling.
        MoLiaoFateNotify notifyObj = new Gson().fromJson(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8), MoLiaoFateNotify.class);
        return new RichTextMessageInfo(new SpanUtils().append(notifyObj.getData().getContent()).create());
    }

    //缘分悸动奖励返还消息
    private RichTextMessageInfo resolveFateRewardSendBack(V2TIMMessage message) {
        MoLiaoFateRewardSendBackNotify notifyObj = new Gson().fromJson(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8), MoLiaoFateRewardSendBackNotify.class);
        return new RichTextMessageInfo(new SpanUtils().append(notifyObj.getData().getContent()).create());
    }

    //打招呼奖励消息
    private RichTextMessageInfo resolveGreeteReward(V2TIMMessage message) {
        MoLiaoGreetRewardNotify notifyObj = new Gson().fromJson(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8), MoLiaoGreetRewardNotify.class);
        return new RichTextMessageInfo(new SpanUtils().append(notifyObj.getData().getContent()).create());
    }

    //打招呼奖励返还消息
    private RichTextMessageInfo resolveGreeteRewardSendBack(V2TIMMessage message) {
        MoLiaoGreetRewardSendBackNotify notifyObj = new Gson().fromJson(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8), MoLiaoGreetRewardSendBackNotify.class);
        return new RichTextMessageInfo(new SpanUtils().append(notifyObj.getData().getContent()).create());
    }

    //付费返还消息
    private RichTextMessageInfo resolvePaySendBack(V2TIMMessage message) {
        MoLiaoPaySendBackNotify notifyObj = new Gson().fromJson(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8), MoLiaoPaySendBackNotify.class);
        return new RichTextMessageInfo(new SpanUtils().append(notifyObj.getData().getContent()).create());
    }

    //付费扣除提示，可跳转任务中心或充值
    private RichTextMessageInfo resolvePay(V2TIMMessage message) {
        // Each SpanUtils setter styles the segment appended just before it, so the price text is
        // white, the mission and recharge segments are clickable, and the closing hint is smaller
        // and tinted.
        MoLiaoIMPayNotify notifyObj = new Gson().fromJson(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8), MoLiaoIMPayNotify.class);
        return new RichTextMessageInfo(new SpanUtils()
                .append(StringUtils.format(Utils.getApp().getString(R.string.app_im_custom_message_pay_out_price), notifyObj.getData().getPrice()))
                .setForegroundColor(Color.WHITE)
                .append(Utils.getApp().getString(R.string.app_im_custom_message_mission))
                .setClickSpan(-12412163, true, widget -> {
                    // Goes to the task center only when a listener is registered at tap time.
                    if (mListener != null) {
                        mListener.toTaskCenter();
                    }
                })
                .append(Utils.getApp().getString(R.string.app_im_custom_message_or))
                .setForegroundColor(Color.WHITE)
                .append(Utils.getApp().getString(R.string.app_im_custom_message_recharge))
                .setClickSpan(-12412163, true, widget -> {
                    if (mListener != null) {
                        // The sender's IM id is converted back to a user id; an empty id passes
                        // null to toRecharge.
                        Long userId = TextUtils.isEmpty(message.getUserID()) ? null : IDConverterUtil.getUserIdByIMId(message.getUserID());
                        mListener.toRecharge(userId);
                    }
                })
                .append(Utils.getApp().getString(R.string.app_im_custom_message_get_more))
                .append(Utils.getApp().getString(R.string.app_im_custom_message_waring_hint))
                .setFontSize(10, true)
                .setForegroundColor(0x80FFFFFF)
                .create());
    }

    //收入提示
    private RichTextMessageInfo resolveIncome(V2TIMMessage message) {
        // The hint string is formatted with the pay and income values in that order and drawn
        // white at 11.67 dp converted to pixels.
        MoLiaoIMIncomeNotify notifyObj = new Gson().fromJson(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8), MoLiaoIMIncomeNotify.class);
        return new RichTextMessageInfo(new SpanUtils()
                .append(StringUtils.format(Utils.getApp().getString(R.string.app_im_custom_message_income_hint), notifyObj.getData().getPay(), notifyObj.getData().getIncome()))
                .setFontSize(SizeUtils.dp2px(11.67f))
                .setForegroundColor(Color.WHITE)
                .create());

    }

    /**
     * Built on demand for a given user, not from a received message; its last segment is clickable
     * and passes that userId to toJuBao.
     */
    public RichTextMessageInfo getJuBaoText(Long userId) {
        SpanUtils spanUtils = new SpanUtils();
        // Each segment repeats its size and color because SpanUtils styles only the segment just
        // appended.
        spanUtils.append("如遇对方疑似")
                .setFontSize(SizeUtils.dp2px(11.67f))
                .setForegroundColor(Color.WHITE)
                .append("违法行为")
                .setFontSize(SizeUtils.dp2px(11.67f))
                .setForegroundColor(Color.CYAN)
                .append("或遇到")
                .setFontSize(SizeUtils.dp2px(11.67f))
                .setForegroundColor(Color.WHITE)
                .append("不满意")
                .setFontSize(SizeUtils.dp2px(11.67f))
                .setForegroundColor(Color.YELLOW)
                .append("的情况\n" + "请及时联系平台进行投诉!  ")
                .setFontSize(SizeUtils.dp2px(11.67f))
                .setForegroundColor(Color.WHITE)
                .append("我要投诉")
                .setItalic()
                .setBullet(0xFFF00000, 5, 15)
                .setFontSize(SizeUtils.dp2px(13.67f))
                .setClickSpan(0xFFF00000, true, widget ->{
                    if (mListener != null) {
                        mListener.toJuBao(userId);
                    }
                });
        // Uses the same gift icon, alignment and intrinsic sizing as resolveSendGiftTip.
        ImageSpan imgSpan = new ImageSpan(ResourceUtils.getDrawable(R.mipmap.app_im_custom_message_gift), DynamicDrawableSpan.ALIGN_BASELINE);
        imgSpan.getDrawable().setBounds(0, 0, imgSpan.getDrawable().getIntrinsicWidth(), imgSpan.getDrawable().getIntrinsicHeight());
        SpannableStringBuilder builder = spanUtils.create();
        // The span covers index 0 to 1, so the first character is drawn as the icon; the text
        // needs at least one character.
        builder.setSpan(imgSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return new RichTextMessageInfo(builder);
    }

    private RichTextMessageInfo resolveSendGiftTip() {
        SpanUtils spanUtils = new SpanUtils();
        // A white lead-in followed by a clickable segment that asks the listener to open the gift
        // dialog.
        spanUtils.append(Utils.getApp().getString(R.string.app_im_custom_message_end_with_happy))
                .setFontSize(SizeUtils.dp2px(11.67f))
                .setForegroundColor(Color.WHITE)
                .append(Utils.getApp().getString(R.string.app_im_custom_message_send_gift))
                .setFontSize(SizeUtils.dp2px(11.67f))
                .setClickSpan(-12412163, true, widget -> {
                    if (mListener != null) {
                        mListener.showGiftDialog();
                    }
                });

        // ALIGN_BASELINE places the icon's bottom on the text baseline.
        ImageSpan imgSpan = new ImageSpan(ResourceUtils.getDrawable(R.mipmap.app_im_custom_message_gift), DynamicDrawableSpan.ALIGN_BASELINE);
        // A drawable has no size until it is given one: without it the icon took no room and showed nothing.
        imgSpan.getDrawable().setBounds(0, 0, imgSpan.getDrawable().getIntrinsicWidth(), imgSpan.getDrawable().getIntrinsicHeight());
        SpannableStringBuilder builder = spanUtils.create();
        // As in getJuBaoText, the icon takes the place of the first character of the built text.
        builder.setSpan(imgSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return new RichTextMessageInfo(builder);
    }

    @Override
    public int getMsgType() {
        // Value this helper reports as its message type, separate from the custom types it
        // accepts.
        return 100004;
    }

    /**
     * Callbacks fired by the click spans; each runs only when a listener is set at tap time.
     */
    public interface RichTextListener {

        void toRecharge(Long userId);

        void toTaskCenter();

        void toJuBao(Long userId);

        void showGiftDialog();
    }
}
