package info;

/**
 * The read side of a settings record (model.Settings): its count bounds and its flags.
 */
public interface SettingsInfo {

    int getMinCount();

    int getMaxCount();

    boolean isEnabled();

    boolean isShown();

    boolean isSelected();
}
