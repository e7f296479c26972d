// Stand-in for the Agora RTC SDK (io.agora.rtc2.audio): the audio frame format an observer may ask
// for. Callers only return null. It does no real media work.
package io.agora.rtc2.audio;

public class AudioParams {
}
