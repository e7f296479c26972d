package com.evdarex.uikit.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import app.media.DensityUtils;

/**
 * A dialog built from a layout: onCreate sets getLayoutId on a transparent window, so the layout
 * draws its own background, and then binds the views (initView); a subclass may set its own window
 * size there.
 */
public abstract class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // A layout that fills the width gets the width of the app's other dialogs (300dp): the
        // window would wrap it as narrow as its content.
        ViewGroup content = findViewById(android.R.id.content);
        if (content.getChildAt(0).getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
            getWindow().setLayout(DensityUtils.dp2px(getContext(), 300), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        initView(savedInstanceState);
    }

    @LayoutRes
    public abstract int getLayoutId();

    public void initView(@Nullable Bundle savedInstanceState) {
    }

}
