package com.evdarex.uikit.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

/**
 * A dialog built from a layout: onCreate sets getLayoutId on a transparent window, so the layout
 * draws its own background, and then binds the views (initView).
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
        initView(savedInstanceState);
    }

    @LayoutRes
    public abstract int getLayoutId();

    public void initView(@Nullable Bundle savedInstanceState) {
    }

}
