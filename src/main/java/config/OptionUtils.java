/*
 * Static forwarders: each calls config.u() and one method of the result with the same arguments,
 * returning its answer unchanged.
 */
package config;

import androidx.camera.core.impl.G_2;
import androidx.camera.core.impl.c;
import androidx.camera.core.impl.h0_2;

import app.holder.OptionFilter;

import java.util.Set;

/** Option lookups of a readable configuration, answered by the configuration it reads through. */
public final class OptionUtils {
    private OptionUtils() {
    }

    public static G_2 getPriority(h0_2 config, c option) {
        return config.u().g0(option);
    }

    public static Object retrieve(h0_2 config, c option) {
        return config.u().E(option);
    }

    public static boolean contains(h0_2 config, c option) {
        return config.u().i(option);
    }

    public static Set getPriorities(h0_2 config, c option) {
        return config.u().T(option);
    }

    public static Set listOptions(h0_2 config) {
        return config.u().H();
    }

    /**
     * Arguments are passed in the order option then fallback value, as u().h0 takes them.
     */
    public static Object retrieveOrDefault(h0_2 config, c option, Object defaultValue) {
        return config.u().h0(option, defaultValue);
    }

    public static Object retrieveWithPriority(h0_2 config, c option, G_2 priority) {
        return config.u().m(option, priority);
    }

    /**
     * Hands the filter to u().w, so the walk over options happens there and returns nothing here.
     */
    public static void findOptions(h0_2 config, OptionFilter filter) {
        config.u().w(filter);
    }
}
