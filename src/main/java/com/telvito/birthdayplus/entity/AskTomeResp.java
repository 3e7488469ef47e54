package com.telvito.birthdayplus.entity;

import java.util.List;

/**
 * The questions others asked the user, grouped by day. Each group (ItemsBean) has the day's
 * totals and its questions (ListBean); each question also carries its group's totals.
 */
public class AskTomeResp {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {
        private String time;
        private int totalAnswer;
        private int totalExp;
        private int totalCredit;
        private java.util.List<ListBean> list;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getTotalAnswer() {
            return totalAnswer;
        }

        public void setTotalAnswer(int totalAnswer) {
            this.totalAnswer = totalAnswer;
        }

        public int getTotalExp() {
            return totalExp;
        }

        public void setTotalExp(int totalExp) {
            this.totalExp = totalExp;
        }

        public int getTotalCredit() {
            return totalCredit;
        }

        public void setTotalCredit(int totalCredit) {
            this.totalCredit = totalCredit;
        }

        public java.util.List<ListBean> getList() {
            return list;
        }

        public void setList(java.util.List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String image;
            private String askAlias;
            private String postId;
            private String createdAtHm;
            private String content;
            private int price;
            private int isComment;
            private int star;
            private String credit;
            private String exp;
            private String time;
            private int totalAnswer;
            private int totalExp;
            private int totalCredit;

            // The sticky group header of the list: the group's time, answers, experience and credit.
            public String getSubtitle() {
                return time;
            }

            public int getCount() {
                return totalAnswer;
            }

            public int getStatus() {
                return totalExp;
            }

            public int getRank() {
                return totalCredit;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getAskAlias() {
                return askAlias;
            }

            public void setAskAlias(String askAlias) {
                this.askAlias = askAlias;
            }

            public String getPostId() {
                return postId;
            }

            public void setPostId(String postId) {
                this.postId = postId;
            }

            public String getCreatedAtHm() {
                return createdAtHm;
            }

            public void setCreatedAtHm(String createdAtHm) {
                this.createdAtHm = createdAtHm;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getIsComment() {
                return isComment;
            }

            public void setIsComment(int isComment) {
                this.isComment = isComment;
            }

            public int getStar() {
                return star;
            }

            public void setStar(int star) {
                this.star = star;
            }

            public String getCredit() {
                return credit;
            }

            public void setCredit(String credit) {
                this.credit = credit;
            }

            public String getExp() {
                return exp;
            }

            public void setExp(String exp) {
                this.exp = exp;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public int getTotalAnswer() {
                return totalAnswer;
            }

            public void setTotalAnswer(int totalAnswer) {
                this.totalAnswer = totalAnswer;
            }

            public int getTotalExp() {
                return totalExp;
            }

            public void setTotalExp(int totalExp) {
                this.totalExp = totalExp;
            }

            public int getTotalCredit() {
                return totalCredit;
            }

            public void setTotalCredit(int totalCredit) {
                this.totalCredit = totalCredit;
            }

            /** The same as getImage. */
            public String getImageUrl() {
                return image;
            }

            /** The same as getStar. */
            public int getStarCount() {
                return star;
            }

            /** The same as getTotalAnswer. */
            public int getAnswerCount() {
                return totalAnswer;
            }

            /** The same as getAskAlias: who asked. */
            public String getSource() {
                return askAlias;
            }
        }
    }
}
