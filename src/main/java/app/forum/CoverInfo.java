/*
 * Read-only holder of one cover image URL; nothing here sets the field.
 */
package app.forum;

public class CoverInfo {
    private String coverUrl;

    public String getCoverUrl() { return coverUrl; }
}
