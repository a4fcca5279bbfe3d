/*
 * A runnable that logs one event through the measurement service reached through the handler's
 * delegate.
 */
package dispatch;

import flutter.bridge.ChannelHandler;
import measurement.MeasurementService;

import android.os.Bundle;

/** Logs an event that the measurement service took with an origin, on its worker thread. */
public class LogEventTask implements Runnable {
    private final ChannelHandler handler;
    private final String origin;
    private final String name;
    private final Bundle params;

    public LogEventTask(ChannelHandler handler, String origin, String name, Bundle params) {
        this.handler = handler;
        this.origin = origin;
        this.name = name;
        this.params = params;
    }

    /**
     * The delegate is cast when the task runs, so it must be a MeasurementService by then. The
     * timestamp is taken at run time, not when the task was created.
     */
    @Override
    public void run() {
        ((MeasurementService) handler.delegate).measurement.eventLogger
                .logEvent(origin, name, params, false, true, System.currentTimeMillis());
    }
}
