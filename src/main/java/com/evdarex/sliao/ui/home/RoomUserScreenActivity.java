/*
 * Lets the user edit a user-screening filter (gender, two certification flags, an age range and a
 * city/district) and also look up users from a search box. The filter arrives as a Parcelable
 * under USER_SCREEN_EXTRA. It is kept across recreation by onSaveInstanceState and initData, and
 * goes back to the caller with RESULT_OK from both confirm and reset. Each picker or dialog
 * callback changes the shared filter in place and restyles its label. The click listener classes
 * reach the private handlers through the static handleX methods. A search for a number opens that
 * user's home, while a text search fills the list adapter.
 */
package com.evdarex.sliao.ui.home;

import adapter.ClickThrottle;
import adapter.ItemViewHolder;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.xiangsi.live.R;

import manager.ConversationManager;
import manager.UserRepository;

import app.dialog.DoubleChoiceDialog;
import app.dialog.PhoneAndWeixinDialog;

import app.home.RoomUserScreenBackClick;
import app.home.RoomUserScreenAgeClick;
import app.home.RoomUserScreenCityClick;
import app.home.RoomUserScreenGenderClick;
import app.home.RoomUserScreenAuthenticationClick;
import app.home.RoomUserScreenRealPersonClick;
import app.home.RoomUserScreenSearchClick;
import app.home.RoomUserScreenClick;
import app.media.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import json.JsonSerializer;

import service.ServiceLocator;

import chat.listener.Logger;

import app.navigation.ActivityRouter;

import pickerbuilder.PickerBuilder;

import pickerview.OptionsPicker;

import com.uber.autodispose.AutoDispose;

import io.reactivex.android.schedulers.AndroidSchedulers;

import screen.AgeOption;
import screen.CityOption;
import screen.UserScreenFilter;

import app.format.StringFormatter;

public class RoomUserScreenActivity extends BaseActivity implements PhoneAndWeixinDialog.PhoneAndWeixinDialogListener, DoubleChoiceDialog.DoubleChoiceDialogListener {

    /**
     * One key serves three purposes: the launch arguments, the saved instance state and the result
     * extra. A caller can therefore read the result with the same key it used to launch.
     */
    public static final String USER_SCREEN_EXTRA = RoomUserScreenActivity.class.getName() + ".user_screen";
    /**
     * The tags built from this prefix name the dialog fragments. They stop a dialog from opening
     * twice and tell onChoiceSelected which row a choice belongs to.
     */
    public static final String KEY_PREFIX = RoomUserScreenActivity.class.getName() + "_";
    public static final String PHONE_WECHAT_KEY = KEY_PREFIX + "phone_wechat";
    public static final String IS_AUTHENTICATION_KEY = KEY_PREFIX + "is_authentication";
    public static final String REAL_PERSON_KEY = KEY_PREFIX + "real_person";

    /**
     * Each selection mutates this one object, and confirm or reset returns it as it stands.
     * initViews dereferences it, so initData must have set it first.
     */
    public UserScreenFilter filter;

    public LinearLayout genderLayout;
    public LinearLayout authenticationLayout;
    public LinearLayout realPersonLayout;
    public LinearLayout userAgeLayout;
    public LinearLayout userCityLayout;

    public TextView genderText;
    public TextView authenticationText;   //认证
    public TextView realPersonText; //真人
    public TextView ageText;
    public TextView cityText;
    public Button confirmButton;
    public EditText searchInput;
    public Button searchButton;
    public OptionsPicker<AgeOption> agePicker;
    public OptionsPicker<CityOption> cityPicker;
    /**
     * Scratch values for the city picker callback, which copies them into the filter at its end.
     */
    public String selectedCity;
    public String selectedDistrict;
    /**
     * Index last picked in the certification dialog: 1 is certified, 2 is not certified, and
     * anything else means all. The -1 start value is not derived from the filter, so the first
     * dialog opens with no preset choice even when the filter already holds a value.
     */
    public int authenticationState = -1;
    public int realPersonState = -1;
    public Button resetButton;       //重置
    public RecyclerView searchList;

