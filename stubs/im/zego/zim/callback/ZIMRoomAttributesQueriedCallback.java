// Stand-in for the ZEGO ZIM SDK's ZIMRoomAttributesQueriedCallback: only what the tree's own ZIM classes and the app use.
package im.zego.zim.callback;

import im.zego.zim.entity.ZIMError;
import java.util.HashMap;

public interface ZIMRoomAttributesQueriedCallback {
    void onRoomAttributesQueried(String roomID, HashMap<String,String> roomAttributes, ZIMError error);
}
