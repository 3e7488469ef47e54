// Stand-in for DanmakuFlameMaster's AndroidDisplayer: only its DisplayerConfig type is used by callers.
package master.flame.danmaku.danmaku.model.android;

public class AndroidDisplayer {
    public static class DisplayerConfig {
    }
}
