// Stand-in for Android-PickerView's OptionsPickerBuilder (com.contrarywind:Android-PickerView, not
// served by the registries reached here), under the names its caller uses: collects the options
// and builds the stand-in OptionsPicker.
package pickerbuilder;

import android.content.Context;

import pickerview.OptionsPicker;

/**
 * Builds an OptionsPicker that reports the confirmed indices to the listener.
 */
public class PickerBuilder {
    private final Context context;
    private final OptionsPicker.OnOptionsSelectListener listener;
    private OptionsPicker.OnOptionsSelectChangeListener changeListener;
    private int select1;
    private int select2;
    private float textSize;
    private boolean restoreItem;
    private int bgColor = 0xffffffff;

    public PickerBuilder(Context context, OptionsPicker.OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public PickerBuilder setOnSelectChangeListener(OptionsPicker.OnOptionsSelectChangeListener changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    /**
     * The wheels show the platform's number of rows; the count is not used.
     */
    public PickerBuilder setVisibleItemCount(int count) {
        return this;
    }

    public PickerBuilder setSelectOptions(int option1, int option2) {
        select1 = option1;
        select2 = option2;
        return this;
    }

    /**
     * The wheels' text size in sp.
     */
    public PickerBuilder setContentTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    /**
     * Whether a linked second column goes back to its first item when the first column moves.
     */
    public PickerBuilder setRestoreItem(boolean restoreItem) {
        this.restoreItem = restoreItem;
        return this;
    }

    /**
     * The wheels have no labels; the flag is not used.
     */
    public PickerBuilder setCenterLabel(boolean centerLabel) {
        return this;
    }

    public PickerBuilder setBackgroundColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public <T> OptionsPicker<T> build() {
        return new OptionsPicker<>(context, listener, changeListener, select1, select2, textSize, restoreItem, bgColor);
    }
}
