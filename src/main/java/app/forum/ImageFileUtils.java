/*
 * Plain data holder with no file handling. It holds a title, avatar URL, nickname and content
 * text, total and count numbers, a status, enabled and checked flags, and an index, each with a
 * getter and a setter.
 */
package app.forum;

public class ImageFileUtils {
        private String title;
        private String avatarUrl;
        private String nickname;
        private String content;
        /**
         * total and count are independent ints; nothing here relates them or keeps count within
         * total.
         */
        private int total;
        private int count;
        private int status;
        private boolean enabled;
        private boolean checked;
        /**
         * index is stored as given and is not checked against total or count.
         */
        private int index;

        public int getIndex() { return index; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getAvatarUrl() { return avatarUrl; }
        public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public int getTotal() { return total; }
        public void setTotal(int total) { this.total = total; }
        public int getCount() { return count; }
        public void setCount(int count) { this.count = count; }
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public boolean isChecked() { return checked; }
        public void setChecked(boolean checked) { this.checked = checked; }
        public boolean isEnabled() { return enabled; }
        public void setEnabled(boolean enabled) { this.enabled = enabled; }
        public void setIndex(int index) { this.index = index; }
        public void ignoreText(String text) { }
    }
