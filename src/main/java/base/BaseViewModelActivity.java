package base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * A screen with one view model. After the arguments (initArgs) and the views come the view model,
 * made by the screen's default factory from getViewModelClass (initViewModel), and then the data
 * (initData). A view model that observes a lifecycle follows the screen's.
 */
public abstract class BaseViewModelActivity<T extends ViewModel> extends BaseActivity {

    private T viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(getViewModelClass());
        if (viewModel instanceof LifecycleObserver) {
            getLifecycle().addObserver((LifecycleObserver) viewModel);
        }
        initViewModel();
        initData();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initArgs(savedInstanceState);
    }

    public abstract Class<T> getViewModelClass();

    public T getViewModel() {
        return viewModel;
    }

    /**
     * Reads the launch extras, or the saved state after recreation.
     */
    public void initArgs(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Observes the view model.
     */
    public void initViewModel() {
    }

    /**
     * Loads data once the views and the view model are ready.
     */
    public void initData() {
    }

}
