package app.forum;

/**
 * Remark starts as an empty string, while title and url start null.
 */
public class Note {
    private String title;
    private String remark = "";
    private String url;
    private int count;

    public String getTitle() {
        return this.title;
    }

    public int getCount() {
        return count;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getUrl() {
        return this.url;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setCount(int i) {
        this.count = i;
    }

    public void setRemark(String str) {
        this.remark = str;
    }

    public void setUrl(String str) {
        this.url = str;
    }
}
