package async;

import io.reactivex.SingleSource;

/**
 * What a flatMap step returns: any one-result source, such as an ApiCall.
 */
public interface ApiFlow<T> extends SingleSource<T> {
}
