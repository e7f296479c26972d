/*
 * Wraps a single boolean, fixed at construction through a final field.
 */
package app.model.holder;

public class BooleanHolder {

    public final boolean value;

    public BooleanHolder(boolean value) {
        this.value = value;
    }

}
