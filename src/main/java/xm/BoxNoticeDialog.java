/*
 * Shows a fixed notice layout in a borderless dialog that has no data or click handling of its
 * own. onCreateDialog inflates the layout into an AlertDialog on the host activity. onStart then
 * reshapes that dialog's window each time the fragment starts, after the dialog already exists.
 */
package xm;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.xiangsi.live.R;

import app.media.DensityUtils;

import java.util.Objects;

public class BoxNoticeDialog extends DialogFragment {

    public static BoxNoticeDialog newInstance(){
        return new BoxNoticeDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Throws NullPointerException when the fragment has no dialog, rather than failing later
        // on getWindow.
        Objects.requireNonNull(dialog);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams != null) {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The window is a fixed 300dp wide. With bottom gravity, the 128dp y value lifts it
            // that far above the bottom edge, and dimAmount 0 leaves whatever is behind it
            // undimmed.
            layoutParams.width = DensityUtils.dp2px(300);
            layoutParams.dimAmount = 0.0F;
            layoutParams.y=DensityUtils.dp2px(128);
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.app_dialog_room_games_treasure_box_notice, null);
        return new AlertDialog.Builder(requireActivity())
                .setView(view)
                .create();
    }

}
