package manager;

import org.greenrobot.eventbus.Subscribe;

import app.cache.InteractiveCache;
import app.model.holder.InteractiveAddedEvent;
import app.model.holder.InteractiveUnreadNumChangedEvent;
import chat.listener.Logger;
import service.ServiceLocator;

/**
 * Keeps the interactions that the server's notices bring (notify.NoticeReceiver posts each as an
 * InteractiveAddedEvent without an id): each is stored through InteractiveCache, which posts it
 * again with its id and the new unread count.
 */
public class InteractiveManager {

    @Subscribe
    public void onInteractiveAdded(InteractiveAddedEvent event) {
        if (event.interactive.getId() == null) {
            InteractiveCache.getInstance().addInteractive(event.interactive)
                    .subscribe(added -> {
                    }, ServiceLocator.get(Logger.class)::logException);
        }
    }

    @Subscribe
    public void onInteractiveUnreadNumChanged(InteractiveUnreadNumChangedEvent event) {
        // app.events.SubscriberIndex names this method; nothing here reads the count.
    }
}
