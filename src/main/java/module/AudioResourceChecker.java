package module;

/**
 * Whether the audio and video engine's resources are in place, so that recording and calls can
 * start.
 */
public interface AudioResourceChecker {
    boolean isReady();
}
