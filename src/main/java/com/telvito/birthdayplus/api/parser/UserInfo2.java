package com.telvito.birthdayplus.api.parser;

public class UserInfo2 {

    private String avatar;
    private String nickname;
    private int uid;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
        private int id;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

    public String getAvatar() {
        return avatar;
    }

    /** The nickname, shown as the user's name. */
    public String getName() {
        return nickname;
    }
}
