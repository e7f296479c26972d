package com.evdarex.sliao.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round knob. A tap flips it and tells the
 * listener; turnOn and turnOff set it from code without telling the listener.
 */
public class IosLikeToggleButton extends View {

    /**
     * Hears the switch flipped by a tap.
     */
    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean on;
    private OnToggleChanged listener;

    public IosLikeToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            setOn(!on);
            if (listener != null) {
                listener.onToggle(on);
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    public void turnOn() {
        setOn(true);
    }

    public void turnOff() {
        setOn(false);
    }

    public boolean isOn() {
        return on;
    }

    private void setOn(boolean on) {
        this.on = on;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2;
        paint.setColor(on ? 0xFF4CD964 : 0xFFE5E5E5);
        canvas.drawRoundRect(0, 0, getWidth(), height, radius, radius, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(on ? getWidth() - radius : radius, radius, radius - 2, paint);
    }
}
