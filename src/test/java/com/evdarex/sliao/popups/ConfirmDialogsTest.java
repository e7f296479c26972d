/*
 * Exercises the popups on a PopupHostActivity. Each dialog gets a listener that appends to calls,
 * and tap shows it, clicks one button twice in a row and expects it closed. The tests compare
 * calls in order, so a button that reaches its listener twice, or one that should stay silent but
 * calls it, changes the list. The message dialog reports through the host's results instead, and
 * the countdown view is driven by its static deadline.
 */
package com.evdarex.sliao.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.Settings;
import android.view.View;

import com.evdarex.sliao.ui.widget.CommonGiftSendDialog;
import com.evdarex.sliao.ui.widget.CommonTieDialog;
import com.evdarex.sliao.ui.widget.CommonTipDialog;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.ui.widget.FirstRechargeDiscountCountdownView;
import com.evdarex.sliao.ui.widget.NewUserGiftBagDialog;
import com.evdarex.sliao.ui.widget.ObtainGiftDialog;
import com.evdarex.sliao.ui.widget.ReportSharePopup;
import com.evdarex.sliao.ui.widget.UsbSeecureTipsDialog;
import com.evdarex.sliao.ui.widget.Widget;
import com.xiangsi.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.dialog.CommonMessageDialog;

