/*
 * Bridges the IM SDK's findMessages result to an ApiCallback by reducing the returned list to its
 * first message.
 */
package chat.image;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

import errors.ApiException;
import async.ApiCallback;
import com.xiangsi.live.R;

public class MessageListCallback implements V2TIMValueCallback<List<V2TIMMessage>> {
        public final MessageImageFragment fragment;
        public final ApiCallback<V2TIMMessage> callback;

        public MessageListCallback(MessageImageFragment fragment, ApiCallback<V2TIMMessage> callback) {
            this.fragment = fragment;
            this.callback = callback;
        }

        @Override
        public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
            // An empty list is reported as an error carrying the localized not-found text. The
            // fragment is held only to read that string.
            if (v2TIMMessages.size() == 0) {
                callback.onError(new ApiException(1, fragment.getString(R.string.app_chat_message_not_found)));
            } else {
                callback.onSuccess(v2TIMMessages.get(0));
            }
        }

        @Override
        public void onError(int code, String desc) {
            // The SDK error code is not kept. Every failure becomes ApiException code 1 with the
            // SDK's description.
            callback.onError(new ApiException(1, desc));
        }
    }
