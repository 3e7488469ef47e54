/*
 * Collects ConsigneeEntity entries one at a time through addConsignee. getConsignees returns the
 * same list, in the order the entries were added.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.ConsigneeEntity;
import adapter.AdapterItem;

import java.util.ArrayList;

public class ConsigneeListResp implements AdapterItem {
    private ArrayList<ConsigneeEntity> consignees = new ArrayList<>();


    public void addConsignee(ConsigneeEntity consignee) {
        consignees.add(consignee);
    }

    public ArrayList<ConsigneeEntity> getConsignees() {
        return consignees;
    }
}
