/*
 * Runs a banner that slides in, shows announcements from getAnnouncement one after another, and
 * slides out when none are left. Two state machines drive it. The field state tracks the banner
 * (IDLE, DISPLAYING, SHOWN, HIDING), and contentState tracks the text inside contentLayout
 * (WAITING, SCROLLING, CONTENT_DELAYING, FADING, DISPLAYING). Each animation end or RxJava timer
 * moves one of them on. show calls displayNext, which adds the first view and slides the banner
 * in, and the slide-out calls displayNext again. Each animator has a canceled flag that the cancel
 * methods set so that the end callback fired by cancel does not advance a state.
 */
package com.evdarex.sliao.ui.widget.announcement;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xiangsi.live.R;

import app.media.DensityUtils;
import app.media.ViewUtils;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import com.blankj.utilcode.util.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Subclasses supply the data through getAnnouncement, createView and onAnnouncementDisplayed. The
 * timers observe on the Android main thread, so state changes run there.
 */
public abstract class BaseAnnouncementView<T> extends FrameLayout {

    public ConstraintLayout rootLayout;
    public ImageView iconView;
    public FrameLayout contentLayout;

    public ValueAnimator slideInAnimator;
    public boolean slideInCanceled;

    public ValueAnimator slideOutAnimator;
    public boolean slideOutCanceled;

    public ValueAnimator moveAnimator;
    public boolean moveCanceled;

    public ValueAnimator fadeAnimator;
    public boolean fadeCanceled;

    public ValueAnimator scrollAnimator;
    public boolean scrollCanceled;

    /**
     * contentDelayTask is the 1500 ms timer of CONTENT_DELAYING and stateDelayTask that of
     * WAITING; cancelAll disposes both.
     */
    public Disposable contentDelayTask;
    public Disposable stateDelayTask;

    /**
     * Set by show and cleared by hide; a repeated call of either returns at once.
     */
    public boolean shown = false;
    public int state = IDLE;
    public int contentState = IDLE;

    // content states; IDLE and DISPLAYING are also used as view states
    protected static final int IDLE = 0;
    protected static final int DISPLAYING = 1;
    protected static final int WAITING = 2;
    protected static final int SCROLLING = 3;
    protected static final int CONTENT_DELAYING = 4;
    protected static final int FADING = 5;

    // view states
    protected static final int SHOWN = 2;
    /**
     * HIDING has the same value as SCROLLING and SHOWN the same as WAITING, so state and
     * contentState must each be compared only with constants of their own kind.
     */
    protected static final int HIDING = 3;

    public BaseAnnouncementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Runs when the CONTENT_DELAYING timer fires. With no next announcement, or no view for it,
     * the content goes IDLE and the banner slides out. Otherwise the new view is added as a second
     * child and the old one starts fading. It declares Exception because it is used as an RxJava
     * Action.
     */
    private void showAnnouncement() throws Exception{
        contentDelayTask = null;
        T announcement = getAnnouncement();
        if (announcement == null){
            setContentState(IDLE);
            setState(HIDING);
            return;
        }
        //noinspection ConstantConditions
        TextView view = createView(announcement);
        if (view == null){
            setContentState(IDLE);
            setState(HIDING);
            return;
        }
        // Starting at the container's width keeps the new text out of sight until content
        // DISPLAYING moves it to 0; child 0 is still the old text, which FADING works on.
        view.setTranslationX(contentLayout.getWidth());
        contentLayout.addView(view);
        setContentState(FADING);
    }

    private void onContentDelayDone() throws Exception{
        stateDelayTask = null;
        setContentState(SCROLLING);
    }

