/*
 * Serializable model of a fan contribution ranking, split into a week bucket and a month bucket.
 * Each bucket holds a copy string and a list of ItemsBean entries carrying avatar, nickname,
 * contribution value and change. Every field starts with a non-null default (an empty bucket, an
 * empty string or an empty list), so readers see null only if a setter is handed one.
 */
package com.telvito.birthdayplus.mvp.fansContributionList.model;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FansContributionList implements AdapterItem, Serializable {

    public BaseBean week = new BaseBean();
    public BaseBean month = new BaseBean();

    public BaseBean getWeek() {
        return week;
    }

    public void setWeek(BaseBean week) {
        this.week = week;
    }

    public void setMonth(BaseBean month) {
        this.month = month;
    }

    public void setTotal(BaseBean total) {
    }

    public static class BaseBean implements AdapterItem, Serializable {
        public String copy = "";
        public List<ItemsBean> items = new ArrayList<>();

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setCopy(String copy) {
            this.copy = copy;
        }

        public void setItems(List<ItemsBean> items) {
            // Stores the caller's list reference as given, so later changes to that list show
            // here.
            this.items = items;
        }
    }

    public static class ItemsBean implements AdapterItem, Serializable {
        /**
         * Both counters stay 0 until their setters run.
         */
        public int contributionValue;
        public int change;
        public String avatar = "";
        public String nickname = "";

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setUri(String uri) {
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRank(int rank) {
        }

        public void setChange(int change) {
            this.change = change;
        }

        public void setContributionValue(int contributionValue) {
            this.contributionValue = contributionValue;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
