package common;

/**
 * One entrance card of the Q&A tab: image, title, a line of text and a button with its own uri
 * and colours. The two screens read the same values under different names.
 */
public class EntranceEntry {

    private String img;
    private String title;
    private String buttonName;
    private String buttonUri;
    private String describe;
    private String buttonBgColor;
    private String buttonFontColor;

    public void setImg(String img) {
        this.img = img;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public void setButtonUri(String buttonUri) {
        this.buttonUri = buttonUri;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setButtonBgColor(String buttonBgColor) {
        this.buttonBgColor = buttonBgColor;
    }

    public void setButtonFontColor(String buttonFontColor) {
        this.buttonFontColor = buttonFontColor;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return img;
    }

    public String getIconUrl() {
        return img;
    }

    public String getButton() {
        return buttonName;
    }

    public String getButtonText() {
        return buttonName;
    }

    public String getUri() {
        return buttonUri;
    }

    public String getTagText() {
        return describe;
    }

    public String getBgColor() {
        return buttonBgColor;
    }

    public String getTextColor() {
        return buttonFontColor;
    }
}
