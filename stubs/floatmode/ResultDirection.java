// Stand-in for the floating-window library's snap directions (floatmode): where a dragged window
// settles when the finger lifts.
package floatmode;

public enum ResultDirection {
    /** To the nearer of the left and right screen edges. */
    RESULT_HORIZONTAL
}
