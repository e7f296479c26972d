/*
 * Lets the user pick a family picture and type a name. It then asks the account service to create
 * the family and, once it answers, opens the new family's chat and closes itself. A tap on the
 * picture asks for permission through PermissionHelper and then runs pickAvatar, whose result
 * fills the avatar field and the preview. A tap on create checks that field and the trimmed name
 * before calling createFamily. Both requests stop delivering results once the activity reaches
 * ON_DESTROY, and their errors only go to the logger.
 */
package com.evdarex.sliao.ui.message.family;

import app.navigation.ActivityRouter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import ag.BadgePicker;
import app.family.listeners.CreateFamilyAvatarClickListener;
import app.family.listeners.CreateFamilyCreateClickListener;
import app.media.ImageLoader;
import base.BaseActivity;
import chat.listener.Logger;
import hg.PermissionHelper;
import ib.BadgeData;
import manager.AccountApi;
import model.FamilyData;
import com.uber.autodispose.AutoDispose;
import result.ApiResult;
import service.ServiceLocator;

/**
 * Creates a family from a picture and a name, then opens its chat.
 */
public class CreateFamilyActivity extends BaseActivity {
    public ImageView avatarView;
    public EditText nameInput;
    /** The picked picture, or null. */
    public String avatar;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_create_family;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The picker is registered with this activity here, before pickBadge is called with it in
        // pickAvatar.
        ServiceLocator.get(BadgePicker.class).register(this);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(R.string.app_family_create));
        avatarView = findViewById(R.id.iv_avatar);
        avatarView.setOnClickListener(new CreateFamilyAvatarClickListener(this));
        nameInput = findViewById(R.id.et_name);
        findViewById(R.id.btn_create).setOnClickListener(new CreateFamilyCreateClickListener(this));
    }

    public void pickAvatar() {
        ServiceLocator.get(BadgePicker.class).pickBadge(this)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onAvatarPicked, ServiceLocator.get(Logger.class)::logException);
    }

    private void onAvatarPicked(ApiResult<BadgeData> picked) {
        // A result that isn't a success changes nothing, so the earlier picture, or null, stays in
        // place.
        if (picked.isSuccess()) {
            // The path kept here is what onCreateClick sends as the family's picture.
            avatar = picked.getData().getPath();
            ImageLoader.getInstance().loadAvatar(this, avatar, avatarView, null);
        }
    }

    private void onCreated(FamilyData family) {
        ActivityRouter.getInstance().openFamilyChat(this, family.getFamilyId(), family.getName());
        // Finishing removes the form, so going back from the new chat does not return to it.
        finish();
    }

    public static void onAvatarClick(CreateFamilyActivity activity, View view) {
        PermissionHelper.requestPermission(activity, activity::pickAvatar);
    }

    public static void onCreateClick(CreateFamilyActivity activity, View view) {
        String name = activity.nameInput.getText().toString().trim();
        // The picture is checked before the name, so with both missing only the picture toast
        // shows. The name is trimmed first, so a name of only spaces counts as empty.
        if (activity.avatar == null) {
            ServiceLocator.get(Logger.class).showToast(R.string.app_family_choose_avatar);
        } else if (name.isEmpty()) {
            ServiceLocator.get(Logger.class).showToast(R.string.app_family_name_hint);
        } else {
            AccountApi.getInstance().createFamily(name, activity.avatar)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(activity::onCreated, ServiceLocator.get(Logger.class)::logException);
        }
    }
}
