// Stand-in for the ZEGO ZIM SDK's ZIMRoomEnteredCallback: only what the tree's own ZIM classes and the app use.
package im.zego.zim.callback;

import im.zego.zim.entity.ZIMError;
import im.zego.zim.entity.ZIMRoomFullInfo;

public interface ZIMRoomEnteredCallback {
    void onRoomEntered(ZIMRoomFullInfo roomFullInfo, ZIMError errorInfo);
}
