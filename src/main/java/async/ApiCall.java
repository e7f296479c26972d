/*
 * Wraps one RxJava 2 Single and builds a new ApiCall around the result of each operator, so chains
 * keep the type and the wrapped Single is never changed. A task given to create runs anew for each
 * subscriber and not before one subscribes. subscribe, as and toSingle are the ways out to plain
 * RxJava.
 */
package async;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleConverter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * One asynchronous result, or its failure: an RxJava 2 Single whose steps keep the ApiCall type, so
 * the app's clients can return their chains as ApiCall.
 */
public final class ApiCall<T> implements ApiFlow<T> {

    /**
     * The work behind {@link #create}: it reports through the callback once.
     */
    public interface Task<T> {
        void run(ApiCallback<T> callback) throws Exception;
    }

    private final Single<T> single;

    private ApiCall(Single<T> single) {
        this.single = single;
    }

    public static <T> ApiCall<T> create(Task<T> task) {
        // The task gets a callback bound to this subscriber's emitter; an exception thrown by run
        // reaches the subscriber as an error through Single.create.
        return new ApiCall<>(Single.create(emitter -> task.run(new ApiCallback<T>() {
            @Override
            public void onSuccess(T value) {
                // The emitter ignores any result after the first one.
                emitter.onSuccess(value);
            }

            @Override
            public void onError(Throwable error) {
                // tryOnError drops an error that arrives after the Single has ended or been
                // disposed, instead of passing it to the global error handler.
                emitter.tryOnError(error);
            }
        })));
    }

    public static <T> ApiCall<T> just(T value) {
        return new ApiCall<>(Single.just(value));
    }

    public static <T> ApiCall<T> error(Throwable error) {
        return new ApiCall<>(Single.error(error));
    }

    /**
     * Subscribes to both sources and applies zipper once both succeed; if either fails, the other
     * is disposed and the error is passed on.
     */
    public static <A, B, R> ApiCall<R> zip(SingleSource<? extends A> first, SingleSource<? extends B> second,
                                          BiFunction<? super A, ? super B, ? extends R> zipper) {
        return new ApiCall<>(Single.zip(first, second, zipper));
    }

    public ApiCall<T> subscribeOn(Scheduler scheduler) {
        return new ApiCall<>(single.subscribeOn(scheduler));
    }

    public ApiCall<T> observeOn(Scheduler scheduler) {
        // Later steps and the result move to the scheduler; earlier steps keep their thread.
        return new ApiCall<>(single.observeOn(scheduler));
    }

    public <R> ApiCall<R> map(Function<? super T, ? extends R> mapper) {
        return new ApiCall<>(single.map(mapper));
    }

    public <R> ApiCall<R> flatMap(Function<? super T, ? extends SingleSource<? extends R>> mapper) {
        return new ApiCall<>(single.flatMap(mapper));
    }

    public ApiCall<T> doFinally(Action action) {
        return new ApiCall<>(single.doFinally(action));
    }

    public ApiCall<T> doOnError(Consumer<? super Throwable> consumer) {
        return new ApiCall<>(single.doOnError(consumer));
    }

    public ApiCall<T> doOnSuccess(Consumer<? super T> consumer) {
        return new ApiCall<>(single.doOnSuccess(consumer));
    }

    /**
     * Runs the action once the call has succeeded, after its value is handed on.
     */
    public ApiCall<T> doOnComplete(Action action) {
        // The value is dropped, and the action does not run on error or disposal, so cleanup that
        // must always run belongs in doFinally.
        return new ApiCall<>(single.doAfterSuccess(value -> action.run()));
    }

    public ApiCall<T> onErrorReturn(Function<Throwable, ? extends T> valueSupplier) {
        return new ApiCall<>(single.onErrorReturn(valueSupplier));
    }

    public ApiCall<T> onErrorReturnItem(T value) {
        return new ApiCall<>(single.onErrorReturnItem(value));
    }

    public <R> R as(SingleConverter<T, ? extends R> converter) {
        return single.as(converter);
    }

    public Single<T> toSingle() {
        return single;
    }

    public Disposable subscribe(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        return single.subscribe(onSuccess, onError);
    }

    /**
     * Lets an ApiCall be subscribed like any SingleSource; each call starts a new subscription of
     * the wrapped Single.
     */
    @Override
    public void subscribe(SingleObserver<? super T> observer) {
        single.subscribe(observer);
    }

}
