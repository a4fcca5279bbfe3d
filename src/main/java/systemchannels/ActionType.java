/*
 * Decoded through SystemChromeCodec.decodeEnum: "TextInputType.emailAddress" gives EMAIL_ADDRESS,
 * and an unknown name throws NoSuchFieldException.
 */
package systemchannels;

import measurement.SystemChromeCodec;

/** The keyboard type that a text-input client asks for, e.g. "TextInputType.none". */
public enum ActionType {
    TEXT, DATETIME, NAME, ADDRESS, NUMBER, PHONE, MULTILINE, EMAIL_ADDRESS, URL, VISIBLE_PASSWORD, NONE;

    public static ActionType fromValue(String encodedName) throws NoSuchFieldException {
        return SystemChromeCodec.decodeEnum(ActionType.class, encodedName);
    }
}
