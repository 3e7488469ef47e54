// Stand-in for the ZEGO ZIM SDK's ZIMUsersInfoQueryConfig: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

public class ZIMUsersInfoQueryConfig {
    public boolean isQueryFromServer;
}
