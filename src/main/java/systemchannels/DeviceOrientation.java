/*
 * Lists the four orientations the framework may prefer; fromValue decodes an encoded name through
 * SystemChromeCodec and passes on its NoSuchFieldException.
 */
package systemchannels;

import measurement.SystemChromeCodec;

/** An orientation the framework prefers, e.g. "DeviceOrientation.portraitUp". */
public enum DeviceOrientation {
    PORTRAIT_UP, PORTRAIT_DOWN, LANDSCAPE_LEFT, LANDSCAPE_RIGHT;

    public static DeviceOrientation fromValue(String encodedName) throws NoSuchFieldException {
        return SystemChromeCodec.decodeEnum(DeviceOrientation.class, encodedName);
    }
}
