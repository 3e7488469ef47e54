// Stand-in for the venus news SDK's NewsCache: articles kept as JSON files under
// files/venus/news_details/<parentId>/<messageId>.json (the folder the details loader makes).
package com.teldalin.venus.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.teldalin.venus.data.model.NewsDetail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class NewsCache {

    private static final Gson GSON = new Gson();

    private static File file(Context context, String parentId, String messageId) {
        return new File(context.getFilesDir().getAbsolutePath() + "/venus/news_details/" + parentId,
                messageId + ".json");
    }

    /** The kept article, or null when none is kept or the file cannot be read. */
    public static NewsDetail load(Context context, String parentId, String messageId) {
        File f = file(context, parentId, messageId);
        if (!f.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(f);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, NewsDetail.class);
        } catch (IOException | JsonSyntaxException e) {
            return null;
        }
    }

    public static void save(Context context, String parentId, String messageId, NewsDetail detail) {
        File f = file(context, parentId, messageId);
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(GSON.toJson(detail).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            f.delete();
        }
    }
}
