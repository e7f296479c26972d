/*
 * Redeems a gift-bag card in two steps within one dialog. The user types or pastes a card;
 * onExchangeClick checks that it is not blank and switches to a confirm state that shows it;
 * onConfirmClick then sends it to the server. showConfirm switches between the edit and confirm
 * states, and the optional listener hears either the redeemed bag or the close.
 */
package com.evdarex.sliao.ui.mine.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.api.mine.MineApi;
import app.mine.dialog.ExchangeCardGiftBagCancelClickListener;
import app.mine.dialog.ExchangeCardGiftBagCloseClickListener;
import app.mine.dialog.ExchangeCardGiftBagConfirmClickListener;
import app.mine.dialog.ExchangeCardGiftBagDialogClickListener;
import app.mine.dialog.ExchangeCardGiftBagExchangeClickListener;
import chat.listener.Logger;
import service.ServiceLocator;

/**
 * Redeems a gift-bag card: type (or paste) the card, check it, confirm; the listener hears the
 * bag's type and what it gave.
 */
public class ExchangeCardGiftBagDialog extends BaseDialog {

    public interface OnExchangeListener {
        void onExchanged(int giftBagType, String message);

        void onClosed();
    }

    /**
     * May stay null; each call on it is guarded.
     */
    public OnExchangeListener listener;
    public EditText cardEdit;
    public TextView confirmTip;

    public ExchangeCardGiftBagDialog(Activity activity) {
        super(activity);
    }

    public void setOnExchangeListener(OnExchangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_exchange_card_gift_bag;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        cardEdit = findViewById(R.id.et_card);
        confirmTip = findViewById(R.id.tv_confirm_tip);
        findViewById(R.id.iv_close).setOnClickListener(new ExchangeCardGiftBagCloseClickListener(this));
        findViewById(R.id.tv_paste).setOnClickListener(new ExchangeCardGiftBagDialogClickListener(this));
        findViewById(R.id.btn_exchange).setOnClickListener(new ExchangeCardGiftBagExchangeClickListener(this));
        findViewById(R.id.btn_confirm).setOnClickListener(new ExchangeCardGiftBagConfirmClickListener(this));
        findViewById(R.id.btn_cancel).setOnClickListener(new ExchangeCardGiftBagCancelClickListener(this));
        // Starts in the edit state, with confirm and cancel hidden.
        showConfirm(false);
    }

    /**
     * In the confirm state the card field is locked, so the card sent on confirm is the one shown
     * in the tip; exchange gives way to confirm and cancel.
     */
    private void showConfirm(boolean confirming) {
        cardEdit.setEnabled(!confirming);
        confirmTip.setVisibility(confirming ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_exchange).setVisibility(confirming ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_confirm).setVisibility(confirming ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_cancel).setVisibility(confirming ? View.VISIBLE : View.GONE);
    }

    /**
     * Pastes the card from the clipboard.
     */
    public static void handleClick(ExchangeCardGiftBagDialog dialog, View view) {
        // Replaces whatever was typed with the clipboard text.
        dialog.cardEdit.setText(ClipboardUtils.getText());
    }

    /**
     * Asks to confirm the card typed.
     */
    public static void onExchangeClick(ExchangeCardGiftBagDialog dialog, View view) {
        // Trimmed, so a card made only of spaces counts as empty and keeps the edit state with a
        // hint.
        String card = dialog.cardEdit.getText().toString().trim();
        if (card.isEmpty()) {
            ServiceLocator.get(Logger.class).error(dialog.getContext().getString(R.string.app_mine_gift_card_hint));
            return;
        }
        dialog.confirmTip.setText(dialog.getContext().getString(R.string.app_mine_gift_card_confirm, card));
        dialog.showConfirm(true);
    }

    /**
     * Redeems the card; the dialog closes and the listener hears what the bag gave.
     */
    public static void onConfirmClick(ExchangeCardGiftBagDialog dialog, View view) {
        // Trimmed the same way as in onExchangeClick, so the card sent matches the one confirmed.
        MineApi.exchangeGiftBag(dialog.cardEdit.getText().toString().trim())
                .subscribe(bag -> {
                    // On success the dialog closes before the listener hears the bag's type and
                    // message.
                    dialog.dismiss();
                    if (dialog.listener != null) {
                        dialog.listener.onExchanged(bag.type, bag.message);
                    }
                }, error -> {
                    // A failed redeem unlocks the field so the card can be corrected.
                    dialog.showConfirm(false);
                    ServiceLocator.get(Logger.class).logException(error);
                });
    }

    public static void onCancelClick(ExchangeCardGiftBagDialog dialog, View view) {
        dialog.showConfirm(false);
    }

    public static void onCloseClick(ExchangeCardGiftBagDialog dialog, View view) {
        dialog.dismiss();
        // onClosed comes only from onCloseClick, never after a redeem.
        if (dialog.listener != null) {
            dialog.listener.onClosed();
        }
    }
}
