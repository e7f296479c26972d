// Stand-in for the SVGA animation player (com.opensource.svgaplayer): the animation file parser. It
// does no real media work: it reads and decodes nothing, and hands back an empty entity for any
// named source, or an error when the source is empty or is a local path that does not exist.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class SVGAParser {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** What a parse hands back, on the main thread. */
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
    }

    /** Parses the animation named by an asset name, a URL or a file path. */
    public void parse(String source, ParseCompletion callback) {
        boolean missing = source == null || source.isEmpty()
                || (source.startsWith("/") && !new File(source).exists());
        MAIN.post(() -> {
            if (missing) {
                callback.onError();
            } else {
                callback.onComplete(new SVGAVideoEntity(source));
            }
        });
    }
}
