/*
 * Gives callers the measurement scheduler and counts failed uploads as their outcomes are
 * reported. Every report is also logged through the shared loggers.
 */
package measurement;

import android.os.Handler;

import java.util.Map;

/** The service side of measurement: logs events for callers and hears how uploads went. */
public class MeasurementService {
    public final AppMeasurement measurement;
    /** Uploads that failed since the last successful one. */
    public int failedUploads;

    public MeasurementService(AppMeasurement measurement) {
        this.measurement = measurement;
    }

    public Handler getScheduler() {
        return measurement.scheduler;
    }

    /** A 200, 204 or 304 without an error is a success and resets the failures; else one more. */
    public void report(String appId, int status, Throwable error, byte[] response, Map headers) {
        ServiceBundle logs = measurement.logs;
        AppMeasurement.requireInitialized(logs);
        // A 304 counts as success too. For example, 500, 500, then 204 takes failedUploads to 1,
        // then 2, then back to 0.
        if (error == null && (status == 200 || status == 204 || status == 304)) {
            failedUploads = 0;
            // A null response body is logged as size 0.
            logs.debug.writeTwo(appId, response == null ? 0 : response.length,
                    "Successful upload. Got network response. appId, size");
        } else {
            failedUploads++;
            logs.warning.writeThree("Network upload failed. Will retry later. appId, status, error",
                    appId, status, error);
        }
    }
}
