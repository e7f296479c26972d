/*
 * Offers a video call with the user named in a server order: the dialog shows the order's avatar
 * and name, and the click listeners built in initView are given this dialog, which the two static
 * handlers take. Accept dismisses and opens a video room with the order's user; close only
 * dismisses.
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

import app.call.RecommendVideoCallAcceptClick;
import app.call.RecommendVideoCallCloseClick;
import app.media.ImageLoader;
import beans.CallOrderBean;
import voicecall.CallManager;

/**
 * The server recommends a user to video call: accept calls that user, close lets it go.
 */
public class RecommendVideoCallDialog extends BaseDialog {

    public final CallOrderBean order;

    public RecommendVideoCallDialog(Activity activity, CallOrderBean order) {
        super(activity);
        this.order = order;
    }

    public static void onAcceptClick(RecommendVideoCallDialog dialog, View view) {
        dialog.dismiss();
        // The peer is built from the order alone (id, name, portrait), with no lookup of the user;
        // media type 2 is video, as in the other calls.
        TUser peer = TUser.newInstance(dialog.order.getUserId());
        peer.setNickName(dialog.order.getNickName());
        peer.setPortrait(dialog.order.getPortrait());
        CallManager.openRoom(peer, 2, 2, 0, true);
    }

    public static void onCloseClick(RecommendVideoCallDialog dialog, View view) {
        dialog.dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_call_invite;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Same layout as the incoming-call dialog; here the content line is a fixed recommend
        // title rather than wording picked by media type.
        ImageLoader.getInstance().loadAvatar(getContext(), order.getPortrait(), (ImageView) findViewById(R.id.iv_avatar), null);
        ((TextView) findViewById(R.id.tv_name)).setText(order.getNickName());
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.app_call_recommend_title);
        findViewById(R.id.btn_confirm).setOnClickListener(new RecommendVideoCallAcceptClick(this));
        findViewById(R.id.btn_cancel).setOnClickListener(new RecommendVideoCallCloseClick(this));
    }
}
