/*
 * Shows a dialog anchored to the bottom of the screen that offers states 1 and 2 and highlights
 * the one passed to newInstance. onCreate reads that state. onCreateDialog wires three views and
 * calls updateSelection with it. Tapping either state view notifies the StateListener from
 * setListener, stores the state and dismisses; the third view only dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.xiangsi.live.R;

import java.util.Objects;

public class OnlineStateDialog extends DialogFragment {
    public TextView titleView;
    public StateListener listener;
    public View onlineView;
    public View wuraoView;
    /**
     * Holds the argument value until a choice sets it to 1 or 2, just before dismissal.
     */
    public int selectedState;

    /**
     * 监听回调
     */
    public interface StateListener {
        void onOnlineSelected(OnlineStateDialog dialog, int state);
        void onWuraoSelected(OnlineStateDialog dialog, int state);
    }

    /**
     * The listener is notified before selectedState changes, so the callback still sees the old
     * value. If setListener has not been called, for example after recreation, no callback is made.
     */
    private void onWuraoClick(View view) {
        if (listener != null) listener.onWuraoSelected(this, 2);
        selectedState = 2;
        dismiss();
    }

    /**
     * Stored under "title_second", the key onCreate reads back. A null Integer throws when it is
     * unboxed for putInt.
     */
    public static OnlineStateDialog newInstance(Integer state) {
        OnlineStateDialog fragment = new OnlineStateDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("title_second", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Mirrors onWuraoClick with state 1: the callback runs first, then the field is set, then the
     * dialog dismisses.
     */
    private void onOnlineClick(View view) {
        if (listener != null) listener.onOnlineSelected(this, 1);
        selectedState = 1;
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = requireArguments();
        selectedState = bundle.getInt("title_second");
    }

    @Override
    public void onStart() {
        super.onStart();
        final Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        //位于底部
        final WindowManager.LayoutParams params = window.getAttributes();
        if (params == null) return;

        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.8f; // 透明度
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        final View rootView = View.inflate(getContext(), R.layout.app_dialog_common_select_online_state, null);
        // The tv_cancel view is kept in titleView and only dismisses, with no callback.
        titleView = rootView.findViewById(R.id.tv_cancel);
        onlineView = rootView.findViewById(R.id.ll_online);
        wuraoView = rootView.findViewById(R.id.ll_wurao);

        titleView.setOnClickListener(view -> dismiss());
        onlineView.setOnClickListener(view -> onOnlineClick(view));
        wuraoView.setOnClickListener(view -> onWuraoClick(view));

        // Must run after the views are found, because updateSelection sets their backgrounds.
        updateSelection(selectedState);

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        return builder.setView(rootView).create();
    }

    /**
     * State 1 highlights the first option and state 2 the second. Any other value, such as 0 when
     * the key is absent, leaves both backgrounds as inflated.
     */
    public final void updateSelection(int state) {
        switch (state) {
            case 1: // 选择在线
                onlineView.setBackgroundResource(R.drawable.app_solid_wurao_select_bg_corners_20dp);
                break;
            case 2: // 选择无扰
                wuraoView.setBackgroundResource(R.drawable.app_solid_wurao_select_bg_corners_20dp);
                break;
        }
    }
}
