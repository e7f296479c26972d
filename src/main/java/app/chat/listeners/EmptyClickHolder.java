/*
 * An empty final class with no fields, methods or constructors declared.
 */
package app.chat.listeners;

public final class EmptyClickHolder {}
