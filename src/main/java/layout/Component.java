/*
 * Holds its owning service and an initialized flag that starts false.
 */
package layout;

/** A part of a service; usable once the service has initialized it. */
public class Component {
    public final Object service;
    public boolean initialized;

    public Component(Object service) {
        this.service = service;
    }
}
