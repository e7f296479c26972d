package app.media;

/**
 * The same throttle as ItemClickHelper, under the second name its callers use.
 */
public final class ItemClickHelper2 extends ItemClickHelper {

    private ItemClickHelper2() {
    }

}
