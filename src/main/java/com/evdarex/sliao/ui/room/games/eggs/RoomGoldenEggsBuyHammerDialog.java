/*
 * Shows one hammer's price and a count field. On confirm it buys that many of the hammer's type,
 * and on success it dismisses and asks the owning activity to refetch hammers and coins. On
 * failure the error is logged and the dialog stays open.
 */
package com.evdarex.sliao.ui.room.games.eggs;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xiangsi.live.R;

import app.format.StringFormatter;
import chat.listener.Logger;
import com.evdarex.uikit.dialog.BaseDialog;
import nk.GoldenEggsService;
import service.ServiceLocator;

/**
 * Buys hammers of one type with coins; the screen then shows the new count.
 */
public class RoomGoldenEggsBuyHammerDialog extends BaseDialog {

    public final RoomGoldenEggActivity activity;
    public final GoldenEggsService.HammersBean.Hammer hammer;
    public EditText numInput;

    public RoomGoldenEggsBuyHammerDialog(RoomGoldenEggActivity activity, GoldenEggsService.HammersBean.Hammer hammer) {
        super(activity);
        this.activity = activity;
        this.hammer = hammer;
    }

    /**
     * Buys the number entered (one when empty).
     */
    public static void onConfirmClick(RoomGoldenEggsBuyHammerDialog dialog, View view) {
        String text = dialog.numInput.getText().toString().trim();
        // An empty field means 1: "" buys 1 and "5" buys 5. Text that is not a number makes
        // Integer.parseInt throw NumberFormatException.
        int num = text.isEmpty() ? 1 : Integer.parseInt(text);
        GoldenEggsService.getInstance().buyHammer(dialog.hammer.getType(), num)
                .subscribe(bought -> {
                    dialog.dismiss();
                    // The refetch goes through the activity's own subscription, which redraws the
                    // count for the activity's current hammer type.
                    dialog.activity.loadHammers();
                }, ServiceLocator.get(Logger.class)::logException);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_room_games_golden_eggs_buy_hammer;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TextView priceView = findViewById(R.id.tv_hammer_price);
        // The price template receives hammer.getPrice as its only argument.
        priceView.setText(StringFormatter.format(getContext().getString(R.string.app_home_eggs_hammer_price), hammer.getPrice()));
        numInput = findViewById(R.id.et_hammer_num);
        findViewById(R.id.btn_confirm).setOnClickListener(new GoldenEggsBuyHammerConfirmClickListener(this));
    }
}
