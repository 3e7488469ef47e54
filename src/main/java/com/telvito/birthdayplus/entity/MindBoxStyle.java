/*
 * A named, indexed style holding a list of MindBoxInfo options. The list starts empty rather than
 * null, though setInfos can replace it with any list, null included.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MindBoxStyle implements Serializable {
    private ArrayList<MindBoxInfo> infos = new ArrayList<>();
    private String name;
    private int index;

    public ArrayList<MindBoxInfo> getInfos() {
        return infos;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public void setInfos(ArrayList<MindBoxInfo> infos) {
        this.infos = infos;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
