// Stand-in for the ZEGO ZIM SDK's ZIMUsersInfoQueriedCallback: only what the tree's own ZIM classes and the app use.
package im.zego.zim.callback;

import im.zego.zim.entity.ZIMError;
import im.zego.zim.entity.ZIMErrorUserInfo;
import im.zego.zim.entity.ZIMUserFullInfo;
import java.util.ArrayList;

public interface ZIMUsersInfoQueriedCallback {
    void onUsersInfoQueried(ArrayList<ZIMUserFullInfo> zimUserInfoList, ArrayList<ZIMErrorUserInfo> zimErrorUserInfoList, ZIMError error);
}
