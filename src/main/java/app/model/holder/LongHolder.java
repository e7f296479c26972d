package app.model.holder;

/**
 * Wraps one long; the public final field and getValue return the same value.
 */
public class LongHolder {
    public final long value;

    public LongHolder(long data) {
        this.value = data;
    }

    public long getValue() {
        return value;
    }
}
