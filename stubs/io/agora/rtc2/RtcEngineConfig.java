// Stand-in for the Agora RTC SDK (io.agora.rtc2): the engine's creation settings. It does no real
// media work.
package io.agora.rtc2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class RtcEngineConfig {
    public Context mContext;
    public String mAppId;
    public IRtcEngineEventHandler mEventHandler;
    public String mNativeLibPath;
    final List<String> extensions = new ArrayList<>();

    public void addExtension(String name) {
        extensions.add(name);
    }
}
