// Stand-in for DanmakuFlameMaster's IDanmakus: an ordered set of danmakus, walked with a consumer.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
    /** Takes the danmakus one by one; accept answers 0 to go on, anything else to stop. */
    abstract class Consumer<Progress, Result> {
        public abstract int accept(Progress t);
    }

    abstract class DefaultConsumer<Progress> extends Consumer<Progress, Void> {
    }

    void forEachSync(Consumer<? super BaseDanmaku, ?> consumer);

    boolean addItem(BaseDanmaku item);

    BaseDanmaku first();

    BaseDanmaku last();

    int size();

    boolean isEmpty();
}
