// Stand-in for the ZEGO ZIM SDK's ZIMLogConfig: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

public class ZIMLogConfig {
    public String logPath = "";
    public long logSize;
}
