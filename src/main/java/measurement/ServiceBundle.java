/*
 * Holds one EventSender per log level, and each sender's name is printed in front of its lines.
 * The test and no-alternative senders therefore share a priority with their base level but stay
 * distinguishable in the log.
 */
package measurement;

import android.util.Log;

import layout.Component;

/** The measurement loggers by level; the test and no-alternative variants are loggers of their own. */
public class ServiceBundle extends Component {
    public final EventSender trace = new EventSender(Log.VERBOSE, "trace");
    public final EventSender error = new EventSender(Log.ERROR, "error");
    public final EventSender errorTest = new EventSender(Log.ERROR, "errorTest");
    public final EventSender errorNoAlternative = new EventSender(Log.ERROR, "errorNoAlternative");
    public final EventSender warning = new EventSender(Log.WARN, "warning");
    public final EventSender warningTest = new EventSender(Log.WARN, "warningTest");
    public final EventSender warningNoAlternative = new EventSender(Log.WARN, "warningNoAlternative");
    /**
     * debug carries the successful-upload lines from MeasurementService.report, and warning
     * carries the failed ones.
     */
    public final EventSender debug = new EventSender(Log.DEBUG, "debug");
    public final EventSender info = new EventSender(Log.INFO, "info");

    public ServiceBundle(AppMeasurement measurement) {
        super(measurement);
    }
}
