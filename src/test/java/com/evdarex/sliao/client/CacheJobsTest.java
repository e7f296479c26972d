/*
 * Exercises the client caches against a new database and new prefs in each test. UserCache and
 * UserExtendCache store rows and read them back by id. InteractiveCache counts and pages the
 * stored interactions. The config caches must keep what was set even after their singletons are
 * dropped. Setting a cache's instance field to null makes the next getInstance build a new object,
 * which can only return earlier values if they were saved outside the old one.
 */
package com.evdarex.sliao.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.evdarex.datacenter.db.entity.TInteractive;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.db.entity.TUserExtendInfo;
import com.evdarex.datacenter.http.modules.business.moliao.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.moliao.user.level.beans.ConfigsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.cache.ChatSettingCache;
import app.cache.InteractiveCache;
import app.cache.LevelConfigCache;
import app.cache.MoLiaoConfigCache;
import app.cache.UserCache;
import app.cache.UserExtendCache;
import manager.AccountApi;

/**
 * The app's caches: users and their extend info in the database, interaction messages with their
 * unread count, and the config caches in prefs.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheJobsTest extends ServerTest {

    @Test
    public void usersAndExtendInfoAreSavedAndReadBack() throws Exception {
        TUser user = TUser.newInstance(42);
        user.setNickName("小明");
        await(UserCache.getInstance().saveUsersAsync(Collections.singletonList(user)));
        // Results line up with the ids asked for: id 43 was never saved, so its slot holds null
        // rather than being left out.
        List<TUser> users = await(UserCache.getInstance().fetchUsers(Arrays.asList(42L, 43L)));
        assertEquals("小明", users.get(0).getNickName());
        assertNull(users.get(1));
        TUserExtendInfo info = new TUserExtendInfo();
        info.setUserId(42);
        info.setCity("杭州");
        await(UserExtendCache.getInstance().saveExtendInfosAsync(Collections.singletonList(info)));
        assertEquals("杭州", await(UserExtendCache.getInstance().loadExtendInfosAsync(Collections.singletonList(42L))).get(0).getCity());
    }

    @Test
    public void interactionsCountUnread() throws Exception {
        // Two blank interactions, and both are counted as unread.
        await(InteractiveCache.getInstance().addInteractive(new TInteractive()));
        await(InteractiveCache.getInstance().addInteractive(new TInteractive()));
        assertEquals(2, (int) await(InteractiveCache.getInstance().fetchUnreadCount()));
        // A null cursor with a limit of 10 returns both of them.
        assertEquals(2, await(InteractiveCache.getInstance().fetchInteractives(null, 10)).size());
    }

    @Test
    public void hallConfigIsFetchedAndKept() throws Exception {
        // The returned config is the same object AccountApi keeps and hands out afterwards.
        ConfigBean config = await(AccountApi.getInstance().observeConfig());
        assertSame(config, AccountApi.getInstance().getConfig());
        // Dropping the singleton forces a reload, so the chat tips must come from what the sign-in
        // fetch in ServerTest saved in prefs.
        MoLiaoConfigCache.instance = null;
        assertEquals("请文明聊天，谨防诈骗", MoLiaoConfigCache.getInstance().getConfig().getChatTips());
        LevelConfigCache.getInstance().setConfig(new ConfigsBean());
        ChatSettingCache.getInstance().setConfig(new com.evdarex.datacenter.http.modules.business.moliao.im.setting.beans.ConfigBean());
        // Both caches are rebuilt after being given empty configs; a non-null config after the
        // reload shows that the set values were saved.
        LevelConfigCache.instance = null;
        ChatSettingCache.instance = null;
        assertNotNull(LevelConfigCache.getInstance().getConfig());
        assertNotNull(ChatSettingCache.getInstance().getConfig());
    }
}
