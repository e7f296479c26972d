/*
 * A fluent builder: the setters store size, colour and text and return the builder for chaining.
 * build then wraps the text in one size span and one colour span covering all of it.
 */
package widget;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Builds one piece of text in one size (sp) and one colour.
 */
public final class MessageTextBuilder {

    /**
     * Stays 0 unless setSize is called.
     */
    private int size;

    /**
     * An ARGB int; 0, fully transparent, unless setColor is called.
     */
    private int color;

    /**
     * Starts empty, so build without setText gives an empty styled string.
     */
    private CharSequence text = "";

    public MessageTextBuilder setSize(int sp) {
        this.size = sp;
        return this;
    }

    public MessageTextBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public MessageTextBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public CharSequence build() {
        SpannableString result = new SpannableString(text);
        // The true flag makes the span scale the size by screen density rather than treating it as
        // raw pixels.
        result.setSpan(new AbsoluteSizeSpan(size, true), 0, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With EXCLUSIVE_EXCLUSIVE, text inserted later at either end of the string does not take
        // these styles.
        result.setSpan(new ForegroundColorSpan(color), 0, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

}
