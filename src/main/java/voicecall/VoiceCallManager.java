package voicecall;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.utils.IDConverterUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.nio.charset.StandardCharsets;

import app.model.holder.LoginEvent;
import app.model.holder.LogoutEvent;
import chat.listener.Logger;
import manager.UserRepository;
import service.ServiceLocator;

/**
 * The app's side of the IM: logs the IM in as the app's user, joins groups and reads the type of
 * the app's custom messages.
 */
public final class VoiceCallManager {

    private static final VoiceCallManager INSTANCE = new VoiceCallManager();

    private VoiceCallManager() {
    }

    public static VoiceCallManager getInstance() {
        return INSTANCE;
    }

    /**
     * Follows the app's logins from now on and logs the IM in if a user is already logged in.
     */
    public void init() {
        UserRepository.getInstance().getEventBus().register(this);
        login();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        login();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        V2TIMManager.getInstance().logout(null);
    }

    private void login() {
        TUser user = UserRepository.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        V2TIMManager.getInstance().login(IDConverterUtil.getIMIdByUserId(user.getUserId()),
                UserRepository.getInstance().getToken(), new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ServiceLocator.get(Logger.class).error(desc);
                    }
                });
    }

    public void joinGroup(String groupId, V2TIMCallback callback) {
        V2TIMManager.getInstance().joinGroup(groupId, null, callback);
    }

    /**
     * The type of a custom message: its JSON payload carries it as "type". Null for other messages
     * and for payloads without one.
     */
    public Integer getMessageType(V2TIMMessage msg) {
        if (msg.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            return null;
        }
        try {
            JsonElement json = JsonParser.parseString(new String(msg.getCustomElem().getData(), StandardCharsets.UTF_8));
            JsonElement type = json.isJsonObject() ? ((JsonObject) json).get("type") : null;
            return type == null ? null : type.getAsInt();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
