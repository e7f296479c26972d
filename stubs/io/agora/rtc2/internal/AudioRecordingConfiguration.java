// Stand-in for the Agora RTC SDK (io.agora.rtc2.internal): the settings of a local audio recording.
// It does no real media work.
package io.agora.rtc2.internal;

public class AudioRecordingConfiguration {
    public String filePath;
}
