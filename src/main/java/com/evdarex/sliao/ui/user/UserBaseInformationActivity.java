/*
 * Shows one user's base information as a list of title/value rows. onResume fetches the user and
 * their extended info together, so the rows are rebuilt each time the screen comes back, including
 * after editing. showInfo builds the rows in a fixed order and skips every empty value. The edit
 * button appears only when the signed-in user is viewing their own page, and it opens the profile
 * editor.
 */
package com.evdarex.sliao.ui.user;

import app.navigation.ActivityRouter;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.db.entity.TUserExtendInfo;
import com.evdarex.datacenter.http.modules.business.moliao.base.common.beans.DicsBean;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.media.ThrottleClickListener;
import async.ApiCall;
import base.BaseActivity;
import bean.BaseInfoItem;
import chat.listener.Logger;
import converter.UserInfoParser;
import en.UserBaseInformationEditClick;
import manager.ConversationManager;
import manager.UserRepository;
import model.UserAttributes;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import service.ServiceLocator;

/**
 * All of a user's base information, one row each; one's own has an edit button.
 */
public class UserBaseInformationActivity extends BaseActivity {

    public static final String EXTRA_USER_ID = "user_id";

    public long userId;
    public BaseQuickAdapter<BaseInfoItem, BaseViewHolder> adapter;

    public static Bundle createArgs(long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_USER_ID, userId);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_user_base_information;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        userId = getIntent().getLongExtra(EXTRA_USER_ID, 0);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.iv_back).setOnClickListener((ThrottleClickListener) v -> finish());
        View editView = findViewById(R.id.tv_edit);
        editView.setOnClickListener(new UserBaseInformationEditClick(this));
        TUser self = UserRepository.getInstance().getCurrentUser();
        // If no user is signed in, the edit button stays hidden, the same as for another user's
        // page.
        editView.setVisibility(self != null && self.getUserId() == userId ? View.VISIBLE : View.GONE);
        RecyclerView listView = findViewById(R.id.rv_info);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter = new BaseQuickAdapter<BaseInfoItem, BaseViewHolder>(R.layout.app_item_user_base_info) {
            @Override
            public void convert(BaseViewHolder holder, BaseInfoItem item) {
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setText(R.id.tv_value, item.getValue());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only once, so changes made in the editor appear when the user
        // comes back; zip waits for both requests and pairs their results.
        ApiCall.zip(ConversationManager.getInstance().getUserInfo(userId),
                        ConversationManager.getInstance().getUserExtendInfo(Collections.singletonList(userId)), Pair::new)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::showInfo, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Rows for what the user has filled in, in a fixed order.
     */
    public void showInfo(Pair<TUser, List<TUserExtendInfo>> data) {
        TUser user = data.first;
        // The extended info was requested for a list holding only userId, so its first entry
        // belongs to this user.
        TUserExtendInfo extendInfo = data.second.get(0);
        List<BaseInfoItem> items = new ArrayList<>();
        add(items, R.string.app_user_base_info_nickname, user.getShowName());
        // The age is passed through the format string first, so the empty check in add looks at
        // the formatted text, not at the number.
        add(items, R.string.app_user_home_user_age, getString(R.string.app_common_format_age, String.valueOf(user.getAge())));
        add(items, R.string.app_user_home_user_job, user.getJob());
        add(items, R.string.app_user_base_info_sign, user.getSign());
        add(items, R.string.app_user_home_user_hometown, extendInfo.getHometown());
        add(items, R.string.app_user_home_user_city, extendInfo.getCity());
        // Without parsed attributes, none of the eight attribute rows appear, but the rows above
        // still do.
        UserAttributes attributes = UserInfoParser.parseAttributes(extendInfo.getAttributes());
        if (attributes != null) {
            add(items, R.string.app_user_home_user_height, attributes.getHeight());
            add(items, R.string.app_user_home_user_weight, attributes.getWeight());
            add(items, R.string.app_user_home_user_body, attributes.getBody());
            add(items, R.string.app_user_home_user_charm_part, attributes.getCharmPart());
            add(items, R.string.app_user_home_user_year_income, attributes.getYearIncome());
            add(items, R.string.app_user_home_user_education, attributes.getEducation());
            add(items, R.string.app_user_home_user_love_state, attributes.getLoveState());
            add(items, R.string.app_mine_edit_info_heart_beat_type, attributes.getHeartbeatType());
        }
        // Replaces every row at once, so a reload never leaves rows behind from the previous data.
        adapter.setList(items);
    }

    /**
     * Dictionary values are shown by their name; a null entry becomes a null string and the String
     * overload then drops it.
     */
    private void add(List<BaseInfoItem> items, int title, DicsBean.DicBean value) {
        add(items, title, value == null ? null : value.getName());
    }

    private void add(List<BaseInfoItem> items, int title, String value) {
        // Null and empty values add no row, so the order of the add calls above is the order on
        // screen, with the missing rows closed up.
        if (value != null && !value.isEmpty()) {
            BaseInfoItem item = new BaseInfoItem();
            item.setTitle(getString(title));
            item.setValue(value);
            items.add(item);
        }
    }

    /**
     * One's own information is edited in the profile editor.
     */
    public static void onInfoEditClick(UserBaseInformationActivity activity, View view) {
        ActivityRouter.getInstance().openEditInformation(activity);
    }
}
