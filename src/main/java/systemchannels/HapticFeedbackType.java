/*
 * Maps an encoded feedback name to a constant; a null name goes straight to STANDARD without
 * consulting the codec, and unmatched names throw NoSuchFieldException.
 */
package systemchannels;

import measurement.SystemChromeCodec;

/** A haptic feedback kind, e.g. "HapticFeedbackType.lightImpact"; null is the standard vibration. */
public enum HapticFeedbackType {
    STANDARD, LIGHT_IMPACT, MEDIUM_IMPACT, HEAVY_IMPACT, SELECTION_CLICK;

    public static HapticFeedbackType fromValue(String encodedName) throws NoSuchFieldException {
        return encodedName == null ? STANDARD : SystemChromeCodec.decodeEnum(HapticFeedbackType.class, encodedName);
    }
}
