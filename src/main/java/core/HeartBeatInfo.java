/*
 * An immutable pairing of a key with its list of date strings; the list is stored as given.
 */
package core;

import java.util.List;

/** The dates stored under one heartbeat key. */
public class HeartBeatInfo {
    public final String key;
    public final List<String> dates;

    public HeartBeatInfo(String key, List<String> dates) {
        this.key = key;
        this.dates = dates;
    }
}
