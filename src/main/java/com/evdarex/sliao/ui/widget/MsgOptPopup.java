/*
 * Inflates a small focusable popup with two options, each wired through a listener object built
 * with the popup. The static click methods close the popup and then call the matching callback
 * method.
 */
package com.evdarex.sliao.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.xiangsi.live.R;

import app.dialog.MsgOptPopupMarkReadClickListener;
import app.dialog.MsgOptPopupDeleteClickListener;

/**
 * The menu of one chat in the conversation list: mark it read, or delete it. Either option closes
 * the popup and goes to the callback.
 */
public class MsgOptPopup extends PopupWindow {

    private OptionCallback callback;

    public MsgOptPopup(Context context) {
        // The last argument makes the popup take input focus, so the back key closes it.
        super(View.inflate(context, R.layout.app_popup_msg_opt, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        getContentView().findViewById(R.id.tv_mark_read).setOnClickListener(new MsgOptPopupMarkReadClickListener(this));
        getContentView().findViewById(R.id.tv_delete).setOnClickListener(new MsgOptPopupDeleteClickListener(this));
    }

    public void setOptionCallback(OptionCallback callback) {
        this.callback = callback;
    }

    public static void onMarkReadClick(MsgOptPopup popup, View view) {
        popup.dismiss();
        // The callback is read without a null check, so setOptionCallback must be called before
        // the popup is shown.
        popup.callback.onMarkRead();
    }

    public static void onDeleteClick(MsgOptPopup popup, View view) {
        popup.dismiss();
        popup.callback.onDelete();
    }

    public interface OptionCallback {

        void onMarkRead();

        void onDelete();
    }
}
