package screen;

import com.blankj.utilcode.util.Utils;
import com.xiangsi.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the filter's age picker: index 0 is "any", then the ages from 18 to 60.
 */
public class AgeOption {
    public static final int MIN_AGE = 18;
    public static final int MAX_AGE = 60;

    private final String label;
    private final int value;

    public AgeOption(String label, int value) {
        this.label = label;
        this.value = value;
    }

    /**
     * "Any" (value 0) followed by one option per age.
     */
    public static List<AgeOption> getAll() {
        List<AgeOption> options = new ArrayList<>();
        options.add(new AgeOption(Utils.getApp().getString(R.string.app_home_user_screen_age_all), 0));
        for (int age = MIN_AGE; age <= MAX_AGE; age++) {
            options.add(new AgeOption(String.valueOf(age), age));
        }
        return options;
    }

    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return label;
    }
}
