// Stand-in for the ZEGO ZIM SDK's ZIMRoomAttributesOperatedCallback: only what the tree's own ZIM classes and the app use.
package im.zego.zim.callback;

import im.zego.zim.entity.ZIMError;
import java.util.ArrayList;

public interface ZIMRoomAttributesOperatedCallback {
    void onRoomAttributesOperated(String roomID, ArrayList<String> errorKeys, ZIMError errorInfo);
}
