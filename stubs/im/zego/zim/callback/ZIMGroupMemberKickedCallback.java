// Stand-in for the ZEGO ZIM SDK's ZIMGroupMemberKickedCallback: only what the tree's own ZIM classes and the app use.
package im.zego.zim.callback;

import im.zego.zim.entity.ZIMError;
import im.zego.zim.entity.ZIMErrorUserInfo;
import java.util.ArrayList;

public interface ZIMGroupMemberKickedCallback {
    void onGroupMemberKicked(String groupID, ArrayList<String> kickedoutUserIDList, ArrayList<ZIMErrorUserInfo> errorUserList, ZIMError error);
}
