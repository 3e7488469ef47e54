// Stand-in for DanmakuFlameMaster's Danmakus: a list of danmakus kept in the order added.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
    private final List<BaseDanmaku> items = new ArrayList<>();

    @Override
    public boolean addItem(BaseDanmaku item) {
        return item != null && items.add(item);
    }

    @Override
    public BaseDanmaku first() {
        return items.isEmpty() ? null : items.get(0);
    }

    @Override
    public BaseDanmaku last() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    @Override
    public void forEachSync(Consumer<? super BaseDanmaku, ?> consumer) {
        for (BaseDanmaku item : getItems()) {
            if (consumer.accept(item) != 0) {
                break;
            }
        }
    }

    public List<BaseDanmaku> getItems() {
        return new ArrayList<>(items);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }
}
