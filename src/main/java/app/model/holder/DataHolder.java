package app.model.holder;

/**
 * Boxes one value of type T in a final field, set once at construction; the shared base of the
 * typed holders.
 */
public class DataHolder<T> {
    public final T value;

    public DataHolder(T data) {
        this.value = data;
    }
}
