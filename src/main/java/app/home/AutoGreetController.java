/*
 * Drives the auto-greet panel: it binds the panel's views once, keeps the start/stop icon, the
 * status text and the GIF in step with the repository's auto-greet state, and sends the start and
 * stop requests. A start click runs a chain: the intro dialog (first time only), then the
 * restriction check, then the greet-word check, then startAutoGreet. Each step continues only from
 * the previous step's success callback on the main thread, and a blocked step opens a dialog
 * instead. A stop click calls stopAutoGreet directly. ON_RESUME resyncs the view and subscribes to
 * state-change events; ON_PAUSE stops the animation and unsubscribes. greetActive and greetTimer
 * are shared by the animation methods, so repeated show calls do not restart the timer.
 */
package app.home;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.media.ImageLoader;
import app.navigation.ActivityRouter;

import org.greenrobot.eventbus.Subscribe;

import chat.listener.Logger;
import chat.listener.StartStopListener;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.sliao.ui.home.widget.AutoGreetIntroDialog;
import com.evdarex.sliao.ui.home.widget.AutoGreetRestrictDialog;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.xiangsi.live.R;

import io.reactivex.internal.functions.Functions;

import com.uber.autodispose.AutoDispose;

import event.AutoGreetStateChangedEvent;

import greet.AutoGreetRepository;

import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import restrict.GreetRestrictInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;

import service.ServiceLocator;

/**
 * 管理「自动招呼」区域的 UI 与交互。
 * 统一处理弹窗、动画与按钮事件。
 */
public class AutoGreetController {
    /**
     * Only a drawable that is a GifDrawable is started, stopped or rewound; any other drawable is
     * left alone by the animation methods.
     */
    public GifImageView greetingGif;
    public TextView greetTipView;
    public ImageView operateIcon;
    /**
     * Created on the first startCountdown call and reused after that; it is null until then, which
     * is why cancelCountdown checks it.
     */
    public CountDownTimer greetTimer;
    /**
     * True between startGreetAnimation and stopGreetAnimation. Both return early when the flag
     * already has the wanted value, so repeated state events neither restart the GIF nor reset the
     * dot timer.
     */
    public boolean greetActive;

    /**
     * 初始化视图引用与点击处理。
     */
    public AutoGreetController(LifecycleOwner lifecycleOwner, View root) {
        // If the root is not visible at construction, every view field stays null and no lifecycle
        // observer is added, so the controller never reacts; making the root visible later does
        // not bind it.
        if (root.getVisibility() != View.VISIBLE) {
            return;
        }
        greetingGif = root.findViewById(R.id.giv_greet);
        greetTipView = root.findViewById(R.id.tv_greet_tip);
        operateIcon = root.findViewById(R.id.iv_greet_operate);
        ImageView infoIcon = root.findViewById(R.id.iv_greet_info);
        ImageView settingIcon = root.findViewById(R.id.iv_greet_setting);

        // The listeners keep a reference to this controller (and, for the operate icon, the
        // lifecycle owner) and call back through the static forwarders below.
        infoIcon.setOnClickListener(new GreetInfoClick(this));
        settingIcon.setOnClickListener(new GreetSettingClick());
        operateIcon.setOnClickListener(new GreetOperateClick(this, lifecycleOwner));

        // If the owner is already resumed, adding the observer delivers ON_RESUME at once, and
        // that calls updateGreetState on the views, so they must be bound before this line.
        lifecycleOwner.getLifecycle().addObserver(
                (LifecycleEventObserver) (source, event) -> onLifecycleChanged(source, event));
    }

    /**
     * This and the two forwarders below it are static entry points for GreetInfoClick,
     * GreetSettingClick and GreetOperateClick, which cannot reach the private handlers directly.
     */
    public static void onInfoClick(AutoGreetController controller, View view) {
        controller.onInfoClicked(view);
    }

    public static void onSettingClick(View view) {
        openAutoGreetSetting(view);
    }