/**
 * The confirm / cancel popups: each button reaches its listener once (a second tap at once is
 * throttled) and the dialog closes; the first-recharge countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogsTest {

    /**
     * JUnit makes a new test instance for each test, so every test gets its own host and its own
     * empty calls list.
     */
    private final PopupHostActivity host = Robolectric.buildActivity(PopupHostActivity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    /**
     * Shows the dialog, taps the view twice and checks that it closed.
     */
    private void tap(Dialog dialog, int id) {
        // The dialog is shown again on each call, so one dialog can be tapped through several
        // buttons in turn.
        dialog.show();
        dialog.findViewById(id).performClick();
        // The second click comes at once after the first, so a listener called twice would show up
        // as a duplicate entry in calls.
        dialog.findViewById(id).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void whiteDialogTellsItsListenerWhichClosesIt() {
        // A fresh dialog is built for each button, since this dialog only closes through its
        // listener.
        for (int id : new int[]{R.id.btn_confirm, R.id.btn_cancel}) {
            CommonWhiteDialog dialog = new CommonWhiteDialog(host);
            dialog.setTitle("title");
            dialog.setContent("content");
            dialog.setListener(new CommonWhiteDialog.Listener() {
                @Override
                public void onConfirm(CommonWhiteDialog d) {
                    calls.add("confirm");
                    // The listener dismisses here; without this, tap's closed check would fail for
                    // this dialog.
                    d.dismiss();
                }

                @Override
                public void onCancel(CommonWhiteDialog d) {
                    calls.add("cancel");
                    d.dismiss();
                }
            });
            tap(dialog, id);
        }
        assertEquals(List.of("confirm", "cancel"), calls);
    }

    @Test
    public void messageDialogTellsTheHostActivity() {
        for (String tag : new String[]{"a", "b"}) {
            // Built with the host as the receiver of its results; the tag given to showNow is what
            // the host writes into results.
            CommonMessageDialog dialog = CommonMessageDialog.newInstance(true, "t", "c", "ok", "no", null);
            // showNow commits the fragment at once, so getDialog is non-null on the next line.
            dialog.showNow(host.getSupportFragmentManager(), tag);
            dialog.getDialog().findViewById(tag.equals("a") ? R.id.btn_confirm : R.id.btn_cancel).performClick();
            // Runs the posted fragment removal, so isAdded is false by the time it is checked.
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isAdded());
        }
        assertEquals(List.of("confirmed a", "cancelled b"), host.results);
    }

    @Test
    public void selfClosingDialogsTellTheirListeners() {
        // These listeners do not dismiss, so tap passing proves each of these dialogs closes
        // itself.
        CommonTieDialog tie = new CommonTieDialog(host);
        tie.setListener(new CommonTieDialog.Listener() {
            @Override
            public void onConfirm(CommonTieDialog d) {
                calls.add("tie confirm");
            }

            @Override
            public void onCancel(CommonTieDialog d) {
                calls.add("tie cancel");
            }
        });
        tap(tie, R.id.btn_confirm);
        tap(tie, R.id.btn_cancel);
        // The close icon closes the dialog without calling either method; nothing is added to
        // calls.
        tap(tie, R.id.iv_close);
        CommonTipDialog tip = new CommonTipDialog(host);
        tip.setListener(d -> calls.add("tip confirm"));
        tap(tip, R.id.btn_confirm);
        Widget widget = new Widget(host);
        widget.setListener(new Widget.Listener() {
            @Override
            public void onConfirm(Widget d) {
                calls.add("widget confirm");
            }

            @Override
            public void onCancel(Widget d) {
                calls.add("widget cancel");
            }
        });
        // Only cancel is tapped, so the expected list has only widget cancel.
        tap(widget, R.id.btn_cancel);
        assertEquals(List.of("tie confirm", "tie cancel", "tip confirm", "widget cancel"), calls);
    }

    @Test
    public void giftPopupsTellTheirListeners() {
        CommonGiftSendDialog send = new CommonGiftSendDialog(host);
        send.setContent("coins short");
        send.setListener(new CommonGiftSendDialog.Listener() {
            @Override
            public void onConfirm(CommonGiftSendDialog d) {
                calls.add("send");
            }

            @Override
            public void onCancel(CommonGiftSendDialog d) {
                calls.add("cancel");
            }

            @Override
            public void onRecharge(CommonGiftSendDialog d) {
                calls.add("recharge");
            }
        });
        tap(send, R.id.btn_confirm);
        tap(send, R.id.btn_cancel);
        // The third callback, recharge, is reached from its own button.
        tap(send, R.id.btn_recharge);
        ObtainGiftDialog obtain = new ObtainGiftDialog(host);
        obtain.setListener(new ObtainGiftDialog.Listener() {
            @Override
            public void onConfirm(ObtainGiftDialog d) {
                calls.add("obtained");
            }

            @Override
            public void onCancel(ObtainGiftDialog d) {
                calls.add("declined");
            }
        });
        // Only confirm is tapped, so declined must not appear.
        tap(obtain, R.id.btn_confirm);
        NewUserGiftBagDialog bag = new NewUserGiftBagDialog(host);
        bag.setListener(d -> calls.add("bag"));
        tap(bag, R.id.btn_confirm);
        assertEquals(List.of("send", "cancel", "recharge", "obtained", "bag"), calls);
    }

    @Test
    public void usbTipsAndReportShareDoWhatTheirButtonsName() {
        tap(new UsbSeecureTipsDialog(host), R.id.btn_first);
        // The first button starts the system's application development settings screen.
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
        tap(new UsbSeecureTipsDialog(host), R.id.btn_second);
        // The second button closes the dialog and leaves the host running.
        assertFalse(host.isFinishing());
        ReportSharePopup popup = new ReportSharePopup(host);
        popup.setListener(new ReportSharePopup.Listener() {
            @Override
            public void onReport(ReportSharePopup p) {
                calls.add("report");
            }

            @Override
            public void onShare(ReportSharePopup p) {
                calls.add("share");
            }
        });
        tap(popup, R.id.btn_report);
        tap(popup, R.id.btn_share);
        // Cancel closes the popup without calling report or share.
        tap(popup, R.id.btn_cancel);
        assertEquals(List.of("report", "share"), calls);
        // The third button finishes the host, so it comes last, after the other popups have used
        // the host.
        tap(new UsbSeecureTipsDialog(host), R.id.btn_third);
        assertTrue(host.isFinishing());
    }

    @Test
    public void countdownViewCountsDownToTheDeadlineAndTellsTaps() {
        FirstRechargeDiscountCountdownView view = new FirstRechargeDiscountCountdownView(host, null);
        host.setContentView(view);
        // The deadline is set through a static method. Example: 3,725,500 ms is 3,725.5 s, which
        // is 1 h (3,600 s), 2 min (120 s) and 5.5 s, shown as 01:02:05 with the half second
        // dropped, which also leaves room for the clock moving before the read.
        FirstRechargeDiscountCountdownView.setDeadline(System.currentTimeMillis() + 3_725_500);
        assertEquals("01:02:05", view.getText().toString());
        view.setListener(v -> calls.add("countdown"));
        view.performClick();
        assertEquals(List.of("countdown"), calls);
        // A deadline of 0 is already past, so the view hides.
        FirstRechargeDiscountCountdownView.setDeadline(0);
        assertEquals(View.GONE, view.getVisibility());
    }
}