    //启动默认类型
    public static Bundle buildArguments(UserScreenFilter filter) {
        Bundle args = new Bundle();
        args.putParcelable(USER_SCREEN_EXTRA, filter);
        return args;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.app_activity_user_screen;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Saved state wins over the launch extras, so edits made before the activity is recreated
        // are not replaced by the original filter.
        Bundle bundle = (savedInstanceState != null ? savedInstanceState : getIntent().getExtras());
        filter = bundle.getParcelable(USER_SCREEN_EXTRA);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        findViewById(R.id.iv_return).setOnClickListener(new RoomUserScreenBackClick(this));
        genderLayout = findViewById(R.id.ll_screen_gender);
        genderText = findViewById(R.id.tv_gender);

        authenticationLayout = findViewById(R.id.ll_user_authentication);
        authenticationText = findViewById(R.id.tv_user_authentication);
        realPersonLayout = findViewById(R.id.ll_real_person);
        realPersonText = findViewById(R.id.tv_real_person);
        userAgeLayout = findViewById(R.id.ll_user_age);
        ageText = findViewById(R.id.tv_user_age);
        userCityLayout = findViewById(R.id.ll_user_city);
        cityText = findViewById(R.id.tv_user_city);
        confirmButton = findViewById(R.id.btn_confirm);

        searchInput = findViewById(R.id.et_search_user);
        searchButton = findViewById(R.id.btn_search);
        resetButton = findViewById(R.id.btn_reset);
        searchList = findViewById(R.id.search_list);

        //初始化搜索列表
        ClickThrottle<TUser> adapter = new ClickThrottle<TUser>() {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.app_item_my_contact_search;
            }

            @Override
            public void bindItem(ItemViewHolder holder, int position, TUser item) {
                View llItem = holder.itemView.findViewById(R.id.ll_item);
                TextView tvName = holder.itemView.findViewById(R.id.conversation_title);
                TextView tvSign = holder.itemView.findViewById(R.id.conversation_sub_title);
                ImageView ivAvatar = holder.itemView.findViewById(R.id.ivAvatar);
                tvName.setText(item.getNickName());
                // Concatenating with an empty string turns the id into text before setText.
                tvSign.setText(item.getUserId() + "");
                ImageLoader.getInstance().loadImage(RoomUserScreenActivity.this, item.getPortrait(), ivAvatar, null);
                llItem.setOnClickListener(v -> openUserHome(item, v));
            }
        };
        searchList.setAdapter(adapter);
        searchList.setLayoutManager(new LinearLayoutManager(this));
        userAgeLayout.setOnClickListener(new RoomUserScreenAgeClick(this));
        userCityLayout.setOnClickListener(new RoomUserScreenCityClick(this));

