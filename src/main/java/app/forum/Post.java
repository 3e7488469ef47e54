/*
 * Post with an id, content, time and hot count that can be serialized to a JSON string.
 */
package app.forum;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子
 */
public class Post {
    private String id;
    private String content;
    private long time;
    private int hot;

    /**
     * Writes content, id and hot, but not time. A null content or id leaves that key out, because
     * JSONObject.put removes the key for null. A JSONException is printed, and the partly built
     * object is still returned.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", this.content);
            jsonObject.put("id", this.id);
            jsonObject.put("hot", this.hot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public String getContent() {
        return this.content;
    }

    public int getHot() {
        return this.hot;
    }

    public String getId() {
        return this.id;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long j) {
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }
}
