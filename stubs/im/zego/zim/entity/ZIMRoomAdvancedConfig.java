// Stand-in for the ZEGO ZIM SDK's ZIMRoomAdvancedConfig: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

import java.util.HashMap;

public class ZIMRoomAdvancedConfig {
    public HashMap<String, String> roomAttributes = new HashMap<>();
    public int roomDestroyDelayTime;
}
