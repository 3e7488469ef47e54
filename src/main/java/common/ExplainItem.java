package common;

/**
 * One line of explanation under a payment or question form: its text (may hold HTML) and an
 * optional address it links to.
 */
public class ExplainItem {
    private String content;
    private String uri;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /** The same as getContent. */
    public String getText() {
        return content;
    }

    /** The same as getUri. */
    public String getLink() {
        return uri;
    }
}
