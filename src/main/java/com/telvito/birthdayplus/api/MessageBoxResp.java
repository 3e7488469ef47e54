/*
 * Collects message boxes as they are parsed and turns them into rows for the message list on
 * request. addBox appends to a list created on first use, and getItems copies each box's fields
 * into a new MessageItem.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;
import com.telvito.birthdayplus.entity.MessageBox;
import com.telvito.birthdayplus.entity.MessageItem;

import java.util.ArrayList;

public class MessageBoxResp implements AdapterItem {

    /**
     * Null until the first addBox call, so getBoxes and getItems both return null for a response
     * with no boxes.
     */
    private ArrayList<MessageBox> boxes;

    public void addBox(MessageBox box){
        if(boxes == null){
            boxes = new ArrayList<MessageBox>();
        }
        boxes.add(box);
    }

    public ArrayList<MessageBox> getBoxes() {
        return boxes;
    }

    /**
     * The boxes as rows of the message list (fragement.MessageFragment), in the same order; null
     * while getBoxes is null. The parser keeps each box's uri in its subtitle.
     */
    public ArrayList<MessageItem> getItems() {
        if (boxes == null) {
            return null;
        }
        // Builds a new list and new MessageItem objects on each call; an empty box list gives an
        // empty row list.
        ArrayList<MessageItem> items = new ArrayList<MessageItem>();
        for (MessageBox box : boxes) {
            MessageItem item = new MessageItem();
            item.setType(box.getType());
            item.setTitle(box.getTitle());
            item.setContent(box.getContent());
            item.setAvatar(box.getIcon());
            item.setUnreadCount(box.getUnreadCount());
            item.setTime(box.getTime());
            item.setUri(box.getSubtitle());
            item.setTags(box.getMessages());
            item.setMasterRankList(box.getRankList());
            item.setRecentContact(box.getRecentContact());
            items.add(item);
        }
        return items;
    }
}
