/*
 * Packs an event into a Bundle on the caller's thread, then posts it to the measurement scheduler,
 * so EventStore's list is only touched on the worker thread.
 */
package measurement;

import android.os.Bundle;

/** Logs an event: it is stored, with its origin, name, params and time, on the worker thread. */
public class ClientEventLogger {
    public final AppMeasurement measurement;

    public ClientEventLogger(AppMeasurement measurement) {
        this.measurement = measurement;
    }

    public void logEvent(String origin, String name, Bundle params, boolean adReportable, boolean triggerUpload,
            long timestamp) {
        Bundle event = new Bundle();
        event.putString("origin", origin);
        event.putString("name", name);
        event.putBundle("params", params);
        event.putLong("timestamp", timestamp);
        // The add runs on the scheduler's looper, which is the thread checkOnWorkerThread demands.
        // Because events is a plain ArrayList, this confinement is what keeps it consistent.
        measurement.scheduler.post(() -> {
            measurement.eventStore.checkOnWorkerThread();
            measurement.eventStore.events.add(event);
        });
    }
}
