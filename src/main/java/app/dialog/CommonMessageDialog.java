/*
 * Shows a title, a message and two buttons, and reports the user's choice to each registered
 * CommonMessageDialogListener. newInstance packs the texts and an is_activity flag into the
 * arguments. onAttach uses that flag to fill the listener list, either with the host activity or
 * with the host's fragments that implement the interface, and onCreateDialog reads the texts back
 * into the views. Each button dismisses the dialog first and then calls onConfirmed or onCancelled
 * on every listener. onStart sets the window's size, dim and gravity each time the dialog starts.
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.media.DensityUtils;

import com.xiangsi.live.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class CommonMessageDialog extends DialogFragment {
    public TextView titleView;
    public TextView contentView;
    public Button cancelButton;
    public Button confirmButton;

    public String title;
    public String content;
    public String confirmText;
    public String cancelText;

    /**
     * Rebuilt on each onAttach; the clear calls keep a second attach from adding the same listener
     * twice.
     */
    public final List<CommonMessageDialogListener> listeners = new ArrayList<>();

    public interface CommonMessageDialogListener {
        void onConfirmed(CommonMessageDialog dialog);

        void onCancelled(CommonMessageDialog dialog);
    }

    /**
     * The keys written here must match the ones read back in onAttach and onCreateDialog. The
     * extra bundle is stored under its own key.
     */
    public static CommonMessageDialog newInstance(boolean isActivity, String title, String content, String confirmText, String cancelText, Bundle extra) {
        CommonMessageDialog commonMessageDialog = new CommonMessageDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putBoolean("is_activity", isActivity);
        args.putString("content", content);
        args.putString("confirm", confirmText);
        args.putString("cancel", cancelText);
        args.putBundle("extra", extra);
        commonMessageDialog.setArguments(args);
        return commonMessageDialog;
    }

    /**
     * dismiss() runs before any listener is told. Each listener gets onCancelled once, in collection
     * order. With no listeners the click only runs dismiss().
     */
    private void onCommonCancelClicked(View view) {
        dismiss();
        Iterator<CommonMessageDialogListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onCancelled(this);
        }
    }

    /**
     * Same order as the cancel path: dismiss first, then onConfirmed on each listener in list
     * order.
     */
    private void onCommonConfirmClicked(View view) {
        dismiss();
        Iterator<CommonMessageDialogListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onConfirmed(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Listeners are either the host activity or the host's fragments.
        if (requireArguments().getBoolean("is_activity")) {
            try {
                // The list is cleared before the context is added, so only the current host is
                // kept. If the context does not implement the interface, the cast fails and a
                // ClassCastException naming the context is thrown.
                listeners.clear();
                listeners.add((CommonMessageDialogListener) context);
            } catch (ClassCastException e) {
                throw new ClassCastException(context + " must implement RoomBoxDialogListener");
            }
        } else {
            // Every fragment in the activity's support fragment manager is checked, including ones
            // unrelated to this dialog. If none implements the interface, the list stays empty and
            // the buttons only dismiss.
            List<Fragment> fragments = requireActivity().getSupportFragmentManager().getFragments();
            listeners.clear();
            for (Fragment fragment : fragments) {
                if (fragment instanceof CommonMessageDialogListener) {
                    listeners.add((CommonMessageDialogListener) fragment);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Objects.requireNonNull(dialog);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (attributes != null) {
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The window is 311 dp wide after DensityUtils.dp2px, with the height wrapping the
            // content, a dim of 0.5 and centered. All of this is skipped if the window returns no
            // attributes.
            attributes.width = DensityUtils.dp2px(311.0f);
            attributes.dimAmount = 0.5f;
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        super.onCreateDialog(bundle);
        View inflate = View.inflate(getContext(), R.layout.app_dialog_common_white, null);
        titleView = inflate.findViewById(R.id.tv_title);
        contentView = inflate.findViewById(R.id.tv_content);
        cancelButton = inflate.findViewById(R.id.btn_cancel);
        confirmButton = inflate.findViewById(R.id.btn_confirm);
        Bundle args = getArguments();
        title = args.getString("title");
        content = args.getString("content");
        confirmText = args.getString("confirm");
        cancelText = args.getString("cancel");
        cancelButton.setOnClickListener(view1 -> onCommonCancelClicked(view1));
        confirmButton.setOnClickListener(view1 -> onCommonConfirmClicked(view1));
        // Title and content are only set as a pair. With a title but a null content, neither view
        // changes and the layout's own text stays.
        if (title != null && content != null) {
            titleView.setText(title);
            contentView.setText(content);
        }
        // Each button keeps the layout's own label when its argument is null.
        if (cancelText != null) {
            cancelButton.setText(cancelText);
        }
        if (confirmText != null) {
            confirmButton.setText(confirmText);
        }
        return 
                new AlertDialog.Builder(requireActivity()).setView(inflate).create();
    }
}
