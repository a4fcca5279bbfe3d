package app.holder;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.content.*;
import android.database.*;
import android.net.Uri;
import android.util.Size;
import android.view.ContentInfo;
import androidx.camera.core.impl.*;
import androidx.profileinstaller.ProfileInstallReceiver;
import camera.*;
import flutter.bridge.*;
import measurement.*;
import settings.*;
import org.chromium.support_lib_boundary.*;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.io.*;
import java.lang.reflect.*;
import java.nio.ByteBuffer;
import java.util.*;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class LibraryRolesTest {
    private static Context app() { return RuntimeEnvironment.getApplication(); }

    private static ByteBuffer buf(String s) { return ByteBuffer.wrap(s.getBytes()); }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(i -> i.type + " " + i.msg).toList();
    }

    private static class Rec extends ArrayList<Object> implements systemchannels.MethodResult {
        public void success(Object r) { add(r); }
        public void error(String c, String m, Object d) { add(c); }
        public void notImplemented() {}
    }

    public static class Fonts extends SearchRecentSuggestionsProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            var c = new MatrixCursor(new String[] {"s", "a"});
            c.addRow(new Object[] {s, a[0]});
            return c;
        }
    }

    private static ImageFrame frame(int w, int h, long ts) {
        return new FrameBundle(null, new Size(w, h), new image.ImageInfoHolder(new metadata.FrameMetadata(null, null, ts)));
    }

    @Test
    public void messenger() throws Exception {
        var e = new io.flutter.embedding.engine.NativeEngine();
        var m = new engine.EngineExecutor(new embedding.DartMessenger(e));
        var got = new CopyOnWriteArrayList<Object>();
        Set<Thread> threads = ConcurrentHashMap.newKeySet();
        channel.MessageReceiver echo = (msg, reply) -> {
            threads.add(Thread.currentThread());
            got.add(new String(msg.array()));
            reply.reply(msg);
        };
        m.setHandler("c", echo);
        e.sendToPlatform("c", buf("a"), r -> got.add(new String(r.array())));
        var done = new CountDownLatch(1);
        m.setHandlerOnQueue("q", echo, m.makeTaskQueue());
        e.sendToPlatform("q", buf("b"), r -> done.countDown());
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(2, threads.size());
        e.setDartHandler("d", echo);
        m.send("d", buf("c"));
        m.sendWithReply("d", buf("d"), r -> got.add(new String(r.array())));
        m.setHandler("c", null);
        e.sendToPlatform("c", buf("x"), got::add);
        assertEquals(asList("a", "a", "b", "c", "d", "d", null), got);
    }

    @Test
    public void eventStream() {
        var stream = new ChannelHandler(0, false);
        var sink = new Rec();
        stream.onListen(sink);
        stream.postOnMainThread(Map.of("k", 1));
        assertTrue(sink.isEmpty());
        ShadowLooper.idleMainLooper();
        stream.onCancel();
        stream.postOnMainThread(Map.of("k", 2));
        ShadowLooper.idleMainLooper();
        assertEquals(asList(Map.of("k", 1)), sink);
    }

    @Test
    public void permissionResult() {
        var r = new Rec();
        var h = new TaggedHolder(r, 0);
        var pending = "MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING";
        for (var e : new String[] {null, "MOBILE_SCANNER_CAMERA_PERMISSION_DENIED", pending, "x"}) {
            h.handlePermissionResult(e);
        }
        assertEquals(asList(true, false, pending, "MOBILE_SCANNER_GENERIC_ERROR"), r);
    }

    @Test
    public void heartBeats() {
        var h = new TaggedHolder(app(), "a");
        var p = (SharedPreferences) h.target;
        long d = 86_400_000L, now = System.currentTimeMillis();
        for (int k = 30; k > 0; k--) {
            h.recordHeartBeat("ua", now - k * d);
        }
        h.recordHeartBeat("ub", now - d);
        String d1 = h.formatDate(now - d), d2 = h.formatDate(now - 2 * d), today = h.formatDate(now);
        assertEquals(asList(29L, null, "ub"),
                asList(p.getLong("fire-count", 0), h.findKeyForValue(h.formatDate(now - 30 * d)), h.findKeyForValue(d1)));
        h.removeHeartBeat(d1);
        assertFalse(p.contains("ub"));
        h.addHeartBeat("ub", d2);
        assertEquals(asList("ub", false), asList(h.findKeyForValue(d2), p.getStringSet("ua", null).contains(d2)));
        h.recordHeartBeat("ut", now);
        assertEquals(asList("ua", "ub"), h.getAllHeartBeats().stream().map(i -> i.key).sorted().toList());
        assertTrue(p.getLong("fire-global", 0) >= now);
        h.cleanupStaleEntries();
        assertTrue(h.getAllHeartBeats().isEmpty());
        assertEquals(asList(1L, "ut"), asList(p.getLong("fire-count", 0), h.findKeyForValue(today)));
        assertNull(new TaggedHolder(app(), "b").findKeyForValue(today));
    }

    @Test
    public void fontsQuery() {
        Robolectric.setupContentProvider(Fonts.class, "fonts");
        Uri uri = Uri.parse("content://fonts/q");
        var h = new TaggedHolder(app(), uri);
        var c = h.queryFonts(uri, null, new String[] {"Serif"});
        c.moveToFirst();
        assertEquals(asList("query = ?", "Serif"), asList(c.getString(0), c.getString(1)));
        h = new TaggedHolder(app(), Uri.parse("content://none/q"));
        assertNull(h.queryFonts(uri, null, null));
        h.close();
    }

    @Test
    public void contentInfo() {
        var clip = ClipData.newPlainText("l", "t");
        var info = new ContentInfo.Builder(clip, ContentInfo.SOURCE_DRAG_AND_DROP).setFlags(1).build();
        var h = new TaggedHolder(info);
        assertEquals(asList(3, 1, clip, info, "ContentInfoCompat{" + info + "}"),
                asList(h.getSource2(), h.getFlags2(), h.getClip2(), h.getContent(), h.toString()));
    }

    @Test
    public void webViewBoundary() {
        InvocationHandler st = (o, m, a) -> null, cv = (o, m, a) -> null;
        var h = new TaggedHolder(new WebViewProviderFactoryBoundaryInterface() {
            public InvocationHandler getStatics() { return st; }
            public InvocationHandler getWebkitToCompatConverter() { return cv; }
            public String[] getSupportedFeatures() { return new String[] {"A"}; }
        }, 0);
        assertSame(st, Proxy.getInvocationHandler(h.getStatics()));
        assertSame(cv, Proxy.getInvocationHandler(h.getWebkitToCompatConverter()));
        assertArrayEquals(new String[] {"A"}, h.getFeatures());
        var calls = new ArrayList<Object>();
        var ws = new ChannelHandler(boundary.BoundaryFactory.create(WebSettingsBoundaryInterface.class,
                (o, m, a) -> calls.add(a[0])), 0);
        ws.setPaymentRequestEnabled(true);
        ws.setPaymentRequestEnabled(false);
        assertEquals(asList(true, false), calls);
    }

    @Test
    public void cameraConfig() {
        c a = new c("a", null), b = new c("b", null), x = new c("x", null);
        var av = new EnumMap<G_2, Object>(Map.of(G_2.OPTIONAL, 1, G_2.REQUIRED, 2));
        var h = new TaggedHolder(new b0_2(Map.of(a, av, b, av)), 0);
        var seen = new HashSet<c>();
        h.w(seen::add);
        assertEquals(asList(true, false, 2, 2, 9, G_2.REQUIRED, av.keySet(), Set.of(a, b), Set.of(a, b)),
                asList(h.i(a), h.i(x), h.E(a), h.h0(a, 9), h.h0(x, 9), h.g0(a), h.T(a), h.H(), seen));
        var empty = new ChannelHandler(0, false);
        assertEquals(asList(false, Set.of(), 9), asList(empty.i(a), empty.H(), empty.h0(a, 9)));
        empty.ensureNoOption();
    }

    @Test
    public void imageReader() {
        var reader = new com.google.android.gms.internal.measurement.M1_2(640, 480, 35, 2);
        var w = new ChannelHandler(reader, 0);
        var heard = new ArrayList<Object>();
        w.f0(heard::add, Runnable::run);
        assertNull(w.acquireLatestImage());
        var first = frame(320, 240, 5);
        reader.offer(first);
        reader.offer(frame(64, 48, 7));
        var f = (FrameBundle) w.b0();
        assertEquals(asList(first, new Size(320, 240), 5L), asList(f.image, f.size, f.getInfo().getTimestamp()));
        assertEquals(7, w.acquireLatestImage().getInfo().getTimestamp());
        assertSame(reader.getSurface(), w.getSurface());
        assertEquals(asList(35, 2, 640, 480), asList(w.V(), w.j(), w.getWidth(), w.getHeight()));
        w.close();
        reader.offer(first);
        assertEquals(asList(w, w), heard);
    }

    @Test
    public void installResult() {
        var action = ProfileInstallReceiver.ACTION_INSTALL_PROFILE;
        app().registerReceiver(new ProfileInstallReceiver() {
            public void onReceive(Context c, Intent i) {
                var h = new TaggedHolder(this, 0);
                for (int code : new int[] {1, 2, 3, 4, 5, 6, 7, 8, 10, 11}) {
                    h.onInstallResult(code, null);
                }
                assertEquals(11, getResultCode());
                h.logCompressedProfile();
            }
        }, new IntentFilter(action), Context.RECEIVER_EXPORTED);
        app().sendOrderedBroadcast(new Intent(action), null);
        ShadowLooper.idleMainLooper();
        assertEquals("3 INSTALL_SUCCESS|3 ALREADY_INSTALLED|3 UNSUPPORTED_ART_VERSION|3 NOT_WRITABLE|3 DESIRED_FORMAT_"
                + "UNSUPPORTED|6 BASELINE_PROFILE_NOT_FOUND|6 IO_EXCEPTION|6 PARSE_EXCEPTION|3 INSTALL_SKIP_FILE_SUCCESS|"
                + "3 DELETE_SKIP_FILE_SUCCESS|3 DIAGNOSTIC_PROFILE_IS_COMPRESSED",
                String.join("|", logs("ProfileInstaller")).replace(" RESULT_", " "));
    }

    @Test
    public void settingsVersion() throws Exception {
        var h = new TaggedHolder(new core.SettingsData(), 0);
        for (int v = 2; v < 5; v++) {
            var s = h.parseSettings(new JSONObject("{settings_version:" + v + ",cache_duration:60,features:{collect_anrs:true}}"));
            assertEquals(v == 3 ? asList(60, true) : asList(3600, false), asList(s.cacheDurationSeconds, s.collectAnrs));
        }
        assertTrue(String.join("|", logs("FirebaseCrashlytics")).matches(
                "6 .*version 2\\. Using default settings values\\.\\|6 .*version 4\\..*"));
    }

    @Test
    public void cachedReports() throws Exception {
        var dir = app().getCacheDir();
        new File(dir, "b").createNewFile();
        new File(dir, "a").createNewFile();
        var queued = new ArrayList<Runnable>();
        var sent = new ArrayList<String>();
        var rc = new ReportController(dir, queued::add, f -> sent.add(f.getName()));
        var h = new ChannelHandler(new SettingsTask(rc), 0);
        h.then(null);
        assertEquals(asList(1, false, 0), asList(logs("FirebaseCrashlytics").size(), rc.completion.isComplete(), queued.size()));
        h.then(new Settings(0, 3, 3600, true, false));
        assertTrue(rc.completion.isComplete() && sent.isEmpty());
        queued.forEach(Runnable::run);
        assertEquals(asList("a", "b"), sent);
    }

    @Test
    public void uploadFailure() {
        var svc = new MeasurementService(new AppMeasurement());
        var h = new TaggedHolder(svc, 0);
        h.reportFailure("app", 500, null, null, null);
        h.reportFailure("app", 200, new IOException("x"), null, null);
        assertEquals(2, svc.failedUploads);
        h.reportFailure("app", 304, null, new byte[3], null);
        assertEquals(0, svc.failedUploads);
        assertTrue(String.join("|", logs("FA")).matches("5 .*: app, 500, null\\|5 .*: app, 200, java.io.IOException: x\\|3 .*: app, 3"));
    }
}
