/*
 * Reads a forum tab configuration. "items" becomes SelectOption tabs, "entry_list" becomes Note
 * sections and "top_entry_list" becomes ForumTopEntry items. The integer "enable_new_process"
 * becomes the current tab. Each list is set only when its key is present.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.ForumTabResp;
import api.ForumTopEntry;
import app.forum.Note;
import app.forum.SelectOption;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumTabParser extends ResponseParser<ForumTabResp> {
    @Override
    public ForumTabResp parse(String raw) throws JSONException {
        ForumTabResp forumTabResp = new ForumTabResp();
        JSONObject json = new JSONObject(raw);
        if (json.has("items")) {
            JSONArray itemsArray = json.optJSONArray("items");
            ArrayList<SelectOption> options = new ArrayList<>();
            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject itemJson = itemsArray.optJSONObject(i);
                SelectOption selectOption = new SelectOption();
                // Tab code comes from "type" and the display name from "title".
                selectOption.setCode(itemJson.optString("type"));
                selectOption.setName(itemJson.optString("title"));
                options.add(selectOption);
            }
            forumTabResp.setTabs(options);
        }
        if (json.has("entry_list")) {
            JSONArray entryArray = json.optJSONArray("entry_list");
            ArrayList<Note> notes = new ArrayList<>();
            for (int i = 0; i < entryArray.length(); i++) {
                JSONObject entryJson = entryArray.optJSONObject(i);
                Note note = new Note();
                // Entry fields are mapped by these keys: "name" to remark, "img" to title, "type"
                // to URL and "is_default" to count.
                note.setRemark(entryJson.optString("name"));
                note.setTitle(entryJson.optString("img"));
                note.setUrl(entryJson.optString("type"));
                note.setCount(entryJson.optInt("is_default"));
                notes.add(note);
            }
            forumTabResp.setSections(notes);
        }
        if (json.has("top_entry_list")) {
            JSONArray topEntryArray = json.optJSONArray("top_entry_list");
            // Unlike the two blocks above, this one also checks that the value is an array. A
            // non-array "top_entry_list" therefore leaves the items unset.
            if (topEntryArray != null) {
                ArrayList<ForumTopEntry> topEntries = new ArrayList<>();
                for (int i = 0; i < topEntryArray.length(); i++) {
                    ForumTopEntry forumTopEntry = new ForumTopEntry();
                    JSONObject topEntryJson = topEntryArray.optJSONObject(i);
                    forumTopEntry.setIconUrl(topEntryJson.optString("img"));
                    forumTopEntry.setTitle(topEntryJson.optString("name"));
                    forumTopEntry.setUri(topEntryJson.optString("uri"));
                    topEntries.add(forumTopEntry);
                }
                forumTabResp.setItems(topEntries);
            }
        }
        // "enable_new_process" is read from a fresh parse of the same raw text, which gives the
        // top-level object again. The current tab is set only when the key is present.
        json = new JSONObject(raw);
        if (json.has("enable_new_process")) {
            forumTabResp.setCurrentTab(json.optInt("enable_new_process"));
        }
        return forumTabResp;
    }
}
