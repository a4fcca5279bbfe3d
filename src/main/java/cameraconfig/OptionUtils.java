/*
 * Static helpers that call config.u() and pass the same arguments to one method of the object it
 * returns. Each helper answers exactly what that call answers and adds no logic of its own. Every
 * helper calls config.u() afresh, so nothing is cached between lookups.
 */
package cameraconfig;

import androidx.camera.core.impl.G_2;
import androidx.camera.core.impl.c;
import androidx.camera.core.impl.h0_2;

import java.util.Set;

/** Option lookups of a readable camera configuration, answered by the configuration it reads through. */
public final class OptionUtils {
    private OptionUtils() {
    }

    public static Object retrieveOption(h0_2 config, c option) {
        return config.u().E(option);
    }

    public static G_2 findOption(h0_2 config, c option) {
        return config.u().g0(option);
    }

    public static Object resolveOption(h0_2 config, c option, G_2 priority) {
        return config.u().m(option, priority);
    }

    public static boolean containsOption(h0_2 config, c option) {
        return config.u().i(option);
    }

    /** The option's value, or the given value when the configuration lacks the option. */
    public static Object insertOption(h0_2 config, c option, Object value) {
        return config.u().h0(option, value);
    }

    public static Set getAvailableOptions(h0_2 config) {
        return config.u().H();
    }

    public static Set getOptionsForId(h0_2 config, c option) {
        return config.u().T(option);
    }
}
