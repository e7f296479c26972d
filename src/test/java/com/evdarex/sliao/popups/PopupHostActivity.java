package com.evdarex.sliao.popups;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.xiangsi.live.R;

import java.util.ArrayList;
import java.util.List;

import app.dialog.CommonMessageDialog;
import app.dialog.DicSelectDialog;
import app.dialog.DoubleChoiceDialog;
import app.dialog.PhoneAndWeixinDialog;

/**
 * A host for the popups whose screens are not in the build yet: it implements their host
 * interfaces and records what each one returns.
 */
public class PopupHostActivity extends AppCompatActivity implements DicSelectDialog.SelectListener,
        DoubleChoiceDialog.DoubleChoiceDialogListener, PhoneAndWeixinDialog.PhoneAndWeixinDialogListener,
        CommonMessageDialog.CommonMessageDialogListener {

    public final List<String> results = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSelect(int type, String name) {
        results.add("select " + type + " " + name);
    }

    @Override
    public void onChoiceSelected(DoubleChoiceDialog dialog, int choice) {
        results.add("choice " + choice);
    }

    @Override
    public void onWechatSelected(boolean isWechat) {
        results.add("wechat " + isWechat);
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
