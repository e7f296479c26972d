package qf;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.ScopeProvider;

/**
 * Ends a chain with its scope: {@code .as(AutoDisposeTransformer.bind(scope))}. Every name its
 * callers use is AutoDispose.autoDisposable.
 */
public final class AutoDisposeTransformer {

    private AutoDisposeTransformer() {
    }

    public static <T> AutoDisposeConverter<T> autoDisposable(ScopeProvider scope) {
        return AutoDispose.autoDisposable(scope);
    }

    public static <T> AutoDisposeConverter<T> bind(ScopeProvider scope) {
        return autoDisposable(scope);
    }

    public static <T> AutoDisposeConverter<T> create(ScopeProvider scope) {
        return autoDisposable(scope);
    }

    public static <T> AutoDisposeConverter<T> autoDispose(ScopeProvider scope) {
        return autoDisposable(scope);
    }

    public static <T> AutoDisposeConverter<T> of(ScopeProvider scope) {
        return autoDisposable(scope);
    }

    public static <T> AutoDisposeConverter<T> from(ScopeProvider scope) {
        return autoDisposable(scope);
    }

    public static <T> AutoDisposeConverter<T> bindLifecycle(ScopeProvider scope) {
        return autoDisposable(scope);
    }

    public static <T> AutoDisposeConverter<T> bindTo(ScopeProvider scope) {
        return autoDisposable(scope);
    }

}
