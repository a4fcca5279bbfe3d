/*
 * Bridges many unrelated platform roles through one class, and the type number fixed at
 * construction picks the role. The roles are platform-channel method handling for cursor, system
 * chrome and restoration calls, messenger and task-queue forwarding, vertical layout bounds of a
 * parent and its children, image-reader wrapping, measurement logging and session timing, future
 * completion hooks, and a settings continuation. Each method casts the shared delegate field to
 * the class its role needs, so a method called on an instance built for another role fails at that
 * cast. The switches in onSuccess, attachCompleter, equals, hashCode, toString, logEvent and
 * onMethodCall read type, while most other methods ignore it. After construction, delegate is
 * replaced within this class only by onListen and onCancel.
 */
package flutter.bridge;

import camera.FrameBundle;
import camera.ImageFrame;
import camera.ResourceHolder;
import camera.SizeRectPair;

import layout.Component;
import layout.LayoutManager;
import layout.PlatformViewHost;
import layout.RecyclerLayoutParams;

import common.Preconditions;
import common.Tasks;

import measurement.AppMeasurement;
import measurement.CharClassifier;
import measurement.ClientEventLogger;
import measurement.ConfigKeys;
import measurement.EventSender;
import measurement.EventStore;
import measurement.InitState;
import measurement.LogDispatcher;
import measurement.MeasurementService;
import measurement.ServiceBundle;
import measurement.SessionHandle;
import measurement.SessionState;
import measurement.SessionTimer;
import measurement.SystemChromeCodec;

import tasks.ContentListener;
import tasks.ErrorListener;
import tasks.LifecycleListener;
import tasks.ResultListener;
import tasks.Task;

import futures.FutureCallback;
import futures.FutureChainState;
import futures.ListFutureState;

import completer.FutureResult;
import completer.FutureSource;

import channel.ChannelResultListener;
import messaging.Sink;
import messaging.Messenger;
import channel.MessageReceiver;
import messaging.MethodCall;
import messaging.MessageHandler;
import channel.ReplyCallback;
import channel.TaskQueueOptions;

import systemchannels.MethodResult;
import systemchannels.ClipboardFormat;
import systemchannels.DeviceOrientation;
import systemchannels.HapticFeedbackType;
import systemchannels.SoundType;
import systemchannels.SystemUiMode;

import menu.MenuBuilder;
import menu.MenuCallback;

import actionbar.ActionBarHost;

import config.OptionUtils;

import settings.SettingsTask;

import callbacks.CursorChannel;
import callbacks.SwitchCallback;

import image.ImageInfoHolder;

import metadata.FrameMetadata;

import reporting.AppSettings;

import restoration.RestorationChannel;

import host.HostFragment;
import host.PlatformDelegate;

import plugin.PlatformController;

import compat.TaskDescriptions;

import localization.LocalizationPlugin;

import style.SystemChromeStyle;

import dispatch.LogEventTask;

import embedding.DartMessenger;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.SoundEffectConstants;
import android.view.Surface;
import android.view.View;
import android.view.Window;

import androidx.camera.core.impl.T_2;
import androidx.camera.core.impl.U_2;
import androidx.camera.core.impl.b0_2;
import androidx.camera.core.impl.w0_2;

