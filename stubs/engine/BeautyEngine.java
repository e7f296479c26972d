// Stand-in for the FaceUnity beauty engine (engine): the native render kit that holds the beauty
// models. Nothing native is loaded; it only knows whether it was released.
package engine;

public class BeautyEngine {
    private static BeautyEngine instance;

    private boolean released;

    public static synchronized BeautyEngine getInstance() {
        if (instance == null) {
            instance = new BeautyEngine();
        }
        return instance;
    }

    /** Frees the engine's models; the next use loads them again. */
    public void release() {
        released = true;
    }
}
