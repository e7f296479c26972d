/*
 * Runs a call-matching screen. It reads a match type and an auto-start flag from its arguments and
 * builds a CallMatchViewModel for that type. It then mirrors the view model's LiveData into button
 * visibility, a spinning loading icon, the title and a timeout dialog. Start, stop and close taps
 * arrive through listener classes and lead to startMatching, cancelMatch and confirmExit. Each
 * request calls StartStopListener onStart before it begins and onStop when it ends, and is
 * disposed at ON_DESTROY. initArgs has to set matchType before the view model is created, because
 * the factory reads it.
 */
package app.call.click;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.evdarex.sliao.ui.call.model.CallMatchViewModel;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.xiangsi.live.R;

import errors.ApiException;
import base.BaseViewModelActivity;
import app.dialog.CommonMessageDialog;
import com.uber.autodispose.AutoDispose;
import chat.listener.Logger;
import chat.listener.StartStopListener;
import app.media.ImageLoader;
import modules.AudioResourceChecker;
import app.navigation.ActivityRouter;
import io.reactivex.internal.functions.Functions;
import io.reactivex.android.schedulers.AndroidSchedulers;
import service.ServiceLocator;

public abstract class BaseMatchActivity extends BaseViewModelActivity<CallMatchViewModel> implements CommonMessageDialog.CommonMessageDialogListener
{
    /**
     * These keys hold the match type and auto-start flag, both in launch arguments and in the
     * state saved by onSaveInstanceState.
     */
    public static final String ARG_TYPE_KEY = BaseMatchActivity.class.getName() + ".arg_type";
    public static final String ARG_AUTO_START_KEY = BaseMatchActivity.class.getName() + ".arg_auto_start";
    public static final String ARG_PREFIX = BaseMatchActivity.class.getName() + "_";

    /**
     * Fragment tag of the voice identify dialog: showVoiceIdentifyDialog uses it to avoid showing
     * a second copy, and onConfirmed uses it to choose the action.
     */
    public static final String RECORD_VOICE_TAG = ARG_PREFIX + "record_voice";

    /**
     * Set in initArgs and passed to the view model through the factory; startMatching accepts only
     * 1 or 2.
     */
    public int matchType;
    public boolean autoStart;
    /**
     * Built on first show and reused afterwards, so show and dismiss always act on the same
     * dialog.
     */
    public CommonWhiteDialog timeoutDialog;

    public ImageView closeButton;
    public ImageView avatarView;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView loadingView;
    public Button startButton;
    public Button stopButton;

    /**
     * Null whenever no spin is running, because onAnimationEnd and stopLoadingAnimation both clear
     * it; the next start then builds a fresh animator.
     */
    public ObjectAnimator rotateAnimator;
    
