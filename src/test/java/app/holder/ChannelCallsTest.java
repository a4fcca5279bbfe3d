/*
 * Drives each platform channel end to end: a helper encodes a method call with the channel's
 * codec, sends it through the Activity's engine and captures the decoded reply, which tests
 * compare with success values, errors or the not-implemented marker. Tests then check the Android
 * side effects on the Activity, its window, views and input method. Some tests relaunch or
 * recreate, which replaces activity and its engine, so helpers always read the current field.
 */
package app.holder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import channel.MessageReceiver;
import flutter.bridge.ChannelHandler;
import io.flutter.plugin.editing.h;
import messaging.MethodCall;
import messaging.StandardCodec;
import restoration.RestorationChannel;
import systemchannels.MethodResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Channel calls: each one arrives through the engine stand-in into the running Activity. */
@RunWith(RobolectricTestRunner.class)
public class ChannelCallsTest {
    /**
     * Markers that call returns instead of a decoded value: NOT_IMPLEMENTED when the reply bytes
     * are null, NO_REPLY when the reply callback never ran before call returned.
     */
    private static final Object NOT_IMPLEMENTED = "not implemented";
    private static final Object NO_REPLY = "no reply";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        launch(new Intent());
    }

    /**
     * Both fields are replaced together, so later calls reach the new Activity's engine; the
     * Intent lets a test pass extras such as the back-handling flag.
     */
    private void launch(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
    }

    private Object call(String channel, String method, Object args) {
        // flutter/textinput and flutter/platform use the JSON method codec and every other channel
        // the standard binary one; a wrong pick would garble both call and reply.
        StandardCodec codec = channel.equals("flutter/textinput") || channel.equals("flutter/platform")
                ? StandardCodec.JSON : StandardCodec.INSTANCE;
        Object[] reply = {NO_REPLY};
        activity.engine.sendToPlatform(channel, codec.encodeMethodCall(new MethodCall(method, args)), bytes -> {
            try {
                // Null reply bytes mean no handler answered the method, which maps to
                // NOT_IMPLEMENTED; the IllegalStateException that decodeEnvelope throws is kept as
                // the reply so assertError can recognise an error.
                reply[0] = bytes == null ? NOT_IMPLEMENTED : codec.decodeEnvelope(bytes);
            } catch (IllegalStateException e) {
                reply[0] = e;
            }
        });
        // Read straight after sendToPlatform, so only a reply delivered during the send is seen;
        // anything answered later leaves NO_REPLY.
        return reply[0];
    }

    private static void assertError(Object reply) {
        assertTrue(String.valueOf(reply), reply instanceof IllegalStateException);
    }

    private ShadowInputMethodManager ime() {
        return shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    /**
     * Client id 3 with the given input type name and autofill id "f"; returns the raw reply so
     * tests can expect null or an error.
     */
    private Object setClient(String inputType) throws Exception {
        return call("flutter/textinput", "TextInput.setClient", new JSONArray(
                "[3, {\"inputType\": {\"name\": \"" + inputType + "\"}, \"autofill\": {\"uniqueIdentifier\": \"f\"}}]"));
    }

    /**
     * One client's full life: setClient targets the framework client, show and hide toggle the
     * soft keyboard, setEditingState fills the editable with "hello" selected from 1 to 3, and
     * clearClient resets the target to NO_TARGET and drops the configuration. The transform scales
     * by 2 and translates by (4, 6), so the 10x5 box spans (4, 6) to (24, 16), which equals the
     * expected Rect only at density 1.
     */
    @Test
    public void textInputShowsTheKeyboardForAClientAndEditsItsText() throws Exception {
        assertNull(setClient("TextInputType.text"));
        assertEquals(h.FRAMEWORK_CLIENT, activity.textInput.e.target);
        assertNull(call("flutter/textinput", "TextInput.show", null));
        assertTrue(ime().isSoftInputVisible());
        assertNull(call("flutter/textinput", "TextInput.setEditingState",
                new JSONObject("{\"text\": \"hello\", \"selectionBase\": 1, \"selectionExtent\": 3}")));
        assertEquals("hello", activity.textInput.h_2.toString());
        assertEquals(1, android.text.Selection.getSelectionStart(activity.textInput.h_2));
        assertEquals(3, android.text.Selection.getSelectionEnd(activity.textInput.h_2));
        JSONObject size = new JSONObject("{\"width\": 10, \"height\": 5}");
        size.put("transform", new JSONArray("[2,0,0,0, 0,2,0,0, 0,0,1,0, 4,6,0,1]"));
        assertNull(call("flutter/textinput", "TextInput.setEditableSizeAndTransform", size));
        assertEquals(new Rect(4, 6, 24, 16), activity.textInput.l);
        assertNull(call("flutter/textinput", "TextInput.requestAutofill", null));
        assertNull(call("flutter/textinput", "TextInput.finishAutofillContext", true));
        assertNull(call("flutter/textinput", "TextInput.finishAutofillContext", false));
        assertNull(call("flutter/textinput", "TextInput.hide", null));
        assertFalse(ime().isSoftInputVisible());
        assertNull(call("flutter/textinput", "TextInput.clearClient", null));
        assertEquals(h.NO_TARGET, activity.textInput.e.target);
        assertNull(activity.textInput.f);
    }

    /**
     * With TextInputType.none, show leaves the soft input hidden even after it was shown directly
     * through b; an unknown input type name and a three-entry transform both come back as errors.
     */
    @Test
    public void textInputRulesAndErrors() throws Exception {
        assertNull(setClient("TextInputType.none"));
        activity.textInput.b.showSoftInput(activity.textInput.a, 0);
        assertNull(call("flutter/textinput", "TextInput.show", null));
        assertFalse(ime().isSoftInputVisible());
        assertError(setClient("TextInputType.hologram"));
        JSONObject size = new JSONObject("{\"width\": 10, \"height\": 5, \"transform\": [1, 0, 0]}");
        assertError(call("flutter/textinput", "TextInput.setEditableSizeAndTransform", size));

        List<Bundle> commands = new ArrayList<>();
        ime().setAppPrivateCommandListener((view, action, data) -> commands.add(data));
        // An empty data string is delivered as a null Bundle, a non-empty one as a Bundle holding
        // it under "data".
        call("flutter/textinput", "TextInput.sendAppPrivateCommand", new JSONObject("{\"action\": \"a\", \"data\": \"\"}"));
        call("flutter/textinput", "TextInput.sendAppPrivateCommand", new JSONObject("{\"action\": \"a\", \"data\": \"d\"}"));
        assertNull(commands.get(0));
        assertEquals("d", commands.get(1).getString("data"));

        // While a virtual-display platform view holds the input, clearClient succeeds yet leaves
        // that target in place.
        assertNull(call("flutter/textinput", "TextInput.setPlatformViewClient",
                new JSONObject("{\"platformViewId\": 7, \"usesVirtualDisplay\": true}")));
        assertNull(call("flutter/textinput", "TextInput.clearClient", null));
        assertEquals(h.VIRTUAL_DISPLAY_PLATFORM_VIEW, activity.textInput.e.target);
        // An unknown method gets null reply bytes, hence NOT_IMPLEMENTED.
        assertEquals(NOT_IMPLEMENTED, call("flutter/textinput", "TextInput.unknown", null));
    }

    /**
     * Minimum create arguments: id, registered view type, left-to-right direction and a 100x40
     * logical size as doubles; callers add mode flags.
     */
    private static Map<String, Object> view(int id, String type) {
        Map<String, Object> args = new HashMap<>();
        args.put("id", id);
        args.put("viewType", type);
        args.put("direction", View.LAYOUT_DIRECTION_LTR);
        args.put("width", 100.0);
        args.put("height", 40.0);
        return args;
    }

    /**
     * A hybrid create replies null while a default one replies a Long. For view 2, logical values
     * are scaled by density on the way in: left 20 becomes getX 20*density, touch x 5.0 becomes
     * 5*density, resize width 50 becomes layout width (int)(50*density), while the resize reply
     * echoes the logical size. After dispose the view has no parent and a further clearFocus on
     * its id errors.
     */
    @Test
    public void platformViewsAreCreatedMovedTouchedResizedAndDisposed() {
        List<MotionEvent> touches = new ArrayList<>();
        // Each event is copied with MotionEvent.obtain, since the delivered event may be recycled
        // after dispatch.
        activity.platformViews.registerViewFactory("label", params -> {
            TextView label = new TextView(activity);
            label.setOnTouchListener((v, event) -> touches.add(MotionEvent.obtain(event)));
            return label;
        });
        Map<String, Object> hybrid = view(1, "label");
        hybrid.put("hybrid", true);
        assertNull(call("flutter/platform_views", "create", hybrid));
        assertTrue(call("flutter/platform_views", "create", view(2, "label")) instanceof Long);
        View label = activity.platformViews.viewFor(2);
        float density = activity.getResources().getDisplayMetrics().density;

        Map<String, Object> offset = new HashMap<>(Map.of("id", 2, "top", 10.0, "left", 20.0));
        assertNull(call("flutter/platform_views", "offset", offset));
        assertEquals(20 * density, label.getX(), 0.01);
        // Sixteen values in TouchEvent constructor order: view 2, times 1L and 2L, ACTION_DOWN,
        // one pointer with id 0 and tool type 1, coordinates ending in x 5.0 and y 6.0, precisions
        // 1.0, and zeros elsewhere.
        List<Object> touch = Arrays.asList(2, 1L, 2L, MotionEvent.ACTION_DOWN, 1, List.of(List.of(0, 1)),
                List.of(List.of(0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 5.0, 6.0)), 0, 0, 1.0, 1.0, 0, 0, 0, 0, 0);
        assertNull(call("flutter/platform_views", "touch", touch));
        assertEquals(5 * density, touches.get(0).getX(), 0.01);
        // Direction 1 is View.LAYOUT_DIRECTION_RTL, read back as the raw layout direction.
        assertNull(call("flutter/platform_views", "setDirection", new HashMap<>(Map.of("id", 2, "direction", 1))));
        assertEquals(View.LAYOUT_DIRECTION_RTL, label.getRawLayoutDirection());
        assertEquals(Map.of("width", 50.0, "height", 25.0), call("flutter/platform_views", "resize",
                new HashMap<>(Map.of("id", 2, "width", 50.0, "height", 25.0))));
        assertEquals((int) (50 * density), label.getLayoutParams().width);
        assertNull(call("flutter/platform_views", "clearFocus", 2));
        // The test only checks that passing true leaves q set.
        assertNull(call("flutter/platform_views", "synchronizeToNativeViewHierarchy", true));
        assertTrue(activity.platformViews.q);
        assertNull(call("flutter/platform_views", "dispose", new HashMap<>(Map.of("id", 2))));
        assertNull(label.getParent());
        assertError(call("flutter/platform_views", "clearFocus", 2));
    }

    /**
     * hybridFallback makes create reply null like a hybrid view, while the default still replies a
     * Long; an unregistered view type and an offset for unknown id 9 come back as errors.
     */
    @Test
    public void platformViewFallBackAndErrors() {
        activity.platformViews.registerViewFactory("surface", params -> new SurfaceView(activity));
        Map<String, Object> fallback = view(3, "surface");
        fallback.put("hybridFallback", true);
        assertNull(call("flutter/platform_views", "create", fallback));
        assertTrue(call("flutter/platform_views", "create", view(4, "surface")) instanceof Long);
        assertError(call("flutter/platform_views", "create", view(5, "unregistered")));
        assertError(call("flutter/platform_views", "offset", new HashMap<>(Map.of("id", 9, "top", 0.0, "left", 0.0))));
        assertEquals(NOT_IMPLEMENTED, call("flutter/platform_views", "unknown", null));
    }

    /**
     * "wrld" occupies indices 6 to 9 of "hello wrld", so the reply's endIndex 9 is its last
     * character, not one past it; each span also lists its suggestions.
     */
    @Test
    public void spellCheckAnswersTheCheckersSuggestions() {
        activity.spellCheck.standInDictionary.put("wrld", List.of("world"));
        Map<String, Object> span = Map.of("startIndex", 6, "endIndex", 9, "suggestions", List.of("world"));
        assertEquals(List.of(span),
                call("flutter/spellcheck", "SpellCheck.initiateSpellCheck", List.of("en-US", "hello wrld")));
        assertEquals(NOT_IMPLEMENTED, call("flutter/spellcheck", "SpellCheck.other", null));
    }

    /**
     * The cursor call replies true and sets the text icon, read back through textInput.a. After a
     * TaggedHolder is built over the same engine, the identical call yields NO_REPLY, so no reply
     * reaches the callback before call returns.
     */
    @Test
    public void mouseCursorSetsThePointerIcon() {
        assertEquals(true, call("flutter/mousecursor", "activateSystemCursor", Map.of("kind", "text")));
        assertEquals(PointerIcon.getSystemIcon(activity, PointerIcon.TYPE_TEXT), activity.textInput.a.getPointerIcon());
        new TaggedHolder(new engine.EngineExecutor(new embedding.DartMessenger(activity.engine)));
        assertEquals(NO_REPLY, call("flutter/mousecursor", "activateSystemCursor", Map.of("kind", "text")));
    }

    /**
     * The state maps scan code to key code, both as Long: a held A with scan code 30 gives {30:
     * KEYCODE_A}, and releasing it empties the map.
     */
    @Test
    public void keyboardAnswersTheKeysHeldDown() {
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, 0, 0, 30));
        assertEquals(Map.of(30L, (long) KeyEvent.KEYCODE_A), call("flutter/keyboard", "getKeyboardState", null));
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A, 0, 0, 0, 30));
        assertEquals(Map.of(), call("flutter/keyboard", "getKeyboardState", null));
    }

    /**
     * Ignores the reply and returns what the Activity ended up requesting.
     */
    private int orientation(String... names) {
        call("flutter/platform", "SystemChrome.setPreferredOrientations", new JSONArray(Arrays.asList(names)));
        return activity.getRequestedOrientation();
    }

    /**
     * getRequestedOrientation returns ActivityInfo constants: landscapeLeft alone gives 0
     * (LANDSCAPE), both portraits 12 (USER_PORTRAIT), portraitDown with landscapeLeft 9
     * (REVERSE_PORTRAIT), landscapeRight with portraitUp 8 (REVERSE_LANDSCAPE), and an empty list
     * -1 (UNSPECIFIED); a name without the DeviceOrientation prefix errors.
     */
    @Test
    public void platformOrientationsFollowTheMaskRules() {
        assertEquals(0, orientation("DeviceOrientation.landscapeLeft"));
        assertEquals(12, orientation("DeviceOrientation.portraitUp", "DeviceOrientation.portraitDown"));
        assertEquals(9, orientation("DeviceOrientation.portraitDown", "DeviceOrientation.landscapeLeft"));
        assertEquals(8, orientation("DeviceOrientation.landscapeRight", "DeviceOrientation.portraitUp"));
        assertEquals(-1, orientation());
        assertError(call("flutter/platform", "SystemChrome.setPreferredOrientations", new JSONArray(List.of("up"))));
    }

    @Test
    public void platformClipboardShareAndNavigation() throws Exception {
        // setData then getData round-trips "hi", hasStrings reports true, and asking for image/png
        // is an error.
        assertNull(call("flutter/platform", "Clipboard.setData", new JSONObject("{\"text\": \"hi\"}")));
        assertEquals("{\"text\":\"hi\"}", call("flutter/platform", "Clipboard.getData", "text/plain").toString());
        assertEquals("{\"value\":true}", call("flutter/platform", "Clipboard.hasStrings", null).toString());
        assertError(call("flutter/platform", "Clipboard.getData", "image/png"));
        List<ByteBuffer> replies = new ArrayList<>();
        // Reaches into the messenger's handler map to call the flutter/platform receiver directly
        // and count replies: the failing getData still posts exactly one.
        Map<String, MessageReceiver> handlers =
                ReflectionHelpers.getField(ReflectionHelpers.getField(activity.engine, "messenger"), "handlers");
        handlers.get("flutter/platform").onMessage(
                StandardCodec.JSON.encodeMethodCall(new MethodCall("Clipboard.getData", "image/png")), replies::add);
        assertEquals(1, replies.size());
        // Share.invoke starts a chooser whose wrapped Intent carries the text as EXTRA_TEXT.
        assertNull(call("flutter/platform", "Share.invoke", "shared"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("shared", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // lightImpact is performed on the decor view as VIRTUAL_KEY; unknown feedback and sound
        // names error.
        assertNull(call("flutter/platform", "HapticFeedback.vibrate", "HapticFeedbackType.lightImpact"));
        assertEquals(HapticFeedbackConstants.VIRTUAL_KEY, shadowOf(activity.getWindow().getDecorView()).lastHapticFeedbackPerformed());
        assertError(call("flutter/platform", "HapticFeedback.vibrate", "HapticFeedbackType.rumble"));
        assertNull(call("flutter/platform", "SystemSound.play", "SystemSoundType.click"));
        assertError(call("flutter/platform", "SystemSound.play", "SystemSoundType.bell"));
        // primaryColor is sent without alpha as 0x2196F3 and the task description holds
        // 0xFF2196F3, so an opaque alpha is added.
        assertNull(call("flutter/platform", "SystemChrome.setApplicationSwitcherDescription",
                new JSONObject("{\"label\": \"app\", \"primaryColor\": " + 0x2196F3 + "}")));
        ActivityManager.TaskDescription description = ReflectionHelpers.getField(activity, "mTaskDescription");
        assertEquals(0xFF2196F3, description.getPrimaryColor());
        assertEquals(NOT_IMPLEMENTED, call("flutter/platform", "Platform.unknown", null));
        assertNull(call("flutter/platform", "SystemNavigator.pop", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void platformSystemUiActsOnTheWindow() throws Exception {
        View decor = activity.getWindow().getDecorView();
        // immersiveSticky sets SYSTEM_UI_FLAG_IMMERSIVE_STICKY on the decor view; an unknown mode
        // name errors.
        assertNull(call("flutter/platform", "SystemChrome.setEnabledSystemUIMode", "SystemUiMode.immersiveSticky"));
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        assertError(call("flutter/platform", "SystemChrome.setEnabledSystemUIMode", "SystemUiMode.sideways"));
        // Listing only the top overlay keeps the status bar, with FULLSCREEN clear, and hides
        // navigation.
        assertNull(call("flutter/platform", "SystemChrome.setEnabledSystemUIOverlays", new JSONArray(List.of("SystemUiOverlay.top"))));
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        assertNull(call("flutter/platform", "SystemChrome.setSystemUIOverlayStyle",
                new JSONObject("{\"statusBarColor\": 255, \"statusBarIconBrightness\": \"Brightness.dark\"}")));
        assertEquals(255, activity.getWindow().getStatusBarColor());
        // Visibility is wiped by hand, and restoreSystemUIOverlays puts back both the light status
        // bar from the dark-icon style and the hidden navigation from the overlay call.
        decor.setSystemUiVisibility(0);
        assertNull(call("flutter/platform", "SystemChrome.restoreSystemUIOverlays", null));
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        List<Object> changes = new ArrayList<>();
        // Replacing the Dart-side handler captures what the platform sends to the framework; here
        // visibility 0 is reported as [true].
        activity.engine.setDartHandler("flutter/platform", (message, reply) ->
                changes.add(StandardCodec.JSON.decodeMethodCall(message).arguments));
        assertNull(call("flutter/platform", "SystemChrome.setSystemUIChangeListener", null));
        decor.dispatchSystemUiVisibilityChanged(0);
        // Idling the main looper lets any posted delivery run before changes is read.
        ShadowLooper.idleMainLooper();
        assertEquals("[true]", changes.get(0).toString());
    }

    @Test
    public void platformBackHandlingNeedsTheHostsOptIn() {
        // Without the should_automatically_handle_on_back_pressed extra,
        // setFrameworkHandlesBack(true) still lets back finish the Activity; after relaunching
        // with it, back sends popRoute on flutter/navigation and the Activity stays.
        List<String> navigation = new ArrayList<>();
        assertNull(call("flutter/platform", "SystemNavigator.setFrameworkHandlesBack", true));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        launch(new Intent().putExtra("should_automatically_handle_on_back_pressed", true));
        // Must follow launch, because launch replaces activity and so its engine.
        activity.engine.setDartHandler("flutter/navigation", (message, reply) ->
                navigation.add(StandardCodec.JSON.decodeMethodCall(message).method));
        assertNull(call("flutter/platform", "SystemNavigator.setFrameworkHandlesBack", true));
        activity.onBackPressed();
        assertEquals(List.of("popRoute"), navigation);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void restorationDataSurvivesRecreation() {
        // Bytes put before recreate come back from get packed with enabled true; delete is not a
        // handled method.
        byte[] data = {1, 2, 3};
        assertNull(call("flutter/restoration", "put", data));
        controller.recreate();
        // recreate builds a new Activity instance, so the field is refreshed before calling again.
        activity = controller.get();
        Map<?, ?> packed = (Map<?, ?>) call("flutter/restoration", "get", null);
        assertEquals(true, packed.get("enabled"));
        assertArrayEquals(data, (byte[]) packed.get("data"));
        assertEquals(NOT_IMPLEMENTED, call("flutter/restoration", "delete", null));
    }

    @Test
    public void restorationGetIsParkedUntilTheDataArrives() {
        // A get that arrives before any data is parked with no reply; setRestorationData then
        // answers it with the bytes and clears pendingResult.
        RestorationChannel channel = new RestorationChannel(true);
        List<Object> replies = new ArrayList<>();
        MethodResult result = new MethodResult() {
            public void success(Object value) {
                replies.add(value);
            }

            public void error(String code, String message, Object details) {
                replies.add(code);
            }

            public void notImplemented() {
                replies.add(NOT_IMPLEMENTED);
            }
        };
        new ChannelHandler(channel, 0).onMethodCall(new MethodCall("get", null), result);
        assertTrue(replies.isEmpty());
        channel.setRestorationData(new byte[] {9});
        assertArrayEquals(new byte[] {9}, (byte[]) ((Map<?, ?>) replies.get(0)).get("data"));
        assertSame(null, channel.pendingResult);
    }
}
