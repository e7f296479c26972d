/*
 * A centred dialog with a title, a text field, and cancel and confirm buttons. Each button gets a
 * throttled listener class whose callback enters through the static cancelClick or confirmClick
 * and then the matching private handler. If an InputListener is set, it receives the dialog and
 * decides what follows, including dismissal and reading getInputText. If none is set, either
 * button just dismisses.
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.xiangsi.live.R;

import app.media.DensityUtils;

import java.util.Objects;

/**
 * 带标题的输入对话框
 */
public class InputDialog extends DialogFragment {

    public Button cancelButton;
    public Button confirmButton;
    public EditText codeInput;
    public TextView titleView;
    /**
     * Stays null until setTitle is called; onCreateDialog copies it into titleView only when it is
     * non-null.
     */
    public String title = null;

    public interface InputListener {
        void onCancel(InputDialog myInputDialog);
        void onConfirm(InputDialog myInputDialog);
    }

    /**
     * Kept only in this field. A recreated fragment has it null until setListener is called again,
     * and until then the buttons just dismiss.
     */
    public InputListener listener;

    private void onCancelClick(View v){
        if (listener != null) {
            listener.onCancel(this);
        } else {
            dismiss();
        }
    }
    private void onConfirmClick(View  v){
        if (listener != null) {
            listener.onConfirm(this);
        } else {
            dismiss();
        }
    }

    /**
     * These static entry points let the separate click listener classes reach the private
     * handlers.
     */
    public static void cancelClick(InputDialog dialog, View view) {
        dialog.onCancelClick(view);
    }

    public static void confirmClick(InputDialog dialog, View view) {
        dialog.onConfirmClick(view);
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    /**
     * Works before or after the view exists. Before, onCreateDialog applies the stored value;
     * after, the view is updated at once.
     */
    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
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
        final Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        //位于中间
        final WindowManager.LayoutParams params = window.getAttributes();
        if (params == null)
            return;
        // Width is a fixed 340.67 dp converted to pixels, with the window centred and wrapped in
        // height.
        params.width = DensityUtils.dp2px(340.67f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.8f;//透明度
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView  = View.inflate(getContext(), R.layout.app_dialog_my_input, null);
        codeInput = rootView.findViewById(R.id.et_code);
        //设置提示的标题
        titleView = rootView.findViewById(R.id.tv_title);

        if (titleView != null && title != null) {
            titleView.setText(title);
        }

        cancelButton = rootView.findViewById(R.id.btn_cancel);
        confirmButton = rootView.findViewById(R.id.btn_confirm);


        cancelButton.setOnClickListener(new InputCancelClickListener(this));

        confirmButton.setOnClickListener(new InputConfirmClickListener(this));

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        return  builder.
                setView(rootView).  //对话框布局
                create();
    }

    /**
     * Valid only after onCreateDialog has assigned codeInput. Surrounding whitespace is trimmed,
     * so input of only spaces returns an empty string.
     */
    public String getInputText() {
        return codeInput.getText().toString().trim();
    }

}
