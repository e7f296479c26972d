package com.evdarex.sliao.ui.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.xiangsi.live.R;

/**
 * The main screen: the tab host of home, messages and mine.
 */
public class MainActivity extends AppCompatActivity {

    public static final String EXTRA_FROM_LOGIN = "from_login";
    public static final String EXTRA_TAB = "tab";
    public static final String EXTRA_SUB_TAB = "sub_tab";

    /**
     * Arguments that open the main screen on a tab (-1 keeps the current one).
     */
    public static Bundle createArgs(boolean fromLogin, int tab, int subTab) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_FROM_LOGIN, fromLogin);
        bundle.putInt(EXTRA_TAB, tab);
        bundle.putInt(EXTRA_SUB_TAB, subTab);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_main);
    }

}
