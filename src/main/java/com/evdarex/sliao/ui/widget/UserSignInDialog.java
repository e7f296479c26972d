/*
 * Shows the sign-in days fetched from /api/user/sign/info in a four-column grid and signs in
 * through /api/user/sign/in. initView builds the close, rule, sign-in and item click listener
 * objects with this dialog, and the static on...Click methods take the dialog as their first
 * argument. The info response fills signInfo and the adapter, and it enables the button only while
 * today is unsigned. A successful sign-in dismisses the dialog before passing the server's message
 * to onSignInListener.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.dialog.UserSignInDialogCloseClickListener;
import app.dialog.UserSignInDialogItemClickListener;
import app.dialog.UserSignInDialogRuleClickListener;
import app.dialog.UserSignInDialogSignInClickListener;
import chat.listener.Logger;
import http.HttpClient;
import service.ServiceLocator;

/**
 * Daily sign-in: the seven days of the week with their coins, those signed marked. Signing in (the
 * button or today's day) reports the server's message to the listener and closes.
 */
public class UserSignInDialog extends BaseDialog {

    /**
     * Receives the message of a successful sign-in.
     */
    public interface OnSignInListener {
        void onSignIn(String msg);
    }

    /**
     * Passed to the base dialog and kept to build the rule dialog and read its strings.
     */
    public final Activity activity;
    public OnSignInListener onSignInListener;
    /**
     * Set, and replaced whole, each time the info request succeeds; onItemClick reads signedToday
     * from it.
     */
    public SignInfo signInfo;
    /**
     * Created in initView; setList replaces any earlier days with signInfo.days.
     */
    public BaseQuickAdapter<SignDay, BaseViewHolder> dayAdapter;

    public UserSignInDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setOnSignInListener(OnSignInListener listener) {
        this.onSignInListener = listener;
    }

    /**
     * Only dismisses; onSignInListener hears nothing.
     */
    public static void onCloseClick(UserSignInDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Opens a second dialog over this one, with the rule title and text from string resources. Its
     * cancel button is hidden and both of its callbacks only dismiss it, so this dialog stays open
     * underneath.
     */
    public static void onRuleClick(UserSignInDialog dialog, View view) {
        CommonWhiteDialog rule = new CommonWhiteDialog(dialog.activity);
        rule.setTitle(dialog.activity.getString(R.string.app_home_sign_rule_title));
        rule.setContent(dialog.activity.getString(R.string.app_home_sign_rule_content));
        rule.hideCancel();
        rule.setListener(new CommonWhiteDialog.Listener() {
            @Override
            public void onConfirm(CommonWhiteDialog d) {
                d.dismiss();
            }

            @Override
            public void onCancel(CommonWhiteDialog d) {
                d.dismiss();
            }
        });
        rule.show();
    }

    /**
     * Sends the same request as tapping today's day, without the checks onItemClick makes; the
     * button itself is disabled once the info says today is signed.
     */
    public static void onSignInClick(UserSignInDialog dialog, View view) {
        dialog.signIn();
    }

    /**
     * Today's day (the first one not signed) signs in; the others do nothing.
     */
    public static void onItemClick(UserSignInDialog dialog, BaseQuickAdapter adapter, View view, int position) {
        SignDay day = (SignDay) adapter.getItem(position);
        // Example: with days 0 and 1 signed and today unsigned, position 2 passes because item 1
        // is signed, but position 3 fails because item 2 is not. Position 0 passes whenever day 0
        // itself is unsigned.
        if (!dialog.signInfo.signedToday && !day.signed && (position == 0 || ((SignDay) adapter.getItem(position - 1)).signed)) {
            dialog.signIn();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_user_sign_in;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_close).setOnClickListener(new UserSignInDialogCloseClickListener(this));
        findViewById(R.id.tv_rule).setOnClickListener(new UserSignInDialogRuleClickListener(this));
        findViewById(R.id.btn_sign_in).setOnClickListener(new UserSignInDialogSignInClickListener(this));
        RecyclerView dayList = findViewById(R.id.rv_sign_days);
        // Four cells per row.
        dayList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        dayAdapter = new BaseQuickAdapter<SignDay, BaseViewHolder>(R.layout.app_item_user_sign_day) {
            @Override
            protected void convert(BaseViewHolder helper, SignDay day) {
                helper.setText(R.id.tv_day, getContext().getString(R.string.app_home_sign_day, day.day));
                // The reward count is shown only until the day is signed; after that the cell
                // shows the signed text.
                helper.setText(R.id.tv_reward, day.signed ? getContext().getString(R.string.app_home_sign_signed) : String.valueOf(day.reward));
            }
        };
        dayAdapter.setOnItemClickListener(new UserSignInDialogItemClickListener(this));
        dayList.setAdapter(dayAdapter);
        // Runs every time initView runs. A failure is only logged, which leaves the grid empty and
        // the button as the layout set it.
        HttpClient.getInstance().url("/api/user/sign/info").parse(SignInfo.class)
                .subscribe(info -> {
                    signInfo = info;
                    dayAdapter.setList(info.days);
                    // Until this response arrives, the button keeps the enabled state from the
                    // layout.
                    findViewById(R.id.btn_sign_in).setEnabled(!info.signedToday);
                }, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * On success the dialog closes first and then the listener hears result.msg. A failure is only
     * logged, and the dialog stays open.
     */
    private void signIn() {
        HttpClient.getInstance().url("/api/user/sign/in").parse(SignResult.class)
                .subscribe(result -> {
                    dismiss();
                    if (onSignInListener != null) {
                        onSignInListener.onSignIn(result.msg);
                    }
                }, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * The week's days and whether today is signed.
     */
    public static class SignInfo {
        public List<SignDay> days;
        public boolean signedToday;
    }

    /**
     * One grid cell: day is the number put into the label, and reward is the coins shown until the
     * day is signed.
     */
    public static class SignDay {
        public int day;
        public long reward;
        public boolean signed;
    }

    public static class SignResult {
        /**
         * Handed unchanged to OnSignInListener.onSignIn.
         */
        public String msg;
    }
}
