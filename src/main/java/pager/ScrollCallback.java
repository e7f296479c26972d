/*
 * Scroll progress callbacks that each carry an index and a count; onScrolling and onScrollSettling
 * also carry a fraction and a forward flag.
 */
package pager;

public interface ScrollCallback {

    void onScrollStart(int index, int count);

    void onScrolling(int index, int count, float fraction, boolean forward);

    void onScrollEnd(int index, int count);

    void onScrollSettling(int index, int count, float fraction, boolean forward);
}
