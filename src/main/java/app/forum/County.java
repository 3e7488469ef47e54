package app.forum;

/**
 * A county of the address dictionary: its id (-1 when the server gives none) and name.
 */
public class County {

    private int id;
    private String label;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
