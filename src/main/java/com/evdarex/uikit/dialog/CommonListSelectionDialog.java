/*
 * Builds one TextView row per string in items inside ll_items, each row inflated from its own
 * layout, and reports the index of the tapped row. The rows are built when initView runs, so they
 * show the list as it is at that moment. A tap dismisses the dialog before calling the listener;
 * with no listener set, a tap only closes it.
 */
package com.evdarex.uikit.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.xiangsi.live.R;

import java.util.List;

/**
 * A list of choices, one row each; a tap on a row tells the listener its position and closes the
 * dialog.
 */
public class CommonListSelectionDialog extends BaseDialog {

    private final List<String> items;

    private OnItemSelectedListener listener;

    public CommonListSelectionDialog(Context context, List<String> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_common_list_selection;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        LinearLayout itemsLayout = findViewById(R.id.ll_items);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < items.size(); i++) {
            // Passing the parent with attachToRoot false gives the row the parent's layout params,
            // and addView then attaches it.
            TextView row = (TextView) inflater.inflate(R.layout.app_item_common_list_selection, itemsLayout, false);
            row.setText(items.get(i));
            // A copy of i is needed because the lambda can capture only an effectively final
            // variable.
            final int position = i;
            row.setOnClickListener(v -> onItemClick(position));
            itemsLayout.addView(row);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Closes first and then reports. The position is the index into items, so tapping the second
     * row reports 1.
     */
    private void onItemClick(int position) {
        dismiss();
        if (listener != null) {
            listener.onItemSelected(this, position);
        }
    }

    public interface OnItemSelectedListener {

        void onItemSelected(CommonListSelectionDialog dialog, int position);
    }

}
