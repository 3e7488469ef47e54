package com.telvito.birthdayplus.push;

import android.text.TextUtils;

import com.telvito.birthdayplus.api.PersonParser;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.Plugin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Turns a push payload into the action ActionService runs.
 * <p>
 * A payload that is not a JSON object is taken as a link and becomes a {@link UriAction}. A JSON
 * payload names its action by "type" and carries the common fields "alert", "priority",
 * "condition", "msg", "activity", "notify_id" and "uri"; "data" holds what the action works on:
 * <ul>
 * <li>{@link #TYPE_ACTIVITY}: text handed to the activity as "pushExtra"</li>
 * <li>{@link #TYPE_URL}: {"type", "url"}</li>
 * <li>{@link #TYPE_DIALOG}: {"title", "content", "positive_text", "negative_text",
 * "positive_action", "negative_action"}, the actions again in this form</li>
 * <li>{@link #TYPE_BROADCAST}: {"send_mode", "action", "extras", "component",
 * "fallback_component"}</li>
 * <li>{@link #TYPE_PERSON}: a person as the server sends it, "oper" the change to make</li>
 * <li>{@link #TYPE_PACKAGE}: {"name", "summary", "author", "description", "icon_url",
 * "version_code", "type"}</li>
 * <li>{@link #TYPE_DOWNLOAD}: {"url", "file_name", "type"}</li>
 * <li>{@link #TYPE_RECURSION}: another action in this form</li>
 * <li>{@link #TYPE_URI}: nothing; the "uri" field is opened</li>
 * </ul>
 * Returns null for an empty payload, a broken one or an unknown type.
 */
public class PushActionParser {
    public static final int TYPE_ACTIVITY = 0;
    public static final int TYPE_URL = 1;
    public static final int TYPE_DIALOG = 2;
    public static final int TYPE_BROADCAST = 3;
    public static final int TYPE_PERSON = 4;
    public static final int TYPE_PACKAGE = 5;
    public static final int TYPE_DOWNLOAD = 6;
    public static final int TYPE_RECURSION = 7;
    public static final int TYPE_URI = 8;

    public static BaseAction parseAction(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        String text = content.trim();
        if (!text.startsWith("{")) {
            UriAction action = new UriAction(TYPE_URI);
            action.setUri(text);
            return action;
        }
        try {
            return parseAction(new JSONObject(text));
        } catch (JSONException e) {
            return null;
        }
    }

    static BaseAction parseAction(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        int type = json.optInt("type", TYPE_URI);
        BaseAction action;
        switch (type) {
            case TYPE_ACTIVITY:
                action = new BaseAction(type);
                Object extra = json.opt("data");
                if (extra != null && extra != JSONObject.NULL) {
                    action.setData(extra.toString());
                }
                break;
            case TYPE_URL:
                action = new URLAction(type);
                action.setData(parseUrl(json.optJSONObject("data")));
                break;
            case TYPE_DIALOG:
                action = new DialogAction(type);
                action.setData(parseDialog(json.optJSONObject("data")));
                break;
            case TYPE_BROADCAST:
                action = new BroadcastAction(type);
                action.setData(parseBroadcast(json.optJSONObject("data")));
                break;
            case TYPE_PERSON:
                action = new PersonAction(type);
                action.setData(parsePerson(json.optJSONObject("data")));
                break;
            case TYPE_PACKAGE:
                action = new PackageAction(type);
                action.setData(parsePlugin(json.optJSONObject("data")));
                break;
            case TYPE_DOWNLOAD:
                action = new DownLoadAction(type);
                action.setData(parseDownload(json.optJSONObject("data")));
                break;
            case TYPE_RECURSION:
                action = new RecursionAction(type);
                action.setData(parseAction(json.optJSONObject("data")));
                break;
            case TYPE_URI:
                action = new UriAction(type);
                break;
            default:
                return null;
        }
        if (type != TYPE_ACTIVITY && type != TYPE_URI && action.getData() == null) {
            return null;
        }
        action.setAlert(json.optInt("alert"));
        action.setPriority(json.optInt("priority"));
        action.setCondition(json.optInt("condition"));
        action.setMessage(json.optString("msg"));
        action.setActivityName(json.optString("activity"));
        action.setNotificationId(json.optInt("notify_id"));
        action.setUri(json.optString("uri"));
        return action;
    }

    private static UrlInfo parseUrl(JSONObject data) {
        if (data == null) {
            return null;
        }
        UrlInfo info = new UrlInfo();
        info.setType(data.optInt("type"));
        info.setUrl(data.optString("url"));
        return info;
    }

    private static DialogInfo parseDialog(JSONObject data) throws JSONException {
        if (data == null) {
            return null;
        }
        DialogInfo info = new DialogInfo();
        info.setTitle(data.optString("title"));
        info.setContent(data.optString("content"));
        info.setPositiveText(data.has("positive_text") ? data.optString("positive_text") : null);
        info.setNegativeText(data.optString("negative_text"));
        info.setPositiveAction(parseAction(data.optJSONObject("positive_action")));
        info.setNegativeAction(parseAction(data.optJSONObject("negative_action")));
        return info;
    }

    private static BroadcastInfo parseBroadcast(JSONObject data) {
        if (data == null) {
            return null;
        }
        BroadcastInfo info = new BroadcastInfo();
        info.setSendMode(data.optInt("send_mode"));
        info.setAction(data.optString("action"));
        info.setComponentName(data.optString("component"));
        info.setFallbackComponentName(data.optString("fallback_component"));
        JSONObject extras = data.optJSONObject("extras");
        if (extras != null) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            Iterator<String> keys = extras.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, extras.opt(key));
            }
            info.setExtras(map);
        }
        return info;
    }

    private static Person parsePerson(JSONObject data) {
        if (data == null) {
            return null;
        }
        Person person = PersonParser.parsePerson(data);
        // PersonAction reads the change to make (PersonManager.OperType) from the privacy field.
        person.setPrivacy(data.optInt("oper"));
        return person;
    }

    private static Plugin parsePlugin(JSONObject data) {
        if (data == null) {
            return null;
        }
        Plugin plugin = new Plugin();
        plugin.setName(data.optString("name"));
        plugin.setSummary(data.optString("summary"));
        plugin.setAuthor(data.optString("author"));
        plugin.setDescription(data.optString("description"));
        plugin.setIconUrl(data.optString("icon_url"));
        plugin.setVersionCode(data.optInt("version_code"));
        plugin.setType(data.optInt("type"));
        return plugin;
    }

    private static DownLoadTask parseDownload(JSONObject data) {
        if (data == null) {
            return null;
        }
        DownLoadTask task = new DownLoadTask();
        task.setUrl(data.optString("url"));
        task.setFileName(data.optString("file_name"));
        task.setType(data.optInt("type"));
        return task;
    }
}
