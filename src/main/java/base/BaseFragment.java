package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Base of the app's pages: inflates getLayoutId and, once enabled, tints the status bar behind the
 * page's status-bar view. Subclasses override the names they use; the others lead on to them.
 */
public abstract class BaseFragment extends Fragment {

    private boolean statusBarEnabled;

    private boolean statusBarDark;

    private boolean currentPageLoaded;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (statusBarEnabled) {
            applyStatusBar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onHidden();
        }
    }

    @LayoutRes
    protected int getLayoutId() {
        return getLayoutResId();
    }

    @LayoutRes
    protected int getLayoutResId() {
        return 0;
    }

    /**
     * The view that stands in for the status bar at the top of the page, or null.
     */
    protected View getStatusBarView() {
        return getStatusBar();
    }

    protected View getStatusBar() {
        return getTitleView();
    }

    protected View getTitleView() {
        return null;
    }

    /**
     * Called when the page is hidden.
     */
    public void onHidden() {
    }

    /**
     * Tints the status bar now and each time the page resumes.
     */
    public void setStatusBarEnabled(boolean enabled) {
        statusBarEnabled = enabled;
        if (enabled) {
            applyStatusBar();
        }
    }

    public void setCurrentPageLoaded(boolean loaded) {
        currentPageLoaded = loaded;
    }

    public FragmentActivity getHostActivity() {
        return requireActivity();
    }

    public <T extends View> T findViewById(@IdRes int id) {
        return requireView().findViewById(id);
    }

    public <T extends View> T findView(@IdRes int id) {
        return findViewById(id);
    }

    private void applyStatusBar() {
        ImmersionBar bar = ImmersionBar.with(this).statusBarDarkFont(statusBarDark);
        View statusBarView = getStatusBarView();
        if (statusBarView != null) {
            bar.statusBarView(statusBarView);
        }
        bar.init();
    }

}
