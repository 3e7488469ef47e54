/*
 * Wraps a list of forum posts; setItems writes the same list as setPosts.
 */
package com.telvito.birthdayplus.api;

import java.util.ArrayList;

import adapter.AdapterItem;
import app.forum.ForumPost;

public class PostResp implements AdapterItem {
    /**
     * Package-private and initially null, so getPosts returns null until a setter runs.
     */
    ArrayList<ForumPost> posts;

    public ArrayList<ForumPost> getPosts() {
        return posts;
    }

    public void setPosts(ArrayList<ForumPost> posts) {
        this.posts = posts;
    }

    public void setItems(ArrayList<ForumPost> items) {
        this.posts = items;
    }
}
