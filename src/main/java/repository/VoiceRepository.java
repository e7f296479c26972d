/*
 * Sends the current user's recorded voice introduction to the server as base64 text, together with
 * its length.
 */
package repository;

import java.util.HashMap;
import java.util.Map;

import async.ApiCall;
import http.HttpClient;
import network.upload.UploadFile;
import result.ApiResult;

/**
 * The current user's voice introduction.
 */
public final class VoiceRepository {

    private static final VoiceRepository INSTANCE = new VoiceRepository();

    public static VoiceRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Uploads a recorded voice introduction with its length in milliseconds, for review.
     */
    public ApiCall<ApiResult<Object>> submitVoice(UploadFile file, long duration) {
        // The file is turned into base64 within the call's own chain, and flatMap then sends that
        // text with duration as the submit request's params.
        return ApiCall.<String>create(callback -> callback.onSuccess(file.toBase64()))
                .flatMap(voice -> {
                    Map<String, Object> params = new HashMap<>();
                    params.put("voice", voice);
                    params.put("duration", duration);
                    return HttpClient.getInstance().url("/api/user/voice/submit").params(params).parseResult(Object.class);
                });
    }
}
