// Stand-in for DanmakuFlameMaster's IDanmakuView: a view that plays danmakus.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {
    interface OnDanmakuClickListener {
        boolean onDanmakuClick(IDanmakus danmakus);

        boolean onDanmakuLongClick(IDanmakus danmakus);

        boolean onViewClick(IDanmakuView view);
    }

    void addDanmaku(BaseDanmaku item);

    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    void showFPS(boolean show);

    void enableDanmakuDrawingCache(boolean enable);

    long getCurrentTime();

    void start();

    void stop();

    void release();

    void setCallback(DrawHandler.Callback callback);

    void setOnDanmakuClickListener(OnDanmakuClickListener listener);

    OnDanmakuClickListener getOnDanmakuClickListener();

    /** The danmakus on screen now. */
    IDanmakus getCurrentVisibleDanmakus();

    /** How far (px) around a touch point a danmaku still counts as hit. */
    float getXOff();

    float getYOff();
}
