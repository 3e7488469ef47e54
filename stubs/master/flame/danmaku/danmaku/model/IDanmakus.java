// Stand-in for DanmakuFlameMaster's IDanmakus: an ordered set of danmakus.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    BaseDanmaku first();

    BaseDanmaku last();

    int size();

    boolean isEmpty();
}
