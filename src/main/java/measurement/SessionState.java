/*
 * The path and the time are separate atomics, so each is read or set atomically, but the pair is
 * not updated as one.
 */
package measurement;

import java.util.concurrent.atomic.AtomicReference;

/** The last recorded screen path and the time it was recorded (0 before any). */
public class SessionState {
    public final AtomicReference<String> lastPath = new AtomicReference<>();
    public final SessionTimer lastTime = new SessionTimer();
}
