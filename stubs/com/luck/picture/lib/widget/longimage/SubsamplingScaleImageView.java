// Stand-in for the long-picture view bundled with PictureSelector 2.x (JitPack only): shows one
// bitmap scaled by the minimum scale type and lets the user drag it when panning is on. It does not
// tile the picture, and pinch or double-tap zoom is not done here (the zoom settings are kept only).
package com.luck.picture.lib.widget.longimage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class SubsamplingScaleImageView extends ImageView {

    /** Scale so that the whole picture fits in the view. */
    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    /** Scale so that the picture fills the view (a long picture fills the width). */
    public static final int SCALE_TYPE_CENTER_CROP = 2;

    private final Matrix matrix = new Matrix();
    private boolean quickScaleEnabled = true;
    private boolean zoomEnabled = true;
    private boolean panEnabled = true;
    private int doubleTapZoomDuration = 500;
    private int doubleTapZoomDpi = 160;
    private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    private ImageViewState state;
    private float lastX;
    private float lastY;

    public SubsamplingScaleImageView (Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView (Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setQuickScaleEnabled (boolean quickScaleEnabled) {
        this.quickScaleEnabled = quickScaleEnabled;
    }

    public void setZoomEnabled (boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setPanEnabled (boolean panEnabled) {
        this.panEnabled = panEnabled;
    }

    public void setDoubleTapZoomDuration (int durationMs) {
        this.doubleTapZoomDuration = durationMs;
    }

    public void setDoubleTapZoomDpi (int dpi) {
        this.doubleTapZoomDpi = dpi;
    }

    public void setMinimumScaleType (int scaleType) {
        this.minimumScaleType = scaleType;
        layoutPicture();
    }

    /** Shows the source picture, starting at state's scale and centre (0 scale: the minimum). */
    public void setImage (ImageSource source, ImageViewState state) {
        this.state = state;
        setImageBitmap(source.getBitmap());
        layoutPicture();
    }

    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutPicture();
    }

    @Override
    public boolean onTouchEvent (MotionEvent event) {
        if (!panEnabled || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            lastX = event.getX();
            lastY = event.getY();
            clampAndApply();
        }
        return true;
    }

    private void layoutPicture () {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float scaleX = getWidth() / (float) drawable.getIntrinsicWidth();
        float scaleY = getHeight() / (float) drawable.getIntrinsicHeight();
        float scale = minimumScaleType == SCALE_TYPE_CENTER_CROP ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        if (state != null && state.getScale() > scale) {
            scale = state.getScale();
        }
        matrix.setScale(scale, scale);
        if (state != null && state.getCenter() != null) {
            matrix.postTranslate(getWidth() / 2f - state.getCenter().x * scale,
                    getHeight() / 2f - state.getCenter().y * scale);
        }
        clampAndApply();
    }

    /** Keeps the picture over the view: no gap at an edge unless the picture is smaller. */
    private void clampAndApply () {
        Drawable drawable = getDrawable();
        float[] values = new float[9];
        matrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        float width = drawable.getIntrinsicWidth() * scale;
        float height = drawable.getIntrinsicHeight() * scale;
        float x = width <= getWidth() ? (getWidth() - width) / 2 : Math.min(0, Math.max(getWidth() - width, values[Matrix.MTRANS_X]));
        float y = height <= getHeight() ? (getHeight() - height) / 2 : Math.min(0, Math.max(getHeight() - height, values[Matrix.MTRANS_Y]));
        matrix.postTranslate(x - values[Matrix.MTRANS_X], y - values[Matrix.MTRANS_Y]);
        setImageMatrix(matrix);
    }
}
