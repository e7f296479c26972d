package base;

import android.os.Bundle;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Base of the app's screens. onCreate reads the arguments (initData), sets the layout, tints the
 * status bar and binds the views (initView); onDestroy calls onRelease. Subclasses override the
 * names they use; the others lead on to them.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
        setContentView(getLayoutId());
        initStatusBar();
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        onRelease();
        super.onDestroy();
    }

    @LayoutRes
    public int getLayoutId() {
        return getLayoutResourceId();
    }

    @LayoutRes
    public int getLayoutResourceId() {
        return 0;
    }

    /**
     * The view that stands in for the status bar at the top of the layout; 0 for none.
     */
    @IdRes
    public int getStatusBarViewId() {
        return getStatusViewId();
    }

    @IdRes
    public int getStatusViewId() {
        return 0;
    }

    @ColorRes
    public int getStatusBarColorRes() {
        return android.R.color.transparent;
    }

    /**
     * Reads the launch extras, or the saved state after recreation; runs before the layout is set.
     */
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Binds the views of the layout.
     */
    public void initView(@Nullable Bundle savedInstanceState) {
        initViews(savedInstanceState);
    }

    public void initViews(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Frees what the screen holds; called as it is destroyed.
     */
    public void onRelease() {
    }

    private void initStatusBar() {
        ImmersionBar bar = ImmersionBar.with(this).statusBarColor(getStatusBarColorRes());
        int statusBarViewId = getStatusBarViewId();
        if (statusBarViewId != 0) {
            bar.statusBarView(statusBarViewId);
        }
        bar.init();
    }

}
