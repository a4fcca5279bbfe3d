/*
 * Holds the logged event bundles in an unsynchronized list that callers may touch only from the
 * scheduler's thread, and checkOnWorkerThread enforces this.
 */
package measurement;

import android.os.Bundle;
import android.os.Looper;

import layout.Component;

import java.util.ArrayList;
import java.util.List;

/** The logged events, kept on the measurement worker thread. */
public class EventStore extends Component {
    public final List<Bundle> events = new ArrayList<>();

    public EventStore(AppMeasurement measurement) {
        super(measurement);
    }

    public void checkOnWorkerThread() {
        // Compares loopers by identity, so a call from any other thread, including one with no
        // looper, throws.
        if (Looper.myLooper() != ((AppMeasurement) service).scheduler.getLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
