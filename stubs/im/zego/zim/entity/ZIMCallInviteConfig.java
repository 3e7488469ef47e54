// Stand-in for the ZEGO ZIM SDK's ZIMCallInviteConfig: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

public class ZIMCallInviteConfig {
    public int timeout;
    public String extendedData = "";
    public ZIMPushConfig pushConfig;
}
