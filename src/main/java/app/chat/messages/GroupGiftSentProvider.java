/*
 * Parses group gift custom IM messages into GroupGiftSentMessage objects, draws each one as a card
 * in the chat list and keeps its receiver info current. parseMessage decodes the JSON payload,
 * looks up the gift in the config and the receiver in ConversationManager, and starts a fetch when
 * the receiver is unknown. The constructor registers with the conversation event bus.
 * onUserInfoMemoryCacheChanged can then replace receivers in the shown list and request a rebind
 * with payload 8, which bind answers by redrawing only the receiver name and avatar. Card clicks
 * go to the GiftSendListener given to setListener.
 */
package app.chat.messages;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import chat.ChatMessage;

import com.blankj.utilcode.util.Utils;
import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.notify.MoLiaoIMGroupGiftSentNotify;
import com.xiangsi.live.R;

import app.media.DensityUtils;
import app.media.ImageLoader;

import org.greenrobot.eventbus.Subscribe;

import app.model.holder.UserInfoMemoryCacheChangedEvent;

import json.JsonSerializer;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import service.ServiceLocator;

import chat.listener.Logger;

import manager.ConfigManager;
import manager.ConversationManager;
import manager.UserRepository;

import org.greenrobot.eventbus.ThreadMode;

public class GroupGiftSentProvider extends BaseMessageProvider<GroupGiftSentMessage, GiftSentViewHolder> {
    /**
     * While this is null, taps on the send button or avatar do nothing.
     */
    public GiftSendListener listener;

    /**
     * Shared instance, created by getInstance on its first call.
     */
    public static GroupGiftSentProvider instance;

    public GroupGiftSentProvider() {
        // Each instance registers itself, so onUserInfoMemoryCacheChanged runs once for every
        // instance created.
        ConversationManager.getInstance().getEventBus().register(this);
    }

    // Entry points used by the click listener classes.
    public static void performOpenProfile(GroupGiftSentProvider provider, GroupGiftSentMessage data, View view) {
        provider.openProfile(data, view);
    }

    public static void performSendGift(GroupGiftSentProvider provider, GroupGiftSentMessage data, View view) {
        provider.sendGift(data, view);
    }

    public static GroupGiftSentProvider getInstance() {
        if (instance == null) {
            instance = new GroupGiftSentProvider();
        }
        return instance;
    }

    @Override
    public int getType() {
        return 100015;
    }

