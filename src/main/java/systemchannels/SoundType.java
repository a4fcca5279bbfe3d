/*
 * Decodes a system sound name to CLICK or ALERT through SystemChromeCodec; other names throw
 * NoSuchFieldException.
 */
package systemchannels;

import measurement.SystemChromeCodec;

/** A system sound, e.g. "SystemSoundType.click". */
public enum SoundType {
    CLICK, ALERT;

    public static SoundType fromValue(String encodedName) throws NoSuchFieldException {
        return SystemChromeCodec.decodeEnum(SoundType.class, encodedName);
    }
}
