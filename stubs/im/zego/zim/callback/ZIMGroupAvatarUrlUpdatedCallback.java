// Stand-in for the ZEGO ZIM SDK's ZIMGroupAvatarUrlUpdatedCallback: only what the tree's own ZIM classes and the app use.
package im.zego.zim.callback;

import im.zego.zim.entity.ZIMError;

public interface ZIMGroupAvatarUrlUpdatedCallback {
    void onGroupAvatarUrlUpdated(String groupID, String avatarUrl, ZIMError error);
}
