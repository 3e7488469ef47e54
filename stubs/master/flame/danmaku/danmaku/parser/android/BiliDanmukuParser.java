// Stand-in for DanmakuFlameMaster's BiliDanmukuParser: reads Bilibili-format danmaku XML (<d p="time,type,...">).
// Each <d> element becomes a danmaku of its type at its time; the text is kept as the tag.
package master.flame.danmaku.danmaku.parser.android;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class BiliDanmukuParser extends BaseDanmakuParser {
    private static final Pattern D = Pattern.compile("<d\\s+p=\"([^\"]*)\"\\s*>(.*?)</d>", Pattern.DOTALL);

    @Override
    protected IDanmakus parse() {
        Danmakus result = new Danmakus();
        if (mDataSource == null || !(mDataSource.data() instanceof byte[])) {
            return result;
        }
        String xml = new String((byte[]) mDataSource.data(), java.nio.charset.StandardCharsets.UTF_8);
        Matcher m = D.matcher(xml);
        while (m.find()) {
            String[] p = m.group(1).split(",");
            try {
                BaseDanmaku d = new BaseDanmaku(p.length > 1 ? Integer.parseInt(p[1].trim()) : BaseDanmaku.TYPE_SCROLL_RL);
                d.setTime((long) (Float.parseFloat(p[0].trim()) * 1000));
                d.setTag(m.group(2));
                result.addItem(d);
            } catch (NumberFormatException ignored) {
                // a malformed item is skipped
            }
        }
        return result;
    }
}
