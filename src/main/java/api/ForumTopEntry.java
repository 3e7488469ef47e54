package api;

public class ForumTopEntry {

    private String uri;
    private String iconUrl;
    private String title;

    public String getUri() {
        return uri;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }
}
