/*
 * Holds a count, position, name and description, plus a tag id. The tag accessors reuse existing
 * fields: setTagName writes name, and setTextLabel writes description.
 */
package app.forum;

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

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** As a birthday tag (TagParser): tag_id, tag_name and text_label. */
    public int getId() {
        // Returns tagId, not position or count, and stays 0 until setTagId runs.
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

    /**
     * Reads the same field as getDescription, so setDescription and setTextLabel overwrite each
     * other.
     */
    public String getInfo() {
        return description;
    }
}
