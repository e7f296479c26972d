/*
 * Asks for a gift count in a dialog and reports a valid one to the hosting context. onAttach binds
 * the host as the listener, and onViewCreated wires the root and confirm clicks back to the static
 * handlers here. A root click only hides the keyboard. A confirm click checks the text, then hides
 * the keyboard, dismisses the dialog and calls the listener with the count.
 */
package app.chat.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.xiangsi.live.R;

import com.blankj.utilcode.util.KeyboardUtils;

import service.ServiceLocator;

import chat.listener.Logger;

public class GiftNumInputDialog extends DialogFragment {

    private GiftNumListener listener;
    private ConstraintLayout rootLayout;
    private EditText amountInput;
    private Button confirmButton;

    public static GiftNumInputDialog newInstance() {
        return new GiftNumInputDialog();
    }

    /**
     * The host context must implement GiftNumListener; any other host makes attach fail with a
     * ClassCastException.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            listener = (GiftNumListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement GiftNumInputlDialogListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_dialog_gift_num_input, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootLayout = view.findViewById(R.id.cl_root);
        amountInput = view.findViewById(R.id.et_input_num);
        confirmButton = view.findViewById(R.id.btn_confirm);

        rootLayout.setOnClickListener(new GiftNumRootClickListener(this));
        confirmButton.setOnClickListener(new GiftNumConfirmClickListener(this));
    }

    static void handleRootClick(GiftNumInputDialog self, View v) {
        self.hideKeyboard(v);
    }

    /**
     * The view argument is ignored; the keyboard is always hidden from the amount field.
     */
    private void hideKeyboard(View view) {
        KeyboardUtils.hideSoftInput(amountInput);
    }

    static void handleConfirmClick(GiftNumInputDialog self, View v) {
        self.onConfirm(v);
    }

    /**
     * Blank or whitespace-only text shows the empty-input toast, and a parsed value of 0, such as
     * "0" or "000", shows the zero toast. Only a positive count reaches the listener, after the
     * dialog is dismissed.
     */
    private void onConfirm(View view) {
        final String amountInputText = amountInput.getText().toString().trim();
        if (TextUtils.isEmpty(amountInputText)) {
            ServiceLocator.get(Logger.class).showToast(R.string.app_dialog_send_gift_num_input_toasty);
            return;
        }
        // The input takes digits only, at most nine of them, so the count is within int range.
        int num = Integer.parseInt(amountInputText);
        if (num <= 0) {
            ServiceLocator.get(Logger.class).showToast(R.string.app_dialog_send_gift_num_input_toasty_num0);
            return;
        }
        KeyboardUtils.hideSoftInput(amountInput);
        this.dismiss();
        if (null != listener) {
            listener.onGiftNumConfirmed(GiftNumInputDialog.this, num);
        }
    }

    public interface GiftNumListener {
        void onGiftNumConfirmed(GiftNumInputDialog dialog, int num);
    }
}
