// Stand-in for the ZEGO ZIM SDK's ZIMGroupMemberInfoQueriedCallback: only what the tree's own ZIM classes and the app use.
package im.zego.zim.callback;

import im.zego.zim.entity.ZIMError;
import im.zego.zim.entity.ZIMGroupMemberInfo;

public interface ZIMGroupMemberInfoQueriedCallback {
    void onGroupMemberInfoQueried(String groupID, ZIMGroupMemberInfo memberInfo, ZIMError error);
}
