/*
 * A single-method callback that config.OptionUtils.findOptions passes on to the configuration.
 */
package app.holder;

import androidx.camera.core.impl.c;

/** Visits the options of a camera configuration; answering false stops the visit. */
public interface OptionFilter {
    boolean onOptionMatched(c option);
}
