package com.telvito.birthdayplus.api;

import adapter.AdapterItem;
import com.telvito.birthdayplus.entity.MessageBox;

import java.util.ArrayList;

public class MessageBoxResp implements AdapterItem {

    private ArrayList<MessageBox> boxes;

    public void addBox(MessageBox box){
        if(boxes == null){
            boxes = new ArrayList<MessageBox>();
        }
        boxes.add(box);
    }

    /**
     * Returns null until addBox has run once, because the list is created on the first add.
     */
    public ArrayList<MessageBox> getBoxes() {
        return boxes;
    }
}
