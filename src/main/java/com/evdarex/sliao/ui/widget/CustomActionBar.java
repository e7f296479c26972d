/*
 * Builds a 48dp title bar in code from three text views stacked in a FrameLayout: a back arrow at
 * the start, the title across the full width, and an optional button at the end. The constructor
 * adds them in that order, so each later child is drawn over the earlier ones where they overlap.
 * setStyle and setStyleWithRightButton only change the texts, the right listener and its
 * visibility.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A screen's title bar: a back button that closes the screen, the title and, for some screens,
 * a button on the right.
 */
public class CustomActionBar extends FrameLayout {

    private final TextView backView;
    private final TextView titleView;
    private final TextView rightView;

    public CustomActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp is turned into pixels for this screen; at density 3 it gives 144 px, and the side
        // padding is a third of that, 48 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        int padding = height / 3;
        backView = text(context, "‹", 24, Gravity.START | Gravity.CENTER_VERTICAL, padding, height);
        titleView = text(context, null, 17, Gravity.CENTER, 0, height);
        rightView = text(context, null, 14, Gravity.END | Gravity.CENTER_VERTICAL, padding, height);
        rightView.setVisibility(GONE);
        // The bar closes the screen only when it sits inside an Activity; with any other context a
        // tap does nothing.
        backView.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
    }

    /**
     * Creates one text view, adds it at the given gravity with the full bar height, and returns
     * it. CENTER gravity marks the title, which gets the whole width; the other two wrap their
     * text.
     */
    private TextView text(Context context, String text, int sp, int gravity, int padding, int height) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(0xFF242A38);
        // Centres the text inside its own box, whatever the layout gravity of the view.
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, 0, padding, 0);
        addView(view, new LayoutParams(gravity == Gravity.CENTER ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, height, gravity));
        return view;
    }

    /**
     * Shows the title, with no right button.
     */
    public void setStyle(String title) {
        titleView.setText(title);
        rightView.setVisibility(GONE);
    }

    /**
     * Shows the title and a right button with the text and the click listener.
     */
    public void setStyleWithRightButton(String title, String rightText, View.OnClickListener listener) {
        titleView.setText(title);
        rightView.setText(rightText);
        rightView.setOnClickListener(listener);
        rightView.setVisibility(VISIBLE);
    }
}
