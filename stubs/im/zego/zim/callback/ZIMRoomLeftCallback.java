// Stand-in for the ZEGO ZIM SDK's ZIMRoomLeftCallback: only what the tree's own ZIM classes and the app use.
package im.zego.zim.callback;

import im.zego.zim.entity.ZIMError;

public interface ZIMRoomLeftCallback {
    void onRoomLeft(String roomID, ZIMError errorInfo);
}
