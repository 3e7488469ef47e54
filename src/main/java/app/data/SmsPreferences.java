/*
 * Stores favourite and sent SMS posts in two SharedPreferences files, SMS_FAVOUR and SMS_SENDED.
 * Each entry is keyed by the post id and holds the post's JSON as its value. The static methods
 * add or remove single entries and commit at once, and favourites are read back by parsing every
 * stored value. The instance methods read the bundled category and template JSON from raw
 * resources. All preference access uses the mode from getPrefsMode.
 */
package app.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.api.parser.SmsCategoryParser;
import com.telvito.birthdayplus.entity.SmsCategoryResp;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.TextResourceReader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.forum.Post;
import app.forum.SmsEntity;

public class SmsPreferences {
    public static void saveFavourite(Post post, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("SMS_FAVOUR", getPrefsMode());
        // An existing favourite is left unchanged, whereas saveSent overwrites any entry with the
        // same id.
        if (preferences.contains(post.getId())) return;
        Editor editor = preferences.edit();
        editor.putString(post.getId(), post.toJson());
        editor.commit();
    }

    public static void removeSent(Post post, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("SMS_SENDED", getPrefsMode());
        if (!preferences.contains(post.getId() + "")) return;
        Editor editor = preferences.edit();
        editor.remove(post.getId() + "");
        editor.commit();
    }

    public static void removeFavourite(Post post, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("SMS_FAVOUR", getPrefsMode());
        if (!preferences.contains(post.getId())) return;
        Editor editor = preferences.edit();
        editor.remove(post.getId());
        editor.commit();
    }

    public static ArrayList<SmsEntity> getFavourites(Activity context) {
        ArrayList<SmsEntity> smss = new ArrayList<SmsEntity>();
        SharedPreferences preferences = context.getSharedPreferences("SMS_FAVOUR", getPrefsMode());
        Map<String, ?> all = preferences.getAll();
        if (all != null && all.size() > 0) {
            for (String key : all.keySet()) {
                // Every stored value is cast to String, so this file must hold only strings;
                // values that fromJson turns into null are dropped.
                String value = (String) all.get(key);
                SmsEntity msg = new SmsEntity().fromJson(value);
                if (msg != null) {
                    smss.add(msg);
                }
            }
        }
        return smss;
    }

    public static HashSet<String> getFavouriteNumbers(Context context) {
        HashSet<String> smss = new HashSet<String>();
        SharedPreferences preferences = context.getSharedPreferences("SMS_FAVOUR", getPrefsMode());
        Map<String, ?> all = preferences.getAll();
        if (all != null && all.size() > 0) {
            for (String key : all.keySet()) {
                // The set holds the stored id keys themselves, with blank keys skipped.
                if (StringUtils.isNotBlank(key)) {
                    smss.add(key);
                }
            }
        }
        return smss;
    }

    private static int getPrefsMode() {
        // Before Honeycomb the private mode is used. From Honeycomb on, MODE_MULTI_PROCESS makes
        // getSharedPreferences reload the file when another process has changed it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return Context.MODE_PRIVATE;
        }
        return Context.MODE_MULTI_PROCESS;
    }

    public static void saveSent(Post post, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("SMS_SENDED", getPrefsMode());
        Editor editor = preferences.edit();
        editor.putString(post.getId(), post.toJson());
        editor.commit();
    }

    public static boolean toggleFavourite(SmsEntity entity, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("SMS_FAVOUR", getPrefsMode());
        Editor editor = preferences.edit();
        // Returns the new state: false after removing an existing favourite, true after adding
        // one, with the id's String.valueOf text as the key.
        if (preferences.contains(String.valueOf(entity.getId()))) {
            editor.remove(String.valueOf(entity.getId()));
            editor.commit();
            return false;
        } else {
            editor.putString(String.valueOf(entity.getId()), entity.toJson());
            editor.commit();
        }
        return true;
    }

    public SmsCategoryResp loadSmsCategories(Context context) {
        SmsCategoryResp categories = new SmsCategoryResp();
        String text = TextResourceReader.readRawText(context, R.raw.category);
        // Null stands for no category data: a blank resource and a JSONException both return null
        // rather than an empty response.
        if (StringUtils.isBlank(text)) return null;
        try {
            categories = new SmsCategoryParser().parse(text);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return categories;
    }

    public ArrayList<Post> loadSmsTemplates(Context context, String categoryId) {
        ArrayList<Post> templates = new ArrayList<Post>();
        String text = TextResourceReader.readRawText(context, R.raw.template);
        if (StringUtils.isBlank(text)) return templates;
        try {
            JSONObject root = new JSONObject(text);
            // The root object maps category ids to template arrays, so an unknown id gives an
            // empty list. Missing fields fall back to an empty string from optString and 0 from
            // optInt.
            JSONArray templateJsons = root.optJSONArray(categoryId);
            if (templateJsons != null) {
                for (int i = 0; i < templateJsons.length(); i++) {
                    JSONObject templateJson = templateJsons.optJSONObject(i);
                    Post post = new Post();
                    post.setContent(templateJson.optString("content"));
                    post.setHot(templateJson.optInt("hot"));
                    post.setId(templateJson.optString("id"));
                    templates.add(post);
                }
            }
        } catch (JSONException e) {
            // A parse error is printed, and whatever templates were added before it are still
            // returned.
            e.printStackTrace();
        }
        return templates;
    }
}
