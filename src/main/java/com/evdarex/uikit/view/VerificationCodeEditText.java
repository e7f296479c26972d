/*
 * An EditText limited to numeric input and, through a length filter, to four characters; it
 * reports edits to an OnVerificationCodeChangedListener. Its text watcher forwards every
 * onTextChanged with the raw arguments. It then reports completion whenever a change leaves
 * exactly four characters. setPassWord switches masking by changing the transformation method,
 * which leaves the stored text unchanged.
 */
package com.evdarex.uikit.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import codeinput.OnVerificationCodeChangedListener;

/**
 * A field for a numeric code of four digits. The listener hears each change, and once the fourth
 * digit is in.
 */
public class VerificationCodeEditText extends AppCompatEditText {

    /**
     * Used as both the filter's maximum and the completion length, so changing it changes both.
     */
    private static final int FIGURES = 4;

    private OnVerificationCodeChangedListener listener;

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces the whole filter array, including any filters set from XML
        // attributes in the super constructor.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(FIGURES)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Edits made before a listener is set are not replayed later.
                if (listener == null) {
                    return;
                }
                listener.onCodeChanged(s, start, before, count);
                // Fires on any change that leaves four characters, not only on typing the fourth
                // digit. For example, replacing one digit of a full code reports completion again,
                // while deleting one (length 3) does not.
                if (s.length() == FIGURES) {
                    listener.onInputCompleted(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Masks the digits when true.
     */
    public void setPassWord(boolean password) {
        // HideReturnsTransformationMethod shows the digits as typed and hides only carriage
        // returns.
        setTransformationMethod(password ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
    }

    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener) {
        this.listener = listener;
    }

}
