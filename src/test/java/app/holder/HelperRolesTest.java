package app.holder;

import static flutter.bridge.ChannelHandler.countGroups;
import static flutter.bridge.ChannelHandler.forCharacter;
import static measurement.InitState.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.*;
import android.util.*;
import android.view.*;

import actionbar.ActionBarHost;
import camera.ResourceHolder;
import completer.FutureResult;
import flutter.bridge.ChannelHandler;
import functions.Converter;
import futures.*;
import layout.*;
import localization.LocalizationPlugin;
import measurement.*;
import menu.MenuBuilder;
import messaging.Sink;
import service.*;
import tasks.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"flutter.bridge", "dispatch"})
public class HelperRolesTest {
    private static void onWorker(AppMeasurement m, Runnable r) {
        m.scheduler.post(r);
        shadowOf(m.scheduler.getLooper()).idle();
    }

    private static String lastFa() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FA");
        return logs.get(logs.size() - 1).msg;
    }

    private static Bundle bundle(String key, String value) {
        Bundle b = new Bundle();
        b.putString(key, value);
        return b;
    }

    private static <T> T recorder(Class<T> type, List<Object> got) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            got.add(m.getName());
            got.addAll(List.of(a));
            return m.getReturnType() == boolean.class ? false : null;
        }));
    }

    @Test
    public void logEventBySide() {
        AppMeasurement m = new AppMeasurement();
        SystemClock.setCurrentTimeMillis(5000);
        Bundle p = bundle("id", "7");
        new ChannelHandler(new ClientEventLogger(m), 15).logEvent(null, "x", p);
        assertThrows(IllegalStateException.class, () -> new ChannelHandler(m.eventLogger, 15).logEvent("a", "x", p));
        ChannelHandler service = new ChannelHandler(new MeasurementService(m), 0);
        service.logEvent("", "ev", p);
        assertEquals("error: AppId not known when logging event: ev", lastFa());
        service.logEvent("app", "ev", p);
        onWorker(m, () -> { });
        List<Object> got = new ArrayList<>();
        for (Bundle e : m.eventStore.events) {
            got.addAll(List.of(e.get("origin"), e.get("name"), e.get("params"), e.get("timestamp")));
        }
        assertEquals(List.of("auto", "_err", p, 5000L, "app", "ev", p, 5000L), got);
    }

    @Test
    public void recordEventAndSessionTimeout() {
        AppMeasurement m = new AppMeasurement();
        m.config.values.put(ConfigKeys.SESSION_TIMEOUT, 1000L);
        ChannelHandler h = new ChannelHandler(m, 0);
        Bundle p = bundle("id", "7");
        assertThrows(IllegalStateException.class, () -> h.recordEvent("screen", p));
        SystemClock.setCurrentTimeMillis(5000);
        assertFalse(h.isSessionStarted() || h.isSessionTimedOut());
        onWorker(m, () -> h.recordEvent("screen", p));
        SystemClock.setCurrentTimeMillis(6000);
        onWorker(m, () -> h.recordEvent("x", new Bundle()));
        m.restricted = true;
        onWorker(m, () -> h.recordEvent("y", p));
        assertEquals("screen?id=7 5000", m.sessionState.lastPath + " " + m.sessionState.lastTime);
        assertFalse(h.isSessionTimedOut());
        SystemClock.setCurrentTimeMillis(6001);
        assertTrue(h.isSessionTimedOut());
        m.restricted = false;
        onWorker(m, () -> h.recordEvent("", p));
        assertEquals("auto?id=7 6001", m.sessionState.lastPath + " " + m.sessionState.lastTime);
    }

    @Test
    public void sendEventBySenderAndParameters() {
        ChannelHandler h = new ChannelHandler(new LogDispatcher(new AppMeasurement()), 0);
        for (String c : new String[] {"1ft0 trace: n", "2tf1 errorTest: n: a", "2ff2 errorNoAlternative: n: a, b",
                "2ft3 error: n: a, b, c", "3ft4 info: n", "4tf0 debug: n", "5tt0 warningTest: n",
                "5ff0 warningNoAlternative: n", "5ft0 warning: n", "6tf0 info: n"}) {
            h.sendEvent(c.charAt(0) - '0', "n", List.of("a", "b", "c", "d").subList(0, c.charAt(3) - '0'),
                    c.charAt(1) == 't', c.charAt(2) == 't');
            assertEquals(c.substring(5), lastFa());
        }
    }

    @Test
    public void requestAndAnswerThroughBinders() {
        List<Object> got = new ArrayList<>();
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                data.enforceInterface(ServiceProxy.DESCRIPTOR);
                IBinder callback = data.readStrongBinder();
                got.addAll(List.of(code, data.readInt(), data.readBundle().getString("q")));
                Parcel answer = Parcel.obtain();
                answer.writeInterfaceToken(Stub.DESCRIPTOR);
                answer.writeBundle(bundle("r", "ok"));
                return callback.transact(1, answer, null, 0);
            }
        };
        new TaggedHolder(new ClientApi("api"), new Data(bundle("q", "hi")))
                .accept(new RequestWrapper(remote), (ResponseListener) r -> got.add(r.getString("r")));
        assertEquals(List.of(1, 1, "hi", "ok"), got);
    }

    @Test
    public void futureCallbacks() throws Exception {
        FutureResult ok = new FutureResult(), timedOut = new FutureResult(), failed = new FutureResult();
        List<Object> list = new ArrayList<>(List.of("a"));
        new TaggedHolder(ok, 0).onSuccess(list);
        list.add("b");
        new TaggedHolder(timedOut, 0).onError(new TimeoutException());
        new TaggedHolder(failed, 0).onError(new RuntimeException());
        assertEquals(List.of("a"), ok.get());
        assertTrue(assertThrows(ExecutionException.class, timedOut::get).getCause() instanceof TimeoutException);
        assertEquals(List.of(), failed.get());
        int[] count = {0, 0};
        new TaggedHolder((work.Task) () -> count[0]++, 2).onSuccess(null);
        ChannelHandler h = new ChannelHandler((ResourceHolder) () -> count[1]++, 1);
        h.onSuccess(null);
        h.onError(new RuntimeException());
        assertEquals("1 1", count[0] + " " + count[1]);
    }

    @Test
    public void latchReleasedByAnyOutcome() {
        ChannelHandler[] h = {new ChannelHandler(19), new ChannelHandler(19), new ChannelHandler(19)};
        h[0].onSuccess(null);
        h[1].onFailure(null);
        h[2].onCanceled();
        for (ChannelHandler latch : h) {
            assertEquals(0, ((CountDownLatch) latch.delegate).getCount());
        }
    }

    @Test
    public void attachCompleterOnlyOnce() {
        FutureChainState chain = new FutureChainState();
        ListFutureState list = new ListFutureState();
        FutureResult first = new FutureResult();
        for (ChannelHandler h : new ChannelHandler[] {new ChannelHandler(chain, 4), new ChannelHandler(list, 0)}) {
            h.attachCompleter(first);
            assertEquals("The result can only set once!",
                    assertThrows(IllegalStateException.class, () -> h.attachCompleter(new FutureResult())).getMessage());
        }
        assertSame(first, chain.completer);
        assertSame(first, list.completer);
    }

    @Test
    public void applyConverts() throws Exception {
        assertEquals(4, new TaggedHolder((Converter) s -> ((String) s).length(), 0).apply("text").get());
    }

    @Test
    public void finishPendingOnce() {
        TaggedHolder h = new TaggedHolder(3);
        h.finishPending();
        assertTrue(((PendingResult) ((TaggedHolder) h.target).target).isComplete());
        assertThrows(IllegalStateException.class, h::finishPending);
    }

    @Test
    public void sinkReplies() {
        List<Object> got = new ArrayList<>();
        TaggedHolder h = new TaggedHolder(recorder(Sink.class, got), 0);
        h.sendSuccess("done");
        h.onError("src", "boom");
        assertEquals(List.of("success", "done", "error", "sqlite_error", "boom", "src"), got);
    }

    @Test
    public void menuCallbacksReachWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Window window = activity.getWindow();
        List<Object> got = new ArrayList<>();
        window.setCallback(recorder(Window.Callback.class, got));
        ChannelHandler h = new ChannelHandler(new ActionBarHost(window), 0);
        MenuBuilder menu = new MenuBuilder(activity);
        assertTrue(h.onOpenSubMenu(menu));
        h.onCloseMenu(menu, true);
        assertEquals(List.of("onMenuOpened", 108, menu, "onPanelClosed", 108, menu), got);
        window.setCallback(null);
        assertTrue(h.onOpenSubMenu(menu));
    }

    @Test
    public void listBounds() {
        ViewGroup group = new ViewGroup(RuntimeEnvironment.getApplication()) {
            @Override
            protected void onLayout(boolean c, int l, int t, int r, int b) {
            }
        };
        RecyclerLayoutParams lp = new RecyclerLayoutParams(10, 100);
        lp.setMargins(0, 8, 0, 9);
        lp.decorInsets.set(0, 4, 0, 3);
        View child = new View(group.getContext());
        group.addView(child, lp);
        group.setPadding(0, 12, 0, 16);
        group.layout(0, 0, 480, 800);
        child.layout(0, 100, 10, 200);
        ChannelHandler h = new ChannelHandler(new LayoutManager(group), 0);
        assertSame(child, h.getChildAt(0));
        assertEquals(List.of(12, 784, 88, 212),
                List.of(h.getParentStart(), h.getParentEnd(), h.getChildStart(child), h.getChildEnd(child)));
    }

    @Test
    public void helpersAndIntKinds() {
        assertEquals(List.of(2, 2, 1, 4),
                List.of(countGroups(5, 2), countGroups(4, 2), countGroups(3, 2), countGroups(3, 0)));
        for (char c : "09#*/:a+".toCharArray()) {
            assertEquals("09#*".indexOf(c) >= 0, TaggedHolder.isDigitOrSymbol(c));
        }
        assertEquals(GRANTED, forCharacter("1").delegate);
        assertEquals(DENIED, forCharacter("0").delegate);
        for (String s : new String[] {null, "", "12"}) {
            assertEquals(UNINITIALIZED, forCharacter(s).delegate);
        }
        Size size = new Size(4, 3);
        ChannelHandler pair = new ChannelHandler(size, new Rect(0, 0, 4, 3), 90);
        ChannelHandler same = new ChannelHandler(size, new Rect(0, 0, 4, 3), 90);
        assertEquals(pair, same);
        assertEquals(pair.hashCode(), same.hashCode());
        assertNotEquals(pair, new ChannelHandler(size, new Rect(0, 0, 4, 3), 0));
        Map<Object, Object> map = (Map<Object, Object>) new ChannelHandler(12).delegate;
        map.put(1, 1);
        map.put(2, 2);
        map.get(1);
        assertEquals(List.of(2, 1), new ArrayList<>(map.keySet()));
        assertTrue(new ChannelHandler(0).delegate instanceof SparseIntArray);
    }

    @Test
    public void stringResourceByName() {
        Context app = RuntimeEnvironment.getApplication();
        Configuration before = new Configuration(app.getResources().getConfiguration());
        ChannelHandler h = new ChannelHandler(new LocalizationPlugin(app), 0);
        assertEquals("Channel App", h.getStringResource("app_name", null));
        assertEquals("Channel App", h.getStringResource("app_name", "fr_CA"));
        assertEquals(before, app.getResources().getConfiguration());
        assertNull(h.getStringResource("missing", null));
    }
}
