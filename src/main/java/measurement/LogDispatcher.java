/*
 * A measurement component built around AppMeasurement, holding no state of its own here.
 */
package measurement;

import layout.Component;

/** Sends the measurement log lines that other code raises by level. */
public class LogDispatcher extends Component {
    public LogDispatcher(AppMeasurement measurement) {
        super(measurement);
    }
}
