/*
 * Holds one reward ranking for display: the names listed, this entry's rank and reward count, a
 * link and the fans' avatar images. names starts as an empty list, but setNames replaces it with
 * whatever list it is given, null included. fansAvatars has no default and reads null until
 * setFansAvatars is called.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RewardRankEntity implements AdapterItem, Serializable {

    private List<String> names = new ArrayList<>();
    private int rank;

    public List<String> getNames() {
        return names;
    }

    public int getRank() {
        return rank;
    }

    public void setNames(List<String> n) {
        names = n;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setMessage(String s) {
    }


    private int rewardCount;

    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    private List<String> fansAvatars;

    public List<String> getFansAvatars() {
        return fansAvatars;
    }

    public void setFansAvatars(List<String> fansAvatars) {
        this.fansAvatars = fansAvatars;
    }
}
