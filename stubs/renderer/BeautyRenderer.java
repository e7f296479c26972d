// Stand-in for the FaceUnity beauty renderer (renderer): it would draw the beauty filter on the
// camera frames. It draws nothing; it keeps its camera and whether it was started.
package renderer;

public class BeautyRenderer {
    private final int camera;
    private boolean started;

    /**
     * @param camera the camera it renders, 0 for the front one
     */
    public BeautyRenderer(int camera) {
        this.camera = camera;
    }

    public void start() {
        started = true;
    }
}