    /**
     * A repeat of the current state is logged and ignored, so each state's entry work runs once
     * per change.
     */
    private void setContentState(int state){
        if (contentState == state){
            LogUtils.w("State not changed: " + state);
            return;
        }
        contentState = state;
        switch (state){
            case IDLE:
                break;
            // Reached after FADING removed the old view, so child 0 is now the new one. Its tag
            // must be an Integer, as createTextView sets, or the unboxing fails.
            case DISPLAYING: {
                TextView view = (TextView) contentLayout.getChildAt(0);
                onAnnouncementDisplayed((Integer) view.getTag());
                animateMove(view, (int) view.getTranslationX(), 0,
                        new AnimatorListenerAdapter(){
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (!moveCanceled){
                                    setContentState(WAITING);
                                }
                            }
                        });
                break;
            }
            case WAITING: {
                BaseAnnouncementView me = this;
                // After 1500 ms onContentDelayDone moves on to SCROLLING.
                stateDelayTask = Completable.timer(1500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(me::onContentDelayDone);
                break;
            }
            case SCROLLING: {
                TextView view = (TextView) contentLayout.getChildAt(0);
                // Text that fits needs no scroll. Longer text moves left until its right end meets
                // the container's right edge: a 300 px container with 500 px of text goes from 0
                // to -200, taking 200 / 0.05 = 4000 ms.
                if (measureTextWidth(view) <= contentLayout.getWidth()){
                    setContentState(CONTENT_DELAYING);
                }else{
                    animateScroll(view, (int) view.getTranslationX(), (int) Math.min(0, contentLayout.getWidth() - measureTextWidth(view)),
                            new AnimatorListenerAdapter(){
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if (!scrollCanceled){
                                        setContentState(CONTENT_DELAYING);
                                    }
                                }
                            });
                }

                break;
            }
            case FADING: {
                TextView view = (TextView) contentLayout.getChildAt(0);
                // The old text slides off to the left by its own width; only when that ends
                // uncancelled is it removed and the new one brought in.
                animateFade(view, (int) view.getTranslationX(), -view.getWidth(),
                        new AnimatorListenerAdapter(){
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (!fadeCanceled){
                                    contentLayout.removeView(view);
                                    setContentState(DISPLAYING);
                                }
                            }
                        });
                break;
            }
            case CONTENT_DELAYING: {
                BaseAnnouncementView me = this;
                // After 1500 ms showAnnouncement fetches the next item, so each text stays at
                // least this long after any scroll before it is replaced or the banner hides.
                contentDelayTask = Completable.timer(1500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(me::showAnnouncement);
                break;
            }
            default:
                LogUtils.w("Wrong content state: " + state);
        }
    }

    /**
     * Same-state calls are logged and ignored, as in setContentState.
     */
    private void setState(int state){
        if (this.state == state){
            LogUtils.w("State not changed: " + this.state + " | " + state);
            return;
        }
        this.state = state;
        switch (state){
            case IDLE:
                // Hides the banner and drops every content view, so a new cycle starts from an
                // empty contentLayout.
                setVisibility(GONE);
                contentLayout.removeAllViews();
                break;
            case DISPLAYING:
                setVisibility(VISIBLE);
                // displayNext added the first view at translation 0, so once the slide-in ends,
                // SHOWN goes straight to WAITING without a move.
                animateSlideIn(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (!slideInCanceled){
                            setState(SHOWN);
                        }
                    }
                });
                break;
            case SHOWN:
                setContentState(WAITING);
                break;
            case HIDING:
                // After the slide-out the banner resets to IDLE and displayNext tries a new cycle;
                // with no announcement it stays hidden.
                animateSlideOut(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (!slideOutCanceled){
                            setState(IDLE);
                            displayNext();
                        }
                    }
                });
                break;
            default:
                LogUtils.w("Wrong state: " + this.state);
        }
    }

    /**
     * @param view 展示的View
     * @param animator 动画
     * 移动动画持续更新
     */
    public static void updateMoveTranslation(View view, ValueAnimator animator) {
        // The cast matches ValueAnimator.ofInt in animateMove; the fade and scroll updaters below
        // work the same way.
        view.setTranslationX(((Integer)animator.getAnimatedValue()).intValue());
    }

    /**
     * @param view 展示的View
     * @param animator 动画
     * 消失动画持续更新
     */
    public static void updateFadeTranslation(View view, ValueAnimator animator) {
        view.setTranslationX(((Integer)animator.getAnimatedValue()).intValue());
    }

    /**
     * @param view 展示的View
     * @param animator 动画
     * scroll动画持续更新
     */
    public static void updateScrollTranslation(View view, ValueAnimator animator) {
        view.setTranslationX(((Integer)animator.getAnimatedValue()).intValue());
    }

    /**
     * @param animator 入场动画
     */
    private void onSlideInUpdate(ValueAnimator animator) {
        // A float because animateSlideIn uses ofFloat; the value becomes the left margin of
        // rootLayout.
        float value = (float) animator.getAnimatedValue();
        ViewUtils.setLeftMarginDp(rootLayout, value);
    }

    /**
     * @param view 展示的View
     * @param startInt 动画起始位置
     * @param endInt 动画终点位置
     * @param listener 动画回调
     * 移动动画
     */
    public final void animateMove(View view, int startInt, int endInt, Animator.AnimatorListener listener) {
        // A new animator is built on each call and replaces the field, so cancelMove only reaches
        // the latest one.
        moveAnimator = ValueAnimator.ofInt(new int[]{startInt, endInt});
        moveAnimator.addUpdateListener(animation -> updateMoveTranslation(view, animation));
        moveAnimator.setDuration(300);
        moveAnimator.addListener(listener);
        // Cleared before start so this run's end callback may advance the state; cancelMove sets
        // it before cancelling.
        moveCanceled = false;
        moveAnimator.start();
    }

    /**
     * @param view 展示的View
     * @param startInt 动画起始位置
     * @param endInt 动画终点位置
     * @param listener 动画回调
     * 消失动画
     */
    public final void animateFade(View view, int startInt, int endInt, Animator.AnimatorListener listener) {
        fadeAnimator = ValueAnimator.ofInt(new int[]{startInt, endInt});
        fadeAnimator.addUpdateListener(animation -> updateFadeTranslation(view, animation));
        fadeAnimator.setDuration(300);
        fadeAnimator.addListener(listener);
        fadeCanceled = false;
        fadeAnimator.start();
    }

    /**
     * @param view 展示的View
     * @param startInt 动画起始位置
     * @param endInt 动画终点位置
     * @param listener 动画回调
     * scroll动画
     */
    public final void animateScroll(View view, int startInt, int endInt, Animator.AnimatorListener listener) {
        scrollAnimator = ValueAnimator.ofInt(new int[]{startInt, endInt});
        scrollAnimator.addUpdateListener(animation -> updateScrollTranslation(view, animation));
        scrollAnimator.setInterpolator(new LinearInterpolator());
        // With the linear interpolator the speed is fixed at 0.05 px per ms, so duration grows
        // with distance: 200 px takes 4000 ms.
        scrollAnimator.setDuration(DensityUtils.roundToLong(Math.abs(startInt - endInt) / 0.05f));
        scrollAnimator.addListener(listener);
        scrollCanceled = false;
        scrollAnimator.start();
    }

    /**
     * @param listener 动画回调
     * 入场动画（从屏幕右侧到左侧）
     */
    public final void animateSlideIn(Animator.AnimatorListener listener){
        // Built once and reused. removeAllListeners drops the previous call's end listener but
        // keeps the update listener, which is kept in a separate list.
        ValueAnimator animator = this.slideInAnimator;
        if (animator == null) {
            // The left margin of rootLayout goes from 375 to 17, so the banner enters from the
            // right.
            animator = ValueAnimator.ofFloat(375, 17);
            BaseAnnouncementView me = this;
            animator.addUpdateListener(me::onSlideInUpdate);
            animator.setDuration(300);
            this.slideInAnimator = animator;
        }
        animator.removeAllListeners();
        animator.addListener(listener);
        slideInCanceled = false;
        animator.start();
    }

    /**
     * @param listener 动画回调
     * 离场动画（从最初的位置到大屏幕左侧）
     */
    public final void animateSlideOut(Animator.AnimatorListener listener){
        ValueAnimator animator = this.slideOutAnimator;
        if (animator == null) {
            // Starts at 17, where the slide-in stopped, and moves the margin to -341 so the banner
            // leaves to the left.
            animator = ValueAnimator.ofFloat(17, -341);
            BaseAnnouncementView me = this;
            animator.addUpdateListener(me::onSlideOutUpdate);
            animator.setDuration(300);
            this.slideOutAnimator = animator;
        }
        animator.removeAllListeners();
        animator.addListener(listener);
        slideOutCanceled = false;
        animator.start();
    }

    /**
     * Only the first call after construction or hide starts a cycle.
     */
    public void show(){
        if (shown)
            return;

        shown = true;
        displayNext();
    }

    /**
     * Returns quietly when there is no announcement or no view, leaving the banner as it is.
     * Otherwise the view becomes child 0 at translation 0, is reported as displayed, and the
     * banner slides in.
     */
    public void displayNext(){
            T announcement = getAnnouncement();
            if (announcement == null){
                return;
            }
            //noinspection ConstantConditions
            View view = createView(announcement);
            if (view == null){
                return;
            }
            contentLayout.addView(view);
            onAnnouncementDisplayed((Integer) view.getTag());
            setState(DISPLAYING);

    }

    /**
     * Resets both machines first, then cancelAll stops timers and animations. The canceled flags
     * keep end callbacks fired by cancel from starting a step or calling displayNext.
     */
    public void hide(){
        if (!shown)
            return;

        shown = false;

        if (state != IDLE){
            setState(IDLE);
        }

        if (contentState != IDLE){
            setContentState(IDLE);
        }

        cancelAll();
    }

    private void onSlideOutUpdate(ValueAnimator animator) {
        float value = (float) animator.getAnimatedValue();
        ViewUtils.setLeftMarginDp(rootLayout, value);
    }

    public abstract T getAnnouncement();

    public abstract TextView createView(T announcement);

    public abstract void onAnnouncementDisplayed(int announcementId);

    /**
     * Builds a single-line white text view, vertically centred and as tall as its parent. The id
     * goes into the tag, which onAnnouncementDisplayed later receives.
     */
    public TextView createTextView(int id){
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(Color.WHITE);
        tv.setSingleLine();
        tv.setTag(id);

        return tv;
    }

    /**
     * A disposed timer never runs its action, so no state change follows.
     */
    public final void cancelAll(){
        if (contentDelayTask != null && !contentDelayTask.isDisposed()){
            contentDelayTask.dispose();
        }
        if (stateDelayTask != null && !stateDelayTask.isDisposed()){
            stateDelayTask.dispose();
        }

        cancelSlideIn();
        cancelSlideOut();
        cancelMove();
        cancelFade();
        cancelScroll();
    }

    public final void cancelMove(){
        if (moveAnimator != null){
            // The flag must be set before cancel, because ValueAnimator.cancel also calls
            // onAnimationEnd and the listeners check the flag there.
            moveCanceled = true;
            moveAnimator.cancel();
        }
    }

    public final void cancelFade(){
        if (fadeAnimator != null){
            fadeCanceled = true;
            fadeAnimator.cancel();
        }
    }

    public final void cancelScroll(){
        if (scrollAnimator != null){
            scrollCanceled = true;
            scrollAnimator.cancel();
        }
    }

    public final void cancelSlideIn(){
        if (slideInAnimator != null){
            slideInCanceled = true;
            slideInAnimator.cancel();
        }
    }

    public final void cancelSlideOut(){
        if (slideOutAnimator != null){
            slideOutCanceled = true;
            slideOutAnimator.cancel();
        }
    }

    /**
     * An exact width lets FrameLayout measure the text at full length even when it is wider than
     * contentLayout, which SCROLLING relies on; WRAP_CONTENT would be capped at the parent's
     * width. Requires layout params, as createTextView sets.
     */
    public void fitWidthToText(TextView view){
        if (view == null)
            return;
        float width = measureTextWidth(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = (int) width;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Lays the text out with no width limit so it never wraps, sums the widths of all lines (one
     * for single-line text), then adds DensityUtils.dp2px(10f).
     */
    public final float measureTextWidth(TextView view){
        TextPaint textPaint = view.getPaint();
        StaticLayout sl = new StaticLayout(view.getText(),
                textPaint,
                Integer.MAX_VALUE,
                Layout.Alignment.ALIGN_CENTER,
                1, 0, false);
        int count = sl.getLineCount();
        float max = 0;
        for (int i = 0; i < count; i++)
            max += sl.getLineWidth(i);
        return max + DensityUtils.dp2px(10f);
    }

    public void initViews(){
        // Inflated straight into this FrameLayout. Called from the constructor, so the three view
        // fields are set before any other method runs.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.app_announcement_view, this);

        this.rootLayout = view.findViewById(R.id.cl_root);
        this.iconView = view.findViewById(R.id.iv_icon);
        this.contentLayout = view.findViewById(R.id.fl_content);
    }

}
