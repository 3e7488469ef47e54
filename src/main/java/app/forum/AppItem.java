package app.forum;

public class AppItem {

    private String iconUrl;
    private String name;
    private String description;
    private Long id;
    private String downloadUrl;
    private String packageName;
    private long timestamp;
    private String img;
    private String target;
    private String brief;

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

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }
}
