/*
 * Every line goes to the platform log under the tag "FA", with the sender's name in front, at the
 * priority fixed at construction.
 */
package measurement;

import android.util.Log;

/** Writes measurement log lines at one priority, under its own name, with up to three arguments. */
public class EventSender {
    public final int priority;
    public final String name;

    public EventSender(int priority, String name) {
        this.priority = priority;
        this.name = name;
    }

    public void write(String message) {
        Log.println(priority, "FA", name + ": " + message);
    }

    public void writeOne(Object arg, String message) {
        write(message + ": " + arg);
    }

    public void writeTwo(Object arg1, Object arg2, String message) {
        write(message + ": " + arg1 + ", " + arg2);
    }

    /**
     * Unlike writeOne and writeTwo, the message comes first here. For example, writeThree("m", 1,
     * 2, 3) on sender "warning" logs "warning: m: 1, 2, 3".
     */
    public void writeThree(String message, Object arg1, Object arg2, Object arg3) {
        write(message + ": " + arg1 + ", " + arg2 + ", " + arg3);
    }
}
