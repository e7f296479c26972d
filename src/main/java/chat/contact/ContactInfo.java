/*
 * Models one contact-list entry, which may be a user or a group. The fromFriendInfo, fromGroupInfo
 * and fromGroupMemberInfo methods fill it from a V2TIM record and return this for chaining.
 * getDisplayName picks remark, then nickname, then userId. The visible flag works in reverse for
 * the list: a visible entry is neither indexed nor given a header.
 */
package chat.contact;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;

import base.BaseListItem;

public class ContactInfo extends BaseListItem {

    /**
     * Both constructors leave visible false, so a new entry is indexable and shows its header
     * until setVisible(true) is called.
     */
    public ContactInfo(){
        visible = false;
    }

    public String userId;
    public String nickName;
    public String remark;
    public String faceUrl;
    public boolean online;

    /**
     * notifiable and enabled start true. online, group, selected and visible start false.
     */
    public boolean notifiable = true;
    public boolean enabled = true;
    public boolean group;
    public String groupType;  //群类型
    public boolean selected;
    public boolean visible;  //是否可见


    public ContactInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns this so it can be chained after fromXxx calls.
     */
    public ContactInfo setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Reverses visible: an entry marked visible is kept out of the index.
     */
    @Override
    public boolean isIndexable() {
        return !visible;
    }

    @Override
    public boolean isHeaderVisible() {
        return !visible;
    }

    @Override
    public String getDisplayName() {
        // TextUtils.isEmpty treats null and empty alike. Example: remark null and nickName "Ann"
        // gives "Ann". With both empty the result is userId, which may itself be null.
        if (!TextUtils.isEmpty(remark)){
            return remark;
        } else if (!TextUtils.isEmpty(nickName)){
            return nickName;
        } else {
            return userId;
        }
    }

    /**
     * A null record leaves this object untouched. The remark comes from the friend record itself.
     * Nickname and face URL are read from its nested user profile.
     */
    public ContactInfo fromFriendInfo(V2TIMFriendInfo friendInfo) {
        if (friendInfo == null) {
            return this;
        }
        setUserId(friendInfo.getUserID());
        setRemark(friendInfo.getFriendRemark());
        setNickName(friendInfo.getUserProfile().getNickName());
        setFaceUrl(friendInfo.getUserProfile().getFaceUrl());
        return this;
    }

    /**
     * The group ID is stored in userId and the group name in remark, so getDisplayName shows the
     * name when it is non-empty. Otherwise it shows the ID, unless nickName was set earlier. This
     * method does not set nickName.
     */
    public ContactInfo fromGroupInfo(V2TIMGroupInfo groupInfo) {
        if (groupInfo == null) {
            return this;
        }
        setUserId(groupInfo.getGroupID());
        setRemark(groupInfo.getGroupName());
        setFaceUrl(groupInfo.getFaceUrl());
        setGroup(true);
        setGroupType(groupInfo.getGroupType());
        return this;
    }

    public ContactInfo fromGroupMemberInfo(V2TIMGroupMemberFullInfo groupMemberInfo) {
        if (groupMemberInfo == null) {
            return this;
        }
        setUserId(groupMemberInfo.getUserID());
        // Uses the member nickname if non-empty, else the name card. The chosen value goes to both
        // remark and nickName, so getDisplayName falls back to userId only when both sources are
        // empty.
        if (TextUtils.isEmpty(groupMemberInfo.getNickName())) {
            setRemark(groupMemberInfo.getNameCard());
            setNickName(groupMemberInfo.getNameCard());
        } else {
            setRemark(groupMemberInfo.getNickName());
            setNickName(groupMemberInfo.getNickName());
        }
        setFaceUrl(groupMemberInfo.getFaceUrl());
        // Clears group, so an object earlier filled from a group becomes a user entry again.
        // groupType keeps its old value.
        setGroup(false);
        return this;
    }

    public String getFaceUrl2() {
        return faceUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName2() {
        return nickName;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isNotifiable() {
        return notifiable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isGroup() {
        return group;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setNotifiable(boolean notifiable) {
        this.notifiable = notifiable;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    /**
     * Sets only userId. visible keeps its false default because the field initializer runs here
     * too.
     */
    public ContactInfo(String userId) {
        this.userId = userId;
    }
}
