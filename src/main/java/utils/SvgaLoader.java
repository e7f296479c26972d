/*
 * Wraps SVGAParser's callback-based parsing in an ApiCall. The parser's completion forwards either
 * the decoded animation or a failure to the ApiCall's callback.
 */
package utils;

import com.blankj.utilcode.util.Utils;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import async.ApiCall;

/**
 * Loads an SVGA animation named by an asset name, a URL or a file path.
 */
public final class SvgaLoader {

    private SvgaLoader() {
    }

    public static ApiCall<SVGAVideoEntity> load(String source) {
        return ApiCall.create(callback -> {
            SVGAParser.ParseCompletion completion = new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    callback.onSuccess(videoItem);
                }

                @Override
                public void onError() {
                    // The parser's onError gives no cause, so the exception can only name the
                    // source that failed.
                    callback.onError(new Exception("Cannot load " + source));
                }
            };
            new SVGAParser(Utils.getApp()).parse(source, completion);
        });
    }
}
