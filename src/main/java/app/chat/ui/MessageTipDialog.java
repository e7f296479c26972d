/*
 * Shows a fixed tip layout in a centered, content-sized dialog whose only action, the confirm
 * button, dismisses it. Window styling is applied in onStart, once the dialog's window exists. The
 * button is wired in onViewCreated through MessageTipConfirmListener.
 */
package app.chat.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.xiangsi.live.R;

import java.util.Objects;

public class MessageTipDialog extends DialogFragment {

    public static MessageTipDialog newInstance() {
        return new MessageTipDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_dialog_message_tip, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // requireNonNull fails at once if the fragment is shown without a dialog, instead of at a
        // later null access.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        // A transparent window background leaves only the inflated layout visible over a screen
        // dimmed by half.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wlp = window.getAttributes();
        if (null != wlp) {
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wlp.dimAmount = 0.5F;
            wlp.gravity = Gravity.CENTER;
            window.setAttributes(wlp);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button confirmButton = view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new MessageTipConfirmListener(this));
    }

    static void handleConfirmClick(MessageTipDialog self, View v) {
        self.dismissDialog(v);
    }

    /**
     * The view argument is unused; dismissing is the whole action.
     */
    private void dismissDialog(View view) {
        this.dismiss();
    }

}
