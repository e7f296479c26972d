// Stand-in for the floating-window library's display modes (floatmode): where a window shows.
package floatmode;

public enum DisplayMode {
    /** Over every app, also when this app is in the background (needs the overlay permission). */
    ALL_TIME
}
