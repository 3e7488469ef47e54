// Stand-in for the ZEGO ZIM SDK's ZIMCallRejectConfig: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

public class ZIMCallRejectConfig {
    public String extendedData = "";
}
