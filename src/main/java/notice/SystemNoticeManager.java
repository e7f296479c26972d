package notice;

import com.evdarex.datacenter.notify.CycleSystemNoticeChangedNotify;
import com.evdarex.datacenter.notify.SystemNoticeNotify;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import announcements.SystemAnnouncement;
import app.model.holder.LoginEvent;
import app.model.holder.LogoutEvent;
import cl.AnnouncementManager;

/**
 * Feeds the home tab's system banner from the server's notices: a one-off notice is shown once;
 * the notices shown in turn are kept and shown when they change (the server sends them at each IM
 * login). A new session shows them again.
 */
public class SystemNoticeManager {

    private final List<String> cycleNotices = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        cycleNotices.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        cycleNotices.clear();
        AnnouncementManager.getInstance().clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemNotice(SystemNoticeNotify notify) {
        AnnouncementManager.getInstance().add(new SystemAnnouncement(notify.getContent()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCycleSystemNoticeChanged(CycleSystemNoticeChangedNotify notify) {
        if (cycleNotices.equals(notify.getNotices())) {
            return;
        }
        cycleNotices.clear();
        cycleNotices.addAll(notify.getNotices());
        for (String notice : cycleNotices) {
            AnnouncementManager.getInstance().add(new SystemAnnouncement(notice));
        }
    }
}
