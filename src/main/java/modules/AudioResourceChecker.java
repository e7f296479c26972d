package modules;

import async.ApiCall;

/**
 * The voice and video modules (the RTC engine's native libraries and the sounds they play) that
 * must be ready before a call, a match or an effect uses them. Got from ServiceLocator.
 */
public interface AudioResourceChecker {

    /**
     * Makes the modules ready; answers true when they are.
     */
    ApiCall<Boolean> prepare();

    /**
     * The folder of the engine's native libraries.
     */
    String getNativeLibPath();

    boolean isReady();

    boolean isVoiceReady();

    boolean isVideoReady();

    /**
     * A uri for the named sound of the modules, or null when there is none.
     */
    String resolve(String name);
}
