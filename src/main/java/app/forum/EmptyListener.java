/*
 * Callback base whose four change hooks do nothing, so a subclass can override only the ones it
 * needs. It also carries a title, a uri, and int subtitle and priority values, each with plain
 * accessors.
 */
package app.forum;

public class EmptyListener {
    public void onCountChanged(int count) { }

    public void onTitleChanged(String title) { }

    public void onNameChanged(String name) { }

    public void onPositionChanged(int page) { }

    /**
     * subtitle is an int here, not text.
     */
    private int subtitle;

    public int getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(int subtitle) {
        this.subtitle = subtitle;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private int priority;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
