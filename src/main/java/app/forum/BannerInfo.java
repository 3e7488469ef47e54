/*
 * Plain holder for a banner's title, subtitle and button text, plus enabled and visible flags. The
 * two flags are stored independently, and nothing here ties either flag to the other or to whether
 * the texts are set.
 */
package app.forum;

public class BannerInfo {
    private String title;
    private String subtitle;
    private String buttonText;
    private boolean enabled;
    private boolean visible;

    public String getTitle() { return title; }

    public String getSubtitle() { return subtitle; }

    public String getButtonText() { return buttonText; }

    public boolean isVisible() { return visible; }

    public boolean isEnabled() { return enabled; }

    public void setTitle(String title) { this.title = title; }

    public void setVisible(boolean visible) { this.visible = visible; }

    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }

    public void setButtonText(String buttonText) { this.buttonText = buttonText; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
