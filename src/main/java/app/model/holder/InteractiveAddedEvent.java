package app.model.holder;

import com.evdarex.datacenter.db.entity.TInteractive;

/**
 * Posted on the app's EventBus when an interaction message is stored; the fields are read directly.
 */
public class InteractiveAddedEvent {

    public final TInteractive interactive;

    public InteractiveAddedEvent(TInteractive interactive) {
        this.interactive = interactive;
    }
}
