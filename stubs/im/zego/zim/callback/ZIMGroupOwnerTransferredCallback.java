// Stand-in for the ZEGO ZIM SDK's ZIMGroupOwnerTransferredCallback: only what the tree's own ZIM classes and the app use.
package im.zego.zim.callback;

import im.zego.zim.entity.ZIMError;

public interface ZIMGroupOwnerTransferredCallback {
    void onGroupOwnerTransferred(String groupID, String userID, ZIMError zimError);
}
