package async;

/**
 * Hands the one result of an ApiCall's task, or its failure, to the chain.
 */
public interface ApiCallback<T> {

    void onSuccess(T value);

    void onError(Throwable error);

}
