package measurement;

import java.util.concurrent.atomic.AtomicLong;

/** A time in milliseconds, 0 until set. */
public class SessionTimer extends AtomicLong {
}
