// Stand-in for the ZEGO ZIM SDK's ZIMGroupMemberNicknameUpdatedCallback: only what the tree's own ZIM classes and the app use.
package im.zego.zim.callback;

import im.zego.zim.entity.ZIMError;

public interface ZIMGroupMemberNicknameUpdatedCallback {
    void onGroupMemberNicknameUpdated(String groupID, String userID, String userNickname, ZIMError error);
}
