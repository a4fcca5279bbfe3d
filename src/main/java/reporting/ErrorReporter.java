/*
 * One callback per finished upload, carrying the app id with the full HTTP outcome.
 */
package reporting;

import java.util.Map;

/** Told the outcome of an upload: its status, error, response and headers. */
public interface ErrorReporter {
    void reportFailure(String appId, int status, Throwable error, byte[] response, Map headers);
}
