// Stand-in for DanmakuFlameMaster's BaseCacheStuffer: draws danmakus into their cache.
package master.flame.danmaku.danmaku.model.android;

public abstract class BaseCacheStuffer {
    public interface Proxy {
    }
}
