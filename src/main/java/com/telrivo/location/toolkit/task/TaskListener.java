package com.telrivo.location.toolkit.task;

/**
 * Told the outcome of a request: the HTTP status (1009 when the request failed before a status
 * came back), the status message and the reply body (null when there is none).
 */
public interface TaskListener {
    void onTaskComplete(int status, String reason, String result);
}
