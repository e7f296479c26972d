package com.evdarex.sliao.home;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.evdarex.sliao.ui.room.games.box.GameBoxDialog;
import com.xiangsi.live.R;

import java.util.ArrayList;
import java.util.List;

import cn.BoxInfo;
import xm.BoxNoticeDialog;
import xm.GiftBoxDialog;
import xm.TreasureBoxRecordDialog;

/**
 * A host for the home area's pages and box popups while HomeFragment waits for ActivityRouter: it
 * answers the box panel as HomeFragment does and records what reached it.
 */
public class HomeHostActivity extends AppCompatActivity implements GameBoxDialog.Listener, GiftBoxDialog.RoomBoxDialogListener {

    public final List<String> calls = new ArrayList<>();
    public int contentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        contentId = android.view.View.generateViewId();
        content.setId(contentId);
        setContentView(content);
    }

    @Override
    public void onCreateBoxRequested() {
        calls.add("create");
        GiftBoxDialog.newInstance(true).show(getSupportFragmentManager(), "create");
    }

    @Override
    public void onNoticeRequested() {
        calls.add("notice");
        BoxNoticeDialog.newInstance().show(getSupportFragmentManager(), "notice");
    }

    @Override
    public void onRecordReceived(BoxInfo boxInfo) {
        calls.add("record " + boxInfo.getGiftName());
        TreasureBoxRecordDialog.newInstance(boxInfo).show(getSupportFragmentManager(), "record");
    }

    @Override
    public void onBoxCreated() {
        calls.add("created");
        ((GameBoxDialog) getSupportFragmentManager().findFragmentByTag("box")).reloadBox();
    }

    @Override
    public void onInsufficientCoins() {
        calls.add("no coins");
    }

    @Override
    public void onExplainRequested() {
        onNoticeRequested();
    }
}
