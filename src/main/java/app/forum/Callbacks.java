package app.forum;

/**
 * Empty callbacks, with no behaviour of their own.
 */
public class Callbacks {
    public void onLoad(String s) {
    }

    public void onCancel(String s) {
    }

    public void onError(String s) {
    }
}