        // Gender 0 shows the female string and any other value shows the male string.
        genderText.setText(filter.getGender() == 0 ? getString(R.string.app_common_female) : getString(R.string.app_common_male));
        // The filter's Boolean has three states: null shows the "all" string, true shows certified
        // and false shows not certified. Unset values are drawn grey (0xff999999) and set ones
        // dark (0xff242a38).
        authenticationText.setText(filter.getAuthenticated() == null ? getString(R.string.app_home_user_screen_age_all) : filter.getAuthenticated() ? getString(R.string.app_common_certified) : getString(R.string.app_common_not_certified));
        authenticationText.setTextColor(filter.getAuthenticated() == null ? 0xff999999 : 0xff242a38);
        realPersonText.setText(filter.getRealPerson() == null ? getString(R.string.app_home_user_screen_age_all) : filter.getRealPerson() ? getString(R.string.app_common_certified) : getString(R.string.app_common_not_certified));
        realPersonText.setTextColor(filter.getRealPerson() == null ? 0xff999999 : 0xff242a38);
        cityText.setTextColor(TextUtils.isEmpty(filter.getCity()) ? 0xff999999 : 0xff242a38);
        // The age colour depends on minAge alone. Once any minimum is chosen, the label turns
        // dark.
        ageText.setTextColor(filter.getMinAge() == null ? 0xff999999 : 0xff242a38);
        //城市的样式
        if (TextUtils.isEmpty(filter.getCity())) {
            cityText.setText(getString(R.string.app_home_user_screen_age_all));
        } else {
            if (TextUtils.isEmpty(filter.getDistrict())) {
                cityText.setText(filter.getCity());
            } else {
                cityText.setText(filter.getCity().concat("-").concat(filter.getDistrict()));
            }
        }
        //设置默认值
        if (filter.getMinAge() == null) {
            ageText.setText(getString(R.string.app_home_user_screen_age_all));
        } else {
            // For example, a minimum of 18 and a maximum of 25 give "18~25".
            ageText.setText(StringFormatter.format("%d~%d", filter.getMinAge(), filter.getMaxAge()));
        }
        genderLayout.setOnClickListener(new RoomUserScreenGenderClick(this));
        authenticationLayout.setOnClickListener(new RoomUserScreenAuthenticationClick(this));
        realPersonLayout.setOnClickListener(new RoomUserScreenRealPersonClick(this));
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyWord = s.toString();
                searchButton.setBackgroundResource(R.drawable.app_home_search_user_btn_bg);
                searchButton.setEnabled(false);
                if (TextUtils.isEmpty(keyWord)) {
                    return;
                }
                boolean isNumber;
                try {
                    // Long.valueOf never returns null, so isNumber is true whenever parsing
                    // succeeds. Text outside the long range, such as a 20-digit number, throws and
                    // counts as plain text.
                    isNumber = Long.valueOf(Long.parseLong(keyWord)) != null;
                } catch (Exception e) {
                    isNumber = false;
                }
                // 数字ID不足6位时不可搜索
                if (isNumber) {
                    if (keyWord.length() < 6) {
                        return;
                    }
                }

