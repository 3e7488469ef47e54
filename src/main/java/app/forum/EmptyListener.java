package app.forum;

/**
 * Every callback is a no-op; override only the ones needed.
 */
public class EmptyListener {
    public void onCountChanged(int count) { }

    public void onTitleChanged(String title) { }

    public void onNameChanged(String name) { }

    public void onPositionChanged(int page) { }
}
