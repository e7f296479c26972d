package cl;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import announcements.SystemAnnouncement;

/**
 * The two queues of the home banners: event announcements (AnnouncementView) and system
 * announcements (SystemAnnouncementView). Each item is shown once. Listeners hear of every item
 * added to either queue. Used on the main thread.
 */
public class AnnouncementManager {
    public static AnnouncementManager instance;

    private final Queue<Announcement> announcements = new ArrayDeque<>();
    private final Queue<SystemAnnouncement> systemAnnouncements = new ArrayDeque<>();
    private final List<Listener> listeners = new ArrayList<>();

    public static AnnouncementManager getInstance() {
        if (instance == null) {
            instance = new AnnouncementManager();
        }
        return instance;
    }

    /**
     * Takes the next event announcement off its queue; null when there is none.
     */
    public Announcement getAnnouncement() {
        return announcements.poll();
    }

    /**
     * Takes the next system announcement off its queue; null when there is none.
     */
    public SystemAnnouncement nextAnnouncement() {
        return systemAnnouncements.poll();
    }

    public void add(Announcement announcement) {
        announcements.offer(announcement);
        notifyAdded();
    }

    public void add(SystemAnnouncement announcement) {
        systemAnnouncements.offer(announcement);
        notifyAdded();
    }

    /**
     * Drops the items not shown yet, of both queues.
     */
    public void clear() {
        announcements.clear();
        systemAnnouncements.clear();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private void notifyAdded() {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onAnnouncementAdded();
        }
    }

    public interface Listener {
        void onAnnouncementAdded();
    }
}
