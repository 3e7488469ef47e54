package app.forum;

public class ProfessionItem {

    private String name;
    private String icon;
    private java.util.ArrayList<String> subProfessions;
    private boolean selected;
    private String image;
    private java.util.ArrayList<String> data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public java.util.ArrayList<String> getSubProfessions() {
        return subProfessions;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setData(java.util.ArrayList<String> data) {
        this.data = data;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
