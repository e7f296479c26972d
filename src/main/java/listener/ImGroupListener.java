package listener;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * Hears the IM's group events for the logged-in user; each method does nothing unless overridden.
 */
public abstract class ImGroupListener {

    /**
     * The group was dismissed.
     */
    public void onGroupDismissed(String groupID) {
    }

    /**
     * A message arrived in one of the user's groups.
     */
    public void onReceiveGroupMessage(V2TIMMessage msg) {
    }
}
