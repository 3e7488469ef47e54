package app.forum;

public class NoticeItem {

    private String content;
    private int total;
    private int count;
    private String avatarUrl;
    private String title;
    private int index;
    private boolean checked;
    private String nickname;
    private int status;
    private boolean enabled;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // The question lists read these fields under the names of the question they stand for (see
    // ForumInterlocutionParser for which server field lands where).

    public String getPostId() {
        return content;
    }

    public String getIcon() {
        return nickname;
    }

    public String getImage() {
        return nickname;
    }

    public String getTime() {
        return avatarUrl;
    }

    public int getAnswerCount() {
        return count;
    }

    public int getPrice() {
        return total;
    }

    private String category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
