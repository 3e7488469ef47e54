package com.telrivo.location.toolkit;

import com.telrivo.location.toolkit.model.LocationRecord;
import com.telrivo.location.toolkit.task.TaskListener;

/**
 * What GEService hands its location reports to: LocateTask asks the service for a position,
 * ProbeTask collects reports and uploads them in batches. Parameters come in through setParam
 * with the ConfigKeys names.
 */
public interface LocationTask {
    void setParam(String key, Object value);

    /**
     * Sends (or queues) one report; the listener gets the outcome of the request that carries it.
     */
    void send(LocationRecord record, TaskListener listener);

    /**
     * Locating stopped: no new reports follow until the next start.
     */
    void stop();

    /**
     * Sends whatever is still waiting.
     */
    void close();
}
