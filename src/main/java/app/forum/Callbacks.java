/*
 * Three empty event hooks (load, cancel, error) that ignore their argument, plus headline, picture
 * and URI fields that are read and written without checks.
 */
package app.forum;

public class Callbacks {
    public void onLoad(String s) {
    }

    public void onCancel(String s) {
    }

    public void onError(String s) {
    }

    private String headline;

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
