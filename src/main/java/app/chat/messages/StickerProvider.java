/*
 * Turns sticker custom IM messages into StickerMessage objects and draws each one as a sized image
 * without a chat bubble. parseMessage decodes the UTF-8 JSON payload into name, image, height and
 * width. bind inflates a new sticker view on full binds and leaves the row alone on payload
 * rebinds. Before conversion to pixels, the displayed size is computed by ImageSizeUtils with 40
 * and 120 as its limits.
 */
package app.chat.messages;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.evdarex.datacenter.notify.MoLiaoIMStickerNotify;
import com.xiangsi.live.R;

import app.media.DensityUtils;
import app.media.ImageLoader;
import common.ImageSizeUtils;

import json.JsonSerializer;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

public class StickerProvider extends BaseMessageProvider<StickerMessage, StickerViewHolder> {

    /**
     * Shared instance, created by getInstance on its first call.
     */
    public static StickerProvider instance;

    public static StickerProvider getInstance() {
        if (instance == null) {
            instance = new StickerProvider();
        }
        return instance;
    }

    @Override
    public int getType() {
        return 100011;
    }

    @Override
    public List<Integer> getCustomTypes() {
        return Collections.singletonList(1000020);
    }

    @Override
    public boolean bind(StickerViewHolder holder, StickerMessage data, int position, List<Object> payloads) {
        // Payload rebinds leave the row as it is, because a StickerMessage's fields are final and
        // have nothing to refresh.
        if (!payloads.isEmpty()) {
            return true;
        }
        holder.setCustomContent(createStickerView(holder, data));
        holder.setBubbleVisible(false);
        return true;
    }

    @Override
    public StickerViewHolder createViewHolder(ViewGroup parent) {
        return new StickerViewHolder(createItemView(parent));
    }

    public final View createStickerView(StickerViewHolder holder, StickerMessage data) {
        // A fresh view is inflated on every full bind. Its root matches the parent's width and
        // wraps its content's height.
        View contentView = View.inflate(holder.itemView.getContext(), R.layout.app_message_adapter_sticker_item, null);
        LayoutParams rootLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        contentView.setLayoutParams(rootLayoutParams);

        ImageView iv_sticker = contentView.findViewById(R.id.iv_sticker);

        // Height is passed before width, while the result is read as width at index 0 and height
        // at index 1. Mixing up either order would stretch the sticker.
        float[] realSize = ImageSizeUtils.calculateDisplaySize(data.getHeight(), data.getWidth(), 40.0f, 120f);
        LayoutParams layoutParams = iv_sticker.getLayoutParams();
        layoutParams.height = DensityUtils.dp2px(realSize[1]);
        layoutParams.width = DensityUtils.dp2px(realSize[0]);
        iv_sticker.setLayoutParams(layoutParams);

        ImageLoader.getInstance().loadImage(holder.itemView.getContext(),
                data.getImage(),
                iv_sticker,
                0, null);

        iv_sticker.setOnClickListener(vx -> onStickerClick(vx));

        return contentView;
    }

    @Override
    public StickerMessage parseMessage(V2TIMMessage v2TIMMessage) {
        return parseStickerMessage(v2TIMMessage);
    }

    public final StickerMessage parseStickerMessage(V2TIMMessage v2TIMMessage) {
        // There is no lookup that can fail, so this never returns null; the payload fields go
        // straight into the message.
        String data = new String(v2TIMMessage.getCustomElem().getData(), StandardCharsets.UTF_8);
        MoLiaoIMStickerNotify content = new JsonSerializer().fromJson(data, MoLiaoIMStickerNotify.class);
        return new StickerMessage(content.getData().getName(),
                content.getData().getImage(),
                content.getData().getHeight(),
                content.getData().getWidth());
    }

    private void onStickerClick(View view) {

    }

}
