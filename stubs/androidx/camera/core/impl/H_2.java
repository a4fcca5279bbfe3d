// Stand-in for the camera library (outside code): a camera configuration, options with a value at
// one or more priorities.
package androidx.camera.core.impl;

import app.holder.OptionFilter;

import java.util.Set;

public interface H_2 {
    /** The value at the highest priority; throws IllegalArgumentException for an absent option. */
    Object E(c option);

    /** All options. */
    Set H();

    /** The priorities that the option has a value at. */
    Set T(c option);

    /** The option's highest priority. */
    G_2 g0(c option);

    /** The value at that priority. */
    Object m(c option, G_2 priority);

    boolean i(c option);

    /** The value at the highest priority, or the default for an absent option. */
    Object h0(c option, Object defaultValue);

    /** Visits the options until the filter answers false. */
    void w(OptionFilter filter);
}
