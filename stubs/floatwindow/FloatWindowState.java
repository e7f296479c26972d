// Stand-in for the floating-window library (floatwindow; the API of an EasyFloat-style library,
// which is not on the build): windows over other apps added to the WindowManager, found by tag. It
// does the work its callers ask for: creating from a layout, showing, hiding, removing, dragging
// with a snap to the nearer side edge, and hiding while a filtered activity is in front.
package floatwindow;

import android.animation.Animator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import floatanim.FloatWindowAnimator;
import floatcallback.FloatWindowCallback;
import floatmode.DisplayMode;
import floatmode.ResultDirection;

public final class FloatWindowState {

    private static final Map<String, Window> WINDOWS = new HashMap<>();
    private static boolean lifecycleRegistered;

    private FloatWindowState() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Whether a window with the tag exists and is visible. */
    public static boolean isShowing(String tag) {
        Window window = WINDOWS.get(tag);
        return window != null && window.root.getVisibility() == View.VISIBLE;
    }

    /** Shows the hidden window with the tag again. */
    public static void show(String tag) {
        Window window = WINDOWS.get(tag);
        if (window != null) {
            window.hiddenByFilter = false;
            window.setVisible(true);
        }
    }

    /** Hides the window with the tag; it stays and can be shown again. */
    public static void hide(String tag) {
        Window window = WINDOWS.get(tag);
        if (window != null) {
            window.setVisible(false);
        }
    }

    /**
     * Removes the window with the tag. force: at once, without an exit animation (there is none).
     */
    public static void dismiss(String tag, boolean force) {
        Window window = WINDOWS.remove(tag);
        if (window != null) {
            window.remove();
            if (window.callback != null) {
                window.callback.dismiss();
            }
        }
    }

    public static final class Builder {
        private final Activity activity;
        private int layoutId;
        private DisplayMode displayMode = DisplayMode.ALL_TIME;
        private ResultDirection resultDirection;
        private String tag;
        private boolean dragEnable = true;
        private boolean inputEnable;
        private int x;
        private int y;
        private int gravity = Gravity.START;
        private boolean widthMatch;
        private boolean heightMatch;
        private FloatWindowAnimator animator;
        private final List<Class<?>> filter = new ArrayList<>();
        private FloatWindowCallback callback;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setDisplayMode(DisplayMode displayMode) {
            this.displayMode = displayMode;
            return this;
        }

        public Builder setResultDirection(ResultDirection resultDirection) {
            this.resultDirection = resultDirection;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setDragEnable(boolean dragEnable) {
            this.dragEnable = dragEnable;
            return this;
        }

        /** Whether the window takes key input (an edit text in it); without it, it never gets focus. */
        public Builder setInputEnable(boolean inputEnable) {
            this.inputEnable = inputEnable;
            return this;
        }

        /** Offset in px from the gravity's side and from the top. */
        public Builder setLocation(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setMatchParent(boolean width, boolean height) {
            this.widthMatch = width;
            this.heightMatch = height;
            return this;
        }

        public Builder setAnimator(FloatWindowAnimator animator) {
            this.animator = animator;
            return this;
        }

        /** Activities over which the window hides while they are in front. */
        public Builder setFilter(Class<?>... activities) {
            filter.addAll(Arrays.asList(activities));
            return this;
        }

        public Builder registerCallback(FloatWindowCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Creates the window and shows it. A window with the same tag is replaced. Without the
         * overlay permission the callback hears that creation failed.
         */
        public void show() {
            Context context = activity.getApplicationContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
                if (callback != null) {
                    callback.onCreated(false, "No overlay permission", null);
                }
                return;
            }
            Window old = WINDOWS.remove(tag);
            if (old != null) {
                old.remove();
            }
            registerLifecycle(activity.getApplication());
            Window window = new Window(context, this);
            WINDOWS.put(tag, window);
            if (callback != null) {
                callback.onCreated(true, null, window.root);
                callback.onShow(window.root);
            }
            if (animator != null) {
                Animator enter = animator.enterAnim(window.root);
                if (enter != null) {
                    enter.start();
                }
            }
        }
    }

    private static void registerLifecycle(Application application) {
        if (lifecycleRegistered) {
            return;
        }
        lifecycleRegistered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                for (Window window : new ArrayList<>(WINDOWS.values())) {
                    if (window.filter.contains(activity.getClass())) {
                        if (window.root.getVisibility() == View.VISIBLE) {
                            window.hiddenByFilter = true;
                            window.setVisible(false);
                        }
                    } else if (window.hiddenByFilter) {
                        window.hiddenByFilter = false;
                        window.setVisible(true);
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static final class Window {
        final WindowManager windowManager;
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        final FrameLayout root;
        final FloatWindowCallback callback;
        final List<Class<?>> filter;
        final boolean dragEnable;
        final ResultDirection resultDirection;
        final boolean fromEnd;
        final int touchSlop;
        boolean hiddenByFilter;
        boolean dragging;
        float downX;
        float downY;
        int startX;
        int startY;

        Window(Context context, Builder builder) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            callback = builder.callback;
            filter = builder.filter;
            dragEnable = builder.dragEnable;
            resultDirection = builder.resultDirection;
            fromEnd = (Gravity.getAbsoluteGravity(builder.gravity, View.LAYOUT_DIRECTION_LTR) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            root = new FrameLayout(context) {
                @Override
                public boolean dispatchTouchEvent(MotionEvent event) {
                    onTouch(event);
                    super.dispatchTouchEvent(event);
                    // The window takes the whole gesture so that a drag gets its moves.
                    return true;
                }
            };
            LayoutInflater.from(context).inflate(builder.layoutId, root, true);
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            params.format = PixelFormat.TRANSLUCENT;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | (builder.inputEnable ? 0 : WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            params.gravity = builder.gravity | Gravity.TOP;
            params.x = builder.x;
            params.y = builder.y;
            params.width = builder.widthMatch ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = builder.heightMatch ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
            windowManager.addView(root, params);
        }

        void setVisible(boolean visible) {
            if ((root.getVisibility() == View.VISIBLE) == visible) {
                return;
            }
            root.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (callback != null) {
                if (visible) {
                    callback.onShow(root);
                } else {
                    callback.onHide(root);
                }
            }
        }

        void remove() {
            windowManager.removeViewImmediate(root);
        }

        void onTouch(MotionEvent event) {
            if (callback != null) {
                callback.onTouchEvent(root, event);
            }
            if (!dragEnable) {
                return;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragging = false;
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        params.x = startX + (int) (fromEnd ? -dx : dx);
                        params.y = Math.max(0, startY + (int) dy);
                        windowManager.updateViewLayout(root, params);
                        if (callback != null) {
                            callback.onDrag(root, event);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        if (resultDirection == ResultDirection.RESULT_HORIZONTAL) {
                            int screenWidth = root.getResources().getDisplayMetrics().widthPixels;
                            int width = root.getWidth();
                            // Distance from the gravity's side edge to the window's centre.
                            int center = params.x + width / 2;
                            params.x = center < screenWidth / 2 ? 0 : screenWidth - width;
                            windowManager.updateViewLayout(root, params);
                        }
                        if (callback != null) {
                            callback.onDragEnd(root);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