    @Override
    public List<Integer> getCustomTypes() {
        return Collections.singletonList(1000022);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public boolean bind(GiftSentViewHolder holder, GroupGiftSentMessage data, int position, List<Object> payloads) {
        // A non-empty payload list means a partial rebind. Only the first payload is read, as an
        // Integer bit mask, and the card is not rebuilt.
        if (!payloads.isEmpty()) {
            Iterator<Object> iterator = payloads.iterator();
            if (iterator.hasNext()) {
                Integer operation = (Integer) iterator.next();
                // Bit 8 marks a change of the receiver's user info.
                if ((operation & 8) != 0) {
                    // Finds the card root inside the row that is already bound, so bindReceiver
                    // updates the existing name and avatar views in place.
                    View itemView = holder.itemView.findViewById(R.id.cl_custom_root);
                    bindReceiver(itemView, data.getReceiver());
                }
            }
            // Returns true even when bit 8 is clear, which leaves the row unchanged.
            return true;
        }

        // On a full bind a new card is inflated on every call and sized to 246 by 88 dp.
        View view = View.inflate(holder.itemView.getContext(), R.layout.app_im_group_gift_sent_item, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtils.dp2px(246), DensityUtils.dp2px(88));
        view.setLayoutParams(layoutParams);

        RoundRectView rrv_bg = view.findViewById(R.id.rrv_bg);
        // Self-sent cards get a square top-right corner and a 12 dp bottom-right corner, and
        // received cards mirror this on the left side.
        if (data.selfSent()) {
            rrv_bg.setTopLeftRadiusDp(7);
            rrv_bg.setTopRightRadius(0);
            rrv_bg.setBottomRightRadiusDp(12);
            rrv_bg.setBottomLeftRadiusDp(7);
        } else {
            rrv_bg.setTopLeftRadiusDp(0);
            rrv_bg.setTopRightRadiusDp(7);
            rrv_bg.setBottomRightRadiusDp(7);
            rrv_bg.setBottomLeftRadiusDp(12);
        }

        // Loads the gift icon at 55 by 55 dp into iv_gift.
        ImageLoader.getInstance().displayImageWithSize(holder.itemView.getContext(),
                data.getGift().getIcon(),
                (ImageView) view.findViewById(R.id.iv_gift),
                0,
                DensityUtils.dp2px(55),
                DensityUtils.dp2px(55),
                null);

        bindReceiver(view, data.getReceiver());

        TextView tvGiftName = view.findViewById(R.id.tv_gift_name);
        // The name and count are joined with no spaces, so a gift named Rose sent 3 times reads
        // "Rosex3".
        tvGiftName.setText(data.getGift().getName() + "x" + data.getGiftCount());

        TextView tvSend = view.findViewById(R.id.tv_send);
        // Only the label differs between own and received gifts; both go through the same
        // SendGiftClickListener.
        if (data.selfSent()) {
            tvSend.setText(Utils.getApp().getString(R.string.app_group_gift_send_continue));
        } else {
            tvSend.setText(Utils.getApp().getString(R.string.app_group_gift_send_send));
        }
        // Each listener is built with this provider and the message bound now, and it reaches
        // sendGift or openProfile through the static perform methods above.
        tvSend.setOnClickListener(new SendGiftClickListener(this, data));
        view.findViewById(R.id.iv_avatar)
                .setOnClickListener(new ReceiverAvatarClickListener(this, data));

        holder.setCustomContent(view);
        // The card takes the place of the normal chat bubble.
        holder.setBubbleVisible(false);
        return true;
    }

    @Override
    public GiftSentViewHolder createViewHolder(ViewGroup parent) {
        return new GiftSentViewHolder(createItemView(parent));
    }

    @Override
    public GroupGiftSentMessage parseMessage(V2TIMMessage v2TIMMessage) {
        // The custom element's bytes are decoded as UTF-8 before JSON parsing.
        String data = new String(v2TIMMessage.getCustomElem().getData(), StandardCharsets.UTF_8);
        MoLiaoIMGroupGiftSentNotify content = new JsonSerializer().fromJson(data, MoLiaoIMGroupGiftSentNotify.class);
        ConfigBean.GiftBean gift = ConfigManager.getInstance().getConfig().getGiftById(content.getData().getGiftId());
        // A gift id that is missing from the current config gives null instead of a message.
        if (gift == null) {
            return null;
        }

        List<TUser> receiverList = ConversationManager.getInstance()
                .getUsers(Collections.singletonList(content.getData().getReceiver()));
        // Only the first entry of the one-id lookup is used, and a null entry is treated as a user
        // not yet cached.
        TUser receiver = receiverList.get(0);
        if (receiver == null) {
            // Builds a placeholder that carries only the id, so the message can be shown at once.
            // The fetch result is ignored here, and its errors go to Logger.logException.
            receiver = TUser.newInstance(content.getData().getReceiver());
            ConversationManager.getInstance().fetchUsers(Collections.singletonList(receiver.getUserId()))
                    .subscribe(users -> {
                    }, ServiceLocator.get(Logger.class)::logException);
        }
        return new GroupGiftSentMessage(receiver, gift, content.getData().getGiftNum());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoMemoryCacheChanged(UserInfoMemoryCacheChangedEvent event) {
        // Works only on the chat that is currently shown; when there is none, nothing is
        // refreshed.
        ChatProvider<ChatMessage> chatLayout = com.tencent.qcloud.tim.uikit.modules.chat.ChatManagerKit.getInstance().getCurrentProvider();
        if (chatLayout == null) {
            return;
        }

        List<ChatMessage> messages = chatLayout.getDataSource();
        // Every message to one of the users gets that user.
        List<TUser> users = event.getUsers();
        for (TUser user : users) {
            for (int i = 0, size = messages.size(); i < size; i++) {
                ChatMessage it = messages.get(i);
                if (it instanceof GroupGiftSentMessage && ((GroupGiftSentMessage) it).getReceiver().getUserId() == user.getUserId()) {
                    ((GroupGiftSentMessage) it).setReceiver(user);
                    // Payload 8 is the bit that bind checks before redrawing just the receiver.
                    // The scan runs once per changed user, over all loaded messages.
                    chatLayout.notifyItemChanged(i, 8);
                }
            }
        }
    }

    public void setListener(GiftSendListener listener) {
        this.listener = listener;
    }

    /**
     * Used by both full and partial binds. Views are looked up under itemView, so this works on a
     * new card and on the existing card root alike.
     */
    public final void bindReceiver(View itemView, TUser user) {
        TextView tvReceiverName = itemView.findViewById(R.id.tv_receiver_name);
        tvReceiverName.setText(user.getShowName());

        ImageLoader.getInstance().loadImage(itemView.getContext(),
                user.getPortrait(),
                itemView.findViewById(R.id.iv_avatar), null);
    }

    /**
     * Returns silently when no current user is loaded.
     */
    private void sendGift(GroupGiftSentMessage data, View view) {
        TUser userSelfDetail = UserRepository.getInstance().getCurrentUser();
        if (userSelfDetail == null) {
            return;
        }

        // Sending to oneself is refused with a toast before the listener is called.
        if (data.getReceiver().getUserId() == userSelfDetail.getUserId()) {
            Logger logger = ServiceLocator.get(Logger.class);
            // Passes the "can not send to self" string resource to Logger.showToast.
            logger.showToast(R.string.app_group_gift_send_can_not_send_self);
            return;
        }

        if (listener != null) {
            // withDanmu receives the message's selfSent flag. For example, a gift you sent
            // yourself is resent with withDanmu true.
            listener.sendGift(data.getReceiver().getUserId(),
                    data.getGift().getGiftId(),
                    data.getGiftCount(),
                    data.selfSent());
        }
    }

    private void openProfile(GroupGiftSentMessage data, View view) {
        if (listener != null) {
            listener.openProfile(data.getReceiver().getUserId());
        }
    }

    public interface GiftSendListener {
        void sendGift(long targetUserId, long giftId, int giftNum, boolean withDanmu);

        void openProfile(long targetUserId);
    }
}
