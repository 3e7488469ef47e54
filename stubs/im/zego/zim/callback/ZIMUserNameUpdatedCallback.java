// Stand-in for the ZEGO ZIM SDK's ZIMUserNameUpdatedCallback: only what the tree's own ZIM classes and the app use.
package im.zego.zim.callback;

import im.zego.zim.entity.ZIMError;

public interface ZIMUserNameUpdatedCallback {
    void onUserNameUpdated(String name, ZIMError error);
}
