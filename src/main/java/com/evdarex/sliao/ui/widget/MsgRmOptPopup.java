/*
 * Inflates a focusable popup with three options and shows it over the decor view of the activity
 * it was built with, either centred or at a given window position. Each option, through a listener
 * object built with the popup, calls one callback method. Nothing here calls dismiss, so closing
 * the popup is left to the callback.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.xiangsi.live.R;

import app.dialog.MsgRmOptPopupClearConversationsClickListener;
import app.dialog.MsgRmOptPopupClearAllClickListener;
import app.dialog.MsgRmOptPopupCancelClickListener;

/**
 * The messages tab's clear menu: clear the chats, clear everything, or cancel. Each option goes to
 * the callback, which also closes the popup.
 */
public class MsgRmOptPopup extends PopupWindow {

    private final Activity activity;
    private OptionCallback callback;

    public MsgRmOptPopup(Context context) {
        super(View.inflate(context, R.layout.app_popup_msg_rm_opt, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The context must be an Activity, or this cast throws; its window is the anchor used when
        // showing.
        this.activity = (Activity) context;
        getContentView().findViewById(R.id.tv_clear_conversations).setOnClickListener(new MsgRmOptPopupClearConversationsClickListener(this));
        getContentView().findViewById(R.id.tv_clear_all).setOnClickListener(new MsgRmOptPopupClearAllClickListener(this));
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(new MsgRmOptPopupCancelClickListener(this));
    }

    public void setOptionCallback(OptionCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the popup with its top left at the window position.
     */
    public void showPopupWindow(int x, int y) {
        // With NO_GRAVITY, x and y are offsets from the window's top left; (200, 300) puts the
        // popup's corner 200 px to the right and 300 px down.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
    }

    public void showPopupWindow() {
        // CENTER with zero offsets places the popup in the middle of the window.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public static void onClearConversationsClick(MsgRmOptPopup popup, View view) {
        // The callback is read without a null check, so setOptionCallback must run before any
        // option is tapped.
        popup.callback.onClearConversations();
    }

    public static void onClearAllClick(MsgRmOptPopup popup, View view) {
        popup.callback.onClearAll();
    }

    public static void onCancelClick(MsgRmOptPopup popup, View view) {
        popup.callback.onCancel();
    }

    public interface OptionCallback {

        void onClearConversations();

        void onClearAll();

        void onCancel();
    }
}
