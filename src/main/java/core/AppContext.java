package core;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.evdarex.sliao.VoiceSocialApplication;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.greenrobot.eventbus.EventBus;

import listener.ImGroupListener;
import manager.UserRepository;

/**
 * The app as the rest of the code sees it: its context, its EventBus, whether someone is logged in,
 * and the IM's group events.
 */
public final class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return Utils.getApp();
    }

    public EventBus getEventBus() {
        return VoiceSocialApplication.getEventBus();
    }

    public boolean isLogin() {
        return UserRepository.getInstance().isLogin();
    }

    /**
     * Tells listener of every group message and group dismissal the IM reports from now on.
     */
    public static void addImListener(ImGroupListener listener) {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                if (msg.getGroupID() != null) {
                    listener.onReceiveGroupMessage(msg);
                }
            }
        });
        V2TIMManager.getInstance().addGroupListener(new V2TIMGroupListener() {
            @Override
            public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
                listener.onGroupDismissed(groupID);
            }
        });
    }
}