    /**
     * matchType is the match type (1 voice, 2 video; any other value makes startMatching do nothing);
     * autoStart starts matching once the view model is set up.
     */
    public static Bundle createArgs(int matchType, boolean autoStart)
    {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE_KEY, matchType);
        bundle.putBoolean(ARG_AUTO_START_KEY, autoStart);
        return bundle;
    }

    /**
     * These static bridges let the listener classes reach the activity's private click handlers;
     * each one just forwards the view.
     */
    public static void handleCancelClick(BaseMatchActivity activity, View view)
    {
        activity.cancelMatch(view);
    }

    public static void handleStartClick(BaseMatchActivity activity, View view)
    {
        activity.onStartClick(view);
    }

    public static void handleCloseClick(BaseMatchActivity activity, View view)
    {
        activity.onCloseClick(view);
    }

    @Override
    public void initArgs(Bundle bundle)
    {
        super.initArgs(bundle);
        // A null bundle falls back to the launch intent extras, and keys that are missing read as
        // 0 and false.
        if (bundle == null)
        {
            bundle = getIntent().getExtras();
        }
        matchType = bundle.getInt(ARG_TYPE_KEY);
        autoStart = bundle.getBoolean(ARG_AUTO_START_KEY);
    }

    @Override
    public void initView(Bundle bundle)
    {
        super.initView(bundle);
        // FLAG_KEEP_SCREEN_ON
        getWindow().addFlags(128);
        // Each listener holds this activity and routes clicks through ClickThrottleHelper before
        // reaching the static bridges above.
        closeButton.setOnClickListener(new MatchCloseClickListener(this));
        startButton.setOnClickListener(new MatchStartClickListener(this));
        stopButton.setOnClickListener(new MatchCancelClickListener(this));
    }

    @Override
    public Class<CallMatchViewModel> getViewModelClass()
    {
        return CallMatchViewModel.class;
    }

    @Override
    public void initViewModel()
    {
        super.initViewModel();
        CallMatchViewModel matchViewModel = getViewModel();
        // Observers are bound to this activity's lifecycle, so values reach the views only while
        // it is active; each LiveData drives exactly one update method.
        matchViewModel.getCloseVisible().observe(this, bool -> updateCloseVisibility(bool));
        matchViewModel.getAvatar().observe(this, avatar -> loadAvatar(avatar));
        matchViewModel.getMatching().observe(this, bool -> updateMatchingState(bool));
        matchViewModel.getStartVisible().observe(this, bool -> updateStartVisibility(bool));
        matchViewModel.getStopVisible().observe(this, bool -> updateStopVisibility(bool));
        matchViewModel.getTimeout().observe(this, bool -> updateTimeoutDialog(bool));
        // Auto-start runs only after every observer is registered, so any state change the start
        // causes is already watched.
        if (autoStart)
        {
            startMatching();
        }
    }
    
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory()
    {
        // The view model receives the match type at construction, so matchType must already be set
        // when the provider first asks for this factory.
        return new MatchViewModelFactory(matchType);
    }
    
    private void onStartClick(View view)
    {
        startMatching();
    }

    private void onCloseClick(View view)
    {
        confirmExit();
    }
    
    private void handleMatchError(Throwable th) throws Exception
    {
        // Error code 14 leads to the voice identify dialog
        if ((th instanceof ApiException) && ((ApiException) th).getCode() == 14)
        {
            // Repeated code 14 errors do not stack dialogs, because showVoiceIdentifyDialog checks
            // the tag first.
            showVoiceIdentifyDialog();
        }
        else
        {
            ServiceLocator.get(Logger.class).logException(th);
        }
    }
    
    /**
     * onStart runs before the request and onStop in the doFinally callback; the subscription ends on
     * ON_DESTROY. Errors are only logged and the screen stays open.
     */
    private void cancelMatch(View view)
    {
        ServiceLocator.get(StartStopListener.class).onStart();
        // Emitted values are ignored, so unlike exitMatch this leaves the activity open after a
        // successful cancel.
        getViewModel().cancelMatch().observeOn(AndroidSchedulers.mainThread()).doFinally(() -> ServiceLocator.get(StartStopListener.class).onStop()).as(AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(Functions.emptyConsumer(), ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Sends the same cancel request as cancelMatch, but each emitted value finishes the activity;
     * on error the failure is only logged and the screen stays open.
     */
    public final void exitMatch()
    {
        ServiceLocator.get(StartStopListener.class).onStart();
        getViewModel().cancelMatch().observeOn(AndroidSchedulers.mainThread()).doFinally(() -> ServiceLocator.get(StartStopListener.class).onStop()).as(AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(visible -> finish(), ServiceLocator.get(Logger.class)::logException);
    }

    public final void confirmExit()
    {
        // The confirmation dialog appears only when the stop button is marked visible; false or a
        // null value exits at once.
        if (Boolean.TRUE.equals(getViewModel().getStopVisible().getValue()))
        {
            CommonWhiteDialog whiteDialog = new CommonWhiteDialog(this);
            whiteDialog.setContent(getString(R.string.app_match_exit_dialog_content));
            whiteDialog.setListener(new CommonWhiteDialog.Listener()
            {
                @Override
                public void onConfirm(CommonWhiteDialog dialog)
                {
                    dialog.dismiss();
                    exitMatch();
                }

                @Override
                public void onCancel(CommonWhiteDialog dialog)
                {
                    dialog.dismiss();
                }
            });
            whiteDialog.show();
        }
        else
        {
            exitMatch();
        }
    }

    /**
     * Back goes through the same confirmation as the close button instead of finishing directly.
     */
    @Override
    public void onBackPressed()
    {
        confirmExit();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // FLAG_SECURE
        getWindow().setFlags(8192, 8192);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        // Writes the same keys createArgs uses, so initArgs can read them back from a saved bundle
        // after recreation.
        super.onSaveInstanceState(bundle);
        bundle.putInt(ARG_TYPE_KEY, matchType);
        bundle.putBoolean(ARG_AUTO_START_KEY, autoStart);
    }

    /**
     * Cancelling the voice identify dialog does nothing.
     */
    @Override
    public void onCancelled(CommonMessageDialog dialog)
    {
    }

    @Override
    public void onConfirmed(CommonMessageDialog dialog)
    {
        String tag = dialog.getTag();
        // The voice identify tag opens the voice identify screen; any other tag throws an Error
        // naming that tag.
        if (tag.equals(RECORD_VOICE_TAG))
        {
            ActivityRouter.getInstance().openVoiceIdentify(this);
            return;
        }
        throw new Error("Wrong common white dialog tag: " + tag);
    }
    
    /**
     * Does nothing if the dialog was never shown, since it is created lazily.
     */
    public final void dismissTimeoutDialog()
    {
        if (timeoutDialog != null)
        {
            timeoutDialog.dismiss();
        }
    }

    /**
     * Built once with only a confirm button. Confirming tells the view model, and the handler does
     * not dismiss the dialog itself; updateTimeoutDialog dismisses it when timeout is observed
     * false.
     */
    public final void showTimeoutDialog()
    {
        if (timeoutDialog == null)
        {
            timeoutDialog = new CommonWhiteDialog(this);
            timeoutDialog.setContent(getString(R.string.app_match_timeout_content));
            timeoutDialog.hideCancel();
            timeoutDialog.setListener(new CommonWhiteDialog.Listener()
            {
                @Override
                public void onConfirm(CommonWhiteDialog dialog)
                {
                    getViewModel().onTimeoutConfirm();
                }

                @Override
                public void onCancel(CommonWhiteDialog dialog)
                {
                }
            });
        }
        timeoutDialog.show();
    }

    public final void showVoiceIdentifyDialog()
    {
        // showNow adds the fragment synchronously, so a call made right after this one already
        // finds the tag and shows nothing.
        if (getSupportFragmentManager().findFragmentByTag(RECORD_VOICE_TAG) == null)
        {
            CommonMessageDialog.newInstance(true, getString(R.string.app_common_dialog_title), getString(R.string.app_activity_match_voice_dialog_context), getString(R.string.app_voice_identify), null, null).showNow(getSupportFragmentManager(), RECORD_VOICE_TAG);
        }
    }

    public final void startLoadingAnimation()
    {
        if (rotateAnimator == null)
        {
            // Makes one full turn, from 0 to 360 degrees, every 2000 ms at constant speed. A
            // repeat count of -1 is INFINITE and mode 1 is RESTART, so it spins until cancelled.
            rotateAnimator = ObjectAnimator.ofFloat(loadingView, "rotation", new float[] { 0.0f, 360.0f });
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setDuration(2000L);
            rotateAnimator.setRepeatCount(-1);
            rotateAnimator.setRepeatMode(1);
            rotateAnimator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animator)
                {
                    // This also fires after cancel, so the field is cleared however the animation
                    // ends.
                    rotateAnimator = null;
                }
            });
        }
        rotateAnimator.start();
        loadingView.setVisibility(View.VISIBLE);
    }

    public final void stopLoadingAnimation()
    {
        if (rotateAnimator != null)
        {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        // GONE rather than INVISIBLE, so the icon gives up its layout space while not matching.
        loadingView.setVisibility(View.GONE);
    }

    private void updateCloseVisibility(Boolean bool)
    {
        // Like the start and stop buttons, a false value sets GONE, which removes the button from
        // layout.
        closeButton.setVisibility(bool ? View.VISIBLE : View.GONE);
    }

    private void loadAvatar(String avatar)
    {
        ImageLoader.getInstance().loadImage(this, avatar, avatarView, null);
    }

    private void updateMatchingState(Boolean bool)
    {
        // True shows the spinner and the matching title; false stops the spinner and restores the
        // idle title.
        if (bool)
        {
            startLoadingAnimation();
            titleView.setText(R.string.app_match_video_match_title_tip_matching);
        }
        else
        {
            stopLoadingAnimation();
            titleView.setText(R.string.app_match_video_match_title_tip);
        }
    }

    private void updateStartVisibility(Boolean bool)
    {
        startButton.setVisibility(bool ? View.VISIBLE : View.GONE);
    }

    private void updateStopVisibility(Boolean bool)
    {
        stopButton.setVisibility(bool ? View.VISIBLE : View.GONE);
    }

    private void updateTimeoutDialog(Boolean bool)
    {
        if (bool)
        {
            showTimeoutDialog();
        }
        else
        {
            dismissTimeoutDialog();
        }
    }

    public final void startMatching()
    {
        // Type 1 needs the voice module and type 2 the video module. If it isn't ready, the
        // message resource goes to Logger.showToast and nothing starts.
        if (matchType == 1)
        {
            if (!ServiceLocator.get(AudioResourceChecker.class).isVoiceReady())
            {
                ServiceLocator.get(Logger.class).showToast(R.string.app_common_voice_module_not_init);
                return;
            }
        }
        else if (matchType == 2)
        {
            if (!ServiceLocator.get(AudioResourceChecker.class).isVideoReady())
            {
                ServiceLocator.get(Logger.class).showToast(R.string.app_common_video_module_not_init);
                return;
            }
        }
        else
        {
            // Any other type, such as 0 from missing arguments, returns without calling
            // StartStopListener or the view model.
            return;
        }
        // onStart is paired with onStop in doFinally, which runs after success, after error or on
        // disposal at ON_DESTROY, so the two calls stay balanced once the request starts.
        ServiceLocator.get(StartStopListener.class).onStart();
        // Emitted values are ignored, and errors reach handleMatchError on the main thread.
        getViewModel().startMatch().observeOn(AndroidSchedulers.mainThread()).doFinally(() -> ServiceLocator.get(StartStopListener.class).onStop()).as(AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(Functions.emptyConsumer(), error -> handleMatchError(error));
    }
    
    /**
     * Ignores the requested class and always builds CallMatchViewModel with the stored match type;
     * cls.cast throws ClassCastException if an unrelated class is requested.
     */
    public static class MatchViewModelFactory implements ViewModelProvider.Factory
    {
        public final int matchType;

        public MatchViewModelFactory(int matchType)
        {
            this.matchType = matchType;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> cls)
        {
            return cls.cast(new CallMatchViewModel(matchType));
        }
    }
}
