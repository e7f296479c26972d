/*
 * Shows a bottom sheet with two titled choices, an optional "all" choice and a cancel text, and
 * reports the pick to the host. newInstance packs the starting choice and the three titles into
 * the fragment arguments, and onCreate reads them back, so they survive recreation. onAttach takes
 * the listener from the host context. onCreateDialog then builds the views, applies the titles and
 * marks the current choice, and onStart sizes and positions the window. A title click reports 1, 2
 * or -1 to the listener, stores that value in choice and dismisses. Cancel only dismisses.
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

public class DoubleChoiceDialog extends DialogFragment {

    /**
     * Taken from the host context in onAttach. It must be set before any title button is clicked.
     */
    public DoubleChoiceDialogListener listener;
    public Button title1Button;
    public Button title2Button;
    public Button allButton;
    public TextView cancelText;
    /**
     * Holds 1, 2 or -1 as written by the click handlers. Any other value shows "all" as selected.
     */
    public int choice;
    public String allTitle;
    public String firstTitle;
    public String secondTitle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener fails here at attach time, not on the
            // first click.
            listener = (DoubleChoiceDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement PhoneAndWeixinDialogListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if no arguments were set. newInstance always sets them. The int
        // choice is stored under the "is_wechat" key. getInt returns 0 when that key is absent.
        Bundle bundle = this.requireArguments();
        choice = bundle.getInt("is_wechat");
        allTitle = bundle.getString("is_all");
        firstTitle = bundle.getString("title_first");
        secondTitle = bundle.getString("title_second");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        Objects.requireNonNull(dialog);
        Window window = dialog.getWindow();
        // onStart runs after onCreateDialog has created the dialog, so its window is ready to
        // style here: full width, content height, pinned to the bottom with an 0.8 dim.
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
        View view = View.inflate(getContext(), R.layout.app_dialog_common_double_choice, null);
        allButton = view.findViewById(R.id.btn_all);
        title1Button = view.findViewById(R.id.btn_title1);
        title2Button = view.findViewById(R.id.btn_title2);
        cancelText = view.findViewById(R.id.tv_cancel);

        // A null title leaves whatever text the layout gives the button.
        if (firstTitle != null) {
            title1Button.setText(firstTitle);
        }

        if (secondTitle != null) {
            title2Button.setText(secondTitle);
        }
        // With no "all" title the button is hidden entirely. With a title, it is shown and
        // labelled.
        if (allTitle != null) {
            allButton.setText(allTitle);
            allButton.setVisibility(View.VISIBLE);
        } else {
            allButton.setVisibility(View.GONE);
        }

        title1Button.setOnClickListener(v -> onTitle1Clicked(v));
        title2Button.setOnClickListener(v -> onTitle2Clicked(v));
        allButton.setOnClickListener(v -> onAllClicked(v));
        cancelText.setOnClickListener(v -> onCancelClicked(v));

        // This must come after the findViewById calls, because updateSelection dereferences all
        // three buttons.
        updateSelection(choice);

        return new AlertDialog.Builder(this.requireActivity()).setView(view).create();
    }


    private void onTitle1Clicked(View view) {
        // The listener is told before choice is stored and the dialog dismissed, so during the
        // callback the fragment still holds the previous choice.
        listener.onChoiceSelected(this, 1);
        choice = 1;
        dismiss();
    }

    private void onTitle2Clicked(View view) {
        listener.onChoiceSelected(this, 2);
        choice = 2;
        dismiss();
    }

    private void onAllClicked(View view) {
        // -1 marks "all". updateSelection handles it in its default branch.
        listener.onChoiceSelected(this, -1);
        choice = -1;
        dismiss();
    }

    private void onCancelClicked(View view) {
        this.dismiss();
    }

    /**
     * Arguments go through a Bundle instead of fields, so the fragment can be recreated by the
     * framework. Null titles are allowed and are handled in onCreateDialog.
     */
    public static DoubleChoiceDialog newInstance(int choice, String allTitle, String firstTitle, String secondTitle) {
        DoubleChoiceDialog fragment = new DoubleChoiceDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("is_wechat", choice);
        bundle.putString("is_all", allTitle);
        bundle.putString("title_first", firstTitle);
        bundle.putString("title_second", secondTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    public interface DoubleChoiceDialogListener {
        void onChoiceSelected(DoubleChoiceDialog dialog, int choice);
    }

    // 1 selects the first title, 2 the second, any other value the "all" button
    public final void updateSelection(int choice) {
        switch (choice) {
            case 1:
                title1Button.setSelected(true);
                allButton.setSelected(false);
                title2Button.setSelected(false);
                break;
            case 2:
                title1Button.setSelected(false);
                allButton.setSelected(false);
                title2Button.setSelected(true);
                break;
            // Reached by -1 from onAllClicked, and by 0 when the argument was missing.
            default:
                title1Button.setSelected(false);
                allButton.setSelected(true);
                title2Button.setSelected(false);
                break;
        }
    }
}
