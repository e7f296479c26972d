/*
 * Asks the user for a bind code and submits it through AccountApi.bindCode. onCreateDialog
 * inflates the layout, keeps the input and the buttons in fields, and attaches the two click
 * listener classes, which call back into the static onConfirmTapped and onCancelTapped. Confirm
 * trims the input, starts a loading state with StartStopListener.onStart and subscribes on the
 * main thread. When the request ends, hideLoading calls onStop, and onBindResult handles the
 * returned flag. onStart sizes and centers the window each time the dialog starts.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;

import app.media.DensityUtils;

import chat.listener.Logger;
import chat.listener.StartStopListener;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import manager.AccountApi;

import com.uber.autodispose.AutoDispose;

import service.ServiceLocator;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Objects;

public class BindCodeDialog extends DialogFragment {
    public EditText codeEditText;
    public Button cancelButton;
    public Button confirmButton;
    /**
     * Set through setResultListener and may stay null; in that case a successful bind only
     * dismisses the dialog.
     */
    public BindCodeResultListener resultListener;

    public interface BindCodeResultListener {
        void onBindCodeSuccess(BindCodeDialog dialog);
    }

    public void setResultListener(BindCodeResultListener listener) {
        resultListener = listener;
    }

    /**
     * Called from the doFinally step in submitBindCode, so it runs after both success and error.
     * It closes the loading state that submitBindCode opened with onStart.
     */
    public static void hideLoading() throws Exception {
        StartStopListener listener = ServiceLocator.get(StartStopListener.class);
        listener.onStop();
    }

    /**
     * dismiss() runs for every result, before the listener is told. Only a true result reaches
     * resultListener.
     */
    private void onBindResult(Boolean aBoolean) throws Exception {
        dismiss();
        if (aBoolean) {
            if (resultListener != null) {
                resultListener.onBindCodeSuccess(this);
            }
        }
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void submitBindCode(View view) {
        String code = codeEditText.getText().toString().trim();
        // Input that is empty after trimming, such as three spaces, only shows a toast. No loading
        // state starts and no request is sent.
        if (code.isEmpty()) {
            ServiceLocator.get(Logger.class).showToast(R.string.app_login_dialog_bind_code);
            return;
        }
        // Loading starts before the request is made; hideLoading supplies the matching onStop.
        ServiceLocator.get(StartStopListener.class).onStart();
        BindCodeDialog bindCodeDialog2 = this;
        // The request is disposed when the dialog is destroyed; loading is hidden when it finishes.
        AccountApi.getInstance().bindCode(code).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> BindCodeDialog.hideLoading()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(bindCodeDialog2, Lifecycle.Event.ON_DESTROY))).subscribe(aBoolean -> bindCodeDialog2.onBindResult(aBoolean), ServiceLocator.get(Logger.class)::logException);
    }

    public static void onConfirmTapped(BindCodeDialog dialog, View view) {
        // Entry point for BindCodeConfirmClickListener. submitBindCode reads codeEditText, so
        // onCreateDialog must have run first.
        dialog.submitBindCode(view);
    }

    public static void onCancelTapped(BindCodeDialog dialog, View view) {
        dialog.onCancelClicked(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Objects.requireNonNull(dialog);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams != null) {
            // Width is fixed at 340.67 dp, converted to pixels by DensityUtils.dp2px, and the
            // height follows the content. If the window returns no attributes, its defaults stay.
            layoutParams.width = DensityUtils.dp2px(340.67f);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.dimAmount = 0.8f;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent; the AlertDialog built below provides the container.
        View view = View.inflate(getContext(), R.layout.app_dialog_bind_code, null);
        BindCodeDialog bindCodeDialog = this;
        codeEditText = view.findViewById(R.id.et_code);
        cancelButton = view.findViewById(R.id.btn_cancel);
        confirmButton = view.findViewById(R.id.btn_confirm);
        cancelButton.setOnClickListener(new BindCodeCancelClickListener(bindCodeDialog));
        confirmButton.setOnClickListener(new BindCodeConfirmClickListener(bindCodeDialog));
        return 
            new AlertDialog.Builder(requireActivity()).setView(view).create();
    }
}
