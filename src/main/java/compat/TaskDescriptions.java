/*
 * Wraps the three-argument TaskDescription constructor, passing the label and color through and 0
 * as the icon resource id.
 */
package compat;

import android.app.ActivityManager;

/** Builds the task description shown in the app switcher, with no icon. */
public final class TaskDescriptions {
    private TaskDescriptions() {
    }

    public static ActivityManager.TaskDescription create(String label, int color) {
        return new ActivityManager.TaskDescription(label, 0, color);
    }
}
