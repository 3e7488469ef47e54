// Stand-in for DanmakuFlameMaster's BaseDanmaku: one comment item with its type, time, duration and app tag.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_SCROLL_LR = 6;
    public static final int TYPE_FIX_TOP = 5;
    public static final int TYPE_FIX_BOTTOM = 4;

    public final int type;
    public byte priority;
    public boolean isLive;
    public Object tag;
    public Duration duration;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }
}
