/*
 * A label with a list of tag strings. The list starts empty, and setTags replaces it with the
 * caller's list rather than a copy.
 */
package app.forum;

import java.util.ArrayList;

public class TagGroup {
    private ArrayList<String> tags = new ArrayList<String>();
    private String label;

    public ArrayList<String> getTags() { return tags; }

    public String getLabel() { return label; }

    public void setLabel(String label) { this.label = label; }

    public void setTags(ArrayList<String> tags) {  this.tags = tags; }
}
