/*
 * Shows a bottom sheet offering two options, each shown only if its title is given, plus a cancel
 * text, and reports the pick as a boolean. newInstance packs the initial selection and titles into
 * arguments, and onCreate reads them back. onAttach takes the listener from the host context.
 * onCreateDialog hides buttons that have no title, wires the clicks and marks the current
 * selection. onStart lays out the window. The first button reports false and the second true; each
 * stores that value and dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.xiangsi.live.R;

import java.util.Objects;

public class PhoneAndWeixinDialog extends DialogFragment {

    /**
     * Taken from the host context in onAttach. It is needed by both button handlers.
     */
    public PhoneAndWeixinDialogListener listener;
    public Button phoneButton;
    public Button weixinButton;
    public TextView cancelText;
    /**
     * false selects the first button and true selects the second.
     */
    public boolean isWechat;
    public String firstTitle;
    public String secondTitle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener fails here at attach time.
            listener = (PhoneAndWeixinDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement PhoneAndWeixinDialogListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.requireArguments();
        // getBoolean returns false when the key is absent, so the first button becomes the
        // selection.
        isWechat = bundle.getBoolean("is_wechat");
        firstTitle = bundle.getString("title_first");
        secondTitle = bundle.getString("title_second");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        Objects.requireNonNull(dialog);
        // The dialog exists by onStart, so its window is styled here: full width, content height,
        // bottom gravity with an 0.8 dim.
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        ViewGroup.LayoutParams tempLayoutParams = window.getAttributes();
        if (tempLayoutParams instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) tempLayoutParams;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.dimAmount = 0.8f;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        View view = View.inflate(this.getContext(), R.layout.app_dialog_find_phone_weixin, null);
        phoneButton = view.findViewById(R.id.btn_phone);
        weixinButton = view.findViewById(R.id.btn_weixin);
        cancelText = view.findViewById(R.id.tv_cancel);

        // A null title hides its button. With both null, only cancel remains.
        if (firstTitle != null) {
            phoneButton.setVisibility(View.VISIBLE);
            phoneButton.setText(firstTitle);
        } else {
            phoneButton.setVisibility(View.GONE);
        }

        if (secondTitle != null) {
            weixinButton.setVisibility(View.VISIBLE);
            weixinButton.setText(secondTitle);
        } else {
            weixinButton.setVisibility(View.GONE);
        }

        phoneButton.setOnClickListener(v -> onPhoneClicked(v));
        weixinButton.setOnClickListener(v -> onWeixinClicked(v));
        cancelText.setOnClickListener(v -> onCancelClicked(v));

        // Exactly one of the two buttons is selected, whether or not it is visible.
        if (isWechat) {
            weixinButton.setSelected(true);
            phoneButton.setSelected(false);
        } else {
            phoneButton.setSelected(true);
            weixinButton.setSelected(false);
        }

        return new AlertDialog.Builder(this.requireActivity()).setView(view).create();
    }

    private void onPhoneClicked(View view) {
        // The listener is notified before the field is updated and the dialog dismissed.
        listener.onWechatSelected(false);
        isWechat = false;
        dismiss();
    }

    private void onWeixinClicked(View view) {
        listener.onWechatSelected(true);
        isWechat = true;
        dismiss();
    }

    private void onCancelClicked(View view) {
        this.dismiss();
    }

    /**
     * Arguments go in a Bundle so the fragment can be recreated. Either title may be null.
     */
    public static PhoneAndWeixinDialog newInstance(boolean isWechat, String firstTitle, String secondTitle) {
        PhoneAndWeixinDialog fragment = new PhoneAndWeixinDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_wechat", isWechat);
        bundle.putString("title_first", firstTitle);
        bundle.putString("title_second", secondTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    public interface PhoneAndWeixinDialogListener {
        void onWechatSelected(boolean isWechat);
    }
}
