package res;

import com.xiangsi.live.R;

/**
 * The theme of the chat image preview.
 */
public final class ThemeRes {

    public static final int photoPreview = R.style.AppTheme_PhotoPreview;

    private ThemeRes() {
    }
}
