package functions;

import io.reactivex.functions.Function;

/**
 * A step of an ApiCall chain that maps one value to another.
 */
public interface ApiMapper<T, R> extends Function<T, R> {
}
