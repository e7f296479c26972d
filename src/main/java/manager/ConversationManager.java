package manager;

import java.util.HashMap;

import async.ApiCall;
import user.UserInfoApi;

/**
 * Switches and states that the message and mine pages read from the server.
 */
public final class ConversationManager {

    private static final ConversationManager INSTANCE = new ConversationManager();

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    /**
     * The welfare (invitation) switch: {"switch": true|false}.
     */
    public ApiCall<HashMap> getWelfareSwitch() {
        return UserInfoApi.fetchInviteSwitch();
    }

    /**
     * Whether a task reward waits to be claimed.
     */
    public ApiCall<Boolean> getRedPacketState() {
        return AccountApi.getInstance().watchTaskRedPacket();
    }
}