    public static void onOperateClick(AutoGreetController controller, LifecycleOwner lifecycleOwner, View view) {
        controller.onOperateClicked(lifecycleOwner, view);
    }

    /**
     * 信息按钮点击，弹出介绍框。
     */
    private void onInfoClicked(View view) {
        // The view is not used; the info icon always opens the intro dialog, and opening it also
        // records the intro as shown.
        showIntroDialog();
    }

    /**
     * 设置按钮点击，跳转设置页。
     */
    public static void openAutoGreetSetting(View view) {
        // The setting page is opened from whatever activity is on top, not from the clicked view's
        // context.
        ActivityRouter.getInstance().openGreetSetting(ActivityUtils.getTopActivity());
    }

    /**
     * The require* methods are identical doFinally hooks that call onStop to pair an earlier
     * onStart.
     */
    public static void requireGreetCredits() throws Exception {
        // Closes the restriction-check step; requireGreetDispatch closes the greet-word check,
        // requireGreetLevel the start request and requireGreetAccess the stop request.
        ServiceLocator.get(StartStopListener.class).onStop();
    }

    public static void requireGreetDispatch() throws Exception {
        ServiceLocator.get(StartStopListener.class).onStop();
    }

    public static void requireGreetLevel() throws Exception {
        ServiceLocator.get(StartStopListener.class).onStop();
    }

    /**
     * Last step of the start chain, called with the greet-word check result. False shows the
     * dialog that points to the greet settings and sends no start request; true starts auto-greet.
     */
    private void onAuthResult(
            LifecycleOwner lifecycleOwner,
            Boolean authorized) throws Exception
    {
        if (!authorized) {
            showGreetWordDialog();
            return;
        }
        ServiceLocator.get(StartStopListener.class).onStart();
        // The start request's value is discarded. The view changes only when
        // onAutoGreetStateChanged receives an event or the next ON_RESUME reads the state again.
        AutoGreetRepository.getInstance()
                .startAutoGreet()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(AutoGreetController::requireGreetLevel)
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                                lifecycleOwner,
                                Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        Functions.emptyConsumer(),
                        ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Second step of the start chain. A restricted result opens the restriction dialog with that
     * info and ends the chain; otherwise the greet words are checked and the boolean result is
     * passed to onAuthResult.
     */
    private void onRestrictCheck(
            LifecycleOwner lifecycleOwner,
            GreetRestrictInfo restrictInfo) throws Exception
    {
        if (restrictInfo.isRestricted()) {
            showRestrictDialog(restrictInfo);
            return;
        }
        // This onStart runs inside the restriction check's success callback, so it comes before
        // that step's own onStop from doFinally.
        ServiceLocator.get(StartStopListener.class).onStart();
        AutoGreetRepository.getInstance()
                .checkGreetWords()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(AutoGreetController::requireGreetDispatch)
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                                lifecycleOwner,
                                Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        authorized -> onAuthResult(lifecycleOwner, authorized),
                        ServiceLocator.get(Logger.class)::logException);
    }

    public static void requireGreetAccess() throws Exception {
        ServiceLocator.get(StartStopListener.class).onStop();
    }

