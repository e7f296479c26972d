package floating;

/**
 * Told when a floating call window closes itself because the call ended.
 */
public interface FloatWindowCloseListener {
    void onClose();
}
