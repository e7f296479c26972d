package com.evdarex.sliao.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.evdarex.sliao.client.ServerTest;
import com.xiangsi.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.dialog.DicSelectDialog;
import app.dialog.DoubleChoiceDialog;
import app.dialog.PhoneAndWeixinDialog;

/**
 * The bottom pickers return the choice to their host and close; the dictionary pick is saved to
 * the profile first.
 */
@RunWith(RobolectricTestRunner.class)
public class PickersTest extends ServerTest {

    private final PopupHostActivity host = Robolectric.buildActivity(PopupHostActivity.class).setup().get();

    private void pick(DialogFragment dialog, int id) {
        dialog.showNow(host.getSupportFragmentManager(), null);
        View button = dialog.getDialog().findViewById(id);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!dialog.isAdded());
    }

    /**
     * Turns the main looper until the condition holds, for the server's answers.
     */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void dicSelectShowsTheCurrentValueAndSavesThePick() throws Exception {
        DicSelectDialog dialog = DicSelectDialog.newInstance(0, "170cm");
        dialog.showNow(host.getSupportFragmentManager(), null);
        until(() -> dialog.adapter.getData().size() == 2);
        assertEquals("160cm", dialog.adapter.getItem(0).getName());
        assertTrue(dialog.adapter.getItem(1).isChecked());
        ShadowLooper.idleMainLooper();
        dialog.listView.findViewHolderForAdapterPosition(0).itemView.performClick();
        until(() -> !host.results.isEmpty());
        assertEquals(List.of("select 0 160cm"), host.results);
        assertEquals(List.of(11L), server.state().dics.get(SELF));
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
