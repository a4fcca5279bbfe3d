/*
 * Creates every measurement part as a field, then starts a worker HandlerThread and marks logs and
 * the event store initialized. The static require methods let callers check that a part exists and
 * that its initialized flag is set before they use it. Config answers configured long values and
 * falls back to each key's default.
 */
package measurement;

import android.os.Handler;
import android.os.HandlerThread;

import layout.Component;

import java.time.Clock;
import java.util.EnumMap;
import java.util.Map;

/**
 * The measurement service: its loggers, event store and session state, its configuration, and the
 * worker thread (scheduler) that events are stored on.
 */
public class AppMeasurement {
    public final Clock clock = Clock.systemUTC();
    public final ServiceBundle logs = new ServiceBundle(this);
    public final EventStore eventStore = new EventStore(this);
    public final ClientEventLogger eventLogger = new ClientEventLogger(this);
    public final SessionState sessionState = new SessionState();
    public final Config config = new Config();
    /**
     * Bound to the worker thread's looper, so posted work runs there in order.
     */
    public final Handler scheduler;
    /** While restricted, measurement records nothing. */
    public boolean restricted;

    public AppMeasurement() {
        HandlerThread worker = new HandlerThread("Measurement Worker");
        // The thread is started first because getLooper returns null for a thread that is not
        // alive.
        worker.start();
        scheduler = new Handler(worker.getLooper());
        // These flags are set after the scheduler exists, so requireInitialized passes for these
        // two parts from then on.
        logs.initialized = true;
        eventStore.initialized = true;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public static void requireNotNull(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void requireInitialized(Component component) {
        requireNotNull(component);
        if (!component.initialized) {
            throw new IllegalStateException("Component not initialized: " + component.getClass().getName());
        }
    }

    /** Configured values, for every app id; a key without a value answers its default. */
    public static final class Config {
        public final Map<ConfigKeys, Long> values = new EnumMap<>(ConfigKeys.class);

        public long getLong(String appId, ConfigKeys key) {
            // A missing key falls back to key.defaultValue, so the result is never null even when
            // the map is empty; appId is not read.
            Long value = values.get(key);
            return value != null ? value : key.defaultValue;
        }
    }
}
