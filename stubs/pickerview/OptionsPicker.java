// Stand-in for Android-PickerView's options picker (com.contrarywind:Android-PickerView, not served
// by the registries reached here), under the names its caller uses: a dialog with one NumberPicker
// wheel per column, independent or linked (the second column lists the children of the first
// column's item), and a confirm button. Items show their toString().
package pickerview;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The picker that PickerBuilder builds.
 */
public class OptionsPicker<T> {

    /**
     * Told the chosen indices when the user confirms.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    /**
     * Told the indices whenever a wheel moves.
     */
    public interface OnOptionsSelectChangeListener {
        void onOptionsSelectChanged(int options1, int options2, int options3);
    }

    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final OnOptionsSelectListener selectListener;
    private final OnOptionsSelectChangeListener changeListener;
    private final boolean restoreItem;
    private List<? extends T> options1 = Collections.emptyList();
    private List<? extends T> options2;
    private List<? extends T> options3;
    private List<? extends List<? extends T>> linked;
    private int select1;
    private int select2;

    public OptionsPicker(Context context, OnOptionsSelectListener selectListener, OnOptionsSelectChangeListener changeListener,
                  int select1, int select2, float textSize, boolean restoreItem, int bgColor) {
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        this.restoreItem = restoreItem;
        this.select1 = select1;
        this.select2 = select2;
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView confirm = new TextView(context);
        confirm.setText(android.R.string.ok);
        confirm.setGravity(Gravity.END);
        confirm.setPadding(32, 24, 32, 24);
        confirm.setOnClickListener(this::onConfirm);
        root.addView(confirm);
        LinearLayout row = new LinearLayout(context);
        row.setBackgroundColor(bgColor);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // Below Android 10 (API 29) the text size is dropped, since NumberPicker.setTextSize
            // exists only from that level on; the library's own wheels draw their text at the set
            // size on any version.
            if (textSize > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wheels[i].setTextSize(textSize * context.getResources().getDisplayMetrics().scaledDensity);
            }
            final int column = i;
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged(column));
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        dialog.setContentView(root);
    }

    /**
     * Columns that do not depend on each other; a null list hides its column.
     */
    public void setIndependentOptions(List<? extends T> options1, List<? extends T> options2, List<? extends T> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        this.linked = null;
        refresh();
    }

    /**
     * The second column lists options2.get(index of the first column).
     */
    public void setLinkedOptions(List<? extends T> options1, List<? extends List<? extends T>> options2) {
        this.options1 = options1;
        this.linked = options2;
        this.options3 = null;
        refresh();
    }

    public void setSelectOptions(int option1, int option2) {
        select1 = option1;
        select2 = option2;
        refresh();
    }

    public void show() {
        dialog.show();
    }

    public int getCurrentItem(int column) {
        return wheels[column].getVisibility() == View.VISIBLE ? wheels[column].getValue() : 0;
    }

    private List<? extends T> column2() {
        if (linked == null) {
            return options2;
        }
        return select1 < linked.size() ? linked.get(select1) : null;
    }

    private void refresh() {
        select1 = fill(wheels[0], options1, select1);
        select2 = fill(wheels[1], column2(), select2);
        fill(wheels[2], options3, 0);
    }

    private static int fill(NumberPicker wheel, List<?> items, int selected) {
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            return 0;
        }
        List<String> labels = new ArrayList<>();
        for (Object item : items) {
            labels.add(String.valueOf(item));
        }
        wheel.setVisibility(View.VISIBLE);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.size() - 1);
        wheel.setDisplayedValues(labels.toArray(new String[0]));
        int index = Math.max(0, Math.min(selected, labels.size() - 1));
        wheel.setValue(index);
        return index;
    }

    private void onWheelChanged(int column) {
        int old1 = select1;
        select1 = getCurrentItem(0);
        select2 = getCurrentItem(1);
        if (linked != null && column == 0 && old1 != select1) {
            // A new first-column item lists its own children, from the top when restoreItem is set.
            select2 = fill(wheels[1], column2(), restoreItem ? 0 : select2);
        }
        if (changeListener != null) {
            changeListener.onOptionsSelectChanged(select1, select2, getCurrentItem(2));
        }
    }

    private void onConfirm(View v) {
        dialog.dismiss();
        if (selectListener != null) {
            selectListener.onOptionsSelect(getCurrentItem(0), getCurrentItem(1), getCurrentItem(2), v);
        }
    }
}
