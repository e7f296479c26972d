package com.evdarex.sliao.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.xiangsi.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.dialog.DoubleChoiceDialog;
import app.dialog.PhoneAndWeixinDialog;

/**
 * The bottom pickers return the choice to their host and close.
 */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    private final PopupHostActivity host = Robolectric.buildActivity(PopupHostActivity.class).setup().get();

    private void pick(DialogFragment dialog, int id) {
        dialog.showNow(host.getSupportFragmentManager(), null);
        View button = dialog.getDialog().findViewById(id);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!dialog.isAdded());
    }

    @Test
    public void twoAndThreeOptionFiltersReturnTheChoice() {
        pick(PhoneAndWeixinDialog.newInstance(false, "男", "女"), R.id.btn_weixin);
        pick(PhoneAndWeixinDialog.newInstance(true, "男", "女"), R.id.btn_phone);
        pick(DoubleChoiceDialog.newInstance(1, "全部", "已认证", "未认证"), R.id.btn_title2);
        pick(DoubleChoiceDialog.newInstance(2, "全部", "已认证", "未认证"), R.id.btn_all);
        assertEquals(List.of("wechat true", "wechat false", "choice 2", "choice -1"), host.results);
    }
}
