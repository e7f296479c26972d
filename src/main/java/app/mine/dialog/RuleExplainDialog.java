/*
 * Shows a fixed rule explanation layout in a dialog fragment: onCreateDialog inflates the layout
 * into an AlertDialog, and onStart, which runs once that dialog exists, restyles its window as a
 * centered, content-sized panel with a transparent background, an animation style and a dimmed
 * backdrop.
 */
package app.mine.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.xiangsi.live.R;

import java.util.Objects;

public class RuleExplainDialog extends DialogFragment {

    public static RuleExplainDialog newInstance() {
        return new RuleExplainDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The superclass dialog is built but not used; the AlertDialog returned below is the one
        // the fragment shows.
        super.onCreateDialog(savedInstanceState);
        View mView = View.inflate(getContext(), R.layout.app_dialog_user_mine_share_rule_explain, null);
        return new AlertDialog.Builder(requireActivity())
                .setView(mView)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // requireNonNull throws if getDialog() returns null.
        final Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        // With null attributes the animation and background are still applied, but size, dim and
        // gravity stay unchanged.
        if (layoutParams != null) {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.dimAmount = 0.4f;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }

}
