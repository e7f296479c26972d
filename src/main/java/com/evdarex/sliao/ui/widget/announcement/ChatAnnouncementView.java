/*
 * Shows one text as an endless marquee. Each copy enters at the right edge and runs off the left,
 * and the next copy starts once the previous one has left a gap of edgeOffset behind it.
 * setContent stores the text and waits for the next draw through a one-shot pre-draw listener,
 * which calls startScroll. Copies then chain themselves through the update listener in
 * animateScroll, with readyToScroll and attached gating each start, and each copy removes its own
 * view when its animation ends.
 */
package com.evdarex.sliao.ui.widget.announcement;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.media.DensityUtils;

public class ChatAnnouncementView extends FrameLayout {

    /**
     * 20 dp in pixels: the gap kept between the end of one copy and the start of the next.
     */
    public final int edgeOffset;
    public boolean attached;
    /**
     * False from the start of a copy's animation until that copy has cleared the gap, then true
     * again just before the next copy starts.
     */
    public boolean readyToScroll = true;
    public String content;

    public ChatAnnouncementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatAnnouncementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        edgeOffset = DensityUtils.dp2px(context, 20f);
    }

    /**
     * Does nothing unless a copy may start, the view is attached and there is text. Each call adds
     * a new text view, so several copies can be on screen at once.
     */
    public final void startScroll(){
        if (!readyToScroll || !attached || TextUtils.isEmpty(content))
            return;
        TextView tv = createTextView(content);
        addView(tv);
        animateScroll(tv, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeView(tv);
            }
        });
    }

    /**
     * @param content 展示内容
     * @return 文字展示控件
     */
    public final TextView createTextView(String content){
        // White, single-line, 10 dp text with wrap width, so the whole string is kept on one line.
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(Color.WHITE);
        tv.setSingleLine();
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tv.setText(content);
        return tv;
    }

    /**
     * @param view 展示文字的控件
     * @return 计算的文字全长宽度
     */
    public final int measureTextWidth(TextView view){
        // Sums the line widths of an unwrapped layout and adds 10 dp, rounded down to int.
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
        return (int) (max + DensityUtils.dp2px(10f));
    }

    /**
     * @param view 展示的文字控件
     * @param listener 动画回调
     * 文字滚动动画
     */
    public final void animateScroll(TextView view, Animator.AnimatorListener listener){
        readyToScroll = false;
        final int width = getWidth();
        // Too narrow to leave the gap. The end callback is called directly with a null animator,
        // so the listener must not use it, and readyToScroll is set back to true.
        if (width <= edgeOffset){
            readyToScroll = true;
            listener.onAnimationEnd(null);
            return;
        }
        int textWidth = measureTextWidth(view);
        // Once a copy's left edge reaches limit, its right end is at least edgeOffset from the
        // right edge. With width 300 px, edgeOffset 60 px and text 200 px, limit is 40.
        final int limit = width - edgeOffset - textWidth;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", width, -textWidth);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(listener);
        // Linear at 0.1 px per ms: the trip from width to -textWidth covers width + textWidth
        // pixels, so 500 px takes 5000 ms.
        animator.setDuration((long) ((width + textWidth) / 0.1F));
        final long startTime = System.currentTimeMillis();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object obj = animation.getAnimatedValue();
                if (obj instanceof Float) {
                    float now = (float) obj;
                    if (now <= limit){
                        // At least 100 ms must also have passed since start. Removing the listener
                        // first means each copy starts at most one follower.
                        if (System.currentTimeMillis() - startTime >= 100) {
                            animator.removeUpdateListener(this);
                            readyToScroll = true;
                            startScroll();
                        }
                    }
                }
            }
        });
        animator.start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // startScroll checks this flag, so no copy starts while the view is off the window.
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // A listener still waiting from setContent is dropped, so no first copy starts while
        // detached.
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    /**
     * Fires once before the next draw, when the view has been laid out and has a width, and starts
     * the first copy.
     */
    public final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            getViewTreeObserver().removeOnPreDrawListener(this);
            startScroll();
            return true;
        }
    };

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children get an unspecified width so each text keeps its full length instead of
            // being cut to this view's width.
            int childWidthSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, heightMeasureSpec);
        }
    }

    public void setContent(String content) {
        // Copies already running keep their text; the next copy created by startScroll uses this
        // value.
        this.content = content;
        if (TextUtils.isEmpty(content)){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Removing before adding keeps a single registration however often this is called.
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

}
