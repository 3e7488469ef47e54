package app.forum;

public class ShortUrlItem {

    private String url;

    public String getUrl() {
        return url;
    }
}
