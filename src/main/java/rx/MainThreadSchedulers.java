package rx;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

/**
 * The success consumer for chains whose result nobody reads.
 */
public final class MainThreadSchedulers {

    private MainThreadSchedulers() {
    }

    public static <T> Consumer<T> get() {
        return Functions.emptyConsumer();
    }

    public static <T> Consumer<T> emptyConsumer() {
        return get();
    }

    public static <T> Consumer<T> empty() {
        return get();
    }

}
