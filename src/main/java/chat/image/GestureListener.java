/*
 * Receives gesture results: a fling's start point and velocity, drag offsets, and a scale factor
 * with its focus point.
 */
package chat.image;

public interface GestureListener {
    void onFling(float startX, float startY, float velocityX,
                        float velocityY);
    void onDrag(float dx, float dy);
    void onScale(float scaleFactor, float focusX, float focusY);
}
