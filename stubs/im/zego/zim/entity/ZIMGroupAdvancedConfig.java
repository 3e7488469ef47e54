// Stand-in for the ZEGO ZIM SDK's ZIMGroupAdvancedConfig: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

import java.util.HashMap;

public class ZIMGroupAdvancedConfig {
    public String groupNotice = "";
    public HashMap<String, String> groupAttributes = new HashMap<>();
}
