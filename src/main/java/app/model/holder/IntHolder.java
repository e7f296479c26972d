package app.model.holder;

/**
 * Final class wrapping one int; the public final field and getValue return the same value.
 */
public final class IntHolder {
    public final int value;

    public IntHolder(int data) {
        this.value = data;
    }

    public int getValue() {
        return value;
    }
}
