// Stand-in for DanmakuFlameMaster's DanmakuView: keeps the danmakus and the play clock. prepare() reports
// prepared() to the callback on the main thread; added danmakus are reported as shown once their time is
// reached while playing, and stay visible for their duration. The danmakus are not drawn or laid out: a shown
// one is given the whole view as its bounds, and a tap on the view asks the click listener about the last one
// shown.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private final List<BaseDanmaku> pending = new ArrayList<>();
    private final Danmakus shown = new Danmakus();
    private boolean started;
    private long startedAt;
    private long elapsedBeforeStart;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && !(shown.isEmpty() || clickListener.onDanmakuClick(shown))) {
                    clickListener.onViewClick(DanmakuView.this);
                }
            }
        });
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (item == null) {
            return;
        }
        synchronized (pending) {
            pending.add(item);
        }
        tick();
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        if (parser != null) {
            IDanmakus parsed = parser.getDanmakus();
            if (parsed instanceof Danmakus) {
                synchronized (pending) {
                    pending.addAll(((Danmakus) parsed).getItems());
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    @Override
    public void showFPS(boolean show) {
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    public long getCurrentTime() {
        return started ? elapsedBeforeStart + SystemClock.uptimeMillis() - startedAt : elapsedBeforeStart;
    }

    @Override
    public void start() {
        if (!started) {
            started = true;
            startedAt = SystemClock.uptimeMillis();
            tick();
        }
    }

    @Override
    public void stop() {
        if (started) {
            elapsedBeforeStart = getCurrentTime();
            started = false;
        }
    }

    @Override
    public void release() {
        stop();
        synchronized (pending) {
            pending.clear();
        }
        removeCallbacks(ticker);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        clickListener = listener;
    }

    @Override
    public OnDanmakuClickListener getOnDanmakuClickListener() {
        return clickListener;
    }

    @Override
    public IDanmakus getCurrentVisibleDanmakus() {
        long now = getCurrentTime();
        Danmakus visible = new Danmakus();
        for (BaseDanmaku d : shown.getItems()) {
            if (d.duration == null || d.getTime() + d.duration.value > now) {
                visible.addItem(d);
            }
        }
        return visible;
    }

    /** No touch slop is set through this stand-in, so a hit must be inside a danmaku's bounds. */
    @Override
    public float getXOff() {
        return 0f;
    }

    @Override
    public float getYOff() {
        return 0f;
    }

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    private void tick() {
        if (!started) {
            return;
        }
        long now = getCurrentTime();
        List<BaseDanmaku> due = new ArrayList<>();
        boolean more;
        synchronized (pending) {
            for (BaseDanmaku d : new ArrayList<>(pending)) {
                if (d.getTime() <= now) {
                    due.add(d);
                    pending.remove(d);
                }
            }
            more = !pending.isEmpty();
        }
        for (BaseDanmaku d : due) {
            d.layout(0, 0, getWidth(), getHeight());
            shown.addItem(d);
            if (callback != null) {
                callback.danmakuShown(d);
            }
        }
        removeCallbacks(ticker);
        if (more) {
            postDelayed(ticker, 100);
        }
    }
}
