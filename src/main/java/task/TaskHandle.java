package task;

/**
 * A handle on work a provider runs (ProviderHolder hands one out). Nothing in the app calls
 * members on it.
 */
public interface TaskHandle {
}
