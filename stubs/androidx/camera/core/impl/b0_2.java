// Stand-in for the camera library (outside code): a configuration held as a map from option to
// its values by priority. X is the empty configuration.
package androidx.camera.core.impl;

import app.holder.OptionFilter;

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class b0_2 implements H_2 {
    public static final b0_2 X = new b0_2(Collections.emptyMap());

    private final Map<c, EnumMap<G_2, Object>> options;

    public b0_2(Map<c, EnumMap<G_2, Object>> options) {
        // Options keep the order of the given map, and H() and w() visit them in that order;
        // CameraX's OptionsBundle instead keeps its options sorted by id.
        this.options = new LinkedHashMap<>(options);
    }

    private EnumMap<G_2, Object> values(c option) {
        EnumMap<G_2, Object> values = options.get(option);
        if (values == null) {
            throw new IllegalArgumentException("Option does not exist: " + option);
        }
        return values;
    }

    @Override
    public Object E(c option) {
        return values(option).get(g0(option));
    }

    @Override
    public Set H() {
        return Collections.unmodifiableSet(options.keySet());
    }

    @Override
    public Set T(c option) {
        EnumMap<G_2, Object> values = options.get(option);
        return values == null ? Collections.emptySet() : Collections.unmodifiableSet(values.keySet());
    }

    @Override
    public G_2 g0(c option) {
        return values(option).keySet().iterator().next();
    }

    @Override
    public Object m(c option, G_2 priority) {
        EnumMap<G_2, Object> values = values(option);
        if (!values.containsKey(priority)) {
            throw new IllegalArgumentException("Option " + option + " has no value at " + priority);
        }
        return values.get(priority);
    }

    @Override
    public boolean i(c option) {
        return options.containsKey(option);
    }

    @Override
    public Object h0(c option, Object defaultValue) {
        return i(option) ? E(option) : defaultValue;
    }

    @Override
    public void w(OptionFilter filter) {
        for (c option : options.keySet()) {
            if (!filter.onOptionMatched(option)) {
                return;
            }
        }
    }
}
