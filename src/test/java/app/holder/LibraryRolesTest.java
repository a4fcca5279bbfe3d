/*
 * Robolectric tests for ChannelHandler and TaggedHolder wrapped around library-facing objects.
 * These include an engine messenger with task queues, an event stream, camera permission replies,
 * heart-beat dates in SharedPreferences and a fonts content provider. The rest cover ContentInfo,
 * WebView boundary proxies, a camera config and an image reader, profile install results, settings
 * parsing, cached report sending and upload failures. Each test drives one wrapper and reads the
 * outcome from a collecting list, the main looper or ShadowLog. Anything posted to the main thread
 * is seen only after idleMainLooper runs it.
 */
package app.holder;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SearchRecentSuggestionsProvider;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Size;
import android.view.ContentInfo;

import androidx.camera.core.impl.G_2;
import androidx.camera.core.impl.b0_2;
import androidx.camera.core.impl.c;
import androidx.profileinstaller.ProfileInstallReceiver;

import boundary.BoundaryFactory;
import camera.FrameBundle;
import channel.MessageReceiver;
import com.google.android.gms.internal.measurement.M1_2;
import core.SettingsData;
import embedding.DartMessenger;
import engine.EngineExecutor;
import flutter.bridge.ChannelHandler;
import flutter.bridge.ReportController;
import image.ImageInfoHolder;
import io.flutter.embedding.engine.NativeEngine;
import measurement.AppMeasurement;
import measurement.MeasurementService;
import metadata.FrameMetadata;
import settings.Settings;
import settings.SettingsTask;
import systemchannels.MethodResult;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LibraryRolesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Wraps the text's default-charset bytes in a heap buffer, so receivers can read the whole
     * message back with array().
     */
    private static ByteBuffer bytes(String text) {
        return ByteBuffer.wrap(text.getBytes());
    }

    /**
     * Each entry becomes its numeric android.util.Log priority and its message (3 debug, 5 warn, 6
     * error). Entries are joined by "|", so a whole log sequence can be compared or regex-matched
     * as one string.
     */
    private static String logsFor(String tag) {
        return String.join("|", ShadowLog.getLogsForTag(tag).stream().map(item -> item.type + " " + item.msg).toList());
    }

    /**
     * Records success values and error codes in call order. Error messages and details are
     * dropped, and notImplemented records nothing.
     */
    private static class RecordingResult extends ArrayList<Object> implements MethodResult {
        public void success(Object result) {
            add(result);
        }

        public void error(String code, String message, Object details) {
            add(code);
        }

        public void notImplemented() {}
    }

    /**
     * Answers any query with one row echoing the selection and its first argument, so
     * selectionArgs must be non-null whenever this provider is reached.
     */
    public static class FontsProvider extends SearchRecentSuggestionsProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"selection", "argument"});
            cursor.addRow(new Object[] {selection, selectionArgs[0]});
            return cursor;
        }
    }

    /**
     * Frames carry no image, only a size and a metadata timestamp, which is all the reader
     * assertions look at.
     */
    private static FrameBundle frame(int width, int height, long timestamp) {
        return new FrameBundle(null, new Size(width, height),
                new ImageInfoHolder(new FrameMetadata(null, null, timestamp)));
    }

    @Test
    public void messenger() throws Exception {
        NativeEngine engine = new NativeEngine();
        EngineExecutor executor = new EngineExecutor(new DartMessenger(engine));
        List<Object> received = new CopyOnWriteArrayList<>();
        Set<Thread> threads = ConcurrentHashMap.newKeySet();
        // The echo records the calling thread and the message text, then replies with the same
        // buffer.
        MessageReceiver echo = (message, reply) -> {
            threads.add(Thread.currentThread());
            received.add(new String(message.array()));
            reply.reply(message);
        };
        // A handler set without a queue and one set on a task queue run on different threads,
        // which the thread count of 2 checks.
        executor.setHandler("c", echo);
        engine.sendToPlatform("c", bytes("a"), reply -> received.add(new String(reply.array())));
        CountDownLatch queuedReply = new CountDownLatch(1);
        executor.setHandlerOnQueue("q", echo, executor.makeTaskQueue());
        engine.sendToPlatform("q", bytes("b"), reply -> queuedReply.countDown());
        // The queued handler answers asynchronously, so the test waits up to five seconds for its
        // reply before counting threads.
        assertTrue(queuedReply.await(5, TimeUnit.SECONDS));
        assertEquals(2, threads.size());
        // Messages to "d" go the other way, from the executor to a Dart-side handler. send has no
        // reply, so "c" appears once, while "d" appears as both the message and the echoed reply.
        engine.setDartHandler("d", echo);
        executor.send("d", bytes("c"));
        executor.sendWithReply("d", bytes("d"), reply -> received.add(new String(reply.array())));
        // Once the "c" handler is cleared, the sender's reply callback gets null, which becomes
        // the last element.
        executor.setHandler("c", null);
        engine.sendToPlatform("c", bytes("x"), received::add);
        // The order is: "a" from the echo and its reply, "b" from the queued echo (its reply only
        // counts down the latch), then "c", "d", "d" and null.
        assertEquals(asList("a", "a", "b", "c", "d", "d", null), received);
    }

    @Test
    public void eventStream() {
        ChannelHandler stream = new ChannelHandler(0, false);
        RecordingResult sink = new RecordingResult();
        stream.onListen(sink);
        // postOnMainThread only queues the event; the sink stays empty until the main looper is
        // idled.
        stream.postOnMainThread(Map.of("k", 1));
        assertTrue(sink.isEmpty());
        idleMainLooper();
        // After onCancel the second event is still posted but never reaches the sink, so only the
        // first map is recorded.
        stream.onCancel();
        stream.postOnMainThread(Map.of("k", 2));
        idleMainLooper();
        assertEquals(asList(Map.of("k", 1)), sink);
    }

    @Test
    public void permissionResult() {
        RecordingResult result = new RecordingResult();
        TaggedHolder holder = new TaggedHolder(result, 0);
        String pending = "MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING";
        for (String error : new String[] {null, "MOBILE_SCANNER_CAMERA_PERMISSION_DENIED", pending, "x"}) {
            // A null error reports success true and the denied code reports success false. The
            // pending code is passed through as an error code, and any other code becomes
            // MOBILE_SCANNER_GENERIC_ERROR.
            holder.handlePermissionResult(error);
        }
        assertEquals(asList(true, false, pending, "MOBILE_SCANNER_GENERIC_ERROR"), result);
    }

    @Test
    public void heartBeats() {
        TaggedHolder holder = new TaggedHolder(context, "a");
        // Heart beats live in the SharedPreferences held as target. A holder with a different
        // name, such as "b" at the end, reads separate data.
        SharedPreferences preferences = (SharedPreferences) holder.target;
        long day = 86_400_000L, now = System.currentTimeMillis();
        for (int k = 30; k > 0; k--) {
            // Records "ua" once per day, from 30 days ago up to yesterday.
            holder.recordHeartBeat("ua", now - k * day);
        }
        holder.recordHeartBeat("ub", now - day);
        String yesterday = holder.formatDate(now - day), twoDaysAgo = holder.formatDate(now - 2 * day);
        String today = holder.formatDate(now);
        // After these 31 records, the date 30 days back is gone, yesterday belongs to "ub" alone,
        // and fire-count is 29.
        assertEquals(asList(29L, null, "ub"), asList(preferences.getLong("fire-count", 0),
                holder.findKeyForValue(holder.formatDate(now - 30 * day)), holder.findKeyForValue(yesterday)));
        // Removing yesterday empties "ub", so its key is deleted rather than left holding an empty
        // set.
        holder.removeHeartBeat(yesterday);
        assertFalse(preferences.contains("ub"));
        // Adding two days ago to "ub" takes that date out of "ua", so each date stays under one
        // key.
        holder.addHeartBeat("ub", twoDaysAgo);
        assertEquals(asList("ub", false), asList(holder.findKeyForValue(twoDaysAgo),
                preferences.getStringSet("ua", null).contains(twoDaysAgo)));
        // Today is recorded under "ut", yet getAllHeartBeats lists only "ua" and "ub", so today's
        // date is left out. fire-global then holds a time at or after now.
        holder.recordHeartBeat("ut", now);
        assertEquals(asList("ua", "ub"), holder.getAllHeartBeats().stream().map(info -> info.key).sorted().toList());
        assertTrue(preferences.getLong("fire-global", 0) >= now);
        // Cleanup drops every stored date except today's, leaving a count of 1 with today under
        // "ut".
        holder.cleanupStaleEntries();
        assertTrue(holder.getAllHeartBeats().isEmpty());
        assertEquals(asList(1L, "ut"), asList(preferences.getLong("fire-count", 0), holder.findKeyForValue(today)));
        assertNull(new TaggedHolder(context, "b").findKeyForValue(today));
    }

    @Test
    public void fontsQuery() {
        Robolectric.setupContentProvider(FontsProvider.class, "fonts");
        Uri uri = Uri.parse("content://fonts/q");
        TaggedHolder holder = new TaggedHolder(context, uri);
        // The query reaches the provider with the selection "query = ?" and the given argument.
        Cursor cursor = holder.queryFonts(uri, null, new String[] {"Serif"});
        cursor.moveToFirst();
        assertEquals(asList("query = ?", "Serif"), asList(cursor.getString(0), cursor.getString(1)));
        // A holder built on an authority with no provider returns null, even though the uri passed
        // to queryFonts names the registered one.
        holder = new TaggedHolder(context, Uri.parse("content://none/q"));
        assertNull(holder.queryFonts(uri, null, null));
        holder.close();
    }

    @Test
    public void contentInfo() {
        ClipData clip = ClipData.newPlainText("l", "t");
        ContentInfo info = new ContentInfo.Builder(clip, ContentInfo.SOURCE_DRAG_AND_DROP).setFlags(1).build();
        TaggedHolder holder = new TaggedHolder(info);
        // The getters pass through the wrapped ContentInfo, where source 3 is
        // SOURCE_DRAG_AND_DROP, and toString wraps its string in "ContentInfoCompat{...}".
        assertEquals(asList(3, 1, clip, info, "ContentInfoCompat{" + info + "}"), asList(holder.getSource(),
                holder.getFlags(), holder.getClip(), holder.getContent(), holder.toString()));
    }

    @Test
    public void webViewBoundary() {
        InvocationHandler statics = (proxy, method, args) -> null;
        InvocationHandler converter = (proxy, method, args) -> null;
        TaggedHolder holder = new TaggedHolder(new WebViewProviderFactoryBoundaryInterface() {
            public InvocationHandler getStatics() {
                return statics;
            }

            public InvocationHandler getWebkitToCompatConverter() {
                return converter;
            }

            public String[] getSupportedFeatures() {
                return new String[] {"A"};
            }
        }, 0);
        // getStatics and getWebkitToCompatConverter return proxies whose invocation handlers are
        // exactly the handlers the factory returned.
        assertSame(statics, Proxy.getInvocationHandler(holder.getStatics()));
        assertSame(converter, Proxy.getInvocationHandler(holder.getWebkitToCompatConverter()));
        assertArrayEquals(new String[] {"A"}, holder.getFeatures());
        List<Object> calls = new ArrayList<>();
        // The setter forwards its boolean argument to the boundary object unchanged, once per
        // call.
        ChannelHandler webSettings = new ChannelHandler(BoundaryFactory.create(WebSettingsBoundaryInterface.class,
                (proxy, method, args) -> calls.add(args[0])), 0);
        webSettings.setPaymentRequestEnabled(true);
        webSettings.setPaymentRequestEnabled(false);
        assertEquals(asList(true, false), calls);
    }

    @Test
    public void cameraConfig() {
        c optionA = new c("a", null), optionB = new c("b", null), missing = new c("x", null);
        // Both options share one map from priority to value, 1 at OPTIONAL and 2 at REQUIRED, so
        // either option gives the same answers. The expected list lines up one-to-one with the
        // calls that follow it.
        EnumMap<G_2, Object> valuesByPriority = new EnumMap<>(Map.of(G_2.OPTIONAL, 1, G_2.REQUIRED, 2));
        TaggedHolder config = new TaggedHolder(
                new b0_2(Map.of(optionA, valuesByPriority, optionB, valuesByPriority)), 0);
        Set<c> seen = new HashSet<>();
        config.w(seen::add);
        assertEquals(asList(true, false, 2, 2, 9, G_2.REQUIRED, valuesByPriority.keySet(), Set.of(optionA, optionB),
                Set.of(optionA, optionB)), asList(config.i(optionA), config.i(missing), config.E(optionA),
                config.h0(optionA, 9), config.h0(missing, 9), config.g0(optionA), config.T(optionA), config.H(), seen));
        ChannelHandler empty = new ChannelHandler(0, false);
        assertEquals(asList(false, Set.of(), 9), asList(empty.i(optionA), empty.H(), empty.h0(optionA, 9)));
        // An empty config built from kind 0 must not throw here.
        empty.ensureNoOption();
    }

    @Test
    public void imageReader() {
        M1_2 reader = new M1_2(640, 480, 35, 2);
        ChannelHandler wrapper = new ChannelHandler(reader, 0);
        List<Object> heard = new ArrayList<>();
        wrapper.f0(heard::add, Runnable::run);
        // With nothing offered yet, acquireLatestImage returns null.
        assertNull(wrapper.acquireLatestImage());
        FrameBundle first = frame(320, 240, 5);
        reader.offer(first);
        reader.offer(frame(64, 48, 7));
        FrameBundle oldest = (FrameBundle) wrapper.b0();
        assertEquals(asList(first, new Size(320, 240), 5L),
                asList(oldest.image, oldest.size, oldest.getInfo().getTimestamp()));
        // After two offers, acquireLatestImage gives the newer frame, the one with timestamp 7.
        assertEquals(7, wrapper.acquireLatestImage().getInfo().getTimestamp());
        assertSame(reader.getSurface(), wrapper.getSurface());
        assertEquals(asList(35, 2, 640, 480),
                asList(wrapper.V(), wrapper.j(), wrapper.getWidth(), wrapper.getHeight()));
        // The listener has heard the wrapper once per offer made before close. The offer after
        // close adds nothing, so heard ends with two entries.
        wrapper.close();
        reader.offer(first);
        assertEquals(asList(wrapper, wrapper), heard);
    }

    @Test
    public void installResult() {
        String action = ProfileInstallReceiver.ACTION_INSTALL_PROFILE;
        context.registerReceiver(new ProfileInstallReceiver() {
            public void onReceive(Context context, Intent intent) {
                TaggedHolder holder = new TaggedHolder(this, 0);
                // Code 9 is left out of the loop. Each code logs its result name, and the
                // receiver's result code ends as the last code passed, 11.
                for (int resultCode : new int[] {1, 2, 3, 4, 5, 6, 7, 8, 10, 11}) {
                    holder.onInstallResult(resultCode, null);
                }
                assertEquals(11, getResultCode());
                holder.logCompressedProfile();
            }
        }, new IntentFilter(action), Context.RECEIVER_EXPORTED);
        // Sent as an ordered broadcast so the receiver has a result code it can set and read.
        context.sendOrderedBroadcast(new Intent(action), null);
        idleMainLooper();
        // Codes 6 to 8 log at error priority and the rest at debug, with the compressed-profile
        // diagnostic logged last.
        assertEquals("3 INSTALL_SUCCESS|3 ALREADY_INSTALLED|3 UNSUPPORTED_ART_VERSION|3 NOT_WRITABLE|3 DESIRED_FORMAT_"
                + "UNSUPPORTED|6 BASELINE_PROFILE_NOT_FOUND|6 IO_EXCEPTION|6 PARSE_EXCEPTION|3 INSTALL_SKIP_FILE_"
                + "SUCCESS|3 DELETE_SKIP_FILE_SUCCESS|3 DIAGNOSTIC_PROFILE_IS_COMPRESSED",
                logsFor("ProfileInstaller").replace(" RESULT_", " "));
    }

    @Test
    public void settingsVersion() throws Exception {
        TaggedHolder holder = new TaggedHolder(new SettingsData(), 0);
        // Only settings_version 3 is parsed. Versions 2 and 4 log an error and fall back to a
        // 3600-second cache with collect_anrs false.
        for (int version = 2; version < 5; version++) {
            Settings settings = holder.parseSettings(new JSONObject(
                    "{settings_version:" + version + ",cache_duration:60,features:{collect_anrs:true}}"));
            assertEquals(version == 3 ? asList(60, true) : asList(3600, false),
                    asList(settings.cacheDurationSeconds, settings.collectAnrs));
        }
        assertTrue(logsFor("FirebaseCrashlytics").matches(
                "6 .*version 2\\. Using default settings values\\.\\|6 .*version 4\\..*"));
    }

    @Test
    public void cachedReports() throws Exception {
        File dir = context.getCacheDir();
        new File(dir, "b").createNewFile();
        new File(dir, "a").createNewFile();
        List<Runnable> queued = new ArrayList<>();
        List<String> sent = new ArrayList<>();
        ReportController controller = new ReportController(dir, queued::add, file -> sent.add(file.getName()));
        ChannelHandler task = new ChannelHandler(new SettingsTask(controller), 0);
        // Null settings log one Crashlytics line, leave completion pending and queue nothing.
        task.then(null);
        assertEquals(asList(1, false, 0), asList(ShadowLog.getLogsForTag("FirebaseCrashlytics").size(),
                controller.completion.isComplete(), queued.size()));
        // Real settings complete the controller, but the sends stay queued on the executor until
        // the queued runnables run.
        task.then(new Settings(0, 3, 3600, true, false));
        assertTrue(controller.completion.isComplete() && sent.isEmpty());
        queued.forEach(Runnable::run);
        // Cached files are sent in name order, a before b, although b was created first.
        assertEquals(asList("a", "b"), sent);
    }

    @Test
    public void uploadFailure() {
        MeasurementService service = new MeasurementService(new AppMeasurement());
        TaggedHolder holder = new TaggedHolder(service, 0);
        // A 500 status and a 200 with an exception both count as failed uploads and log warnings.
        holder.reportFailure("app", 500, null, null, null);
        holder.reportFailure("app", 200, new IOException("x"), null, null);
        assertEquals(2, service.failedUploads);
        // A 304 with a 3-byte body resets the failure count to 0 and logs the body length at debug
        // priority.
        holder.reportFailure("app", 304, null, new byte[3], null);
        assertEquals(0, service.failedUploads);
        assertTrue(logsFor("FA").matches(
                "5 .*: app, 500, null\\|5 .*: app, 200, java.io.IOException: x\\|3 .*: app, 3"));
    }
}
