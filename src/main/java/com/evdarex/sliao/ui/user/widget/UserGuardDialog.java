/*
 * Shows who guards a user: the guardian's avatar and name, or a "no guardian" text when guard is
 * null, along with links to the guardian list, the rules and a guard button. initView fills the
 * views and gives each clickable view a listener object that receives this dialog and calls the
 * matching static on*Click handler. The handlers work only from the dialog's final fields and the
 * rule view kept in initView. The close, avatar, list and guard handlers dismiss the dialog before
 * acting.
 */
package com.evdarex.sliao.ui.user.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.user.UserGuardianActivity;
import com.evdarex.sliao.ui.user.UserHomeActivity;
import com.evdarex.uikit.dialog.BaseDialog;
import com.xiangsi.live.R;

import app.media.ActivityStarter;
import app.media.ImageLoader;
import manager.UserRepository;
import userdialog.UserGuardDialogCloseClick;
import userdialog.UserGuardDialogRuleClick;
import userdialog.UserGuardDialogAvatarClick;
import userdialog.UserGuardDialogGuardListClick;
import userdialog.UserGuardDialogGuardClick;

/**
 * A user's guard: the guardian (or none yet), its home page, the guardian list, the rules, and
 * becoming the guardian by sending gifts.
 */
public class UserGuardDialog extends BaseDialog {
    public final AppCompatActivity activity;
    public final long userId;
    /**
     * Null when the user has no guardian; onAvatarClick then does nothing.
     */
    public final TUser guard;
    /**
     * Kept as a field because onRuleClick toggles it later; it is null until initView runs.
     */
    public TextView ruleContentView;

    public UserGuardDialog(AppCompatActivity activity, long userId, TUser guard) {
        super(activity);
        this.activity = activity;
        this.userId = userId;
        this.guard = guard;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_user_guard;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ImageView avatarView = findViewById(R.id.iv_avatar);
        TextView nameView = findViewById(R.id.tv_name);
        ruleContentView = findViewById(R.id.tv_rule_content);
        // Without a guardian no avatar is loaded, so the image view keeps whatever the layout
        // gives it.
        if (guard != null) {
            ImageLoader.getInstance().loadAvatar(activity, guard.getPortrait(), avatarView, null);
            nameView.setText(guard.getShowName());
        } else {
            nameView.setText(R.string.app_activity_guardian_no);
        }
        TUser self = UserRepository.getInstance().getCurrentUser();
        // The button is hidden only when the signed-in user is the guarded user (e.g. self id 42
        // and userId 42); with no signed-in user it stays visible.
        findViewById(R.id.btn_guard).setVisibility(self != null && self.getUserId() == userId ? View.GONE : View.VISIBLE);
        // Attached by the handler each listener calls.
        findViewById(R.id.iv_close).setOnClickListener(new UserGuardDialogCloseClick(this));
        avatarView.setOnClickListener(new UserGuardDialogAvatarClick(this));
        findViewById(R.id.tv_guard_list).setOnClickListener(new UserGuardDialogGuardListClick(this));
        findViewById(R.id.tv_rule).setOnClickListener(new UserGuardDialogRuleClick(this));
        findViewById(R.id.btn_guard).setOnClickListener(new UserGuardDialogGuardClick(this));
    }

    public static void onCloseClick(UserGuardDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * The guardian's home page.
     */
    public static void onAvatarClick(UserGuardDialog dialog, View view) {
        if (dialog.guard != null) {
            dialog.dismiss();
            // Opens the guardian's own home page, not the guarded user's.
            Intent intent = new Intent(dialog.activity, UserHomeActivity.class).putExtras(UserHomeActivity.createArgs(dialog.guard.getUserId()));
            ActivityStarter.getInstance().startActivity(dialog.activity, intent);
        }
    }

    public static void onGuardListClick(UserGuardDialog dialog, View view) {
        dialog.dismiss();
        // Lists the guardians of the guarded user, identified by userId.
        Intent intent = new Intent(dialog.activity, UserGuardianActivity.class).putExtras(UserGuardianActivity.createArgs(dialog.userId));
        ActivityStarter.getInstance().startActivity(dialog.activity, intent);
    }

    public static void onRuleClick(UserGuardDialog dialog, View view) {
        // Any state other than VISIBLE, whether GONE or INVISIBLE, becomes VISIBLE, and VISIBLE
        // becomes GONE, so repeated taps alternate.
        dialog.ruleContentView.setVisibility(dialog.ruleContentView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * The guardian is who spent the most on the user: guarding is sending gifts.
     */
    public static void onGuardClick(UserGuardDialog dialog, View view) {
        // Dismissed first, then the gift picker opens for the guarded user.
        dialog.dismiss();
        UserHomeActivity.showGiftPicker(dialog.activity, dialog.userId);
    }
}
