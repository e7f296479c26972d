/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package app.mine;

public final class MinePlaceholder {
}
