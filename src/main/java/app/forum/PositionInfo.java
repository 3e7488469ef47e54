package app.forum;

/**
 * Position and count, with a name and description. The numbers default to 0.
 */
public class PositionInfo {
    private int count;
    private int position;
    private String name;
    private String description;
    private int tagId;

    public int getPosition() {
        return this.position;
    }

    public int getCount() {
        return this.count;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setPosition(int i) {
        this.position = i;
    }

    public void setCount(int i) {
        this.count = i;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    /** As a birthday tag (TagParser): tag_id, tag_name and text_label. */
    public int getId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.name = tagName;
    }

    public void setTextLabel(String textLabel) {
        this.description = textLabel;
    }

    public String getInfo() {
        return description;
    }
}
