/*
 * Builds a small menu from its own layout. Both options dismiss the popup, and only block then
 * calls the listener. The popup is focusable, so a tap outside or back closes it without either
 * option.
 */
package com.evdarex.sliao.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.xiangsi.live.R;

import app.dialog.BlackOptPopupClickListener;

/**
 * The private chat's menu: block the other user, or cancel. Both close the popup; blocking goes to
 * the listener.
 */
public class BlackOptPopup extends PopupWindow {

    private final Listener listener;

    public BlackOptPopup(Context context, Listener listener) {
        // The final true makes the popup focusable, so it takes key input and an outside tap
        // dismisses it.
        super(View.inflate(context, R.layout.app_popup_black_opt, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.listener = listener;
        getContentView().findViewById(R.id.tv_block).setOnClickListener(new BlackOptPopupClickListener(this));
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(new BlackOptPopupClickListener(this));
    }

    public static void onOptionClick(BlackOptPopup popup, View view) {
        // Dismisses first, so the popup is gone before the listener reacts.
        popup.dismiss();
        // Only the block option reaches the listener; cancel just closes.
        if (view.getId() == R.id.tv_block) {
            popup.listener.onBlock();
        }
    }

    public interface Listener {
        void onBlock();
    }
}
