/*
 * Wraps a value that may be null so a chain can carry its absence; isSuccess and isEmpty both just
 * test whether data is null.
 */
package result;

/**
 * A value that may be absent, as a chain can't emit null.
 */
public final class ApiResult<T> {

    private static final ApiResult<?> EMPTY = new ApiResult<>(null);

    private final T data;

    private ApiResult(T data) {
        this.data = data;
    }

    public static <T> ApiResult<T> of(T data) {
        return data == null ? empty() : new ApiResult<>(data);
    }

    @SuppressWarnings("unchecked")
    public static <T> ApiResult<T> empty() {
        // One shared EMPTY serves every T, since it holds null.
        return (ApiResult<T>) EMPTY;
    }

    public boolean isSuccess() {
        return data != null;
    }

    public boolean isEmpty() {
        return data == null;
    }

    public T getData() {
        return data;
    }

}
