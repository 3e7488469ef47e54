package app.forum;

/**
 * One entry of the birthday menu: icon, label, whether it shows the "new" badge, its id, the
 * link it opens and the label colour (-1 for the default colour).
 */
public class BirthMenuItem {

    public String icon;
    public String title;
    public boolean hot;
    public int id;
    public String link;
    public long titleColor;

    public BirthMenuItem(String icon, String title, boolean hot, int id, String link, long titleColor) {
        this.icon = icon;
        this.title = title;
        this.hot = hot;
        this.id = id;
        this.link = link;
        this.titleColor = titleColor;
    }
}
