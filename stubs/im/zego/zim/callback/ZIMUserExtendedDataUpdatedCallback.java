// Stand-in for the ZEGO ZIM SDK's ZIMUserExtendedDataUpdatedCallback: only what the tree's own ZIM classes and the app use.
package im.zego.zim.callback;

import im.zego.zim.entity.ZIMError;

public interface ZIMUserExtendedDataUpdatedCallback {
    void onUserExtendedDataUpdated(String userExtendedData, ZIMError error);
}
