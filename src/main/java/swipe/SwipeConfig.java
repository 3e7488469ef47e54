package swipe;

import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrListener;

public class SwipeConfig extends SlidrConfig {

    private SlidrListener listener;
    private int startColor;
    private int endColor;

    public SlidrListener getListener() {
        return listener;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }
}
