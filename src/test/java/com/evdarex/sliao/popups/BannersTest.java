/*
 * Checks the announcement banners on virtual time. setUp sends RxJava's computation timers to one
 * TestScheduler and clears the AnnouncementManager singleton, and each test then fills that
 * singleton's queue. play attaches a banner to the host activity and steps both the scheduler and
 * the main looper until the banner hides, collecting each text it showed. The queue must be filled
 * before play is called, since play fails unless the view ends up GONE.
 */
package com.evdarex.sliao.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.widget.announcement.AnnouncementView;
import com.evdarex.sliao.ui.widget.announcement.BaseAnnouncementView;
import com.evdarex.sliao.ui.widget.announcement.ChatAnnouncementView;
import com.evdarex.sliao.ui.widget.announcement.SystemAnnouncementView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import announcements.SystemAnnouncement;
import cl.Announcement.Named;
import cl.Announcement.Reward;
import cl.AnnouncementManager;
import cl.CreateClubAnnouncement;
import cl.EggRewardAnnouncement;
import cl.GameBoxAnnouncement;
import cl.LuckyGiftAnnouncement;
import cl.LuckyGiftPondAnnouncement;
import cl.RoomGiftAnnouncement;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The home banners show each queued announcement in turn and slide out when the queue is empty;
 * the chat-tips marquee shows again after empty text.
 */
@RunWith(RobolectricTestRunner.class)
public class BannersTest {

    private final PopupHostActivity host = Robolectric.buildActivity(PopupHostActivity.class).setup().get();
    /**
     * Virtual clock for the banners: it only moves when play calls advanceTimeBy, so delays take
     * no real time.
     */
    private final TestScheduler timers = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        // Every request for the computation scheduler gets this same TestScheduler, so timers the
        // banners start wait for play to advance it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> timers);
        // The banners of main screens left by earlier tests listen to the one queue: a fresh one.
        java.lang.reflect.Field instance = AnnouncementManager.class.getDeclaredField("instance");
        // The field is static, so it is set with a null receiver; clearing it keeps queues from
        // earlier tests out of this one.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        // Puts RxJava's default schedulers back so other test classes do not run on this
        // TestScheduler.
        RxJavaPlugins.reset();
    }

    /**
     * Runs the banner until it is gone, and returns the texts it showed, in order.
     */
    private List<String> play(BaseAnnouncementView<?> view) {
        FrameLayout root = new FrameLayout(host);
        // A fixed 1080 by 90 pixel size gives the banner a measured width inside the host.
        root.addView(view, new FrameLayout.LayoutParams(1080, 90));
        host.setContentView(root);
        view.show();
        List<String> shown = new ArrayList<>();
        // At most 400 steps of 250 ms, a 100 second cap of virtual time. The loop keeps going
        // while nothing has been recorded or the banner is still visible, so it ends once the
        // banner hides after showing at least one text.
        for (int i = 0; i < 400 && (shown.isEmpty() || view.getVisibility() == View.VISIBLE); i++) {
            FrameLayout content = view.contentLayout;
            // The banner's first content child is read as a TextView; an empty content layout is
            // skipped for that step.
            if (content.getChildCount() > 0) {
                String text = ((TextView) content.getChildAt(0)).getText().toString();
                // A text is recorded only when it differs from the last one, so one message that
                // stays up for many steps counts once; two equal messages in a row would also
                // merge into one entry.
                if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(text)) {
                    shown.add(text);
                }
            }
            // Both clocks move together: Rx timers through the TestScheduler, and posted or
            // animated work on the main looper.
            timers.advanceTimeBy(250, TimeUnit.MILLISECONDS);
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        }
        // Fails when the 400-step cap ran out with the banner still showing.
        assertEquals(View.GONE, view.getVisibility());
        return shown;
    }

    @Test
    public void eventBannerScrollsThroughItsQueue() {
        TUser user = new TUser();
        user.setNickName("小明");
        AnnouncementManager manager = AnnouncementManager.getInstance();
        manager.add(new EggRewardAnnouncement(user, new Named("金蛋"), List.of(new Reward(new Named("玫瑰")))));
        manager.add(new CreateClubAnnouncement(user, new Named("星光")));
        manager.add(new LuckyGiftAnnouncement(user, new Named("幸运星"), new Named("幸运星"), 50));
        manager.add(new LuckyGiftPondAnnouncement(user, new LuckyGiftPondAnnouncement.Pond(2), 888));
        manager.add(new GameBoxAnnouncement(user, new Named("宝箱"), new Named("玫瑰"), 10));
        manager.add(new RoomGiftAnnouncement(user, new Named("聊天室"), new Named("跑车"), 3));
        // The expected texts are in the same order as the announcements were added, one per kind.
        assertEquals(List.of(
                "恭喜小明砸开金蛋，获得玫瑰",
                "恭喜小明创建了家族星光，快来加入吧！",
                "恭喜小明赠送幸运星，幸运获得幸运星×50倍奖励！",
                "恭喜小明在中级奖池中获得888金币！",
                "小明发起了宝箱，内含玫瑰×10，快去开启吧！",
                "小明在聊天室送出跑车×3"), play(new AnnouncementView(host, null)));
        // A null answer here means the banner took every queued announcement.
        assertNull(manager.getAnnouncement());
    }

    @Test
    public void systemBannerScrollsThroughItsQueue() {
        AnnouncementManager.getInstance().add(new SystemAnnouncement("系统维护通知"));
        AnnouncementManager.getInstance().add(new SystemAnnouncement("新版本已发布，欢迎更新体验更多有趣的玩法和功能"));
        assertEquals(List.of("系统维护通知", "新版本已发布，欢迎更新体验更多有趣的玩法和功能"),
                play(new SystemAnnouncementView(host, null)));
        assertNull(AnnouncementManager.getInstance().nextAnnouncement());
    }

    @Test
    public void chatTipsShowAgainAfterEmptyText() {
        ChatAnnouncementView view = new ChatAnnouncementView(host, null);
        view.setContent("");
        // Empty text hides the marquee; the next call with non-empty text must show it again.
        assertEquals(View.GONE, view.getVisibility());
        view.setContent("请文明聊天");
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
