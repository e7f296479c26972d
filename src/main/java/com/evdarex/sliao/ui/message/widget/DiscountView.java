/*
 * A fixed-style label, 9sp white text on the discount background, that renders a discount factor
 * through a string resource.
 */
package com.evdarex.sliao.ui.message.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.xiangsi.live.R;

/**
 * A small label with a gift discount, for example 0.8 shows "8折".
 */
public class DiscountView extends AppCompatTextView {

    public DiscountView(Context context) {
        this(context, null);
    }

    public DiscountView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        setTextColor(Color.WHITE);
        setBackgroundResource(R.drawable.app_chat_discount_bg);
    }

    public void setDiscount(float discount) {
        // The factor is multiplied by ten before formatting: 0.8 passes 8.0 and 0.75 passes 7.5 to
        // the format string.
        setText(getContext().getString(R.string.app_chat_gift_discount, discount * 10));
    }
}
