package app.forum;

public class AppItem {

    private String iconUrl;
    private String name;
    private String description;
    private Long id;
    private String downloadUrl;
    private String packageName;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public Long getId() {
        return id;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /** The parser's unique stamp is the item's id (the screen's download state is kept per id). */
    public void setTimestamp(long timestamp) {
        this.id = timestamp;
    }

    public void setImg(String img) {
        this.iconUrl = img;
    }

    public void setTarget(String target) {
        this.downloadUrl = target;
    }

    public void setBrief(String brief) {
        this.description = brief;
    }
}
