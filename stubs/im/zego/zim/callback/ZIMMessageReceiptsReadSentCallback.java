// Stand-in for the ZEGO ZIM SDK's ZIMMessageReceiptsReadSentCallback: only what the tree's own ZIM classes and the app use.
package im.zego.zim.callback;

import im.zego.zim.entity.ZIMError;
import im.zego.zim.enums.ZIMConversationType;
import java.util.ArrayList;

public interface ZIMMessageReceiptsReadSentCallback {
    void onMessageReceiptsReadSent(String conversationID, ZIMConversationType conversationType, ArrayList<Long> errorMessageIDs, ZIMError errorInfo);
}
