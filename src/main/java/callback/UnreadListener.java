package callback;

/**
 * Told how many live-room messages arrived while the list was not scrolled to the bottom; 0 once
 * the list is back at the end.
 */
public interface UnreadListener {
    void onUnreadCountChanged(int count);
}
