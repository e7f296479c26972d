// Stand-in for the FaceUnity frame preprocessor of Agora's capture module (preprocess): what it
// tells about the preview and the pushed stream.
package preprocess;

public interface PreviewListener {
    void onStreamStopped(VideoPreprocessor videoPreprocessor);

    void onPreviewStopped(VideoPreprocessor videoPreprocessor);
}
