/*
 * Robolectric tests for the many roles of ChannelHandler and TaggedHolder, where the object and
 * integer kind passed to the constructor decide which behaviour a wrapper shows. The roles covered
 * are measurement event logging and session timing, FA log routing by sender type, a binder
 * request and answer, future, latch and completer results, menu and layout callbacks, string
 * lookup and small static helpers. Each test wraps a concrete collaborator and checks its effects
 * through Robolectric shadows, mostly the last "FA" log line or state left on the collaborator.
 * Work posted to the measurement scheduler runs only when runOnWorker idles its looper, so stored
 * events and session state are read only after such a call.
 */
package app.holder;

import static flutter.bridge.ChannelHandler.countGroups;
import static flutter.bridge.ChannelHandler.forCharacter;
import static measurement.InitState.DENIED;
import static measurement.InitState.GRANTED;
import static measurement.InitState.UNINITIALIZED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import actionbar.ActionBarHost;
import camera.ResourceHolder;
import completer.FutureResult;
import flutter.bridge.ChannelHandler;
import functions.Converter;
import futures.FutureChainState;
import futures.ListFutureState;
import layout.LayoutManager;
import layout.RecyclerLayoutParams;
import localization.LocalizationPlugin;
import measurement.AppMeasurement;
import measurement.ClientEventLogger;
import measurement.ConfigKeys;
import measurement.LogDispatcher;
import measurement.MeasurementService;
import menu.MenuBuilder;
import messaging.Sink;
import service.ClientApi;
import service.Data;
import service.RequestWrapper;
import service.ServiceProxy;
import service.Stub;
import tasks.PendingResult;
import tasks.ResponseListener;
import work.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"flutter.bridge", "dispatch"})
public class HelperRolesTest {
    // Posting the task and then idling the scheduler's looper runs it, along with everything
    // queued before it, on the test thread before this returns, so later assertions see its
    // effects. Handler methods that must run on the worker thread are called this way.
    private static void runOnWorker(AppMeasurement measurement, Runnable task) {
        measurement.scheduler.post(task);
        shadowOf(measurement.scheduler.getLooper()).idle();
    }

