package app.forum;

public class VipManager {

    private int status;
    private String title;
    private String detail;

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }
}
