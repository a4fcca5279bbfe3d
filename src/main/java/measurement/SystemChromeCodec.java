/*
 * Answers keyboard-state calls from its host object and offers static decoders for the framework's
 * encoded enum names, overlay lists and overlay-style JSON. Any unknown name throws
 * NoSuchFieldException, so one bad value fails the whole decode rather than being skipped.
 * decodeEnum is shared with other enums such as ActionType.
 */
package measurement;

import app.holder.TaggedHolder;

import messaging.MessageHandler;
import messaging.MethodCall;
import style.SystemChromeStyle;
import systemchannels.MethodResult;
import systemchannels.SystemUiMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Holds the host that a channel's calls act on, and decodes the framework's system-chrome values.
 * Registered itself (on the keyboard channel), it answers getKeyboardState with the keys that its
 * host (the keyboard holder) keeps as held down, physical to logical.
 */
public class SystemChromeCodec implements MessageHandler {
    /**
     * Public and mutable. onMethodCall casts it to TaggedHolder on every call, so it must hold one
     * whenever getKeyboardState arrives.
     */
    public Object host;

    public SystemChromeCodec(Object host) {
        this.host = host;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        if (!call.method.equals("getKeyboardState")) {
            result.notImplemented();
            return;
        }
        Object pressed = ((TaggedHolder) host).target;
        // A null target is answered with an empty map, so the reply is never null.
        result.success(pressed != null ? pressed : new HashMap<>());
    }

    /** Decodes "Type.lowerCamelName" (or the bare name) to the constant LOWER_CAMEL_NAME. */
    public static <E extends Enum<E>> E decodeEnum(Class<E> type, String encodedName) throws NoSuchFieldException {
        // Only the text after the first dot is kept. Null becomes the empty string, which no
        // constant matches, so it ends in NoSuchFieldException.
        String name = encodedName == null ? "" : encodedName.substring(encodedName.indexOf('.') + 1);
        try {
            // An underscore goes between each lowercase-then-uppercase pair before upper-casing:
            // "TextInputType.visiblePassword" becomes "visible_Password", then VISIBLE_PASSWORD.
            return Enum.valueOf(type, name.replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            throw new NoSuchFieldException("No such " + type.getSimpleName() + ": " + encodedName);
        }
    }

    public static SystemUiMode decodeSystemUiMode(SystemChromeCodec codec, String encodedName)
            throws NoSuchFieldException {
        return decodeEnum(SystemUiMode.class, encodedName);
    }

    /** Absent or null entries stay null, leaving that part of the system chrome as it is. */
    public static SystemChromeStyle decodeOverlayStyle(SystemChromeCodec codec, JSONObject style)
            throws JSONException, NoSuchFieldException {
        // isNull is true both for a missing key and for JSON null. A colour that is present but
        // not numeric makes getInt throw JSONException.
        return new SystemChromeStyle(
                style.isNull("statusBarColor") ? null : style.getInt("statusBarColor"),
                isDark(style, "statusBarIconBrightness"),
                style.isNull("systemNavigationBarColor") ? null : style.getInt("systemNavigationBarColor"),
                isDark(style, "systemNavigationBarIconBrightness"));
    }

    /** Each entry must be "SystemUiOverlay.top" or "SystemUiOverlay.bottom". */
    public static ArrayList<String> decodeOverlays(SystemChromeCodec codec, JSONArray overlays)
            throws JSONException, NoSuchFieldException {
        ArrayList<String> decoded = new ArrayList<>();
        // Entries are kept as the full encoded strings, in order and with duplicates; an empty
        // array gives an empty list.
        for (int i = 0; i < overlays.length(); i++) {
            String overlay = overlays.getString(i);
            if (!overlay.equals("SystemUiOverlay.top") && !overlay.equals("SystemUiOverlay.bottom")) {
                // One unknown entry aborts the whole decode, so nothing partial is returned.
                throw new NoSuchFieldException("No such SystemUiOverlay: " + overlay);
            }
            decoded.add(overlay);
        }
        return decoded;
    }

    private static Boolean isDark(JSONObject style, String key) throws JSONException, NoSuchFieldException {
        if (style.isNull(key)) {
            return null;
        }
        String brightness = style.getString(key);
        if (!brightness.equals("Brightness.dark") && !brightness.equals("Brightness.light")) {
            throw new NoSuchFieldException("No such Brightness: " + brightness);
        }
        // Reached only for the two known values: "Brightness.dark" gives true and
        // "Brightness.light" gives false.
        return brightness.equals("Brightness.dark");
    }
}
