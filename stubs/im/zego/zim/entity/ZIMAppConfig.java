// Stand-in for the ZEGO ZIM SDK's ZIMAppConfig: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

public class ZIMAppConfig {
    public long appID;
    public String appSign = "";
}
