/*
 * Answers or refuses an incoming voice or video call described by a server order. Answering
 * dismisses, accepts the order's room on the server and, once that succeeds, opens the call room
 * with the order's user and media type; refusing dismisses and tells the server, ignoring its
 * result. Failures of either request go to the shared logger.
 */
package com.evdarex.sliao.ui.call.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.call.VideoAndVoiceApplyCancelClick;
import app.call.VideoAndVoiceApplyConfirmClick;
import app.media.ImageLoader;
import beans.CallOrderBean;
import chat.listener.Logger;
import repository.MoLiaoCallRepository;
import service.ServiceLocator;
import voicecall.CallManager;

/**
 * A user calls this one by voice or video: answer opens the call's room, refuse tells the caller.
 */
public class VideoAndVoiceApplyDialog extends BaseDialog {

    public final CallOrderBean order;

    public VideoAndVoiceApplyDialog(Activity activity, CallOrderBean order) {
        super(activity);
        this.order = order;
    }

    public static void onConfirmClick(VideoAndVoiceApplyDialog dialog, View view) {
        dialog.dismiss();
        // The room opens only after the accept request succeeds; if it fails, the dialog is
        // already gone and no room opens.
        MoLiaoCallRepository.getInstance().accept(dialog.order.getRoomId()).subscribe(info -> {
            TUser peer = TUser.newInstance(dialog.order.getUserId());
            peer.setNickName(dialog.order.getNickName());
            peer.setPortrait(dialog.order.getPortrait());
            CallManager.openRoom(peer, dialog.order.getMediaType(), 1, 0, false);
        }, ServiceLocator.get(Logger.class)::logException);
    }

    public static void onCancelClick(VideoAndVoiceApplyDialog dialog, View view) {
        dialog.dismiss();
        // Refusing fires the request and forgets it: success does nothing, a failure is only
        // logged, and the dialog is closed either way.
        MoLiaoCallRepository.getInstance().refuse(dialog.order.getRoomId())
                .subscribe(ok -> { }, ServiceLocator.get(Logger.class)::logException);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_call_invite;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Answered or refused only, so the caller is told either way.
        setCancelable(false);
        // Media type 1 shows the voice wording; any other value shows the video wording.
        ImageLoader.getInstance().loadAvatar(getContext(), order.getPortrait(), (ImageView) findViewById(R.id.iv_avatar), null);
        ((TextView) findViewById(R.id.tv_name)).setText(order.getNickName());
        ((TextView) findViewById(R.id.tv_content)).setText(order.getMediaType() == 1
                ? R.string.app_call_incoming_voice : R.string.app_call_incoming_video);
        findViewById(R.id.btn_confirm).setOnClickListener(new VideoAndVoiceApplyConfirmClick(this));
        findViewById(R.id.btn_cancel).setOnClickListener(new VideoAndVoiceApplyCancelClick(this));
    }
}
