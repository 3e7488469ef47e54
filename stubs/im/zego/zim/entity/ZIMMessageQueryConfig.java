// Stand-in for the ZEGO ZIM SDK's ZIMMessageQueryConfig: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

public class ZIMMessageQueryConfig {
    public ZIMMessage nextMessage;
    public int count;
    public boolean reverse;
}
