// Stand-in for the ZEGO ZIM SDK's ZIMCallCancelSentCallback: only what the tree's own ZIM classes and the app use.
package im.zego.zim.callback;

import im.zego.zim.entity.ZIMError;
import java.util.ArrayList;

public interface ZIMCallCancelSentCallback {
    void onCallCancelSent(String callID, ArrayList<String> invitees, ZIMError error);
}
