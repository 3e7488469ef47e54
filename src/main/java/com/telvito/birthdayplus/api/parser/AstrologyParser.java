/*
 * Builds an AstrologyEntity from JSON with three independent sections: a "top" banner image,
 * optional "entrance" tabs, and "posts" with a "more" link and a list of posts. Top and posts are
 * always set, as empty beans when their JSON is missing, while entrance is set only when its key
 * exists. All reads use opt methods, so a missing or mistyped section never stops the others; only
 * malformed JSON as a whole throws JSONException.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.AstrologyEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AstrologyParser extends ResponseParser<AstrologyEntity> {

    @Override
    public AstrologyEntity parse(String result) throws JSONException {
        AstrologyEntity astrologyEntity = new AstrologyEntity();
        JSONObject jsonObject = new JSONObject(result);

        // only the first top image is used
        AstrologyEntity.TopBean topBean = new AstrologyEntity.TopBean();
        JSONObject topObj = jsonObject.optJSONObject("top");

        if (topObj != null) {
            JSONArray topArray = topObj.optJSONArray("images");
            if (topArray != null) {
                // optJSONObject(0) is null both for an empty images array and for a non-object
                // first element, so topBean then gets no items.
                JSONObject array = topArray.optJSONObject(0);
                if (array != null) {
                    List<AstrologyEntity.TopBean.TopItem> topItems = new ArrayList<>();
                    AstrologyEntity.TopBean.TopItem topItem = new AstrologyEntity.TopBean.TopItem();
                    topItem.setImg(array.optString("img"));
                    topItem.setUri(array.optString("uri"));
                    topItems.add(topItem);
                    topBean.setItems(topItems);
                }
            }
        }
        // The entity gets a TopBean here in every case, possibly with no items.
        astrologyEntity.setTop(topBean);


        // Without an "entrance" key setEntrance is never called and the entity keeps its default
        // entrance, unlike top and posts.
        if (jsonObject.has("entrance")) {
            AstrologyEntity.EntranceBean entranceBean = new AstrologyEntity.EntranceBean();
            JSONObject entranceObject = jsonObject.optJSONObject("entrance");
            // "entrance" present but not an object makes this null and no tabs are read.
            if (entranceObject != null && entranceObject.has("tabs")) {
                // Tabs keep the JSON order minus skipped entries; e.g. [tabA, 3, tabB] yields two
                // items.
                List<AstrologyEntity.EntranceBean.EntranceItem> topItems = new ArrayList<>();
                JSONArray tabsArray = entranceObject.optJSONArray("tabs");
                if (tabsArray != null) {
                    for (int j = 0; j < tabsArray.length(); j++) {
                        AstrologyEntity.EntranceBean.EntranceItem settings = new AstrologyEntity.EntranceBean.EntranceItem();
                        JSONObject temp = tabsArray.optJSONObject(j);

                        // Non-object tab entries are null here and are skipped.
                        if (temp == null) {
                            continue;
                        }
                        settings.setName(temp.optString("name"));
                        settings.setImage(temp.optString("image"));
                        settings.setUri(temp.optString("uri"));
                        topItems.add(settings);
                    }
                    // Reached only when "tabs" is an array; a present but non-array "tabs" leaves
                    // the EntranceBean with its default tabs.
                    entranceBean.setTabs(topItems);
                }
            }

            astrologyEntity.setEntrance(entranceBean);
        }


        AstrologyEntity.PostsBean postsBean = new AstrologyEntity.PostsBean();
        JSONObject postsObject = jsonObject.optJSONObject("posts");

        if (postsObject != null) {
            AstrologyEntity.PostsBean.MoreBean moreBean = new AstrologyEntity.PostsBean.MoreBean();
            JSONObject moreObject = postsObject.optJSONObject("more");
            if (moreObject != null) {
                moreBean.setTitle(moreObject.optString("title"));
                moreBean.setUri(moreObject.optString("uri"));
            }
            // moreBean is set even when "more" is missing, then carrying its default title and
            // uri.
            postsBean.setMore(moreBean);

            List<AstrologyEntity.PostsBean.PostItem> children = new ArrayList<>();
            JSONArray listArray = postsObject.optJSONArray("list");
            if (listArray != null) {
                for (int j = 0; j < listArray.length(); j++) {
                    AstrologyEntity.PostsBean.PostItem vipList = new AstrologyEntity.PostsBean.PostItem();

                    JSONObject listObject = listArray.optJSONObject(j);
                    // Non-object post entries are skipped, like tab entries.
                    if (listObject != null) {
                        vipList.setAuthorUri(listObject.optString("author_uri"));
                        vipList.setPostUri(listObject.optString("post_uri"));
                        vipList.setAuthorName(listObject.optString("author_name"));
                        vipList.setAuthorAvatar(listObject.optString("author_avatar"));
                        vipList.setTitle(listObject.optString("title"));
                        children.add(vipList);
                    }


                }
                // Set only when "list" is an array, so postsBean keeps its default list otherwise.
                postsBean.setList(children);
            }

        }
        // posts is set in every case, empty when "posts" was absent or not an object.
        astrologyEntity.setPosts(postsBean);

        return astrologyEntity;
    }
}
