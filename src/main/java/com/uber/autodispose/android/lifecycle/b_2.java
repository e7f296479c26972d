package com.uber.autodispose.android.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import lifecyclescope.EventMapper;
import lifecyclescope.LifecycleEndedException;
import lifecyclescope.LifecycleScope;
import lifecyclescope.ScopeResolver;

import reactive.Completion;
import reactive.EventStream;

import scope.ScopeException;

/**
 * Scope tied to a Lifecycle. b emits the lifecycle events, and a_5 maps the event current at
 * subscription to the event that ends the scope.
 */
public final class b_2 implements LifecycleScope<Lifecycle.Event> {
    // Shared function mapping each event to the event that ends its scope.
    public static final EventMapper<Lifecycle.Event> c = event -> k(event);

    public final LifecycleEventsObservable b;
    public final EventMapper<Lifecycle.Event> a_5;

    public b_2(Lifecycle lifecycle, final EventMapper<Lifecycle.Event> untilEvent) {
        b = new LifecycleEventsObservable(lifecycle);
        this.a_5 = untilEvent;
    }

    /**
     * Scope of the lifecycle that ends at the event corresponding to the last one seen.
     *
     * @param lifecycle the lifecycle to monitor
     * @return the handler
     */
    public static b_2 f(Lifecycle lifecycle) {
        return h(lifecycle, c);
    }

    /**
     * Scope of the lifecycle that ends at the given event.
     */
    public static b_2 g(Lifecycle lifecycle, Lifecycle.Event untilEvent) {
        // b_3 ignores the current event, so the scope ends at untilEvent whenever the subscription
        // starts.
        return h(lifecycle, new b_3(untilEvent));
    }

    /**
     * Create a handler to handle lifecycles with the provided event mapping.
     */
    public static b_2 h(Lifecycle lifecycle, EventMapper<Lifecycle.Event> untilEvent) {
        return new b_2(lifecycle, untilEvent);
    }

    /**
     * Scope of the owner's lifecycle that ends at the event corresponding to the last one seen.
     *
     * @param owner the {@link LifecycleOwner} to monitor
     * @return the handler
     */
    public static b_2 i(LifecycleOwner owner) {
        return f(owner.getLifecycle());
    }

    /**
     * Scope of the owner's lifecycle that ends at the given event.
     */
    public static b_2 j(LifecycleOwner owner, Lifecycle.Event untilEvent) {
        return g(owner.getLifecycle(), untilEvent);
    }

    /**
     * Translates a {@link Lifecycle.Event} into the event that terminates it.
     * <p>
     * e.g. this translates the following:
     * <ul>
     * <li>{@link Lifecycle.Event#ON_CREATE} -> {@link Lifecycle.Event#ON_DESTROY}
     * <li>{@link Lifecycle.Event#ON_START} -> {@link Lifecycle.Event#ON_STOP}
     * <li>{@link Lifecycle.Event#ON_RESUME} -> {@link Lifecycle.Event#ON_PAUSE}
     * <li>{@link Lifecycle.Event#ON_PAUSE} -> {@link Lifecycle.Event#ON_STOP}
     * </ul>
     * <p>
     * All others throw a {@link LifecycleEndedException}.
     *
     * @param lastEvent the last {@link Lifecycle.Event} to translate.
     * @return the corresponding terminator event, if available. Else, a {@link LifecycleEndedException} is thrown.
     */
    public static Lifecycle.Event k(Lifecycle.Event lastEvent) throws ScopeException {
        // ON_STOP, ON_DESTROY and ON_ANY fall through to the default and throw. A scope started
        // after those events has no terminator.
        switch (lastEvent) {
            case ON_CREATE:
                return Lifecycle.Event.ON_DESTROY;
            case ON_START:
                return Lifecycle.Event.ON_STOP;
            case ON_RESUME:
                return Lifecycle.Event.ON_PAUSE;
            case ON_PAUSE:
                return Lifecycle.Event.ON_STOP;
            default:
                throw new LifecycleEndedException("Lifecycle has ended! Last event was " + lastEvent);
        }
    }

    @Override
    public EventStream<Lifecycle.Event> b() {
        return b;
    }

    @Override
    public EventMapper<Lifecycle.Event> c() {
        return a_5;
    }

    @Override
    public Completion d() {
        return ScopeResolver.resolve(this);
    }

    @Override
    public Lifecycle.Event a() {
        b.x();
        return b.y();
    }

    public static class b_3 implements EventMapper<Lifecycle.Event> {

        public final Lifecycle.Event a;

        public b_3(Lifecycle.Event untilEvent) {
            this.a = untilEvent;
        }

        @Override
        public Lifecycle.Event apply(Lifecycle.Event event) throws ScopeException {
            return a;
        }
    }
}
