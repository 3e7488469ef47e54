/*
 * Holds a title, remark, URL and count. remark is initialized at its declaration, so getRemark
 * returns non-null until setRemark is given null; title and url start null.
 */
package app.forum;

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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
