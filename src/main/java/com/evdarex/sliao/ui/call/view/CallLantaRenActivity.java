/*
 * Reads the peer, fromType, userType and isCallOther from the saved state or the intent, then
 * builds the view model that matches them through its own factory. The view model's LiveData
 * drives the avatar, name, state, time, mic and seat views, and each button gets a listener object
 * built with this activity. Hang-up and leave go through the view model. A low balance raises at
 * most one recharge dialog, and the view model's finish signal closes the screen.
 */
package com.evdarex.sliao.ui.call.view;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.call.model.CallDirectLantaRenViewModel;
import com.evdarex.sliao.ui.call.model.CallLantaRenViewModel;
import com.evdarex.sliao.ui.call.model.CallRobotDirectLantaRenViewModel;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import app.call.click.LantaRenMicClickListener;
import app.call.click.LantaRenSeatClickListener;
import app.call.click.LantaRenHangupClickListener;
import app.call.click.LantaRenFollowClickListener;
import app.dialog.CommonMessageDialog;
import app.media.ImageLoader;
import app.navigation.ActivityRouter;
import base.BaseViewModelActivity;
import chat.listener.Logger;
import chat.listener.StartStopListener;
import manager.UserRepository;
import com.uber.autodispose.AutoDispose;
import io.reactivex.internal.functions.Functions;
import io.reactivex.android.schedulers.AndroidSchedulers;
import service.ServiceLocator;

/**
 * The one-to-one voice call: the peer, the call's state and time, and the mic, seat, hang-up and
 * follow buttons. The arguments are those of the video room: userType 1 is a robot; else fromType
 * 0 is a match and 1 or 2 a direct call, which this side places when isCallOther.
 */
public class CallLantaRenActivity extends BaseViewModelActivity<CallLantaRenViewModel> implements CommonMessageDialog.CommonMessageDialogListener {

    /**
     * Keys shared by the intent extras and the saved state; the class-name prefix keeps them from
     * colliding with other screens' keys in the same Bundle.
     */
    public static final String ARG_USER = CallLantaRenActivity.class.getName() + ".arg_user";
    public static final String ARG_FROM_TYPE = CallLantaRenActivity.class.getName() + ".arg_from_type";
    public static final String ARG_USER_TYPE = CallLantaRenActivity.class.getName() + ".arg_user_type";
    public static final String ARG_IS_CALL_OTHER = CallLantaRenActivity.class.getName() + ".arg_is_call_other";
    /**
     * Fragment tag of the recharge dialog; initViewModel looks it up so that a dialog already
     * showing is not added a second time.
     */
    public static final String TAG_NOT_ENOUGH_MONEY = CallLantaRenActivity.class.getName() + ".not_enough_money";

    /**
     * Set in initArgs; the view model factory reads user, userType, isCallOther and fromType, so
     * initArgs must have run before the model is created, or the factory sees null and zeros.
     */
    public TUser user;
    public int fromType;
    public int userType;
    public boolean isCallOther;
    public ImageView avatarView;
    public TextView nameView;
    public TextView stateView;
    public TextView timeView;
    public TextView micView;
    public TextView seatView;
    public TextView followView;

