/*
 * Holds a URL and a title in public fields, with no methods.
 */
package app.forum;

public class Link {
    public String url;
    public String title;
}
