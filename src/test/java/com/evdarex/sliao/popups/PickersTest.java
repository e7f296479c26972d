/*
 * Opens the profile editor against the server from ServerTest and taps the height row to open a
 * DicSelectDialog fragment. It waits with until for the dialog's options to load, picks the second
 * option, and checks both the editor's label and what the server stored for SELF.
 */
package com.evdarex.sliao.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evdarex.sliao.client.ServerTest;
import com.evdarex.sliao.ui.mine.EditInformationActivity;
import com.xiangsi.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.dialog.DicSelectDialog;

/**
 * The dictionary pick of the profile editor is saved to the profile, then shown. The two- and
 * three-option filters run through the filter screen (HomeJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PickersTest extends ServerTest {

    /**
     * Turns the main looper until the condition holds, for the server's answers.
     */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 60 seconds of wall-clock time. The 25 ms sleeps give the server's
        // answers time to arrive, and each pass runs the main looper so their callbacks reach the
        // views.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // Checked once more after the loop, so running out of time fails the test.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void profileEditorPicksADictionaryValueAndSavesIt() throws Exception {
        EditInformationActivity editor = Robolectric.buildActivity(EditInformationActivity.class).setup().get();
        editor.findViewById(R.id.ll_height).performClick();
        // Lets the dialog fragment be added before the fragment manager is searched.
        ShadowLooper.idleMainLooper();
        DicSelectDialog dialog = (DicSelectDialog) editor.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof DicSelectDialog).findFirst().get();
        // The dialog's options come from the server, so the wait ends once both have arrived.
        until(() -> dialog.adapter.getData().size() == 2);
        assertEquals("160cm", dialog.adapter.getItem(0).getName());
        // Runs pending layout so the row at position 1 has a view holder; otherwise
        // findViewHolderForAdapterPosition can return null.
        ShadowLooper.idleMainLooper();
        dialog.listView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The dialog removes itself after the pick; the label and the server record are checked
        // only after that.
        until(() -> !dialog.isAdded());
        assertEquals("170cm", ((TextView) editor.findViewById(R.id.tv_height)).getText().toString());
        // The server's record for SELF holds exactly one value, the one this pick sent.
        assertEquals(List.of(12L), server.state().dics.get(SELF));
    }
}
