package app.media;

/**
 * The same listener as ItemClickListener, under the second name its implementers use.
 */
public interface ItemClickListener2 extends ItemClickListener {
}
