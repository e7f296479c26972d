/*
 * Asks for the code shown in a captcha image, checks it against a phone number through DataCenter,
 * and notifies the host on success. newInstance stores the phone and captcha as arguments, and
 * onCreate reads them back. onCreateDialog loads the captcha image and wires three listener
 * classes, which call back through the static onRefreshClick, onCancelClick and onConfirmClick.
 * submitCode starts a loading indicator through StartStopListener and sends the code together with
 * the current captcha id. refreshCaptcha replaces the captcha field, so later submits use the new
 * id.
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
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import com.evdarex.datacenter.http.modules.base.base.common.beans.CaptchaBean;
import com.evdarex.datacenter.http.modules.business.moliao.base.common.beans.VerifyBean;
import com.xiangsi.live.R;

import app.data.DataCenter;
import app.media.DensityUtils;
import app.media.ImageLoader;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import service.ServiceLocator;
import chat.listener.StartStopListener;
import chat.listener.Logger;

import java.util.Objects;

public class LoginCodeDialog extends DialogFragment {

    public String phone;
    /**
     * Replaced by showCaptcha on refresh. Its id is sent with the typed code, so the id and the
     * displayed image must come from the same bean.
     */
    public CaptchaBean captcha;
    public LoginCodeDialogListener listener;
    public EditText codeInput;
    public Button confirmButton;
    public ImageView captchaImage;
    public ImageView refreshImage;
    public Button cancelButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener fails here at attach time.
            listener = (LoginCodeDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement LoginCodeDialogListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.requireArguments();
        phone = bundle.getString("phone");
        // newInstance must receive a non-null captcha, because onCreateDialog reads its URL
        // immediately.
        captcha = bundle.getParcelable("captcha");
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = this.getDialog();
        Objects.requireNonNull(dialog);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        ViewGroup.LayoutParams tempLayoutParams = window.getAttributes();
        if (tempLayoutParams instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) tempLayoutParams;
            // The fixed width is given in dp and converted to pixels. The dialog is centered with
            // an 0.8 dim.
            layoutParams.width = DensityUtils.dp2px(340.67f);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.dimAmount = 0.8f;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.app_dialog_login_code, null);
        codeInput = view.findViewById(R.id.et_code);
        captchaImage = view.findViewById(R.id.iv_code);
        refreshImage = view.findViewById(R.id.iv_refresh);
        cancelButton = view.findViewById(R.id.btn_cancel);
        confirmButton = view.findViewById(R.id.btn_confirm);

        ImageLoader.getInstance().loadImage(requireContext(), captcha.getCaptchaUrl(), captchaImage, 0, null);
        // Each listener hands the click to ClickThrottleHelper before calling the matching static
        // bridge below.
        refreshImage.setOnClickListener(new CaptchaRefreshClickListener(this));
        cancelButton.setOnClickListener(new LoginCodeCancelClickListener(this));
        confirmButton.setOnClickListener(new LoginCodeConfirmClickListener(this));

        return new AlertDialog.Builder(this.requireActivity()).setView(view).create();
    }

    public String getPhone() {
        return phone;
    }

    /**
     * These static bridges let the listener classes reach the private handlers.
     */
    public static void onRefreshClick(LoginCodeDialog dialog, View view) {
        dialog.refreshCaptcha(view);
    }

    public static void onCancelClick(LoginCodeDialog dialog, View view) {
        dialog.onCancelClicked(view);
    }

    public static void onConfirmClick(LoginCodeDialog dialog, View view) {
        dialog.submitCode(view);
    }

    private void onCancelClicked(View view) {
        this.dismiss();
    }

    /**
     * The dialog dismisses before the listener is told, so the host reacts with the dialog already
     * closing.
     */
    private void onVerifySuccess(VerifyBean verifyBean) throws Exception {
        dismiss();
        listener.onCodeVerified(this);
    }

    private void submitCode(View view) {
        String code = codeInput.getText().toString().trim();
        // Input is trimmed first, so "  " counts as empty. It shows a toast and sends no request.
        if (code.isEmpty()) {
            ServiceLocator.get(Logger.class).showToast(R.string.app_login_dialog_image_verify);
            return;
        }
        // This onStart() is paired with onStop() in hideLoading, which is handed to the chain below.
        ServiceLocator.get(StartStopListener.class).onStart();
        // Results arrive on the main thread. doFinally runs hideLoading on success, error or
        // disposal, so every onStart gets its onStop. AutoDispose ends the request at ON_DESTROY.
        DataCenter.getInstance().verifyCode(phone, captcha.getCaptchaId(), code)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> hideLoading())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(verifyBean -> onVerifySuccess(verifyBean), ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Static, so it can be passed as a plain action. Hides the loading shown in submitCode.
     */
    public static void hideLoading() throws Exception {
        ServiceLocator.get(StartStopListener.class).onStop();
    }

    private void refreshCaptcha(View view) {
        // This is disposed with the fragment lifecycle, so a response arriving after teardown does
        // not reach showCaptcha.
        DataCenter.getInstance().getCaptchaApi()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::showCaptcha, ServiceLocator.get(Logger.class)::logException);
    }

    private void showCaptcha(CaptchaBean captchaBean) throws Exception {
        // The field is replaced before the image loads, so the next submit uses the new captcha
        // id.
        captcha = captchaBean;
        ImageLoader.getInstance().loadImage(requireContext(), captcha.getCaptchaUrl(), captchaImage, 0, null);
    }

    /**
     * Phone and captcha travel in the arguments Bundle, so they survive recreation of the
     * fragment.
     */
    public static LoginCodeDialog newInstance(String phone, CaptchaBean captcha) {
        LoginCodeDialog fragment = new LoginCodeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putParcelable("captcha", captcha);
        fragment.setArguments(bundle);
        return fragment;
    }

    public interface LoginCodeDialogListener {
        void onCodeVerified(LoginCodeDialog dialog);
    }
}
