/*
 * Subscribes to the data center's broadcast notices on the main thread. It wraps each notice in
 * the matching Announcement subclass and queues it with the shared AnnouncementManager through
 * add. A blacklist event sets a flag that add checks; logout resets the flag and empties the
 * queues.
 */
package broadcast;

import com.evdarex.datacenter.event.BlackOPTEvent;
import com.evdarex.datacenter.notify.ClubCreatedNotify;
import com.evdarex.datacenter.notify.EggRewardNotify;
import com.evdarex.datacenter.notify.GameBoxCreatedNotify;
import com.evdarex.datacenter.notify.LuckyGiftPondRewardNotify;
import com.evdarex.datacenter.notify.LuckyGiftRewardNotify;
import com.evdarex.datacenter.notify.RoomGiftSentNotify;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model.holder.LogoutEvent;
import cl.Announcement;
import cl.AnnouncementManager;
import cl.CreateClubAnnouncement;
import cl.EggRewardAnnouncement;
import cl.GameBoxAnnouncement;
import cl.LuckyGiftAnnouncement;
import cl.LuckyGiftPondAnnouncement;
import cl.RoomGiftAnnouncement;

/**
 * Turns the server's broadcast notices (egg rewards, families created, lucky gifts, game boxes,
 * room gifts) into the home tab's event banner items. A user put on the blacklist sees none until
 * the next session; a logout drops what is still queued.
 */
public class BroadcastNotifyManager {

    /**
     * Set by a blacklist event and cleared only by logout. While it is set, incoming notices are
     * dropped rather than held for later.
     */
    private boolean inBlack;

    /**
     * Resets the flag before clearing, so notices after the next login pass again. The clear also
     * empties the system announcement queue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        inBlack = false;
        AnnouncementManager.getInstance().clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameReward(EggRewardNotify notify) {
        // Each handler passes the notice's fields through unchanged; the announcement's type
        // number comes from its subclass constructor.
        add(new EggRewardAnnouncement(notify.getUser(), notify.getEgg(), notify.getRewards()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClubCreated(ClubCreatedNotify notify) {
        add(new CreateClubAnnouncement(notify.getUser(), notify.getClub()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLuckyGiftReward(LuckyGiftRewardNotify notify) {
        add(new LuckyGiftAnnouncement(notify.getUser(), notify.getGift(), notify.getReward(), notify.getAmount()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLuckyGiftPondReward(LuckyGiftPondRewardNotify notify) {
        add(new LuckyGiftPondAnnouncement(notify.getUser(), notify.getPond(), notify.getAmount()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameBoxCreated(GameBoxCreatedNotify notify) {
        add(new GameBoxAnnouncement(notify.getUser(), notify.getBox(), notify.getGift(), notify.getCount()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomGiftSent(RoomGiftSentNotify notify) {
        add(new RoomGiftAnnouncement(notify.getUser(), notify.getRoom(), notify.getGift(), notify.getCount()));
    }

    /**
     * Only sets the flag; announcements already queued stay and are still shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInBlack(BlackOPTEvent event) {
        inBlack = true;
    }

    /**
     * The one gate for every notice handler. It runs on the main thread like the subscribers, as
     * AnnouncementManager expects.
     */
    private void add(Announcement announcement) {
        if (!inBlack) {
            AnnouncementManager.getInstance().add(announcement);
        }
    }
}
