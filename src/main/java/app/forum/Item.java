/*
 * Mutable holder for a name, icon and count with plain accessors. count defaults to 0 and the
 * strings to null until they are set.
 */
package app.forum;

public class Item {
    private String name;
    private String icon;
    private int count;

    public String getIcon() {
        return this.icon;
    }

    public String getName() {
        return this.name;
    }

    public int getCount() {
        return this.count;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
