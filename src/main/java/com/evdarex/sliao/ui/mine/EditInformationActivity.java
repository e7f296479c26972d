/*
 * Shows the current user's profile and lets each row change one field. Picture, nickname,
 * signature and job are read from UserRepository's current user in onResume, so each return to the
 * screen redraws them, and so does each successful upload or save, which calls onResume directly.
 * Height and education come once from ConversationManager's extended info and are changed through
 * DicSelectDialog, which reports back through onSelect. Nickname and job edits go to
 * CommonModifyActivity through result launchers registered in initView, and a RESULT_OK answer is
 * saved with MineApi.updateProfile under the field name.
 */
package com.evdarex.sliao.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.common.CommonModifyActivity;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.util.Collections;

import app.api.mine.MineApi;
import app.media.ImageLoader;
import app.media.PictureRequests;
import app.mine.EditInformationClickListener;
import app.dialog.DicSelectDialog;
import base.BaseActivity;
import chat.listener.Logger;
import converter.UserInfoParser;
import manager.ConversationManager;
import manager.UserRepository;
import model.UserAttributes;
import network.upload.UploadFile;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * The profile: picture, nickname, signature and job; each row opens its editor.
 */
public class EditInformationActivity extends BaseActivity implements DicSelectDialog.SelectListener {

    public ImageView avatarView;
    public TextView nicknameView;
    public TextView signView;
    public TextView jobView;
    /** The dictionary rows, by the type DicSelectDialog takes: 0 height, 1 education. */
    public final TextView[] dicViews = new TextView[2];
    /**
     * Created in initView with this activity and handed to the gallery query when the picture row
     * is tapped.
     */
    public PictureRequests.ResultHolder pictureHolder;
    /**
     * Both launchers are registered in initView, while the activity is being created, as the
     * activity result API requires before it starts.
     */
    public ActivityResultLauncher<Intent> nicknameLauncher;
    public ActivityResultLauncher<Intent> jobLauncher;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_edit_information;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(R.string.app_mine_info_title));
        avatarView = findViewById(R.id.iv_avatar);
        nicknameView = findViewById(R.id.tv_nickname);
        signView = findViewById(R.id.tv_sign);
        jobView = findViewById(R.id.tv_job);
        dicViews[0] = findViewById(R.id.tv_height);
        dicViews[1] = findViewById(R.id.tv_education);
        pictureHolder = PictureRequests.createResultHolder(this);
        // The string given to onEdited becomes the key of the map sent to updateProfile, so
        // changing it changes which profile field is written.
        nicknameLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onEdited("nickName", result.getResultCode(), result.getData()));
        jobLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onEdited("job", result.getResultCode(), result.getData()));
        EditInformationClickListener listener = new EditInformationClickListener(this);
        // One listener serves all six rows; onInformationClick tells them apart by view id.
        for (int id : new int[]{R.id.ll_avatar, R.id.ll_nickname, R.id.ll_sign, R.id.ll_job, R.id.ll_height, R.id.ll_education}) {
            findViewById(id).setOnClickListener(listener);
        }
        // Asks for the extended info of a single id, the current user, so the first entry of the
        // answer is that user.
        ConversationManager.getInstance().getUserExtendInfo(Collections.singletonList(UserRepository.getInstance().getCurrentUser().getUserId()))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(infos -> showDics(UserInfoParser.parseAttributes(infos.get(0).getAttributes())), ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * The height and education the user has, as the dictionary rows show them.
     */
    private void showDics(UserAttributes attributes) {
        // The attributes or either value may be null; a missing one leaves the row's text as it
        // was.
        if (attributes != null && attributes.getHeight() != null) {
            dicViews[0].setText(attributes.getHeight().getName());
        }
        if (attributes != null && attributes.getEducation() != null) {
            dicViews[1].setText(attributes.getEducation().getName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read each time the screen resumes, so a signature changed on ModifyUserSignActivity
        // shows on return.
        TUser user = UserRepository.getInstance().getCurrentUser();
        ImageLoader.getInstance().loadAvatar(this, user.getPortrait(), avatarView, null);
        nicknameView.setText(user.getNickName());
        signView.setText(user.getSign());
        jobView.setText(user.getJob());
    }

    /**
     * Opens the editor of the tapped row: the picture picker, the text editor, the signature page,
     * or the dictionary list.
     */
    public static void onInformationClick(EditInformationActivity activity, View view) {
        TUser user = UserRepository.getInstance().getCurrentUser();
        int id = view.getId();
        if (id == R.id.ll_avatar) {
            // Only the first picked image is used; an empty result, as when the picker is closed,
            // uploads nothing.
            PictureRequests.queryFirstGalleryFromActivity(activity, activity.pictureHolder)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                    .subscribe(picked -> {
                        if (!picked.isEmpty()) {
                            activity.uploadAvatar(picked.getData().getRealPath());
                        }
                    }, ServiceLocator.get(Logger.class)::logException);
        } else if (id == R.id.ll_nickname) {
            // Types 1 and 2 go to CommonModifyActivity.createArgs for nickname and job, with the
            // current value as the starting text.
            activity.nicknameLauncher.launch(new Intent(activity, CommonModifyActivity.class)
                    .putExtras(CommonModifyActivity.createArgs(1, activity.getString(R.string.app_mine_info_nickname), user.getNickName())));
        } else if (id == R.id.ll_sign) {
            activity.startActivity(new Intent(activity, ModifyUserSignActivity.class));
        } else if (id == R.id.ll_job) {
            activity.jobLauncher.launch(new Intent(activity, CommonModifyActivity.class)
                    .putExtras(CommonModifyActivity.createArgs(2, activity.getString(R.string.app_mine_info_job), user.getJob())));
        } else {
            // Any id left among the six registered rows is height or education; ll_height maps to
            // 0 and ll_education to 1, the same indexes as dicViews.
            int type = id == R.id.ll_height ? 0 : 1;
            // The row's current text goes in as the preselected value.
            DicSelectDialog.newInstance(type, activity.dicViews[type].getText().toString())
                    .show(activity.getSupportFragmentManager(), null);
        }
    }

    /**
     * The dictionary value picked and saved in DicSelectDialog.
     */
    @Override
    public void onSelect(int type, String name) {
        // type indexes dicViews directly, so it must be 0 or 1.
        dicViews[type].setText(name);
    }

    private void onEdited(String field, int resultCode, Intent data) {
        // A cancelled editor, or one that returns no data, saves nothing.
        if (resultCode == RESULT_OK && data != null) {
            save(field, data.getStringExtra(CommonModifyActivity.RETURN_DATA));
        }
    }

    private void uploadAvatar(String path) {
        MineApi.uploadAvatar(new UploadFile(path))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(user -> onResume(), ServiceLocator.get(Logger.class)::logException);
    }

    private void save(String field, String value) {
        MineApi.updateProfile(Collections.singletonMap(field, value))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(user -> onResume(), ServiceLocator.get(Logger.class)::logException);
    }
}
