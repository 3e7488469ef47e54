// Stand-in for the ZEGO ZIM SDK's ZIMGroupNoticeUpdatedCallback: only what the tree's own ZIM classes and the app use.
package im.zego.zim.callback;

import im.zego.zim.entity.ZIMError;

public interface ZIMGroupNoticeUpdatedCallback {
    void onGroupNoticeUpdated(String groupID, String groupNotice, ZIMError zimError);
}
