// Stand-in for the ZEGO ZIM SDK's ZIMCallInvitationSentInfo: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

import java.util.ArrayList;

public class ZIMCallInvitationSentInfo {
    public int timeout;
    public ArrayList<ZIMCallUserInfo> errorInvitees = new ArrayList<>();
}
