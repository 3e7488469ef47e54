// Stand-in for the ZEGO ZIM SDK's ZIMMessageReceiptsInfoQueriedCallback: only what the tree's own ZIM classes and the app use.
package im.zego.zim.callback;

import im.zego.zim.entity.ZIMError;
import im.zego.zim.entity.ZIMMessageReceiptInfo;
import java.util.ArrayList;

public interface ZIMMessageReceiptsInfoQueriedCallback {
    void onMessageReceiptsInfoQueried(ArrayList<ZIMMessageReceiptInfo> messageReceiptInfoList, ArrayList<Long> errorMessageIDs, ZIMError errorInfo);
}