    /**
     * 点击开始/停止按钮时的总入口。
     */
    private void onOperateClicked(LifecycleOwner lifecycleOwner, View view) {
        // State 0 means idle, here and in updateGreetState; any other value counts as running, so
        // the click stops auto-greet.
        if (AutoGreetRepository.getInstance().getAutoGreetState() == 0) {
            // The first start click only shows the intro. showIntroDialog stores the shown flag,
            // so the next click goes on to the checks.
            if (!AutoGreetRepository.getInstance().isIntroShown()) {
                showIntroDialog();
                return;
            }
            // Each request step is bracketed by onStart before subscribing and onStop in
            // doFinally, so the calls stay paired whether the step succeeds, fails or is disposed.
            ServiceLocator.get(StartStopListener.class).onStart();
            AutoGreetRepository.getInstance()
                    .checkRestrict()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(AutoGreetController::requireGreetCredits)
                    .as(AutoDispose.autoDisposable(
                            AndroidLifecycleScopeProvider.from(
                                    lifecycleOwner,
                                    Lifecycle.Event.ON_DESTROY)))
                    .subscribe(
                            restrictInfo -> onRestrictCheck(
                                    lifecycleOwner,
                                    restrictInfo),
                            ServiceLocator.get(Logger.class)::logException);
        } else {
            // Stopping skips the intro, restriction and greet-word checks and sends only the stop
            // request.
            ServiceLocator.get(StartStopListener.class).onStart();
            AutoGreetRepository.getInstance()
                    .stopAutoGreet()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(AutoGreetController::requireGreetAccess)
                    .as(AutoDispose.autoDisposable(
                            AndroidLifecycleScopeProvider.from(
                                    lifecycleOwner,
                                    Lifecycle.Event.ON_DESTROY)))
                    .subscribe(
                            Functions.emptyConsumer(),
                            ServiceLocator.get(Logger.class)::logException);
        }
    }

