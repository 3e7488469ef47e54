/*
 * Serializable ranking data with two lists: current holds ranking tabs, each with its rows of
 * ranked users, and lastWeek holds last week's winners. CurrentBean groups one tab's ItemsBean
 * rows with the tab name and a default flag. Each ItemsBean wraps a UserBean, the same type
 * LastWeekBean uses for its winner. Several setters write fields under other names, so calls that
 * share a field overwrite each other. The nested types are all Serializable, which Java
 * serialization requires of every non-null object reachable from a MasterRankList.
 */
package com.telvito.birthdayplus.api;

import android.os.Build;

import adapter.AdapterItem;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MasterRankList implements AdapterItem, Serializable {

    /**
     * current starts as an empty list, while lastWeek stays null until setLastWeek runs, so
     * readers must check lastWeek for null.
     */
    private List<CurrentBean> current = new ArrayList<>();
    private List<LastWeekBean> lastWeek;

    public MasterRankList() {
        new ArrayList<>();
    }

    public List<CurrentBean> getCurrent() {
        return current;
    }

    public void setCurrent(List<CurrentBean> current) {
        this.current = current;
    }

    public List<LastWeekBean> getLastWeek() {
        return lastWeek;
    }

    public void setLastWeek(List<LastWeekBean> lastWeek) {
        this.lastWeek = lastWeek;
    }

    /**
     * One ranking tab: its name, its default flag and the rows ranked under it.
     */
    public static class CurrentBean implements AdapterItem, Serializable {

        public void setTotal(int total) {

        }

        public void setTitle(String title) {

        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * Null until setItems is called; getItems then returns the stored list itself.
         */
        private List<ItemsBean> items;

        public static class ItemsBean implements AdapterItem, Serializable {

            /**
             * rank and score each have two setters: setRank and setLiving both write rank, and
             * setScore and setFollow both write score, so the later call wins. For example,
             * setScore(80) followed by setFollow(1) leaves getScore at 1.
             */
            private int rank;
            private int score;
            private String nickname;
            private UserBean user;

            public int getRank() {
                return rank;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public UserBean getUser() {
                return user;
            }

            // The rank parser's names: is_follow is kept in score, is_living in rank and the
            // live room uri in nickname, as MasterRecommendListActivity reads them.
            public void setFollow(int follow) {
                this.score = follow;
            }

            public void setLiving(int living) {
                this.rank = living;
            }

            public void setUri(String uri) {
                this.nickname = uri;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            public static class UserBean implements AdapterItem, Serializable {

                public void setLevel(int level) {

                }

                public void setBio(String bio) {

                }

                public void setAge(int age) {

                }

                /**
                 * id is written by both setId and setUserId, and read by getId, getUid and
                 * getDisplayName.
                 */
                private int id;
                private String nickname;
                private String avatar;

                /**
                 * On API level 19 (KITKAT) and above, passes the id as a string together with the
                 * nickname to BirthdayUtils.getNicknameOrDefault and returns its result; for
                 * example, id 42 becomes "42". On older levels it returns the raw nickname.
                 */
                public String getDisplayName() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        return BirthdayUtils.getNicknameOrDefault("" + id, nickname);
                    }
                    return nickname;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                private String signature;

                public String getSignature() {
                    return signature;
                }

                public void setSignature(String signature) {
                    this.signature = signature;
                }

                private int rank;

                public int getRank() {
                    return rank;
                }

                public void setRank(int rank) {
                    this.rank = rank;
                }

                private int change;

                public int getChange() {
                    return change;
                }

                public void setChange(int change) {
                    this.change = change;
                }

                public void setUserId(int id) {
                    this.id = id;
                }

                public int getUid() {
                    return id;
                }

                /**
                 * Returns the stored nickname as it is, without the fallback that getDisplayName
                 * applies.
                 */
                public String getName() {
                    return nickname;
                }
            }
        }

        private String tabName;

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        /**
         * Read through getIsDefault but written through setDefault; it is 0 until that setter
         * runs.
         */
        private int isDefault;

        public int getIsDefault() {
            return isDefault;
        }

        public void setDefault(int isDefault) {
            this.isDefault = isDefault;
        }
    }

    /**
     * Row type for lastWeek: the winner, the tab won, its uri and the follow / living flags.
     */
    public static class LastWeekBean implements AdapterItem,Serializable{

        public LastWeekBean() {
            new CurrentBean.ItemsBean.UserBean();
        }

        public void setRank(int rank) {

        }

        public void setScore(int score) {

        }

        public void setNickname(String nickname) {

        }

        public void setAvatar(String avatar) {

        }

        /**
         * Null until setUser is called. It uses the same UserBean type as the current rows, so
         * getDisplayName behaves the same way for winners.
         */
        private CurrentBean.ItemsBean.UserBean user;

        public CurrentBean.ItemsBean.UserBean getUser() {
            return user;
        }

        public void setUser(CurrentBean.ItemsBean.UserBean user) {
            this.user = user;
        }

        public static class UserBeanX implements AdapterItem, Serializable {
        }

        private String tabName;

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        private String uri;

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        /**
         * follow and living are plain int flags of the winner row that read 0 until they are set.
         */
        private int follow;

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        private int living;

        public int getLiving() {
            return living;
        }

        public void setLiving(int living) {
            this.living = living;
        }
    }
}
