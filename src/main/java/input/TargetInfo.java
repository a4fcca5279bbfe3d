/*
 * An immutable pair of an h value and an int id, both set once.
 */
package input;

import io.flutter.plugin.editing.h;

/** Where text input goes: the kind of target and its client or platform-view id. */
public class TargetInfo {
    public final h target;
    public final int id;

    public TargetInfo(h target, int id) {
        this.target = target;
        this.id = id;
    }
}