    /**
     * onSaveInstanceState reuses this method, so a restored screen finds the same keys that
     * initArgs reads from the intent.
     */
    public static Bundle createBundle(TUser user, int fromType, int userType, boolean isCallOther) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_USER, user);
        bundle.putInt(ARG_FROM_TYPE, fromType);
        bundle.putInt(ARG_USER_TYPE, userType);
        bundle.putBoolean(ARG_IS_CALL_OTHER, isCallOther);
        return bundle;
    }

    /**
     * Mic on or off.
     */
    public static void handleMicClick(CallLantaRenActivity activity, View view) {
        // The new state is not set here: it comes back through getMicEnabled, which marks micView
        // selected.
        activity.getViewModel().toggleMic();
    }

    /**
     * Take or leave the seat.
     */
    public static void handleSeatClick(CallLantaRenActivity activity, View view) {
        // As with the mic, the seat view's selected state follows getSeatOpen rather than this
        // call.
        activity.getViewModel().toggleSeat();
    }

    /**
     * Hang up, after the confirmation.
     */
    public static void handleHangupClick(CallLantaRenActivity activity, View view) {
        // Nothing is hung up until the user confirms; cancel only closes the dialog.
        CommonWhiteDialog dialog = new CommonWhiteDialog(activity);
        dialog.setContent(activity.getString(R.string.app_call_room_dialog_hangup_content));
        dialog.setListener(new CommonWhiteDialog.Listener() {
            @Override
            public void onConfirm(CommonWhiteDialog d) {
                d.dismiss();
                activity.hangup();
            }

            @Override
            public void onCancel(CommonWhiteDialog d) {
                d.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Follow the peer.
     */
    public static void handleFollowClick(CallLantaRenActivity activity, View view) {
        // Follows the peer with 0 as the second argument; on success only the button text changes,
        // and errors are logged. The subscription is tied to the activity's lifecycle, so a result
        // that arrives after that point is dropped.
        UserRepository.getInstance().focus(activity.user.getUserId(), 0)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe(ok -> activity.followView.setText(R.string.app_mine_focus_successful),
                        ServiceLocator.get(Logger.class)::logException);
    }

    @Override
    public void initArgs(Bundle savedInstanceState) {
        super.initArgs(savedInstanceState);
        // Saved state takes priority over the intent because onSaveInstanceState writes the same
        // keys. A missing int reads as 0 (a match, for fromType), and a missing boolean reads as
        // false.
        Bundle args = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        user = args.getParcelable(ARG_USER);
        fromType = args.getInt(ARG_FROM_TYPE);
        userType = args.getInt(ARG_USER_TYPE);
        isCallOther = args.getBoolean(ARG_IS_CALL_OTHER);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putAll(createBundle(user, fromType, userType, isCallOther));
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_call_lantaren;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public Class<CallLantaRenViewModel> getViewModelClass() {
        return CallLantaRenViewModel.class;
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Picks the model by userType: 1 gives the robot model, which takes only the peer, and any
        // other value gives the direct model. For example, userType 0, fromType 2 and isCallOther
        // true build CallDirectLantaRenViewModel(user, true, 2). The cast returns it as the class
        // the provider asked for.
        return new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return modelClass.cast(userType == 1 ? new CallRobotDirectLantaRenViewModel(user)
                        : new CallDirectLantaRenViewModel(user, isCallOther, fromType));
            }
        };
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Keeps the screen from dimming or locking while the call window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);
        stateView = findViewById(R.id.tv_state);
        timeView = findViewById(R.id.tv_link_time);
        micView = findViewById(R.id.tv_mic);
        seatView = findViewById(R.id.tv_seat);
        followView = findViewById(R.id.tv_follow);
        micView.setOnClickListener(new LantaRenMicClickListener(this));
        seatView.setOnClickListener(new LantaRenSeatClickListener(this));
        findViewById(R.id.tv_hangup).setOnClickListener(new LantaRenHangupClickListener(this));
        followView.setOnClickListener(new LantaRenFollowClickListener(this));
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        CallLantaRenViewModel viewModel = getViewModel();
        viewModel.getAvatarUrl().observe(this, url -> ImageLoader.getInstance().loadAvatar(this, url, avatarView, null));
        viewModel.getShowName().observe(this, nameView::setText);
        viewModel.getRoomTitle().observe(this, stateView::setText);
        // Boolean.TRUE.equals turns a null value into off, for both the mic and the seat.
        viewModel.getMicEnabled().observe(this, on -> micView.setSelected(Boolean.TRUE.equals(on)));
        viewModel.getSeatOpen().observe(this, on -> seatView.setSelected(Boolean.TRUE.equals(on)));
        viewModel.getDuration().observe(this, ms -> {
            // Milliseconds become whole seconds, with null read as 0. For example, 125000 ms is
            // 125 s, passed as 2 and 5. Minutes do not wrap at an hour: 3700000 ms passes 61 and
            // 40.
            long s = ms == null ? 0 : ms / 1000;
            timeView.setText(getString(R.string.app_match_time, (int) (s / 60), (int) (s % 60)));
        });
        viewModel.getBalanceInsufficient().observe(this, v -> {
            // A repeated signal while the dialog is showing finds the tag and adds nothing.
            if (getSupportFragmentManager().findFragmentByTag(TAG_NOT_ENOUGH_MONEY) == null) {
                CommonMessageDialog.newInstance(true, getString(R.string.app_room_please_recharge),
                        getString(R.string.app_call_room_dialog_not_enough_money), getString(R.string.app_call_room_dialog_not_enough_money_confirm), null, null).show(getSupportFragmentManager(), TAG_NOT_ENOUGH_MONEY);
            }
        });
        viewModel.getFinish().observe(this, finish -> finish());
    }

    /**
     * Brackets the view model's hang-up with onStart and onStop of the StartStopListener.
     * doFinally runs onStop on success, on error and on dispose alike, so the two calls stay
     * paired. The subscription lives until ON_DESTROY, so a hang-up started before the screen
     * stops still completes.
     */
    public final void hangup() {
        ServiceLocator.get(StartStopListener.class).onStart();
        getViewModel().hangup()
                .doFinally(() -> ServiceLocator.get(StartStopListener.class).onStop())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(Functions.emptyConsumer(), ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * The recharge dialog is the only CommonMessageDialog this activity shows, so its confirm
     * opens the recharge screen.
     */
    @Override
    public void onConfirmed(CommonMessageDialog dialog) {
        ActivityRouter.getInstance().openRecharge(this, null);
    }

    @Override
    public void onCancelled(CommonMessageDialog dialog) {
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // The view model leaves the call after the base release has run.
        getViewModel().leave();
    }
}
