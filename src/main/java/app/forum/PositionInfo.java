package app.forum;

/**
 * Position and count, with a name and description. The numbers default to 0.
 */
public class PositionInfo {
    private int count;
    private int position;
    private String name;
    private String description;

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
}
