/*
 * After setup, the test registers a "label" view factory and a misspelling with two suggestions.
 * It then sends one encoded method call on each system channel and prints the decoded reply, or
 * "not implemented" when the reply is null. Nothing is asserted, so the test fails only if a step
 * throws, and the printed lines are its output.
 */
package app.holder;

import android.widget.TextView;

import messaging.MethodCall;
import messaging.StandardCodec;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The host's part: launches the app and sends one method call on each channel, as the engine does. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void sendsOneCallOnEachChannel() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The create call names viewType "label", so this factory must be registered first for the
        // platform view to be built as a TextView.
        activity.platformViews.registerViewFactory("label", params -> new TextView(activity));
        // Gives "helo" in "helo world" two suggestions for the spell-check call to return.
        activity.spellCheck.standInDictionary.put("helo", Arrays.asList("hello", "help"));
        Map<String, Object> view = new HashMap<>();
        view.put("id", 1);
        view.put("viewType", "label");
        view.put("direction", 0);
        view.put("width", 100.0);
        view.put("height", 40.0);

        // The text input and platform channels use the JSON codec; the other channels use the
        // standard binary codec.
        call(activity, "flutter/textinput", StandardCodec.JSON, "TextInput.setClient",
                new JSONArray("[1, {\"inputType\": {\"name\": \"TextInputType.text\"}}]"));
        call(activity, "flutter/platform", StandardCodec.JSON, "Clipboard.hasStrings", "text/plain");
        call(activity, "flutter/platform_views", StandardCodec.INSTANCE, "create", view);
        call(activity, "flutter/spellcheck", StandardCodec.INSTANCE, "SpellCheck.initiateSpellCheck",
                Arrays.asList("en-US", "helo world"));
        call(activity, "flutter/mousecursor", StandardCodec.INSTANCE, "activateSystemCursor",
                Collections.singletonMap("kind", "click"));
        call(activity, "flutter/keyboard", StandardCodec.INSTANCE, "getKeyboardState", null);
        call(activity, "flutter/restoration", StandardCodec.INSTANCE, "get", null);
    }

    /**
     * Each reply is decoded with the same codec that encoded the call, because each channel's
     * reply envelope uses its call's encoding.
     */
    private static void call(MainActivity activity, String channel, StandardCodec codec, String method, Object args) {
        activity.engine.sendToPlatform(channel, codec.encodeMethodCall(new MethodCall(method, args)),
                reply -> System.out.println(channel + " " + method + " -> "
                        + (reply == null ? "not implemented" : codec.decodeEnvelope(reply))));
    }
}
