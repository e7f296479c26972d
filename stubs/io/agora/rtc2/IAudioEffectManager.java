// Stand-in for the Agora RTC SDK (io.agora.rtc2): the sound-effect player of an engine. It does no
// real media work; nothing is played.
package io.agora.rtc2;

public interface IAudioEffectManager {
    /** Accepts the effect and answers 0 (success). */
    int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish, int startPos);
}
