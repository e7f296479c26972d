package com.evdarex.sliao.popups;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.xiangsi.live.R;

import java.util.ArrayList;
import java.util.List;

import app.dialog.CommonMessageDialog;

/**
 * A host for the popups that no screen of the program opens: it implements their host interface
 * and records what each one returns.
 */
public class PopupHostActivity extends AppCompatActivity implements CommonMessageDialog.CommonMessageDialogListener {

    public final List<String> results = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfirmed(CommonMessageDialog dialog) {
        results.add("confirmed " + dialog.getTag());
    }

    @Override
    public void onCancelled(CommonMessageDialog dialog) {
        results.add("cancelled " + dialog.getTag());
    }
}