    /**
     * 根据生命周期启动/停止动画与订阅。
     */
    private void onLifecycleChanged(
            LifecycleOwner source,
            Lifecycle.Event event)
    {
        // The refresh's emitted value is ignored and updateGreetState draws from the cached
        // getAutoGreetState right away. A state the refresh changes can reach the view only
        // through onAutoGreetStateChanged, which is registered on the repository's event bus just
        // after the sync, or through the next resume.
        if (event == Lifecycle.Event.ON_RESUME) {
            AutoGreetRepository.getInstance()
                    .refreshAutoGreetState()
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(
                            AndroidLifecycleScopeProvider.from(
                                    source,
                                    Lifecycle.Event.ON_DESTROY)))
                    .subscribe(
                            Functions.emptyConsumer(),
                            ServiceLocator.get(Logger.class)::logException);
            // 同步 UI
            updateGreetState(AutoGreetRepository.getInstance().getAutoGreetState());
            // 订阅广播
            AutoGreetRepository.getInstance().getEventBus().register(this);
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            // Pausing stops the animation without changing the state, so the next ON_RESUME
            // restarts it if auto-greet is still running. Unregistering here pairs with the
            // register on ON_RESUME, so the controller is registered once per resumed period;
            // other lifecycle events are ignored.
            stopGreetAnimation();
            AutoGreetRepository.getInstance().getEventBus().unregister(this);
        }
    }

    /**
     * Shown when the greet-word check returns false. The dialog has only a confirm button, which
     * dismisses the dialog and then opens the greet setting page; onCancel does nothing.
     */
    public final void showGreetWordDialog() {
        CommonWhiteDialog dialog = new CommonWhiteDialog(ActivityUtils.getTopActivity());
        dialog.setTitle(Utils.getApp()
                .getString(R.string.app_dialog_auto_greet_word_title));
        dialog.setContent(Utils.getApp()
                .getString(R.string.app_dialog_auto_greet_word_content));
        dialog.setConfirmText(Utils.getApp()
                .getString(R.string.app_dialog_auto_greet_word_confirm));
        dialog.hideCancel();
        dialog.setListener(
                new CommonWhiteDialog.Listener() {

                    @Override
                    public void onConfirm(CommonWhiteDialog dialog) {
                        dialog.dismiss();
                        ActivityRouter.getInstance().openGreetSetting(ActivityUtils.getTopActivity());
                    }

                    @Override
                    public void onCancel(CommonWhiteDialog dialog) {
                    }
                });
        dialog.show();
    }


    /**
     * 启动动画与计时器。
     */
    public final void startGreetAnimation() {
        // A second call while the animation is running returns here, leaving the running dot timer
        // untouched.
        if (greetActive) return;
        greetActive = true;
        if (greetingGif.getDrawable() instanceof GifDrawable) {
            ((GifDrawable) greetingGif.getDrawable()).start();
        }
        startCountdown();
    }

    /**
     * 创建计时器以在文案后追加 "." 动画。
     */
    public final void startCountdown() {
        // Cancelling first means a repeated call restarts the single reused timer from zero
        // elapsed time.
        cancelCountdown();
        if (greetTimer == null) {
            // A duration of Long.MAX_VALUE with one-second ticks keeps the timer ticking until
            // cancelCountdown stops it; onFinish is effectively never reached.
            greetTimer = new CountDownTimer(Long.MAX_VALUE, 1_000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // millisUntilFinished counts down from about Long.MAX_VALUE, so the difference
                    // is the elapsed milliseconds. For example, 6,000 ms elapsed gives 6 % 4 = 2
                    // dots, and the count cycles 0, 1, 2, 3, 0.
                    int index = (int) ((Long.MAX_VALUE - millisUntilFinished) / 1_000L) % 4;
                    // The text is rebuilt from the string resource on every tick, so dots never
                    // pile up from earlier ticks.
                    StringBuilder sb = new StringBuilder(Utils.getApp()
                            .getString(
                                    R.string.app_home_auto_greet_greeting));
                    for (int i = 0; i < index; i++) sb.append(".");
                    getGreetTip(AutoGreetController.this)
                            .setText(sb);
                }

                @Override
                public void onFinish() {
                }
            };
        }
        greetTimer.start();
    }

    /**
     * Static accessor that the timer's anonymous class uses to reach the status text view.
     */
    public static TextView getGreetTip(AutoGreetController controller) {
        return controller.greetTipView;
    }

    /**
     * 终止动画与计时器。
     */
    public final void stopGreetAnimation() {
        if (!greetActive) return;
        greetActive = false;
        // Rewinding to frame 0 after stopping makes the next start play the GIF from its first
        // frame.
        if (greetingGif.getDrawable() instanceof GifDrawable) {
            ((GifDrawable) greetingGif.getDrawable()).stop();
            ((GifDrawable) greetingGif.getDrawable()).seekTo(0);
        }
        cancelCountdown();
    }

    public final void cancelCountdown() {
        // cancel keeps the timer instance so startCountdown can reuse it.
        if (greetTimer != null) greetTimer.cancel();
    }

    /**
     * Maps the raw state to a look: 0 shows the idle view, and any other value, such as 1, shows
     * the greeting view.
     */
    public final void updateGreetState(int state) {
        if (state == 0) {
            showIdle();
        } else {
            showGreeting();
        }
    }

    /**
     * 自动招呼状态变化事件，用状态值刷新按钮与动画。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoGreetStateChanged(AutoGreetStateChangedEvent event) {
        // Delivered on the main thread because updateGreetState touches views and starts a
        // CountDownTimer.
        updateGreetState(event.getState());
    }

    /**
     * 呈现“正在招呼”视觉效果。
     */
    public final void showGreeting() {
        // The status text is not set here; the timer's ticks write it, starting with zero dots.
        startGreetAnimation();
        ImageLoader.getInstance().loadImage(
                operateIcon.getContext(),
                R.mipmap.app_auto_greet_stop,
                operateIcon,
                null);
    }

    /**
     * 呈现空闲视觉效果。
     */
    public final void showIdle() {
        stopGreetAnimation();
        // stopGreetAnimation cancels the timer before the idle text is written, so no later tick
        // overwrites it.
        greetTipView.setText(R.string.app_home_auto_greet_idle);
        ImageLoader.getInstance().loadImage(
                operateIcon.getContext(),
                R.mipmap.app_auto_greet_start,
                operateIcon,
                null);
    }

    /**
     * The intro is marked shown as soon as the dialog opens, not when it is closed; the info icon
     * and the first start click both come here.
     */
    public final void showIntroDialog() {
        new AutoGreetIntroDialog(ActivityUtils.getTopActivity()).show();
        AutoGreetRepository.getInstance().setIntroShown(true);
    }

    /**
     * 显示自动招呼受限弹窗。
     */
    public final void showRestrictDialog(GreetRestrictInfo restrictInfo) {
        new AutoGreetRestrictDialog(ActivityUtils.getTopActivity(), restrictInfo).show();
    }
}
