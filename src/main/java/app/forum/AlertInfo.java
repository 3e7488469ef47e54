package app.forum;

import com.telvito.birthdayplus.entity.ShopAction;

/**
 * A server dialog from the app-start config ("alert"): title, text and up to two buttons, each a
 * ShopAction whose uri is opened ("exit" closes the app).
 */
public class AlertInfo {

    private String title;
    private String content;
    private ShopAction positiveAction;
    private ShopAction negativeAction;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ShopAction getPositiveAction() {
        return positiveAction;
    }

    public void setPositiveAction(ShopAction positiveAction) {
        this.positiveAction = positiveAction;
    }

    public ShopAction getNegativeAction() {
        return negativeAction;
    }

    public void setNegativeAction(ShopAction negativeAction) {
        this.negativeAction = negativeAction;
    }
}
