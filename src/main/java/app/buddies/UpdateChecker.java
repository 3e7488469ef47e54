/*
 * Singleton entry point for checking whether buddy data changed on the server. checkForUpdate gets
 * a token through TokenManager and leaves the rest to UpdateCheckCallback and
 * UpdateCheckResponseHandler, which read and update retryCount here.
 */
package app.buddies;

public class UpdateChecker {
    private static volatile UpdateChecker instance;
    /**
     * Consecutive 432 retries for update checks; kept apart from MomentFetcher's counter.
     */
    int retryCount = 0;


    private UpdateChecker() {

    }

    public static UpdateChecker getInstance() {
        if (instance == null) {
            synchronized (TokenManager.class) {
                if (instance == null) {
                    instance = new UpdateChecker();
                }
            }
        }
        return instance;
    }

    /**
     * The lock covers only handing off the token request; replies arrive later, outside it.
     */
    public synchronized void checkForUpdate(UpdateCheckListener listener) {
        TokenManager.getInstance().requestToken(new UpdateCheckCallback(this, listener));
    }

    public interface UpdateCheckListener {
        void onChanged();
        void onUnchanged();
    }
}