    // Reads the newest entry under the "FA" tag. With no such entry, logs.size() - 1 is -1 and get
    // throws, so call it only after something has logged.
    private static String lastFaLogMessage() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FA");
        return logs.get(logs.size() - 1).msg;
    }

    private static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    // Each call is recorded as its method name followed by its arguments in one flat list, so a
    // test can compare the order of calls with a single equality. Methods returning boolean get
    // false and all others get null. List.of rejects null, so a recorded call must have arguments
    // and none of them may be null.
    private static <T> T recorder(Class<T> type, List<Object> calls) {
        Object proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (instance, method, arguments) -> {
                    calls.add(method.getName());
                    calls.addAll(List.of(arguments));
                    return method.getReturnType() == boolean.class ? false : null;
                });
        return type.cast(proxy);
    }

    // parameterCount picks the first 0 to 4 of a, b, c, d, and subList throws outside that range.
    // The event is always named "n", and the check is on the exact newest FA line.
    private static void assertSender(ChannelHandler handler, int type, boolean testOrAlternative,
            boolean hasAlternative, int parameterCount, String expectedLine) {
        List<String> parameters = List.of("a", "b", "c", "d").subList(0, parameterCount);
        handler.sendEvent(type, "n", parameters, testOrAlternative, hasAlternative);
        assertEquals(expectedLine, lastFaLogMessage());
    }

    @Test
    public void logEventBySide() {
        AppMeasurement measurement = new AppMeasurement();
        SystemClock.setCurrentTimeMillis(5000);
        Bundle params = bundleOf("id", "7");
        // A handler over a new ClientEventLogger accepts a null origin, while the next one, over
        // measurement.eventLogger, throws IllegalStateException for origin "a".
        new ChannelHandler(new ClientEventLogger(measurement), 15).logEvent(null, "x", params);
        assertThrows(IllegalStateException.class,
                () -> new ChannelHandler(measurement.eventLogger, 15).logEvent("a", "x", params));
        ChannelHandler service = new ChannelHandler(new MeasurementService(measurement), 0);
        // No event with the empty id reaches the store; the call logs the error line checked below
        // and returns normally.
        service.logEvent("", "ev", params);
        assertEquals("error: AppId not known when logging event: ev", lastFaLogMessage());
        service.logEvent("app", "ev", params);
        // The empty task only flushes the scheduler, so any store work queued by the logEvent
        // calls has run before eventStore is read.
        runOnWorker(measurement, () -> { });
        List<Object> stored = new ArrayList<>();
        for (Bundle event : measurement.eventStore.events) {
            stored.addAll(List.of(event.get("origin"), event.get("name"), event.get("params"), event.get("timestamp")));
        }
        // Two events are stored in order: an "_err" event with origin "auto", then "ev" with
        // origin "app". Each carries the same params bundle and the clock value 5000 set above,
        // held as a long.
        assertEquals(List.of("auto", "_err", params, 5000L, "app", "ev", params, 5000L), stored);
    }

    @Test
    public void recordEventAndSessionTimeout() {
        AppMeasurement measurement = new AppMeasurement();
        measurement.config.values.put(ConfigKeys.SESSION_TIMEOUT, 1000L);
        ChannelHandler handler = new ChannelHandler(measurement, 0);
        Bundle params = bundleOf("id", "7");
        // Called directly from the test thread rather than through runOnWorker, recordEvent throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> handler.recordEvent("screen", params));
        SystemClock.setCurrentTimeMillis(5000);
        // Before any event is recorded, neither session check is true.
        assertFalse(handler.isSessionStarted() || handler.isSessionTimedOut());
        runOnWorker(measurement, () -> handler.recordEvent("screen", params));
        SystemClock.setCurrentTimeMillis(6000);
        // At 6000 the parameterless "x" event, and below it the "y" event sent while restricted,
        // leave lastPath and lastTime at "screen?id=7" and 5000, as the next assertion shows.
        runOnWorker(measurement, () -> handler.recordEvent("x", new Bundle()));
        measurement.restricted = true;
        runOnWorker(measurement, () -> handler.recordEvent("y", params));
        assertEquals("screen?id=7 5000", measurement.sessionState.lastPath + " " + measurement.sessionState.lastTime);
        // The timeout is measured from lastTime 5000 against the 1000 ms limit. At 6000 the gap is
        // exactly 1000 and does not count; at 6001 it is 1001 and does.
        assertFalse(handler.isSessionTimedOut());
        SystemClock.setCurrentTimeMillis(6001);
        assertTrue(handler.isSessionTimedOut());
        measurement.restricted = false;
        // An empty event name is recorded with the path "auto". The params still form the query
        // "?id=7", and the time is the current 6001.
        runOnWorker(measurement, () -> handler.recordEvent("", params));
        assertEquals("auto?id=7 6001", measurement.sessionState.lastPath + " " + measurement.sessionState.lastTime);
    }

    @Test
    public void sendEventBySenderAndParameters() {
        ChannelHandler handler = new ChannelHandler(new LogDispatcher(new AppMeasurement()), 0);
        // Each line is the sender prefix, then ": " and the name, then ": " and the comma-joined
        // parameters when one to three are given. Types 2 and 5 choose a prefix variant: the Test
        // form whenever testOrAlternative is set, even with no alternative; NoAlternative when
        // hasAlternative is false; the plain form otherwise.
        assertSender(handler, 1, false, true, 0, "trace: n");
        assertSender(handler, 2, true, false, 1, "errorTest: n: a");
        assertSender(handler, 2, false, false, 2, "errorNoAlternative: n: a, b");
        assertSender(handler, 2, false, true, 3, "error: n: a, b, c");
        // Type 3 falls back to info; with more than three parameters only the name is written.
        assertSender(handler, 3, false, true, 4, "info: n");
        // Type 4 writes debug whatever the flags are, and type 6 writes info even with
        // testOrAlternative set.
        assertSender(handler, 4, true, false, 0, "debug: n");
        assertSender(handler, 5, true, true, 0, "warningTest: n");
        assertSender(handler, 5, false, false, 0, "warningNoAlternative: n");
        assertSender(handler, 5, false, true, 0, "warning: n");
        assertSender(handler, 6, true, false, 0, "info: n");
    }

    @Test
    public void requestAndAnswerThroughBinders() {
        List<Object> received = new ArrayList<>();
        // The remote binder checks the ServiceProxy token and takes the callback binder. It
        // records the transaction code, an int and the request's "q" value, then answers by
        // transacting code 1 on the callback with a Stub-tokened bundle holding "r" = "ok".
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                data.enforceInterface(ServiceProxy.DESCRIPTOR);
                IBinder callback = data.readStrongBinder();
                received.addAll(List.of(code, data.readInt(), data.readBundle().getString("q")));
                Parcel answer = Parcel.obtain();
                answer.writeInterfaceToken(Stub.DESCRIPTOR);
                answer.writeBundle(bundleOf("r", "ok"));
                return callback.transact(1, answer, null, 0);
            }
        };
        ResponseListener listener = response -> received.add(response.getString("r"));
        // accept sends the request with code 1 and an int 1 and ties the listener to the callback
        // binder. Both binders live in this process, so transact calls onTransact directly and the
        // answer arrives before accept returns, giving [1, 1, "hi", "ok"].
        new TaggedHolder(new ClientApi("api"), new Data(bundleOf("q", "hi")))
                .accept(new RequestWrapper(remote), listener);
        assertEquals(List.of(1, 1, "hi", "ok"), received);
    }

    @Test
    public void futureCallbacks() throws Exception {
        FutureResult succeeded = new FutureResult();
        FutureResult timedOut = new FutureResult();
        FutureResult failed = new FutureResult();
        List<Object> values = new ArrayList<>(List.of("a"));
        new TaggedHolder(succeeded, 0).onSuccess(values);
        // Adding "b" after onSuccess does not change succeeded's value, so the result holds the
        // elements present at the time of the call.
        values.add("b");
        // A TimeoutException completes the future exceptionally, while any other exception
        // completes it with an empty list, as the gets below show.
        new TaggedHolder(timedOut, 0).onError(new TimeoutException());
        new TaggedHolder(failed, 0).onError(new RuntimeException());
        assertEquals(List.of("a"), succeeded.get());
        assertTrue(assertThrows(ExecutionException.class, timedOut::get).getCause() instanceof TimeoutException);
        assertEquals(List.of(), failed.get());
        int[] runCounts = {0, 0};
        // Kind 2 over a Task runs it once on success. For kind 1 over a ResourceHolder, calling
        // both onSuccess and onError still leaves its count at 1, so only one of those two
        // outcomes runs it.
        new TaggedHolder((Task) () -> runCounts[0]++, 2).onSuccess(null);
        ChannelHandler handler = new ChannelHandler((ResourceHolder) () -> runCounts[1]++, 1);
        handler.onSuccess(null);
        handler.onError(new RuntimeException());
        assertEquals("1 1", runCounts[0] + " " + runCounts[1]);
    }

    @Test
    public void latchReleasedByAnyOutcome() {
        ChannelHandler[] latches = {new ChannelHandler(19), new ChannelHandler(19), new ChannelHandler(19)};
        // Kind 19 wraps a CountDownLatch, and a single call of success, failure or cancellation
        // brings its count to zero.
        latches[0].onSuccess(null);
        latches[1].onFailure(null);
        latches[2].onCanceled();
        for (ChannelHandler latch : latches) {
            assertEquals(0, ((CountDownLatch) latch.delegate).getCount());
        }
    }

    @Test
    public void attachCompleterOnlyOnce() {
        FutureChainState chain = new FutureChainState();
        ListFutureState list = new ListFutureState();
        FutureResult first = new FutureResult();
        ChannelHandler[] handlers = {new ChannelHandler(chain, 4), new ChannelHandler(list, 0)};
        for (ChannelHandler handler : handlers) {
            // For both the chain kind 4 and the list kind 0, the first completer sticks. A second
            // attach throws with the fixed message and leaves the first completer in place.
            handler.attachCompleter(first);
            IllegalStateException error = assertThrows(IllegalStateException.class,
                    () -> handler.attachCompleter(new FutureResult()));
            assertEquals("The result can only set once!", error.getMessage());
        }
        assertSame(first, chain.completer);
        assertSame(first, list.completer);
    }

    @Test
    public void applyConverts() throws Exception {
        Converter length = text -> ((String) text).length();
        // apply returns a future holding the converter's result, here 4, the length of "text".
        assertEquals(4, new TaggedHolder(length, 0).apply("text").get());
    }

    @Test
    public void finishPendingOnce() {
        TaggedHolder holder = new TaggedHolder(3);
        // Kind 3 holds a nested TaggedHolder whose target is a PendingResult. finishPending
        // completes it, and a second call throws IllegalStateException instead of completing it
        // twice.
        holder.finishPending();
        PendingResult pending = (PendingResult) ((TaggedHolder) holder.target).target;
        assertTrue(pending.isComplete());
        assertThrows(IllegalStateException.class, holder::finishPending);
    }

    @Test
    public void sinkReplies() {
        List<Object> calls = new ArrayList<>();
        TaggedHolder holder = new TaggedHolder(recorder(Sink.class, calls), 0);
        holder.sendSuccess("done");
        // onError takes the source first and the message second, but the sink receives code
        // "sqlite_error", message "boom" and the source as details.
        holder.onError("src", "boom");
        assertEquals(List.of("success", "done", "error", "sqlite_error", "boom", "src"), calls);
    }

    @Test
    public void menuCallbacksReachWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Window window = activity.getWindow();
        List<Object> calls = new ArrayList<>();
        window.setCallback(recorder(Window.Callback.class, calls));
        ChannelHandler handler = new ChannelHandler(new ActionBarHost(window), 0);
        MenuBuilder menu = new MenuBuilder(activity);
        // Opening a submenu forwards onMenuOpened, with panel id 108 and the menu, to the window
        // callback and returns true even though the recorder answers false. Closing forwards
        // onPanelClosed with the same id.
        assertTrue(handler.onOpenSubMenu(menu));
        handler.onCloseMenu(menu, true);
        assertEquals(List.of("onMenuOpened", 108, menu, "onPanelClosed", 108, menu), calls);
        window.setCallback(null);
        // With no window callback set, onOpenSubMenu still returns true.
        assertTrue(handler.onOpenSubMenu(menu));
    }

    @Test
    public void listBounds() {
        ViewGroup group = new ViewGroup(RuntimeEnvironment.getApplication()) {
            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            }
        };
        RecyclerLayoutParams layoutParams = new RecyclerLayoutParams(10, 100);
        layoutParams.setMargins(0, 8, 0, 9);
        layoutParams.decorInsets.set(0, 4, 0, 3);
        View child = new View(group.getContext());
        group.addView(child, layoutParams);
        group.setPadding(0, 12, 0, 16);
        group.layout(0, 0, 480, 800);
        child.layout(0, 100, 10, 200);
        ChannelHandler handler = new ChannelHandler(new LayoutManager(group), 0);
        assertSame(child, handler.getChildAt(0));
        List<Integer> bounds = List.of(handler.getParentStart(), handler.getParentEnd(),
                handler.getChildStart(child), handler.getChildEnd(child));
        // Bounds are vertical. The parent starts at its top padding, 12, and ends at 800 - 16 =
        // 784. The child starts at its top 100 minus decor inset 4 and top margin 8, giving 88,
        // and ends at its bottom 200 plus decor 3 and margin 9, giving 212.
        assertEquals(List.of(12, 784, 88, 212), bounds);
    }

    @Test
    public void helpersAndIntKinds() {
        // countGroups divides rounding down: 5/2 and 4/2 give 2, and 3/2 gives 1. A zero group
        // size gives 4 rather than throwing.
        assertEquals(List.of(2, 2, 1, 4),
                List.of(countGroups(5, 2), countGroups(4, 2), countGroups(3, 2), countGroups(3, 0)));
        // In ASCII, '/' sits just below '0' and ':' just above '9'. Together with '+' and 'a',
        // they check that only digits, '#' and '*' count.
        for (char character : "09#*/:a+".toCharArray()) {
            assertEquals("09#*".indexOf(character) >= 0, TaggedHolder.isDigitOrSymbol(character));
        }
        // Only the single characters "1" and "0" map to GRANTED and DENIED; null, empty and longer
        // strings give UNINITIALIZED.
        assertEquals(GRANTED, forCharacter("1").delegate);
        assertEquals(DENIED, forCharacter("0").delegate);
        for (String value : new String[] {null, "", "12"}) {
            assertEquals(UNINITIALIZED, forCharacter(value).delegate);
        }
        Size size = new Size(4, 3);
        ChannelHandler pair = new ChannelHandler(size, new Rect(0, 0, 4, 3), 90);
        ChannelHandler samePair = new ChannelHandler(size, new Rect(0, 0, 4, 3), 90);
        // Pairs built from a size, crop rect and rotation compare by value and have matching hash
        // codes. A different rotation alone makes them unequal.
        assertEquals(pair, samePair);
        assertEquals(pair.hashCode(), samePair.hashCode());
        assertNotEquals(pair, new ChannelHandler(size, new Rect(0, 0, 4, 3), 0));
        Map<Object, Object> accessOrderMap = (Map<Object, Object>) new ChannelHandler(12).delegate;
        accessOrderMap.put(1, 1);
        accessOrderMap.put(2, 2);
        // Kind 12 yields an access-ordered map, so reading key 1 moves it behind key 2 in
        // iteration order.
        accessOrderMap.get(1);
        assertEquals(List.of(2, 1), new ArrayList<>(accessOrderMap.keySet()));
        // Kind 0 with no other argument yields a SparseIntArray.
        assertTrue(new ChannelHandler(0).delegate instanceof SparseIntArray);
    }

    @Test
    public void stringResourceByName() {
        Context application = RuntimeEnvironment.getApplication();
        // The configuration is copied before the lookups so the check below can show that a
        // locale-specific lookup leaves the application's configuration as it was.
        Configuration configurationBefore = new Configuration(application.getResources().getConfiguration());
        ChannelHandler handler = new ChannelHandler(new LocalizationPlugin(application), 0);
        assertEquals("Channel App", handler.getStringResource("app_name", null));
        // Asking for "fr_CA" returns the same "Channel App" text here, and the app's configuration
        // is restored afterwards.
        assertEquals("Channel App", handler.getStringResource("app_name", "fr_CA"));
        assertEquals(configurationBefore, application.getResources().getConfiguration());
        // An unknown resource name gives null rather than throwing.
        assertNull(handler.getStringResource("missing", null));
    }
}
