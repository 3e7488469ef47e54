// Stand-in for the ZEGO ZIM SDK's ZIMGroupMemberRoleUpdatedCallback: only what the tree's own ZIM classes and the app use.
package im.zego.zim.callback;

import im.zego.zim.entity.ZIMError;

public interface ZIMGroupMemberRoleUpdatedCallback {
    void onGroupMemberRoleUpdated(String groupID, String userID, int role, ZIMError zimError);
}