import com.google.android.gms.internal.measurement.M1_2;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelHandler implements ResultListener, FutureCallback, U_2, FutureSource, PlatformViewHost,
        MessageHandler, ContentListener, ErrorListener, LifecycleListener, ChannelResultListener,
        androidx.camera.core.impl.r_2, Messenger, MenuCallback {
    /**
     * Role selector set once by every constructor. Switches read it to choose a branch, and any
     * value not named in a switch takes that switch's default branch; the int constructor also
     * uses it to build the initial delegate.
     */
    public final int type;
    /**
     * Role-specific target that nearly every method casts to its own expected class. It is null
     * after the (int, boolean) constructor until something assigns it, for instance onListen.
     */
    public Object delegate;

    /**
     * Wraps a camera image with its width and height as a Size, plus metadata built from the
     * w0_2.b constant and the timestamp in the image's info. A null image gives null, so both
     * acquire methods pass an empty result straight through.
     */
    public static FrameBundle toFrameBundle(ImageFrame image) {
        if (image == null) {
            return null;
        } else {
            w0_2 outputConfig = w0_2.b;
            return new FrameBundle(image, new Size(image.getWidth(), image.getHeight()), new ImageInfoHolder(new FrameMetadata(null, outputConfig, image.getInfo().getTimestamp())));
        }
    }

    /**
     * Usable end along the vertical axis is the total height minus the bottom padding: height 800
     * with padding 24 gives 776. With getParentStart, which returns the top padding, it bounds
     * where children may be placed.
     */
    @Override
    public int getParentEnd() {
        LayoutManager layoutManager = (LayoutManager) delegate;
        return layoutManager.height - layoutManager.getPaddingBottom();
    }

    /**
     * Returns the same b0_2.X constant on every call; ensureNoOption reads its option through this
     * value.
     */
    @Override
    public androidx.camera.core.impl.H_2 u() {
        return b0_2.X;
    }

    /**
     * Each call builds default options and creates a new queue on the messenger; no queue is
     * cached here.
     */
    @Override
    public SessionHandle makeTaskQueue() {
        TaskQueueOptions options = new TaskQueueOptions();
        return ((DartMessenger) delegate).createTaskQueue(options);
    }

    /**
     * A null session makes this equal to setHandlerOnQueue without a queue, so both entry points
     * reach one messenger method.
     */
    @Override
    public void setHandler(String name, MessageReceiver handler) {
        ((DartMessenger) delegate).setHandlerOnQueue(name, handler, null);
    }

    @Override
    public void setHandlerOnQueue(String name, MessageReceiver handler, SessionHandle session) {
        ((DartMessenger) delegate).setHandlerOnQueue(name, handler, session);
    }

    /**
     * Same as sendWithReply with a null callback, for messages that expect no answer.
     */
    @Override
    public void send(String name, ByteBuffer message) {
        ((DartMessenger) delegate).sendWithReply(name, message, null);
    }

    @Override
    public void sendWithReply(String name, ByteBuffer message, ReplyCallback callback) {
        ((DartMessenger) delegate).sendWithReply(name, message, callback);
    }

    /**
     * Posts instead of running inline: a DispatchTask holding this handler, the map and tag 21
     * runs later on the main looper, even when the caller is already on the main thread, so its
     * effect is not visible when this method returns.
     */
    public void postOnMainThread(Map map) {
        new Handler(Looper.getMainLooper()).post(new DispatchTask(this, map, 21));
    }

    /**
     * Type 1 only casts result to Void, which succeeds only for null, and does nothing more. Every
     * other type releases one count on the latch, as onCanceled and onFailure also do, so a waiter
     * on the count-one latch of type 19 wakes on any outcome. Further countDown calls on a latch
     * already at zero have no effect.
     */
    @Override
    public void onSuccess(Object result) {
        switch (type) {
            case 1:
                Void ignored = (Void) result;
                break;
            default:
                ((CountDownLatch) delegate).countDown();
        }
    }

    @Override
    public void onCanceled() {
        ((CountDownLatch) delegate).countDown();
    }

    /**
     * Stores the completer in the state object chosen by type: 4 means a future chain, and any
     * other type means a list future. The state check runs before the assignment, so it sees any
     * completer attached earlier. The returned label is built from the chain state for type 4 and
     * from this handler otherwise.
     */
    @Override
    public Object attachCompleter(FutureResult result) {
        switch (type) {
            case 4:
                Preconditions.checkState("The result can only set once!", ((FutureChainState) delegate).completer == null);
                ((FutureChainState) delegate).completer = result;
                return "FutureChain[" + ((FutureChainState) delegate) + "]";
            default:
                Preconditions.checkState("The result can only set once!", ((ListFutureState) delegate).completer == null);
                ((ListFutureState) delegate).completer = result;
                return "ListFuture[" + this + "]";
        }
    }

    @Override
    public void onFailure(Exception e) {
        ((CountDownLatch) delegate).countDown();
    }

    /**
     * On error the held resource is closed, since no result will arrive to use it.
     */
    @Override
    public void onError(Throwable t) {
        ((ResourceHolder) delegate).close();
    }

    /**
     * Forwards the submenu to the window callback when one is set. It still reports the open as
     * handled by returning true when there is no callback.
     */
    @Override
    public boolean onOpenSubMenu(MenuBuilder menu) {
        Window.Callback callback = ((ActionBarHost) delegate).window.getCallback();
        if (callback != null) {
            callback.onMenuOpened(108, menu);
        }

        return true;
    }

    /**
     * Only the menu reaches the host; the allMenusAreClosing flag is not passed on.
     */
    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        ((ActionBarHost) delegate).onMenuClosed(menu);
    }

    /**
     * Looks up option r_2.i in the value returned by u(), with null as the default. It throws
     * ClassCastException when any value is present and returns normally when the option is absent.
     */
    public void ensureNoOption() {
        if (((b0_2) u()).h0(androidx.camera.core.impl.r_2.i, null) != null) {
            throw new ClassCastException();
        }
    }

    /**
     * None of the option accessors below keeps option state of its own; each one passes this
     * handler and its arguments to the matching OptionUtils method.
     */
    @Override
    public androidx.camera.core.impl.G_2 g0(androidx.camera.core.impl.c option) {
        return OptionUtils.getPriority(this, option);
    }

    @Override
    public Object E(androidx.camera.core.impl.c option) {
        return OptionUtils.retrieve(this, option);
    }

    @Override
    public boolean i(androidx.camera.core.impl.c option) {
        return OptionUtils.contains(this, option);
    }

    @Override
    public Set T(androidx.camera.core.impl.c option) {
        return OptionUtils.getPriorities(this, option);
    }

    @Override
    public Set H() {
        return OptionUtils.listOptions(this);
    }

    @Override
    public Object h0(androidx.camera.core.impl.c option, Object defaultValue) {
        return OptionUtils.retrieveOrDefault(this, option, defaultValue);
    }

    @Override
    public Object m(androidx.camera.core.impl.c option, androidx.camera.core.impl.G_2 priority) {
        return OptionUtils.retrieveWithPriority(this, option, priority);
    }

    /**
     * Counts complete groups of groupSize among count items. filled rises by one per item and
     * resets to 0 each time it reaches groupSize, adding one group. For a groupSize of at least 1
     * the final increment never lifts filled above groupSize, so the result is count divided by
     * groupSize, rounded down. Example: count 5 and groupSize 2 end the loop with groups 2 and
     * filled 1; filled becomes 2, which is not above 2, so 2 is returned. A count of zero or less
     * gives 0.
     */
    public static int countGroups(int count, int groupSize) {
        int groups = 0;
        int filled = 0;

        for (int i = 0; i < count; ++i) {
            ++filled;
            if (filled == groupSize) {
                ++groups;
                filled = 0;
            } else if (filled > groupSize) {
                ++groups;
                filled = 1;
            }
        }

        ++filled;
        return filled > groupSize ? groups + 1 : groups;
    }

    /**
     * Only a string of exactly one character is classified. TextUtils.isEmpty is true for null and
     * empty input, and the length check rejects longer strings, so all of these give
     * UNINITIALIZED. The resulting state becomes the delegate of a type 13 handler.
     */
    public static ChannelHandler forCharacter(String value) {
        InitState state;
        if (!TextUtils.isEmpty(value) && value.length() <= 1) {
            char c = value.charAt(0);
            state = CharClassifier.fromChar(c);
        } else {
            state = InitState.UNINITIALIZED;
        }

        return new ChannelHandler(state, 13);
    }

    /**
     * Type 2 handlers compare by their size, rect and rotation pair, which keeps equals consistent
     * with hashCode and toString below; every other type keeps identity equality. The pair is
     * compared with the other handler's delegate directly, so equality depends on how the pair
     * class compares itself with that delegate.
     */
    @Override
    public boolean equals(Object other) {
        switch (type) {
            case 2:
                return other instanceof ChannelHandler && ((SizeRectPair) delegate).equals(((ChannelHandler) other).delegate);
            default:
                return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        switch (type) {
            case 2:
                return ((SizeRectPair) delegate).hashCode();
            default:
                return super.hashCode();
        }
    }

    @Override
    public String toString() {
        switch (type) {
            case 2:
                return ((SizeRectPair) delegate).toString();
            default:
                return super.toString();
        }
    }

    /**
     * The flag is not stored, and delegate stays null here.
     */
    public ChannelHandler(int type, boolean flag) {
        this.type = type;
    }

    /**
     * General constructor: the caller supplies a delegate matching the role named by type.
     */
    public ChannelHandler(Object delegate, int type) {
        this.type = type;
        this.delegate = delegate;
    }

    /**
     * Creates the delegate itself for a few roles. Type 12 gets a LinkedHashMap in access order
     * (third argument true), so reading an entry moves it to the end, which is the order a
     * least-recently-used cache needs. Type 19 gets a latch of count one that the listener
     * callbacks release. Types 22 and 23 get the objects shown, with a new lock for 22. Any other
     * type gets an empty SparseIntArray.
     */
    public ChannelHandler(int type) {
        this.type = type;
        switch (type) {
            case 12:
                delegate = new LinkedHashMap(0, 0.75F, true);
                break;
            case 19:
                delegate = new CountDownLatch(1);
                break;
            case 22:
                Object lock = new Object();
                delegate = new androidx.camera.core.impl.d_2(lock);
                break;
            case 23:
                delegate = new androidx.lifecycle.C_2();
                break;
            default:
                delegate = new SparseIntArray();
                break;
        }
    }

    /**
     * Value role of type 2: equality, hashing and text all come from the stored pair.
     */
    public ChannelHandler(Size size, Rect rect, int rotation) {
        this.type = 2;
        delegate = new SizeRectPair(size, rect, rotation);
    }

    /**
     * Both acquire methods fetch a frame from the delegate and wrap it through toFrameBundle, so a
     * null frame stays null.
     */
    @Override
    public ImageFrame acquireLatestImage() {
        return toFrameBundle(((M1_2) delegate).acquireLatestImage());
    }

    @Override
    public ImageFrame b0() {
        return toFrameBundle(((M1_2) delegate).b0());
    }

    @Override
    public View getChildAt(int i) {
        return ((LayoutManager) delegate).getChildAt(i);
    }

    @Override
    public int getParentStart() {
        return ((LayoutManager) delegate).getPaddingTop();
    }

    /**
     * Extends the view's bottom by the bottom decoration inset and the bottom margin: bottom 200,
     * inset 4 and margin 8 give 212. getChildStart subtracts the top pair the same way, so top 100
     * with the same values gives 88. The child's layout params must be RecyclerLayoutParams for
     * the cast to succeed.
     */
    @Override
    public int getChildEnd(View child) {
        RecyclerLayoutParams params = (RecyclerLayoutParams) child.getLayoutParams();
        return child.getBottom() + params.decorInsets.bottom + params.bottomMargin;
    }

    @Override
    public int getChildStart(View child) {
        RecyclerLayoutParams params = (RecyclerLayoutParams) child.getLayoutParams();
        return child.getTop() - params.decorInsets.top - params.topMargin;
    }

    @Override
    public void close() {
        ((M1_2) delegate).close();
    }

    @Override
    public void B() {
        ((M1_2) delegate).B();
    }

    /**
     * The caller's callback is wrapped with this handler and tag 4 before registration, so the
     * delegate reports to the wrapper and not directly to the caller's callback. The executor is
     * passed through unchanged.
     */
    @Override
    public void f0(T_2 callback, Executor executor) {
        ((M1_2) delegate).f0(new SwitchCallback(this, callback, 4), executor);
    }

    @Override
    public Surface getSurface() {
        return ((M1_2) delegate).getSurface();
    }

    @Override
    public int V() {
        return ((M1_2) delegate).V();
    }

    @Override
    public int j() {
        return ((M1_2) delegate).j();
    }

    @Override
    public int getWidth() {
        return ((M1_2) delegate).getWidth();
    }

    @Override
    public int getHeight() {
        return ((M1_2) delegate).getHeight();
    }

    public void setPaymentRequestEnabled(boolean allow) {
        ((WebSettingsBoundaryInterface) delegate).setPaymentRequestEnabled(allow);
    }

    /**
     * With a locale, a context is created from a copy of the current configuration set to that
     * locale, so lookups resolve localized values. Without a locale the plugin context is used as
     * is. The identifier is looked up by name in the string type of the app package, and 0, which
     * getIdentifier returns for an unknown name, gives null.
     */
    public String getStringResource(String id, String locale) {
        LocalizationPlugin plugin = (LocalizationPlugin) delegate;
        Context context = plugin.context;
        if (locale != null) {
            Configuration config = new Configuration(plugin.context.getResources().getConfiguration());
            config.setLocale(LocalizationPlugin.parseLocale(locale));
            context = plugin.context.createConfigurationContext(config);
        }

        // The package name is read from the base context in both cases; the derived context is
        // only used for resource lookup.
        String packageName = plugin.context.getPackageName();
        int resId = context.getResources().getIdentifier(id, "string", packageName);
        if (resId != 0) {
            return context.getResources().getString(resId);
        } else {
            return null;
        }
    }

    /**
     * Type 15 is the client-side path: a non-empty origin throws IllegalStateException. An empty
     * origin logs an event named "_err" from origin "auto" with the given params and the current
     * time, and name is not used. Any other type goes through the measurement service. Without an
     * origin it writes an app-id error for name, and with one it posts a LogEventTask to the
     * scheduler, so the logging runs later as a scheduled task.
     */
    public void logEvent(String origin, String name, Bundle params) {
        switch (type) {
            case 15:
                ClientEventLogger logger = (ClientEventLogger) delegate;
                if (!TextUtils.isEmpty(origin)) {
                    throw new IllegalStateException("Unexpected call on client side");
                } else {
                    // getClass() is called only to fail with NullPointerException when clock is
                    // null; the timestamp itself comes from System.currentTimeMillis.
                    logger.measurement.clock.getClass();
                    logger.logEvent("auto", "_err", params, true, true, System.currentTimeMillis());
                    break;
                }
            default:
                MeasurementService service = (MeasurementService) delegate;
                if (TextUtils.isEmpty(origin)) {
                    AppMeasurement measurement = service.measurement;
                    // Without a measurement object the missing-app-id message is dropped and the
                    // call returns quietly.
                    if (measurement != null) {
                        ServiceBundle logs = measurement.logs;
                        AppMeasurement.requireInitialized(logs);
                        logs.error.writeOne(name, "AppId not known when logging event");
                    }
                } else {
                    service.getScheduler().post(new LogEventTask(this, origin, name, params));
                }
                break;
        }
    }

    /**
     * Turns origin and params into a path and stores it, with the current time, as the session's
     * last path. The initialization requirement and the worker-thread check run first, before any
     * state is read or written. A restricted measurement records nothing.
     */
    public void recordEvent(String origin, Bundle params) {
        AppMeasurement measurement = (AppMeasurement) delegate;
        EventStore store = measurement.eventStore;
        SessionState state = measurement.sessionState;
        AppMeasurement.requireInitialized(store);
        store.checkOnWorkerThread();
        if (!measurement.isRestricted()) {
            String path;
            // Empty params produce no path; the TextUtils check below then skips the update, so
            // the last path and time keep their earlier values.
            if (params.isEmpty()) {
                path = null;
            } else {
                // Example: origin "" with params {screen: "home"} builds "auto?screen=home". Each
                // key is appended as a query parameter with its string value.
                if (origin.isEmpty()) {
                    origin = "auto";
                }

                Uri.Builder builder = new Uri.Builder();
                builder.path(origin);
                Iterator keys = params.keySet().iterator();

                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    builder.appendQueryParameter(key, params.getString(key));
                }

                path = builder.build().toString();
            }

            // lastPath and lastTime are written together, so isSessionStarted and
            // isSessionTimedOut measure from the moment of the last recorded path.
            if (!TextUtils.isEmpty(path)) {
                AppMeasurement.requireNotNull(state);
                state.lastPath.set(path);
                SessionTimer timer = state.lastTime;
                measurement.clock.getClass();
                timer.set(System.currentTimeMillis());
            }
        }
    }

    /**
     * Picks a sender from level = type - 1. Type 1 uses trace, 2 the error family, 4 debug, 5 the
     * warning family, and 3 or any other value info. Within the error and warning families,
     * testOrAlternative is checked first, then a missing alternative, then the plain sender.
     * Example: type 2 with testOrAlternative false and hasAlternative true selects logs.error.
     * Every branch first requires the log bundle to be initialized.
     */
    public void sendEvent(int type, String name, List parameters, boolean testOrAlternative, boolean hasAlternative) {
        EventSender sender;
        Component component = (LogDispatcher) delegate;
        int level = type - 1;
        if (level != 0) {
            if (level != 1) {
                if (level != 3) {
                    if (level != 4) {
                        ServiceBundle logs = ((AppMeasurement) component.service).logs;
                        AppMeasurement.requireInitialized(logs);
                        sender = logs.info;
                    } else if (testOrAlternative) {
                        ServiceBundle logs = ((AppMeasurement) component.service).logs;
                        AppMeasurement.requireInitialized(logs);
                        sender = logs.warningTest;
                    } else if (!hasAlternative) {
                        ServiceBundle logs = ((AppMeasurement) component.service).logs;
                        AppMeasurement.requireInitialized(logs);
                        sender = logs.warningNoAlternative;
                    } else {
                        ServiceBundle logs = ((AppMeasurement) component.service).logs;
                        AppMeasurement.requireInitialized(logs);
                        sender = logs.warning;
                    }
                } else {
                    ServiceBundle logs = ((AppMeasurement) component.service).logs;
                    AppMeasurement.requireInitialized(logs);
                    sender = logs.debug;
                }
            } else if (testOrAlternative) {
                ServiceBundle logs = ((AppMeasurement) component.service).logs;
                AppMeasurement.requireInitialized(logs);
                sender = logs.errorTest;
            } else if (!hasAlternative) {
                ServiceBundle logs = ((AppMeasurement) component.service).logs;
                AppMeasurement.requireInitialized(logs);
                sender = logs.errorNoAlternative;
            } else {
                ServiceBundle logs = ((AppMeasurement) component.service).logs;
                AppMeasurement.requireInitialized(logs);
                sender = logs.error;
            }
        } else {
            ServiceBundle logs = ((AppMeasurement) component.service).logs;
            AppMeasurement.requireInitialized(logs);
            sender = logs.trace;
        }

        // Up to three parameters go to the writer of matching arity. With none, or more than
        // three, only name is written and the parameters are dropped. The one- and two-parameter
        // writers take name last, and the three-parameter writer takes it first.
        int count = parameters.size();
        switch (count) {
            case 1:
                sender.writeOne(parameters.get(0), name);
                break;
            case 2:
                sender.writeTwo(parameters.get(0), parameters.get(1), name);
                break;
            case 3:
                sender.writeThree(name, parameters.get(0), parameters.get(1), parameters.get(2));
                break;
            default:
                sender.write(name);
        }
    }

    /**
     * A session counts as started once lastTime holds a positive value, which recordEvent stores;
     * a stored time of 0 or less counts as none recorded.
     */
    public boolean isSessionStarted() {
        SessionState state = ((AppMeasurement) delegate).sessionState;
        AppMeasurement.requireNotNull(state);
        return state.lastTime.get() > 0L;
    }

    /**
     * Elapsed time since the last recorded path is compared strictly with the SESSION_TIMEOUT
     * config value. Example: lastTime 1,000 and now 1,801,001 with a timeout of 1,800,000 give
     * 1,800,001, which is greater, so the result is true; an elapsed time exactly equal to the
     * timeout gives false. Without a started session the result is false.
     */
    public boolean isSessionTimedOut() {
        if (!isSessionStarted()) {
            return false;
        } else {
            AppMeasurement measurement = (AppMeasurement) delegate;
            measurement.clock.getClass();
            long now = System.currentTimeMillis();
            SessionState state = measurement.sessionState;
            AppMeasurement.requireNotNull(state);
            return now - state.lastTime.get() > measurement.config.getLong(null, ConfigKeys.SESSION_TIMEOUT);
        }
    }

    @Override
    public void w(app.holder.OptionFilter listener) {
        OptionUtils.findOptions(this, listener);
    }

    /**
     * Stores the sink for later events. onCancel sets delegate back to null, so code reading it
     * between a cancel and the next listen sees null.
     */
    @Override
    public void onListen(Sink sink) {
        delegate = sink;
    }

    @Override
    public void onCancel() {
        delegate = null;
    }

    /**
     * Dispatches on type: 25 serves the cursor channel, 26 the system chrome channel, and any
     * other type the restoration channel. Replies go through result as success, error or
     * notImplemented, and a restoration get may hold its reply back for later.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        switch (type) {
            case 25: {
                CursorChannel channel = (CursorChannel) delegate;
                // Replies only when a handler is attached and the method is activateSystemCursor;
                // in every other case result is left untouched.
                if (channel.handler != null) {
                    String method = call.method;
                    try {
                        if (method.equals("activateSystemCursor")) {
                            // Arguments must be a HashMap holding "kind". A failed cast reaches
                            // the outer catch as an unhandled error, while an exception thrown by
                            // the handler itself gets the more specific cursor message.
                            String kind = (String) ((HashMap) call.arguments).get("kind");
                            try {
                                channel.handler.activateSystemCursor(kind);
                            } catch (Exception e) {
                                result.error("error", "Error when setting cursors: " + e.getMessage(), null);
                                return;
                            }
                            result.success(Boolean.TRUE);
                        }
                    } catch (Exception e) {
                        result.error("error", "Unhandled error: " + e.getMessage(), null);
                    }
                }
                return;
            }
            case 26: {
                SystemChromeCodec codec = (SystemChromeCodec) delegate;
                // Without a host no reply is sent. Otherwise the method name selects a case, each
                // case replies and returns, and names with no case fall through to notImplemented.
                if (codec.host != null) {
                    io.flutter.plugin.platform.m_2 handler = (io.flutter.plugin.platform.m_2) codec.host;
                    String method = call.method;
                    Object arguments = call.arguments;
                    try {
                        // Stays false unless the Clipboard.hasStrings case finds a text clip.
                        boolean hasStrings = false;
                        switch (method) {
                            case "SystemNavigator.setFrameworkHandlesBack": {
                                boolean frameworkHandlesBack = (Boolean) arguments;
                                PlatformDelegate platformDelegate = ((PlatformController) handler.a).delegate;
                                if (platformDelegate != null) {
                                    HostFragment fragment = (HostFragment) platformDelegate;
                                    // The back callback is toggled only when the fragment was
                                    // created with automatic back handling; otherwise the request
                                    // is acknowledged with no effect.
                                    if (fragment.arguments.getBoolean("should_automatically_handle_on_back_pressed", false)) {
                                        fragment.backCallback.setEnabled(frameworkHandlesBack);
                                    }
                                }
                                result.success(null);
                                return;
                            }
                            case "Share.invoke": {
                                String text = (String) arguments;
                                PlatformController controller = (PlatformController) handler.a;
                                // Shares the text through a system chooser built from an
                                // ACTION_SEND plain-text intent, with no chooser title.
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_TEXT, text);
                                controller.activity.startActivity(Intent.createChooser(intent, null));
                                result.success(null);
                                return;
                            }
                            case "SystemNavigator.pop": {
                                handler.h();
                                result.success(null);
                                return;
                            }
                            case "Clipboard.setData": {
                                // A missing "text" key throws JSONException, which the outer catch
                                // answers as a JSON error.
                                String text = ((JSONObject) arguments).getString("text");
                                ((ClipboardManager) ((PlatformController) handler.a).activity
                                        .getSystemService(Context.CLIPBOARD_SERVICE))
                                        .setPrimaryClip(ClipData.newPlainText("text label?", text));
                                result.success(null);
                                return;
                            }
                            case "SystemChrome.setSystemUIChangeListener": {
                                PlatformController controller = (PlatformController) handler.a;
                                View decorView = controller.activity.getWindow().getDecorView();
                                // Installs a listener on the decor view that holds the controller
                                // and the view. A view keeps a single such listener, so a repeated
                                // call replaces the earlier one.
                                decorView.setOnSystemUiVisibilityChangeListener(new io.flutter.plugin.platform.e_2(controller,
                                        decorView));
                                result.success(null);
                                return;
                            }
                            case "SystemChrome.setApplicationSwitcherDescription": {
                                try {
                                    JSONObject description = (JSONObject) arguments;
                                    int color = description.getInt("primaryColor");
                                    // A non-zero color is made fully opaque by setting the alpha
                                    // byte, so 0x00336699 becomes 0xff336699; 0 stays 0.
                                    if (color != 0) {
                                        color |= 0xff000000;
                                    }
                                    String label = description.getString("label");
                                    Activity activity = ((PlatformController) handler.a).activity;
                                    // Below API 28 the constructor taking a label, an icon and a
                                    // color is used, with no icon; newer versions build the
                                    // description through TaskDescriptions.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                                        activity.setTaskDescription(new ActivityManager.TaskDescription(label, null,
                                                color));
                                    } else {
                                        activity.setTaskDescription(TaskDescriptions.create(label, color));
                                    }
                                    result.success(null);
                                    return;
                                } catch (JSONException e) {
                                    result.error("error", e.getMessage(), null);
                                    return;
                                }
                            }
                            case "HapticFeedback.vibrate": {
                                try {
                                    // An unknown feedback name raises NoSuchFieldException in the
                                    // lookup, and the call replies with an error instead of
                                    // vibrating.
                                    HapticFeedbackType feedbackType = HapticFeedbackType.fromValue((String) arguments);
                                    handler.m(feedbackType);
                                    result.success(null);
                                    return;
                                } catch (NoSuchFieldException e) {
                                    result.error("error", e.getMessage(), null);
                                    return;
                                }
                            }
                            case "SystemSound.play": {
                                try {
                                    SoundType soundType = SoundType.fromValue((String) arguments);
                                    PlatformController controller = (PlatformController) handler.a;
                                    // Only the click sound plays; other recognized sound types
                                    // still reply success without playing anything.
                                    if (soundType == SoundType.CLICK) {
                                        controller.activity.getWindow().getDecorView().playSoundEffect(SoundEffectConstants.CLICK);
                                    }
                                    result.success(null);
                                    return;
                                } catch (NoSuchFieldException e) {
                                    result.error("error", e.getMessage(), null);
                                    return;
                                }
                            }
                            case "SystemChrome.restoreSystemUIOverlays": {
                                ((PlatformController) handler.a).restoreOverlays();
                                result.success(null);
                                return;
                            }
                            case "Clipboard.hasStrings": {
                                ClipboardManager clipboard = (ClipboardManager) ((PlatformController) handler.a).activity
                                        .getSystemService(Context.CLIPBOARD_SERVICE);
                                // Reports true only when a primary clip exists and its description
                                // lists a text MIME type. The reply is a JSON object with a
                                // "value" field.
                                if (clipboard.hasPrimaryClip()) {
                                    ClipDescription clipDescription = clipboard.getPrimaryClipDescription();
                                    if (clipDescription != null) {
                                        hasStrings = clipDescription.hasMimeType("text/*");
                                    }
                                }
                                JSONObject response = new JSONObject();
                                response.put("value", hasStrings);
                                result.success(response);
                                return;
                            }
                            case "SystemChrome.setEnabledSystemUIMode": {
                                try {
                                    SystemUiMode mode = SystemChromeCodec.decodeSystemUiMode(codec, (String) arguments);
                                    handler.l(mode);
                                    result.success(null);
                                    return;
                                } catch (NoSuchFieldException e) {
                                    result.error("error", e.getMessage(), null);
                                    return;
                                }
                            }
                            case "SystemChrome.setSystemUIOverlayStyle": {
                                try {
                                    SystemChromeStyle style = SystemChromeCodec.decodeOverlayStyle(codec, (JSONObject) arguments);
                                    ((PlatformController) handler.a).applyOverlayStyle(style);
                                    result.success(null);
                                    return;
                                } catch (JSONException | NoSuchFieldException e) {
                                    result.error("error", e.getMessage(), null);
                                    return;
                                }
                            }
                            case "Clipboard.getData": {
                                String format = (String) arguments;
                                ClipboardFormat clipboardFormat;
                                // A null format is passed on as null. An unrecognized format is
                                // rejected with an error before the clipboard is read.
                                if (format != null) {
                                    try {
                                        clipboardFormat = ClipboardFormat.fromValue(format);
                                    } catch (NoSuchFieldException e) {
                                        result.error("error", "No such clipboard content format: ".concat(format), null);
                                        return;
                                    }
                                } else {
                                    clipboardFormat = null;
                                }
                                CharSequence text = handler.e(clipboardFormat);
                                // Found text is wrapped as {"text": ...}; when there is no text
                                // the call replies success with null, not an error.
                                if (text != null) {
                                    JSONObject response = new JSONObject();
                                    response.put("text", text);
                                    result.success(response);
                                    return;
                                }
                                result.success(null);
                                return;
                            }
                            case "SystemChrome.setEnabledSystemUIOverlays": {
                                try {
                                    ArrayList overlays = SystemChromeCodec.decodeOverlays(codec, (JSONArray) arguments);
                                    handler.k(overlays);
                                    result.success(null);
                                    return;
                                } catch (JSONException | NoSuchFieldException e) {
                                    result.error("error", e.getMessage(), null);
                                    return;
                                }
                            }
                            // Each orientation name sets one bit in mask: portraitUp 1,
                            // landscapeLeft 2, portraitDown 4, landscapeRight 8. Duplicates change
                            // nothing, since OR is idempotent. An empty list leaves mask at 0, so
                            // the request becomes unspecified.
                            case "SystemChrome.setPreferredOrientations": {
                                // Every name is parsed before setRequestedOrientation runs, so an
                                // unknown name or bad JSON returns an error with the activity's
                                // orientation unchanged.
                                try {
                                    JSONArray orientations = (JSONArray) arguments;
                                    // Bit mask of the requested orientations and the mask after the first one
                                    int mask = 0;
                                    int firstMask = 0;
                                    for (int i = 0; i < orientations.length(); i++) {
                                        DeviceOrientation orientation = DeviceOrientation.fromValue(orientations.getString(i));
                                        switch (orientation) {
                                            case PORTRAIT_UP:
                                                mask |= 1;
                                                break;
                                            case PORTRAIT_DOWN:
                                                mask |= 4;
                                                break;
                                            case LANDSCAPE_LEFT:
                                                mask |= 2;
                                                break;
                                            case LANDSCAPE_RIGHT:
                                                mask |= 8;
                                                break;
                                            default:
                                                break;
                                        }
                                        // Set once, after the first entry that adds a bit, so it
                                        // holds that single bit and identifies which orientation
                                        // was listed first.
                                        if (firstMask == 0) {
                                            firstMask = mask;
                                        }
                                    }
                                    // Single-bit and some two-bit masks map directly to a value.
                                    // The other multi-bit masks fall back on the first chosen
                                    // orientation, and stay portrait when that was portraitUp. Example:
                                    // ["landscapeRight", "portraitUp"] gives mask 9 and firstMask
                                    // 8, so the request is reverse landscape.
                                    int requested = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                                    if (mask != 0) {
                                        switch (mask) {
                                            case 2:
                                                requested = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                                                break;
                                            case 3:
                                            case 6:
                                            case 7:
                                            case 9:
                                            case 12:
                                            case 13:
                                            case 14:
                                                if (firstMask == 2) {
                                                    requested = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                                                } else if (firstMask == 4) {
                                                    requested = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                                                } else if (firstMask == 8) {
                                                    requested = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                                                }
                                                break;
                                            case 4:
                                                requested = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                                                break;
                                            case 5:
                                                requested = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
                                                break;
                                            case 8:
                                                requested = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                                                break;
                                            case 10:
                                                requested = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
                                                break;
                                            case 11:
                                                requested = ActivityInfo.SCREEN_ORIENTATION_USER;
                                                break;
                                            case 15:
                                                requested = ActivityInfo.SCREEN_ORIENTATION_FULL_USER;
                                                break;
                                            default:
                                                break;
                                        }
                                    } else {
                                        requested = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                                    }
                                    ((PlatformController) handler.a).activity
                                            .setRequestedOrientation(requested);
                                    result.success(null);
                                    return;
                                } catch (JSONException | NoSuchFieldException e) {
                                    result.error("error", e.getMessage(), null);
                                    return;
                                }
                            }
                            default:
                                break;
                        }
                        // Only names with no case reach this line, since every case returns after
                        // replying.
                        result.notImplemented();
                    } catch (JSONException e) {
                        result.error("error", "JSON error: " + e.getMessage(), null);
                    }
                }
                return;
            }
            // Restoration protocol: "put" replaces the stored bytes, "get" answers with the stored
            // data, and any other name gets notImplemented.
            default: {
                RestorationChannel channel = (RestorationChannel) delegate;
                String method = call.method;
                Object arguments = call.arguments;
                if (!method.equals("get")) {
                    if (!method.equals("put")) {
                        result.notImplemented();
                    } else {
                        channel.data = (byte[]) arguments;
                        result.success(null);
                    }
                } else {
                    // The request is marked before the reply is decided, so the channel knows the
                    // framework asked even when the reply is held back. While data is awaited and
                    // not yet provided, result is parked in pendingResult, and a second early get
                    // replaces the parked result. Otherwise the packed data is sent at once.
                    channel.frameworkRequested = true;
                    if (!channel.dataProvided && channel.waitForData) {
                        channel.pendingResult = result;
                    } else {
                        result.success(RestorationChannel.packData((byte[]) channel.data));
                    }
                }
                return;
            }
        }
    }

    /**
     * Runs with the loaded settings. Null settings only log a warning. Real settings prepare the
     * controller, send the pending reports on its background executor and then try to set the
     * controller's completion. Both paths return a task already completed with null, which does
     * not carry the outcome of the sending.
     */
    @Override
    public Task then(Object settings) {
        AppSettings appSettings = (AppSettings) settings;
        SettingsTask task = (SettingsTask) delegate;
        if (appSettings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
            return Tasks.forResult(null);
        } else {
            ReportController controller = (ReportController) task.controller;
            ReportController.prepare(controller);
            controller.pendingReports.sendOn(controller.executors.background, null);
            controller.completion.trySetResult(null);
            return Tasks.forResult(null);
        }
    }
}
