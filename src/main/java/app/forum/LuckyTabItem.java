package app.forum;

public class LuckyTabItem {

    private String image;
    private String name;
    private String uri;
    private String contentColor;
    private String content;
    private String icon;
    private String tip;
    private String tipColor;

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public String getTip() {
        return tip;
    }

    public String getTipColor() {
        return tipColor;
    }

        public String getImage() {
            return image;
        }
}
