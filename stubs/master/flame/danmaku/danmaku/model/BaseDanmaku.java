// Stand-in for DanmakuFlameMaster's BaseDanmaku: one comment item with its type, time, duration and app tag,
// and the bounds the view gave it on screen (empty until it is shown).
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
    private float left;
    private float top;
    private float right;
    private float bottom;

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

    /** Places the danmaku on screen (the view does this when it shows it). */
    public void layout(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }
}
