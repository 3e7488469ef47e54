// Stand-in for the ZEGO ZIM SDK's ZIMGroupAttributesQueriedCallback: only what the tree's own ZIM classes and the app use.
package im.zego.zim.callback;

import im.zego.zim.entity.ZIMError;
import java.util.HashMap;

public interface ZIMGroupAttributesQueriedCallback {
    void onGroupAttributesQueried(String groupID, HashMap<String,String> attributes, ZIMError error);
}
