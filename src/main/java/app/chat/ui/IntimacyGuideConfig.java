/*
 * Supplies fixed settings for a guide popup: a content view from the intimacy guide layout,
 * offsets of minus 6dp on x and minus 4dp on y converted with the given context, a placement value
 * of 4 and 16dp padding.
 */
package app.chat.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.xiangsi.live.R;

import app.media.DensityUtils;

import app.guide.GuideConfig;

public class IntimacyGuideConfig implements GuideConfig {

    private final Context mContext;

    public IntimacyGuideConfig(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getXOffset() {
        return -DensityUtils.dpToPx(mContext, 6.0F);
    }

    @Override
    public int getYOffset() {
        return -DensityUtils.dpToPx(mContext, 4.0F);
    }

    @Override
    public int getPlacement() {
        return 4;
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflated with no parent, so the layout root's own layout params are dropped.
        return inflater.inflate(R.layout.app_widget_intimacy_guide, null);
    }

    @Override
    public int getPaddingDp() {
        return 16;
    }

}
