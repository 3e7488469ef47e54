package com.telvito.birthdayplus.mvvm.chatRec.viewModels;

import adapter.AdapterItem;

import java.util.ArrayList;
import java.util.List;

public class ChatRecommBean implements AdapterItem {
    private List<ChatRecommItemsBean> items;

    public List<ChatRecommItemsBean> getItems() {
        if (items == null){
            items = new ArrayList<>();
        }
        return items;
    }
}
