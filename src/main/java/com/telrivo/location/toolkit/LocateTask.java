package com.telrivo.location.toolkit;

import android.content.Context;

import com.telrivo.location.toolkit.model.LocationRecord;
import com.telrivo.location.toolkit.task.TaskListener;

/**
 * The GELocation product: every report goes straight to the service, whose reply (the estimated
 * position) is what the listener gets.
 */
public class LocateTask extends BaseLocationTask {

    public LocateTask(Context context) {
        super(context);
    }

    @Override
    public void send(LocationRecord record, TaskListener listener) {
        if (record == null) {
            return;
        }
        post("locations", record.toJson(), listener);
    }

    @Override
    public void stop() {
        // Requests already sent still report back; nothing else is pending.
    }

    @Override
    public void close() {
        // Nothing is held back, so there is nothing to send.
    }
}
