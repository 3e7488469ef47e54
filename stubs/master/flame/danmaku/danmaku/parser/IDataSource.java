// Stand-in for DanmakuFlameMaster's IDataSource: the raw danmaku data a parser reads.
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {
    T data();

    void release();
}
