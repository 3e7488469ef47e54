// Stand-in for the ZEGO ZIM SDK's ZIMGroupMessageReceiptMemberListQueriedCallback: only what the tree's own ZIM classes and the app use.
package im.zego.zim.callback;

import im.zego.zim.entity.ZIMError;
import im.zego.zim.entity.ZIMGroupMemberInfo;
import java.util.ArrayList;

public interface ZIMGroupMessageReceiptMemberListQueriedCallback {
    void onGroupMessageReceiptMemberListQueried(String groupId, ArrayList<ZIMGroupMemberInfo> list, int nextFlag, ZIMError zimError);
}
