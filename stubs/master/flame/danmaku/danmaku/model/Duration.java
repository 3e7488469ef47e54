// Stand-in for DanmakuFlameMaster's Duration: how long a danmaku stays on screen (ms).
package master.flame.danmaku.danmaku.model;

public class Duration {
    public long value;

    public Duration(long initialDuration) {
        value = initialDuration;
    }
}
