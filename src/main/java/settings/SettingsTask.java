/*
 * Keeps a reference to the report controller, fixed at construction and of any type.
 */
package settings;

/** The settings task of crash reporting, and the report controller it serves. */
public class SettingsTask {
    public final Object controller;

    public SettingsTask(Object controller) {
        this.controller = controller;
    }
}
