package com.evdarex.sliao.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.evdarex.sliao.VoiceSocialApplication;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

import app.dialog.FirstRechargeCountdownClickListener;
import app.model.holder.FirstRechargeDiscountDeadlineChangedEvent;

/**
 * Counts down, as HH:mm:ss, to the end of the first-recharge discount, and is hidden when there is
 * none. The deadline is shared by every view; changing it posts
 * FirstRechargeDiscountDeadlineChangedEvent, which each attached view follows. A tap goes to the
 * listener.
 */
public class FirstRechargeDiscountCountdownView extends AppCompatTextView {
    /**
     * End of the discount in epoch milliseconds; 0 for none.
     */
    private static long deadline;

    public Listener listener;

    private final Runnable tick = this::refresh;

    public FirstRechargeDiscountCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new FirstRechargeCountdownClickListener());
    }

    public static long getDeadline() {
        return deadline;
    }

    public static void setDeadline(long deadline) {
        FirstRechargeDiscountCountdownView.deadline = deadline;
        VoiceSocialApplication.getEventBus().post(new FirstRechargeDiscountDeadlineChangedEvent());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public static void onCountdownClick(View view) {
        FirstRechargeDiscountCountdownView countdownView = (FirstRechargeDiscountCountdownView) view;
        if (countdownView.listener != null) {
            countdownView.listener.onCountdownClick(countdownView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFirstRechargeDiscountDeadlineChanged(FirstRechargeDiscountDeadlineChangedEvent event) {
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        VoiceSocialApplication.getEventBus().register(this);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        VoiceSocialApplication.getEventBus().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Shows the time left and ticks again in a second; hides the view once the deadline has
     * passed.
     */
    private void refresh() {
        removeCallbacks(tick);
        long left = (deadline - System.currentTimeMillis()) / 1000;
        if (left <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        setText(String.format(Locale.ROOT, "%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
        postDelayed(tick, 1000);
    }

    public interface Listener {
        void onCountdownClick(FirstRechargeDiscountCountdownView view);
    }
}