                searchButton.setBackgroundResource(R.drawable.app_solid_ff419afc_corners_3dp);
                searchButton.setEnabled(true);

            }
        });
        searchButton.setOnClickListener(new RoomUserScreenSearchClick(this, adapter));
        resetButton.setOnClickListener(v -> onResetClick(v));
        confirmButton.setOnClickListener(new RoomUserScreenClick(this));
    }

    /**
     * These static forwarders let the separate listener classes call the private handlers below.
     */
    public static void handleBackClick(RoomUserScreenActivity activity, View view) {
        activity.onBackClick(view);
    }

    public static void handleAgeClick(RoomUserScreenActivity activity, View view) {
        activity.onAgeClick(view);
    }

    public static void handleCityClick(RoomUserScreenActivity activity, View view) {
        activity.onCityClick(view);
    }

    public static void handleGenderClick(RoomUserScreenActivity activity, View view) {
        activity.onGenderClick(view);
    }

    public static void handleAuthenticationClick(RoomUserScreenActivity activity, View view) {
        activity.onAuthenticationClick(view);
    }

    public static void handleRealPersonClick(RoomUserScreenActivity activity, View view) {
        activity.onRealPersonClick(view);
    }

    public static void handleSearchClick(RoomUserScreenActivity activity, ClickThrottle adapter, View view) {
        activity.onSearchClick(adapter, view);
    }

    public static void handleConfirmClick(RoomUserScreenActivity activity, View view) {
        activity.onConfirmClick(view);
    }

    /**
     * Returns the filter as currently edited and closes the screen.
     */
    private void onConfirmClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable(USER_SCREEN_EXTRA, filter);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onGenderClick(View v) {
        // The flag is true exactly when the label shows the female string. This matches
        // onWechatSelected, where true sets gender 0 and the female label.
        boolean isMale = genderText.getText().toString().equals(getString(R.string.app_common_female));
        showGenderDialog(
                isMale,
                getString(R.string.app_common_male),
                getString(R.string.app_common_female)
        );
    }

    private void onAuthenticationClick(View v) {
        showAuthenticationDialog(
                authenticationState,
                getString(R.string.app_common_certified),
                getString(R.string.app_common_not_certified)
        );
    }

    private void onRealPersonClick(View v) {
        showRealPersonDialog(
                realPersonState,
                getString(R.string.app_common_certified),
                getString(R.string.app_common_not_certified)
        );
    }

    private void onAgeClick(View v) {
        // Each picker is built on first use and then reused, so a later tap reopens it at its
        // previous selection.
        if (agePicker == null) {
            showAgePicker();
        } else {
            agePicker.show();
        }
    }

    private void onCityClick(View v) {
        if (cityPicker == null) {
            showCityPicker();
        } else {
            cityPicker.show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(USER_SCREEN_EXTRA, filter);
    }

    public final void showGenderDialog(boolean sex, String femaleButton, String maleButton) {
        // The tag lookup keeps repeated taps from stacking a second copy of the dialog.
        if (getSupportFragmentManager().findFragmentByTag(PHONE_WECHAT_KEY) == null) {
            PhoneAndWeixinDialog.newInstance(sex, femaleButton, maleButton).show(getSupportFragmentManager(), PHONE_WECHAT_KEY);
        }
    }

    private void onResetClick(View v) {
        // The gender is set opposite to the signed-in user's: if the current user's gender is 0,
        // the filter gets 1. Otherwise, including when there is no current user, it gets 0.
        TUser currentUser = UserRepository.getInstance().getCurrentUser();
        if (currentUser != null && currentUser.getGender()==0){
            filter.setGender(1);
        }else{
            filter.setGender(0);
        }
        filter.setAuthenticated(null);
        filter.setRealPerson(null);
        filter.setMinAge(null);
        filter.setMaxAge(null);
        filter.setDistrict(null);
        filter.setCity(null);
        ageText.setText(getString(R.string.app_home_user_screen_age_all));
        cityText.setText(getString(R.string.app_home_user_screen_age_all));
        authenticationText.setText(getString(R.string.app_home_user_screen_age_all));
        realPersonText.setText(getString(R.string.app_home_user_screen_age_all));
        genderText.setText(filter.getGender() == 0 ? getString(R.string.app_common_female) : getString(R.string.app_common_male));
        // Reset does not wait for confirm. The cleared filter is returned with RESULT_OK and the
        // screen closes at once.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable(USER_SCREEN_EXTRA, filter);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onSearchClick(ClickThrottle adapter, View v) {
        String keyWord = searchInput.getText().toString();
        //  如果是空，就跳过
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }
        boolean isNumber;
        try {
            isNumber = Long.valueOf(Long.parseLong(keyWord)) != null;
        } catch (Exception e) {
            isNumber = false;
        }
        if (isNumber) {
            // The whole keyword is looked up as a user id. Results come back on the main thread
            // and are dropped at ON_DESTROY, so onUserLoaded never runs on a destroyed activity.
            // Errors go to the logger's logException.
            ConversationManager.getInstance().getUser(Long.parseLong(keyWord))
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::onUserLoaded, ServiceLocator.get(Logger.class)::logException);
            return;
        }
        // Anything that is not a number is sent as a one-element keyword list, and the result is
        // passed on to the adapter.
        ConversationManager.getInstance().searchUsers(Arrays.asList(new String[]{keyWord}))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(userList -> onSearchResult(adapter, userList), ServiceLocator.get(Logger.class)::logException);
    }

    public static void onSearchResult(ClickThrottle adapter, List<TUser> userList) throws Exception {
        Log.d("TAG", "onViewCreated: " + "当前用户" + JsonSerializer.GSON.toJson(userList));
        // A null result becomes an empty list, so the previous results are cleared instead of left
        // on screen.
        adapter.setData(userList == null ? new ArrayList<TUser>() : userList);
    }

    /**
     * A null user does nothing. A user of the same gender as the signed-in user is not opened and
     * only an error is logged. With no signed-in user, any user found is opened.
     */
    private void onUserLoaded(TUser item) throws Exception {
        if (item != null) {
            //屏蔽相同性别的屏蔽掉
            TUser currentUser = UserRepository.getInstance().getCurrentUser();
            if (currentUser == null || item.getGender() != currentUser.getGender()) {
                ActivityRouter.getInstance().openUserHomeChecked(this, item.getUserId());
            } else {
                ServiceLocator.get(Logger.class).error("该用户不存在!");
            }
        }
    }

    private void openUserHome(TUser item, View v) {
        ActivityRouter.getInstance().openUserHomeChecked(this, item.getUserId());
    }

    public final void showAgePicker() {
        // Both columns use the full AgeOption list, where index 0 means "all". Changes during
        // scrolling go to syncAgePicker.
        agePicker = new PickerBuilder(this, this::onAgeSelected)
                .setOnSelectChangeListener(this::syncAgePicker)
                .setVisibleItemCount(5)
                .setSelectOptions(0, 0) // 初始位置
                .build();
        agePicker.setIndependentOptions(AgeOption.getAll(), AgeOption.getAll(), null);
        agePicker.show();
    }

    private void syncAgePicker(int option1, int option2, int option3) {
        // Keeps the range ordered. A first column at 0 forces the second to 0, and otherwise the
        // second is at least the first. For example, (3, 1) becomes (3, 3) and (0, 4) becomes (0,
        // 0).
        agePicker.setSelectOptions(option1, option1 == 0 ? 0 : Math.max(option2, option1));
    }

    private void onAgeSelected(int option1, int option2, int option3, View v) {
        List<AgeOption> ageGroup = AgeOption.getAll();
        // Index 0 shows "all", equal indices show one label, and different ones show
        // "first~second". For example, (2, 5) shows label 2, then "~", then label 5.
        ageText.setText(option1 == 0 ? getString(R.string.app_home_user_screen_age_all) : option1 == option2 ? ageGroup.get(option1).getLabel() : ageGroup.get(option1).getLabel() + "~" + ageGroup.get(option2).getLabel());
        // Index 0 clears the bound to null. Because syncAgePicker ties the second column to the
        // first, the maximum is null only when the minimum is too.
        filter.setMinAge(option1 == 0 ? null : Integer.valueOf(ageGroup.get(option1).getValue()));
        filter.setMaxAge(option2 == 0 ? null : Integer.valueOf(ageGroup.get(option2).getValue()));
        ageText.setTextColor(filter.getMinAge() == null ? 0xff999999 : 0xff242a38);
    }

    public final void showCityPicker() {
        // cityGroups is indexed in parallel with provinceGroup: cityGroups.get(i) lists the second
        // column for province i.
        List<List<CityOption>> cityGroups = CityOption.getCityLists(true);
        List<CityOption> provinceGroup = CityOption.getProvinces(true);
        cityPicker = new PickerBuilder(this, (option1, option2, options3, v) -> {
            // 选择"全部"的情况
            if (option1 == 0) {
                selectedCity = null;
                selectedDistrict = null;
                cityText.setText(getString(R.string.app_home_user_screen_age_all));
                //点击具体省级城市
            } else if (option2 == 0) {
                selectedCity = provinceGroup.get(option1).getName();
                cityText.setText(selectedCity);
                selectedDistrict = null;
            } else {
                selectedCity = provinceGroup.get(option1).getName();
                // If the province name contains any of these four city strings, only that name is
                // kept and the second-column choice is dropped. For other provinces, the second
                // column becomes the district.
                if (selectedCity.contains(getString(R.string.app_user_home_city_beijing)) || selectedCity.contains(getString(R.string.app_user_home_city_shanghai)) || selectedCity.contains(getString(R.string.app_user_home_city_chongqing)) || selectedCity.contains(getString(R.string.app_user_home_city_tianjin))) {
                    cityText.setText(selectedCity);
                    selectedDistrict = null;
                } else {
                    selectedDistrict = cityGroups.get(option1).get(option2).getName();
                    cityText.setText(selectedCity.concat("-").concat(selectedDistrict));
                }
            }
            // Whatever branch ran, both values are written to the filter together, so a stale
            // district never stays with a new city.
            filter.setCity(selectedCity);
            filter.setDistrict(selectedDistrict);
            cityText.setTextColor(TextUtils.isEmpty(filter.getCity()) ? 0xff999999 : 0xff242a38);
        })
                .setContentTextSize(20)
                .setSelectOptions(0, 1) // 初始位置
                .setRestoreItem(true)
                .setCenterLabel(false)
                .setBackgroundColor(0)
                .build();
        ///设置城市
        cityPicker.setLinkedOptions(provinceGroup, cityGroups);
        cityPicker.show();
    }

    @Override
    public void onWechatSelected(boolean isMale) {
        genderText.setText(isMale ? getString(R.string.app_common_female) : getString(R.string.app_common_male));
        filter.setGender(isMale ? 0 : 1);
    }

    /**
     * The parameter hides the field of the same name, so the caller's value is the one preset in
     * the dialog. The dialog lists "all" followed by the two given choices, and its tag later
     * marks the answer as belonging to this row.
     */
    public final void showAuthenticationDialog(int authenticationState, String certified, String notCertified) {
        if (getSupportFragmentManager().findFragmentByTag(IS_AUTHENTICATION_KEY) == null) {
            DoubleChoiceDialog.newInstance(authenticationState, getString(R.string.app_home_user_screen_age_all), certified, notCertified).show(getSupportFragmentManager(), IS_AUTHENTICATION_KEY);
        }
    }

    /**
     * Same as the certification dialog, but tagged REAL_PERSON_KEY so onChoiceSelected sends the
     * answer to the real-person row.
     */
    public final void showRealPersonDialog(int authenticationState, String certified, String notCertified) {
        if (getSupportFragmentManager().findFragmentByTag(REAL_PERSON_KEY) == null) {
            DoubleChoiceDialog.newInstance(authenticationState, getString(R.string.app_home_user_screen_age_all), certified, notCertified).show(getSupportFragmentManager(), REAL_PERSON_KEY);
        }
    }

    @Override
    public void onChoiceSelected(DoubleChoiceDialog dialog, int index) {
        // The tag decides which row the index belongs to. Storing the index lets the dialog reopen
        // at the same choice.
        String tag = dialog.getTag();
        if (tag.equals(IS_AUTHENTICATION_KEY)) {
            authenticationState = index;
            updateAuthenticationState(index);
        } else if (tag.equals(REAL_PERSON_KEY)) {
            realPersonState = index;
            updateRealPersonState(index);
        }
    }

    public final void updateAuthenticationState(int authenticationState) {
        // Index 1 sets true, 2 sets false, and any other index (including 0 for "all") clears the
        // filter value to null. The colour then follows the result.
        switch (authenticationState) {
            case 1:
                filter.setAuthenticated(true);
                authenticationText.setText(R.string.app_common_certified);
                break;
            case 2:
                filter.setAuthenticated(false);
                authenticationText.setText(R.string.app_common_not_certified);
                break;
            default:
                filter.setAuthenticated(null);
                authenticationText.setText(R.string.app_home_user_screen_age_all);
        }
        authenticationText.setTextColor(filter.getAuthenticated() == null ? 0xff999999 : 0xff242a38);

    }

    public final void updateRealPersonState(int realPersonState) {

        // Uses the same index rules as the certification row, applied to the real-person value and
        // its label.
        switch (realPersonState) {
            case 1:
                filter.setRealPerson(true);
                realPersonText.setText(R.string.app_common_certified);
                break;
            case 2:
                filter.setRealPerson(false);
                realPersonText.setText(R.string.app_common_not_certified);
                break;
            default:
                filter.setRealPerson(null);
                realPersonText.setText(getString(R.string.app_home_user_screen_age_all));
        }
        realPersonText.setTextColor(filter.getRealPerson() == null ? 0xff999999 : 0xff242a38);

    }


}
