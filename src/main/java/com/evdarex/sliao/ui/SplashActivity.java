package com.evdarex.sliao.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evdarex.sliao.ui.main.MainActivity;

/**
 * The launcher: goes on to the main screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtras(MainActivity.createArgs(false, 0, -1));
        startActivity(intent);
        finish();
    }

}
