package floating;

/**
 * Told by FloatLifecycle whether the floating window may show over the activity now in front, and
 * when the app went to the home screen.
 */
public interface FloatStateListener {
    void onShow();

    void onHide();

    void onBackToDesktop();
}
