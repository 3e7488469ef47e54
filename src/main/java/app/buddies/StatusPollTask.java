/*
 * Delayed step posted by TokenStatusHandler while migration is pending. It calls fetchToken again
 * with the original listener and no progress callback, reaching both through the chained handler
 * fields.
 */
package app.buddies;

class StatusPollTask implements Runnable {
    final TokenStatusHandler statusHandler;

    StatusPollTask(TokenStatusHandler statusHandler) {
        this.statusHandler = statusHandler;
    }

    @Override
    public void run() {
        this.statusHandler.requestHandler.manager.fetchToken(this.statusHandler.requestHandler.listener, false);
    }
}
