package app.binding;

import butterknife.Unbinder;

/**
 * Static helper class that is never instantiated.
 */
public final class BindingUtil {
  static {
    // Reads the constant so that Unbinder gets loaded with this class.
    Unbinder empty = Unbinder.EMPTY;
  }

  /**
   * Resets by running the same steps as tearDown.
   */
  public static void setUp() {
    tearDown();
  }

  public static void tearDown() {
  }
}
