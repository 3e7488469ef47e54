// Stand-in for the ZEGO ZIM SDK's ZIMPushConfig: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

public class ZIMPushConfig {
    public String title = "";
    public String content = "";
    public String payload = "";
    public String resourcesID = "";
}
