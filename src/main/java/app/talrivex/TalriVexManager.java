/*
 * Keeps one shared display text for the configured IM group room and pushes each change to a
 * single listener. getInstance builds the manager on first use. Its constructor registers an IM
 * listener that clears the text when that group is dismissed, and sets highlighted text when
 * another member's message @-mentions everyone or the current user, or is a gift notice for them.
 * observeJoin joins the room off the main flow and reports the outcome through JoinRoomCallback.
 */
package app.talrivex;

import com.blankj.utilcode.util.Utils;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.notify.MoLiaoIMGroupGiftSentNotify;
import com.xiangsi.live.R;

import widget.MessageTextBuilder;

import json.JsonSerializer;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import voicecall.VoiceCallManager;

import manager.ConfigManager;
import manager.UserRepository;

import com.evdarex.datacenter.utils.IDConverterUtil;

import async.ApiCall;
import async.ApiCallback;

import core.AppContext;

import io.reactivex.schedulers.Schedulers;

import listener.ImGroupListener;

public class TalriVexManager {
    public static TalriVexManager instance;

    /**
     * Starts null and goes back to null after the room group is dismissed.
     */
    public CharSequence text;
    /**
     * There is only one slot. setListener replaces any earlier listener, and null stops
     * notifications.
     */
    public TextListener listener;


    public static TalriVexManager getInstance() {
        if (instance == null) {
            instance = new TalriVexManager();
        }
        return instance;
    }

    private void joinTalriVexRoom(ApiCallback<Boolean> callback) throws Exception {
        ConfigBean config = ConfigManager.getInstance().getConfig();
        VoiceCallManager.getInstance().joinGroup(config.getTalriVexRoom(), new JoinRoomCallback(this, callback));
    }

    public CharSequence getText() {
        return text;
    }

    /**
     * The listener is called synchronously on the calling thread, with null as well as with new
     * text.
     */
    public final void setText(CharSequence text) {
        this.text = text;
        if (this.listener != null) {
            this.listener.onTextChanged(text);
        }
    }

    public void setListener(TextListener listener) {
        this.listener = listener;
    }

    public TalriVexManager() {
        AppContext.addImListener(new ImGroupListener() {
            @Override
            public void onGroupDismissed(String groupID) {
                super.onGroupDismissed(groupID);
                if (groupID.equals(ConfigManager.getInstance().getConfig().getTalriVexRoom())) {
                    setText(null);
                }
            }

            @Override
            public void onReceiveGroupMessage(V2TIMMessage msg) {
                super.onReceiveGroupMessage(msg);

                ConfigBean config = ConfigManager.getInstance().getConfig();
                // Own messages and messages from any other group are ignored. Objects.equals keeps
                // a null room id or group id from throwing here.
                if (msg.isSelf() || !Objects.equals(config.getTalriVexRoom(), msg.getGroupID())) {
                    return;
                }

                TUser user = UserRepository.getInstance().getCurrentUser();
                // With no current user this stays empty, so only the at-all marker can match, and
                // the gift check below is skipped.
                String atElement = "";
                if (user != null) {
                    atElement = IDConverterUtil.getIMIdByUserId(user.getUserId());
                }
                for (String s: msg.getGroupAtUserList()) {
                    if (s.equals("__kImSDK_MesssageAtALL__") || s.equals(atElement)) {
                        setText(new MessageTextBuilder()
                                .setSize(15)
                                .setColor(0xFFEF6643)
                                .setText(Utils.getApp().getString(R.string.app_message_item_at))
                                .build());
                        // One match is enough; the rest of the @ list is not scanned.
                        break;
                    }
                }

                if (user != null) {
                    Integer type = VoiceCallManager.getInstance().getMessageType(msg);
                    // 1000022: group gift sent notification
                    if (Objects.equals(type, 1000022)) {
                        // The custom element's bytes are decoded as UTF-8 JSON into the gift
                        // notice. If the receiver is the current user, this text replaces any @
                        // text set just above for the same message.
                        String content = new String(msg.getCustomElem().getData(), StandardCharsets.UTF_8);
                        JsonSerializer serializer = new JsonSerializer();
                        MoLiaoIMGroupGiftSentNotify notify = serializer.fromJson(content, MoLiaoIMGroupGiftSentNotify.class);
                        if (notify.getData().getReceiver() == user.getUserId()) {
                            setText(new MessageTextBuilder()
                                    .setSize(15)
                                    .setColor(0xFFEF6643)
                                    .setText(Utils.getApp().getString(R.string.app_chat_gift_received))
                                    .build());
                            return;
                        }
                    }
                }
            }
        });
    }

    public ApiCall<Boolean> observeJoin() {
        // The join runs on Schedulers.io(). joinTalriVexRoom reads the room id from the current
        // config and joins it through VoiceCallManager, and JoinRoomCallback reports true or an
        // ApiException.
        return ApiCall.create(this::joinTalriVexRoom).subscribeOn(Schedulers.io());
    }

    public interface TextListener {
        void onTextChanged(CharSequence text);
    }
}
