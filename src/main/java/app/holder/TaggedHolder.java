/*
 * Bundles many unrelated callback roles into one class: each instance plays one role, chosen by
 * the kind it was built with and the object held in target. Each constructor fixes kind and
 * usually stores target. Methods either cast target to the single type their role expects or
 * switch on kind, so a method called on an instance of another role fails with ClassCastException.
 * The larger paths are onMethodCall, which handles platform-view, spell-check and text-input
 * channel calls, and a group of synchronized heartbeat methods that share one SharedPreferences
 * target and call into each other. The rest are short forwarders to the target or to OptionUtils.
 */
package app.holder;

import reporting.ErrorReporter;

import measurement.SystemChromeCodec;
import measurement.MeasurementService;
import holders.EventSink;

import tasks.PendingResult;

import android.content.ClipData;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.InputMethodManager;

import androidx.camera.core.impl.G_2;
import androidx.camera.core.impl.H_2;
import androidx.camera.core.impl.h0_2;
import androidx.profileinstaller.ProfileInstallReceiver;

import systemchannels.TouchEvent;
import systemchannels.MethodResult;
import systemchannels.TextInputConfiguration;
import systemchannels.EditingState;
import systemchannels.ActionType;
import systemchannels.PlatformViewParams;
import systemchannels.ViewMode;
import systemchannels.ResizeParams;
import systemchannels.TextInputHandler;

import messaging.MethodCall;
import messaging.Messenger;
import messaging.Sink;
import messaging.StandardCodec;

import io.flutter.plugin.editing.f_2;
import io.flutter.plugin.editing.h;
import io.flutter.plugin.editing.i_2;
import io.flutter.plugin.platform.m_2;
import io.flutter.plugin.platform.n_2;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cameraconfig.OptionUtils;
import async.Future;
import boundary.BoundaryFactory;
import defaults.LegacyTransform;
import parsers.CurrentTransform;
import core.SettingsData;
import core.HeartBeatInfo;
import settings.Settings;
import settings.SettingsTransform;
import profile.InstallCallback;
import completer.FutureResult;
import channel.Channel;
import callbacks.CallbackAdapter;
import engine.EngineExecutor;
import input.TargetInfo;

// Multi-purpose holder: the kind tag selects what the shared methods do with the target.
@SuppressWarnings({"unchecked", "rawtypes", "UnusedVariable"})
public class TaggedHolder extends callbacks.CursorChannel implements h0_2,
        futures.FutureCallback, InstallCallback,
        futures.Config,
        sink.ResultSink,
        query.Mapper,
        ErrorReporter, EventSink,
        webview.FeatureSource,
        messaging.MessageHandler,
        contentinfo.ContentInfoSource {
    // Fixed at construction. Only onSuccess, onError, onMethodCall and toString switch on it;
    // every other method depends only on the runtime type of target.
    public final int kind;
    // The single collaborator that each role casts to its own type, such as PendingResult,
    // SharedPreferences, ContentProviderClient, ContentInfo or SystemChromeCodec. It stays null
    // after the (int, boolean) constructor and after both channel constructors unless it is
    // assigned later.
    public Object target;

    // Kind 16 holds a fresh PendingResult. Any other kind nests a new kind-16 holder, which is how
    // finishPending reaches the PendingResult two levels down. The recursion stops at once because
    // the nested holder always takes case 16.
    public TaggedHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 16:
                this.target = new PendingResult();
                return;
            default:
                this.target = new TaggedHolder(16);
                return;
        }
    }
    // Stores target without any type check, so the first method that casts it decides whether it
    // fits the given kind.
    public TaggedHolder(Object target, int kind) { this.kind = kind; this.target = target; }

    // Sets only the tag; target stays null until the public field is assigned.
    public TaggedHolder(int kind, boolean unused) {
        this.kind = kind;
    }

    // Keeps only the data as target, which accept later casts to service.Data; the api argument is
    // not stored.
    public TaggedHolder(service.ClientApi api, service.Data data) {
        this.kind = 3;
        this.target = data;
    }

    // Registers a CallbackAdapter bound to this holder as the handler of the mouse-cursor channel.
    // The holder itself keeps no target.
    public TaggedHolder(EngineExecutor executor) {
        this.kind = 23;
        CallbackAdapter handler = new CallbackAdapter(this, 25);
        new Channel(executor, "flutter/mousecursor", StandardCodec.INSTANCE, null, 13).setHandler(handler);
    }

    // Registers a SystemChromeCodec wrapping this holder as the handler of the keyboard channel;
    // target stays null.
    public TaggedHolder(Messenger messenger) {
        this.kind = 22;
        SystemChromeCodec handler = new SystemChromeCodec(this);
        new Channel(messenger, "flutter/keyboard", StandardCodec.INSTANCE, null, 13).setHandler(handler);
    }

    // Opens a private preferences file whose name is the fixed prefix plus suffix. Every heartbeat
    // method below reads and writes this one store.
    public TaggedHolder(Context context, String suffix) {
        this.kind = 14;
        this.target = context.getSharedPreferences("FirebaseHeartBeat" + suffix, Context.MODE_PRIVATE);
    }

    // acquireUnstableContentProviderClient returns null when no provider matches the uri, which is
    // why close and queryFonts both check for null.
    public TaggedHolder(Context context, Uri uri) {
        this.kind = 21;
        this.target = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    public TaggedHolder(ContentInfo info) {
        this.kind = 27;
        this.target = info;
    }

    // Sends the stored request data to the remote binder in one transaction with code 1. The
    // interface token goes first so the receiving side can match the descriptor. Next comes a stub
    // wrapping the response listener, so the remote end can call back, and then the data itself.
    // Any response arrives through that stub, not as a return value.
    @Override
    public void accept(Object request, Object callback) {
        service.RequestWrapper requestWrapper = (service.RequestWrapper) request;
        tasks.ResponseListener responseListener = (tasks.ResponseListener) callback;
        service.Stub activityResultStub = new service.Stub(responseListener, 0);
        ipc.Proxy remote = (service.ServiceProxy) requestWrapper.getBinder();
        service.Data requestData = (service.Data) target;
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(remote.descriptor);
        parcel.writeStrongBinder(activityResultStub);
        ipc.Codec.write(parcel, requestData);
        remote.transact(parcel, 1);
    }
    // Converts the text synchronously with the target converter and wraps the value in a future
    // that is already complete.
    @Override
    public Future apply(Object text) { return futures.FutureFactory.of(((functions.Converter) target).convert(text)); }
    // The default case copies the response list into a new ArrayList before completing the
    // FutureResult, so later changes to the source list do not reach the result. A null response
    // throws NullPointerException. Kind 2 ignores the Void value and runs the task.
    @Override
    public void onSuccess(Object response) {
        switch (kind) {
            default: {
                ArrayList responses = new ArrayList<>((List) response);
                ((FutureResult) target).setResult(responses);
                break;
            }
            case 2: {
                Void unused = (Void) response;
                ((work.Task) target).run();
                break;
            }
        }
    }
    // Releases the provider client only when one was acquired; a null client means the constructor
    // found no provider.
    @Override
    public void close() {
        ContentProviderClient contentProviderClient = (ContentProviderClient) target;
        if (contentProviderClient != null) {
            contentProviderClient.release();
        }
    }

    // Completes the nested kind-16 holder's PendingResult with null. This only works for holders
    // built by the int constructor with a kind other than 16; any other holder fails the cast.
    public void finishPending() {
        ((PendingResult) ((TaggedHolder) target).target).setResult(null);
    }

    @Override
    public void sendSuccess(Object result) { ((Sink) target).success(result); }

    // Maps the permission outcome to exactly one reply. A null error answers true. The denied code
    // answers false as a normal result, not an error. The pending code answers an error because
    // only one request can run at a time. Any other string answers a generic error.
    public void handlePermissionResult(String error) {
        MethodResult result = (MethodResult) target;
        if (error == null) {
            result.success(Boolean.TRUE);
        } else if (error.equals("MOBILE_SCANNER_CAMERA_PERMISSION_DENIED")) {
            result.success(Boolean.FALSE);
        } else if (error.equals("MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING")) {
            result.error(
                    "MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING",
                    "Another request is ongoing and multiple requests cannot be handled at once.",
                    null);
        } else {
            result.error("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null);
        }
    }
    // Fetches the factory's statics object and passes it to BoundaryFactory.create together with
    // the interface class, returning the typed result.
    @Override
    public StaticsBoundaryInterface getStatics() {
        return (StaticsBoundaryInterface)
                BoundaryFactory.create(
                        StaticsBoundaryInterface.class,
                        ((WebViewProviderFactoryBoundaryInterface) target).getStatics());
    }

    // Same pattern as getStatics, applied to the factory's webkit-to-compat converter.
    @Override
    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        return (WebkitToCompatConverterBoundaryInterface)
                BoundaryFactory.create(
                        WebkitToCompatConverterBoundaryInterface.class,
                        ((WebViewProviderFactoryBoundaryInterface) target)
                                .getWebkitToCompatConverter());
    }
    // Option lookups pass this holder to OptionUtils as the configuration to search.
    @Override
    public Object E(androidx.camera.core.impl.c option) { return OptionUtils.retrieveOption(this, option); }

    // Routes by kind: 24 handles platform-view calls, 25 handles spell checking, and every other
    // kind handles text input. Each branch returns early without answering result when its host or
    // delegate is null, so in that case the caller gets no reply at all.
    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        switch (kind) {
            case 24: {
                SystemChromeCodec codec = (SystemChromeCodec) target;
                if (codec.host == null) {
                    return;
                }
                String method = call.method;
                Object args = call.arguments;
                // Any method name not listed below is answered with notImplemented.
                switch (method) {
                    default:
                        result.notImplemented();
                        break;
                    case "create":
                        {
                            Map<String, Object> createArgs = (Map) args;
                            // A missing "hybrid" entry counts as false. When the entry is present
                            // it must be a Boolean, because a null value would throw when unboxed.
                            boolean usesAndroidViewLayer =
                                    createArgs.containsKey("hybrid")
                                            && (Boolean) createArgs.get("hybrid");
                            // "params" is optional. ByteBuffer.wrap shares the byte array rather
                            // than copying it.
                            ByteBuffer data = null;
                            if (createArgs.containsKey("params")) {
                                byte[] rawParams = (byte[]) createArgs.get("params");
                                data = ByteBuffer.wrap(rawParams);
                            }
                            try {
                                // The hybrid path sends zero geometry and HYBRID_ONLY mode, and it
                                // replies null instead of a texture id. The break inside the try
                                // leaves the switch once the reply is sent.
                                if (usesAndroidViewLayer) {
                                    PlatformViewParams platformViewParams =
                                            new PlatformViewParams(
                                                    (int) createArgs.get("id"),
                                                    (String) createArgs.get("viewType"),
                                                    0.0,
                                                    0.0,
                                                    0.0,
                                                    0.0,
                                                    (int) createArgs.get("direction"),
                                                    ViewMode.HYBRID_ONLY,
                                                    data);
                                    n_2 platformViewsController =
                                            (n_2) ((m_2) codec.host).a;
                                    n_2.d(Build.VERSION_CODES.KITKAT);
                                    n_2.a(platformViewsController, platformViewParams);
                                    platformViewsController.b(platformViewParams, false);
                                    n_2.d(Build.VERSION_CODES.KITKAT);
                                    result.success(null);
                                    break;
                                }
                                // hybridFallback chooses the texture mode's fallback: true gives
                                // TEXTURE_WITH_HYBRID_FALLBACK, while false or absent gives
                                // TEXTURE_WITH_VIRTUAL_FALLBACK.
                                boolean allowsHybridFallback =
                                        createArgs.containsKey("hybridFallback")
                                                && (Boolean) createArgs.get("hybridFallback");
                                ViewMode viewMode =
                                        allowsHybridFallback
                                                ? ViewMode.TEXTURE_WITH_HYBRID_FALLBACK
                                                : ViewMode.TEXTURE_WITH_VIRTUAL_FALLBACK;
                                // top and left default to 0.0. width and height are required: a
                                // missing one unboxes null into a NullPointerException, which the
                                // IllegalStateException catch below does not handle.
                                PlatformViewParams platformViewParams =
                                        new PlatformViewParams(
                                                (int) createArgs.get("id"),
                                                (String) createArgs.get("viewType"),
                                                createArgs.containsKey("top")
                                                        ? (Double) createArgs.get("top")
                                                        : 0.0,
                                                createArgs.containsKey("left")
                                                        ? (Double) createArgs.get("left")
                                                        : 0.0,
                                                (Double) createArgs.get("width"),
                                                (Double) createArgs.get("height"),
                                                (int) createArgs.get("direction"),
                                                viewMode,
                                                data);
                                long textureId =
                                        ((m_2) codec.host)
                                                .c(platformViewParams);
                                // A value of -2 means the host fell back to hybrid mode, as the
                                // assertion message states. That is accepted, with a null reply,
                                // only when hybridFallback was requested. Otherwise an
                                // AssertionError propagates out uncaught. Any other value is sent
                                // as a boxed Long texture id.
                                if (textureId == -2L) {
                                    if (allowsHybridFallback) {
                                        result.success(null);
                                        break;
                                    }
                                    throw new AssertionError(
                                            "Platform view attempted to fall back to hybrid mode when not requested.");
                                }
                                result.success(Long.valueOf(textureId));
                            } catch (IllegalStateException ex) {
                                // Only IllegalStateException from the host is turned into an error
                                // reply carrying the full stack trace. Other exceptions leave the
                                // method without any reply.
                                result.error("error", Log.getStackTraceString(ex), null);
                            }
                            break;
                        }
                    case "offset":
                        {
                            // top and left are unboxed as double, so they must arrive as Double
                            // objects; an Integer here throws ClassCastException.
                            Map<String, Object> d = (Map) args;
                            try {
                                ((m_2) codec.host).f(
                                        (int) d.get("id"), (double) d.get("top"), (double) d.get("left"));
                                result.success(null);
                            } catch (IllegalStateException e) {
                                result.error("error", Log.getStackTraceString(e), null);
                            }
                            break;
                        }
                    case "touch":
                        {
                            // The touch arguments are a positional list of 16 entries. Slots 0, 3,
                            // 4, 7, 8 and 11 to 14 must be Integers, and slots 1 and 2 may be any
                            // Number. Slots 5 and 6 pass through as plain Objects. Slots 9 and 10
                            // are Doubles narrowed to float, and slot 15 is any Number widened to
                            // long.
                            List<Object> d = (List) args;
                            TouchEvent touchEvent =
                                    new TouchEvent(
                                            (int) d.get(0),
                                            (Number) d.get(1),
                                            (Number) d.get(2),
                                            (int) d.get(3),
                                            (int) d.get(4),
                                            d.get(5),
                                            d.get(6),
                                            (int) d.get(7),
                                            (int) d.get(8),
                                            (float) (double) d.get(9),
                                            (float) (double) d.get(10),
                                            (int) d.get(11),
                                            (int) d.get(12),
                                            (int) d.get(13),
                                            (int) d.get(14),
                                            ((Number) d.get(15)).longValue());
                            try {
                                ((m_2) codec.host).g(touchEvent);
                                result.success(null);
                            } catch (IllegalStateException e) {
                                result.error("error", Log.getStackTraceString(e), null);
                            }
                            break;
                        }
                    case "setDirection":
                        {
                            Map<String, Object> d = (Map) args;
                            // Both id and direction must be Integers in the map.
                            int id = (int) d.get("id");
                            int direction = (int) d.get("direction");
                            try {
                                ((m_2) codec.host).j(
                                        id, direction);
                                result.success(null);
                            } catch (IllegalStateException e) {
                                result.error("error", Log.getStackTraceString(e), null);
                            }
                            break;
                        }
                    case "resize":
                        {
                            Map<String, Object> d = (Map) args;
                            // No success reply is sent here. The ResultAdapter hands result to the
                            // host, which answers later; only an IllegalStateException is answered
                            // in this method.
                            ResizeParams params =
                                    new ResizeParams(
                                            (int) d.get("id"),
                                            (double) d.get("width"),
                                            (double) d.get("height"));
                            try {
                                ((m_2) codec.host).i(
                                        params, new adapters.ResultAdapter(result));
                            } catch (IllegalStateException e) {
                                result.error("error", Log.getStackTraceString(e), null);
                            }
                            break;
                        }
                    case "dispose":
                        {
                            Map<String, Object> d = (Map) args;
                            // The id is read from a map here, unlike clearFocus, which receives
                            // the id bare.
                            int viewId = (int) d.get("id");
                            try {
                                ((m_2) codec.host).d(viewId);
                                result.success(null);
                            } catch (IllegalStateException e) {
                                result.error("error", Log.getStackTraceString(e), null);
                            }
                            break;
                        }
                    case "clearFocus":
                        {
                            // The argument is the view id itself as an Integer, not a map.
                            int viewId = (int) args;
                            try {
                                ((m_2) codec.host)
                                        .b(viewId);
                                result.success(null);
                            } catch (IllegalStateException e) {
                                result.error("error", Log.getStackTraceString(e), null);
                            }
                            break;
                        }
                    case "synchronizeToNativeViewHierarchy":
                        {
                            // The argument is a bare Boolean, which is assigned straight onto
                            // field q of the controller reached through the host.
                            boolean enabled = (boolean) args;
                            try {
                                ((n_2) ((m_2) codec.host).a)
                                        .q = enabled;
                                result.success(null);
                            } catch (IllegalStateException e) {
                                result.error("error", Log.getStackTraceString(e), null);
                            }
                            break;
                        }
                }
                break;
            }
            case 25: {
                // As in case 24, a null delegate leaves the call unanswered.
                TextInputHandler textInputHandler = (TextInputHandler) target;
                if (textInputHandler.delegate == null) {
                    return;
                }
                String method = call.method;
                Object args = call.arguments;
                // Only the spell-check method is handled. Its arguments are a list of [locale tag,
                // text], and result is passed on to the delegate, which answers it. Errors here
                // carry only the exception message, not the stack trace.
                if (!method.equals("SpellCheck.initiateSpellCheck")) {
                    result.notImplemented();
                } else {
                    try {
                        ArrayList<String> arguments = (ArrayList<String>) args;
                        String localeTag = arguments.get(0);
                        String text = arguments.get(1);
                        ((f_2) textInputHandler.delegate)
                                .a(localeTag, text, result);
                    } catch (IllegalStateException e) {
                        result.error("error", e.getMessage(), null);
                    }
                }
                break;
            }
            default: {
                // For every other kind, target must be a SystemChromeCodec whose host is the
                // TextInputHandler.
                SystemChromeCodec codec = (SystemChromeCodec) target;
                TextInputHandler textInputHandler = (TextInputHandler) codec.host;
                if (textInputHandler == null) {
                    return;
                }
                String method = call.method;
                Object args = call.arguments;
                switch (method) {
                    default:
                        result.notImplemented();
                        break;
                    case "TextInput.show":
                        {
                            // When field f is set and its input action is NONE, the keyboard is
                            // hidden instead of shown. Otherwise the view requests focus first,
                            // because showSoftInput acts on the view that has input focus. Both
                            // paths reply success.
                            i_2 imeSyncPlugin = (i_2) textInputHandler.delegate;
                            InputMethodManager inputMethodManager = imeSyncPlugin.b;
                            View view = imeSyncPlugin.a;
                            if (imeSyncPlugin.f != null &&
                                    imeSyncPlugin.f.inputType.action == ActionType.NONE) {
                                imeSyncPlugin.d();
                                inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                            } else {
                                view.requestFocus();
                                inputMethodManager.showSoftInput(view, 0);
                            }
                            result.success(null);
                            break;
                        }
                    // platformViewId is required, and getInt throws JSONException, which becomes
                    // an error reply. usesVirtualDisplay is optional and defaults to false.
                    case "TextInput.setPlatformViewClient":
                        try {
                            JSONObject jsonObject = (JSONObject) args;
                            int id = jsonObject.getInt("platformViewId");
                            boolean usesVirtualDisplay =
                                    jsonObject.optBoolean("usesVirtualDisplay", false);
                            textInputHandler.setPlatformViewClient(id, usesVirtualDisplay);
                            result.success(null);
                        } catch (JSONException e) {
                            result.error("error", e.getMessage(), null);
                        }
                        break;
                    case "TextInput.setClient":
                        {
                            // The arguments are [client id, configuration object].
                            // TextInputConfiguration.parse may also throw NoSuchFieldException,
                            // and both exception types become error replies.
                            JSONObject configurationJson = null;
                            try {
                                JSONArray jsonArray = (JSONArray) args;
                                int textInputClientId = jsonArray.getInt(0);
                                configurationJson = jsonArray.getJSONObject(1);
                                textInputHandler.setClient(
                                        textInputClientId,
                                        TextInputConfiguration.parse(configurationJson));
                                result.success(null);
                            } catch (NoSuchFieldException | JSONException e) {
                                result.error("error", e.getMessage(), null);
                            }
                            break;
                        }
                    case "TextInput.setEditingState":
                        try {
                            // A malformed editing-state object makes parse throw JSONException,
                            // which is sent as an error reply instead of updating the handler.
                            JSONObject editingStateMap = (JSONObject) args;
                            EditingState editingState = EditingState.parse(editingStateMap);
                            textInputHandler.setEditingState(editingState);
                            result.success(null);
                        } catch (JSONException e) {
                            result.error("error", e.getMessage(), null);
                        }
                        break;
                    case "TextInput.clearClient":
                        {
                            // When the current target is VIRTUAL_DISPLAY_PLATFORM_VIEW nothing is
                            // reset. Otherwise fields f and l are cleared and the target becomes
                            // NO_TARGET with id 0. Success is replied in both cases.
                            i_2 imeSyncPlugin = (i_2) textInputHandler.delegate;
                            if (imeSyncPlugin.e.target != h.VIRTUAL_DISPLAY_PLATFORM_VIEW) {
                                imeSyncPlugin.h_2.e(imeSyncPlugin);
                                imeSyncPlugin.d();
                                imeSyncPlugin.f = null;
                                imeSyncPlugin.e(null);
                                imeSyncPlugin.e = new TargetInfo(h.NO_TARGET, 0);
                                if (imeSyncPlugin.e.target == h.VIRTUAL_DISPLAY_PLATFORM_VIEW) {
                                    imeSyncPlugin.o = false;
                                }
                                imeSyncPlugin.l = null;
                            }
                            result.success(null);
                            break;
                        }
                    case "TextInput.sendAppPrivateCommand":
                        try {
                            JSONObject jsonObject = (JSONObject) args;
                            // action and data are both required strings. An empty data string
                            // sends a null bundle rather than an empty one.
                            String action = jsonObject.getString("action");
                            String data = jsonObject.getString("data");
                            Bundle bundle = null;
                            if (data != null && !data.isEmpty()) {
                                bundle = new Bundle();
                                bundle.putString("data", data);
                            }
                            i_2 imeSyncPlugin = (i_2) textInputHandler.delegate;
                            imeSyncPlugin.b.sendAppPrivateCommand(
                                    imeSyncPlugin.a, action, bundle);
                            result.success(null);
                        } catch (JSONException e) {
                            result.error("error", e.getMessage(), null);
                        }
                        break;
                    case "TextInput.setEditableSizeAndTransform":
                        {
                            // The transform must hold at least 16 numbers, read in order into a
                            // flat array. Fewer make getDouble throw JSONException, which becomes
                            // an error reply; any extra entries are ignored.
                            JSONArray matrix = null;
                            try {
                                JSONObject arguments = (JSONObject) args;
                                double width = arguments.getDouble("width");
                                double height = arguments.getDouble("height");
                                matrix = arguments.getJSONArray("transform");
                                double[] matrixArray = new double[16];
                                for (int i = 0; i < matrixArray.length; i++) {
                                    matrixArray[i] = matrix.getDouble(i);
                                }
                                textInputHandler
                                        .setEditableSizeAndTransform(width, height, matrixArray);
                                result.success(null);
                            } catch (JSONException e) {
                                result.error("error", e.getMessage(), null);
                            }
                            break;
                        }
                    case "TextInput.requestAutofill":
                        {
                            // Runs only on API 26 and up, where AutofillManager exists, and only
                            // when manager c and field g are set. The virtual id is the hash code
                            // of the autofill unique id. Rect l is shifted by the view's screen
                            // position: l (10,20,110,60) with the view at (0,100) gives
                            // (10,120,110,160). The reply is always success.
                            i_2 imeSyncPlugin = (i_2) textInputHandler.delegate;
                            View autofillView = imeSyncPlugin.a;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                AutofillManager autofillManager = imeSyncPlugin.c;
                                if (autofillManager != null &&
                                        imeSyncPlugin.g != null) {
                                    String content = imeSyncPlugin.f.autofill.uniqueId;
                                    int[] location = new int[2];
                                    autofillView.getLocationOnScreen(location);
                                    Rect bounds = new Rect(imeSyncPlugin.l);
                                    bounds.offset(location[0], location[1]);
                                    autofillManager.notifyViewEntered(autofillView, content.hashCode(), bounds);
                                }
                            }
                            result.success(null);
                            break;
                        }
                    case "TextInput.finishAutofillContext":
                        {
                            // The argument must be a non-null Boolean: true commits the autofill
                            // context and false cancels it. Below API 26, or with no manager, the
                            // call only replies success.
                            boolean saveRequested = (Boolean) args;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                AutofillManager autofill = ((i_2) textInputHandler.delegate).c;
                                if (autofill != null) {
                                    if (saveRequested) {
                                        autofill.commit();
                                    } else {
                                        autofill.cancel();
                                    }
                                }
                            }
                            result.success(null);
                            break;
                        }
                    case "TextInput.hide":
                        {
                            // For any target other than PHYSICAL_DISPLAY_PLATFORM_VIEW, d() runs
                            // and the keyboard is hidden from the root view's window. For that
                            // target only d() runs. The reply is always success.
                            i_2 imeSyncPlugin = (i_2) textInputHandler.delegate;
                            if (imeSyncPlugin.e.target != h.PHYSICAL_DISPLAY_PLATFORM_VIEW) {
                                View rootView = imeSyncPlugin.a;
                                imeSyncPlugin.d();
                                imeSyncPlugin.b.hideSoftInputFromWindow(
                                        rootView.getApplicationWindowToken(), 0);
                            } else {
                                imeSyncPlugin.d();
                            }
                            result.success(null);
                            break;
                        }
                }
                break;
            }
        }
    }
    // Forwards the failure details unchanged to the measurement service.
    @Override
    public void reportFailure(String appId, int status, Throwable error, byte[] response, Map headers) {
        ((MeasurementService) target).report(appId, status, error, response, headers);
    }
    @Override
    public void logCompressedProfile() { Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED"); }
    // Both option-set queries delegate to OptionUtils with this holder as the configuration.
    @Override
    public Set H() { return OptionUtils.getAvailableOptions(this); }
    @Override
    public Set T(androidx.camera.core.impl.c option) { return OptionUtils.getOptionsForId(this, option); }
    @Override
    public int getSource() { return ((ContentInfo) target).getSource(); }
    // Compares code points: '5' (53) lies within '0' (48) to '9' (57) and gives true, '#' and '*'
    // give true, and '+' gives false.
    public static boolean isDigitOrSymbol(int ch) { return '0' <= ch && ch <= '9' || ch == '#' || ch == '*'; }

    // Returns the feature names reported by the provider factory held in target.
    @Override
    public String[] getFeatures() { return ((WebViewProviderFactoryBoundaryInterface) target).getSupportedFeatures(); }
    // u() casts target to H_2, so this holder must have been built with one.
    @Override
    public void w(OptionFilter filter) { u().w(filter); }
    // Scans every set-valued preference for the lexicographically smallest date, which for
    // zero-padded yyyy-MM-dd strings is also the earliest. It removes that date from its key's
    // set, keeping the key even if the set is now empty, and lowers fire-count by one in the same
    // commit.
    public synchronized void removeOldestHeartBeat() {
        long fireCount = ((SharedPreferences) target).getLong("fire-count", 0L);
        String oldestKey = "";
        String oldestDate = null;
        for (Map.Entry<String, ?> next : ((SharedPreferences) target).getAll().entrySet()) {
            Object value = next.getValue();
            if (value instanceof Set) {
                for (String date : (Set<String>) value) {
                    if (oldestDate == null || oldestDate.compareTo(date) > 0) {
                        oldestKey = next.getKey();
                        oldestDate = date;
                    }
                }
            }
        }
        // The copy is needed because Android does not allow changes to a set returned by
        // getStringSet.
        HashSet hashSet =
                new HashSet(
                        ((SharedPreferences) target)
                                .getStringSet(oldestKey, new HashSet<String>()));
        hashSet.remove(oldestDate);
        ((SharedPreferences) target)
                .edit()
                .putStringSet(oldestKey, hashSet)
                .putLong("fire-count", fireCount - 1L)
                .commit();
    }
    // Passes args as the bound values for the fixed "query = ?" selection. A missing client or a
    // RemoteException yields a null cursor, so callers must handle null.
    @Override
    public Cursor queryFonts(Uri uri, String[] projection, String[] args) {
        ContentProviderClient contentProviderClient = (ContentProviderClient) target;
        if (contentProviderClient == null) {
            return null;
        }
        try {
            return contentProviderClient.query(uri, projection, "query = ?", args, null, null);
        } catch (RemoteException e) {
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }
    // Removes the date from the first key found holding it, and deletes that key once its set is
    // empty. A date no key holds is a no-op. fire-count is not changed.
    public synchronized void removeHeartBeat(String date) {
        String key = findKeyForValue(date);
        if (key == null) {
            return;
        }
        HashSet hashSet =
                new HashSet(((SharedPreferences) target).getStringSet(key, new HashSet<String>()));
        hashSet.remove(date);
        if (hashSet.isEmpty()) {
            ((SharedPreferences) target).edit().remove(key).commit();
        } else {
            ((SharedPreferences) target).edit().putStringSet(key, hashSet).commit();
        }
    }
    // Calling removeHeartBeat first moves the date out of the key that held it, so after this call
    // it sits under the given key. fire-count is not changed.
    public synchronized void addHeartBeat(String key, String date) {
        removeHeartBeat(date);
        Set<String> hashSet =
                new HashSet<String>(
                        ((SharedPreferences) target).getStringSet(key, new HashSet<String>()));
        hashSet.add(date);
        ((SharedPreferences) target).edit().putStringSet(key, hashSet).commit();
    }
    // On a day already recorded as last-used-date: if no key holds that date, or the given key
    // already does, nothing happens; otherwise the date moves to this key. On a new day the date
    // is added under the key, and fire-count and last-used-date are written in one commit.
    public synchronized void recordHeartBeat(String key, long timestamp) {
        String formattedDate = formatDate(timestamp);
        if (((SharedPreferences) target).getString("last-used-date", "").equals(formattedDate)) {
            String heartBeatKey = findKeyForValue(formattedDate);
            if (heartBeatKey == null || heartBeatKey.equals(key)) {
                return;
            } else {
                addHeartBeat(key, formattedDate);
                return;
            }
        } else {
            long fireCount = ((SharedPreferences) target).getLong("fire-count", 0L);
            // Caps the count. When the stored value is 29, the oldest date is removed first, which
            // writes 28. The count is re-read so the final write stores 29 rather than 30.
            if (fireCount + 1 == 30) {
                removeOldestHeartBeat();
                fireCount = ((SharedPreferences) target).getLong("fire-count", 0L);
            }
            HashSet hashSet =
                    new HashSet(
                            ((SharedPreferences) target)
                                    .getStringSet(key, new HashSet<String>()));
            hashSet.add(formattedDate);
            ((SharedPreferences) target)
                    .edit()
                    .putStringSet(key, hashSet)
                    .putLong("fire-count", fireCount + 1L)
                    .putString("last-used-date", formattedDate)
                    .commit();
        }
    }
    // Keeps only today's date in each set-valued entry and removes keys that lack it. Long and
    // String entries such as fire-count are skipped by the instanceof check. For example, A
    // {today, older} and B {older} become A {today} with B removed and fire-count 1. With no key
    // kept, fire-count is removed instead. All edits land in a single commit.
    public synchronized void cleanupStaleEntries() {
        SharedPreferences.Editor sharedPreferencesEdit = ((SharedPreferences) target).edit();
        int heartBeatCount = 0;
        for (Map.Entry<String, ?> next : ((SharedPreferences) target).getAll().entrySet()) {
            Object value = next.getValue();
            if (value instanceof Set) {
                Set<String> dates = (Set<String>) value;
                String formattedDate =
                        formatDate(
                                System.currentTimeMillis());
                String key = next.getKey();
                if (dates.contains(formattedDate)) {
                    Set<String> newDates = new HashSet<>();
                    newDates.add(formattedDate);
                    heartBeatCount += 1;
                    sharedPreferencesEdit.putStringSet(key, newDates);
                } else {
                    sharedPreferencesEdit.remove(key);
                }
            }
        }
        if (heartBeatCount == 0) {
            sharedPreferencesEdit.remove("fire-count");
        } else {
            sharedPreferencesEdit.putLong("fire-count", heartBeatCount);
        }
        sharedPreferencesEdit.commit();
    }
    // Stored as a Long, so the set scans in the other heartbeat methods skip it.
    public synchronized void saveGlobalFireTime(long timestamp) {
        SharedPreferences sharedPreferences = (SharedPreferences) target;
        sharedPreferences.edit().putLong("fire-global", timestamp).commit();
    }
    // Produces a yyyy-MM-dd string. On API 26 and up the instant is read in UTC. The older path
    // uses SimpleDateFormat with the same pattern; UK locale fixes the digits, and the zone is the
    // formatter's default because none is set.
    public synchronized String formatDate(long timestamp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return DateTimeFormatter.ISO_LOCAL_DATE.format(
                    LocalDateTime.ofInstant(new Date(timestamp).toInstant(), ZoneOffset.UTC));
        } else {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(new Date(timestamp));
        }
    }
    // Returns the first key whose set contains the date, in the map's unspecified iteration order,
    // or null when no set holds it.
    public synchronized String findKeyForValue(String date) {
        for (Map.Entry<String, ?> next : ((SharedPreferences) target).getAll().entrySet()) {
            Object value = next.getValue();
            if (value instanceof Set) {
                for (String heartBeat : (Set<String>) value) {
                    if (date.equals(heartBeat)) {
                        return next.getKey();
                    }
                }
            }
        }
        return null;
    }
    // In the default case a timeout fails the future. Any other error completes it with an empty
    // list, so callers see no results rather than a failure. Kind 2 ignores errors.
    @Override
    public void onError(Throwable error) {
        switch (kind) {
            default: {
                if (error instanceof TimeoutException) {
                    ((FutureResult) target).setException(error);
                    break;
                }
                ((FutureResult) target)
                        .setResult(Collections.EMPTY_LIST);
                break;
            }
            case 2:
                break;
        }
    }
    @Override
    public String toString() {
        // Only kind 27 wraps its ContentInfo in a ContentInfoCompat label; other kinds use the
        // default Object form.
        switch (kind) {
            default:
                return super.toString();
            case 27:
                return "ContentInfoCompat{" + ((ContentInfo) target) + "}";
        }
    }
    // Reports the message under the fixed "sqlite_error" code, with the source object as details.
    @Override
    public void onError(Object source, String error) { ((Sink) target).error("sqlite_error", error, source); }
    // getFlags, getClip and getContent read the ContentInfo held by kind 27.
    @Override
    public int getFlags() { return ((ContentInfo) target).getFlags(); }
    @Override
    public ClipData getClip() { return ((ContentInfo) target).getClip(); }
    @Override
    public ContentInfo getContent() { return (ContentInfo) target; }
    @Override
    public H_2 u() { return (H_2) target; }
    // Maps known result codes to their names, and any unknown code to an empty message. Codes 6, 7
    // and 8 are logged as errors with result cast to Throwable, so for them result must be a
    // Throwable or null. The code is always passed to the receiver held in target.
    @Override
    public void onInstallResult(int resultCode, Object result) {
        String message;
        switch (resultCode) {
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                message = "";
                break;
        }
        if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
            Log.d("ProfileInstaller", message);
        } else {
            Log.e("ProfileInstaller", message, (Throwable) result);
        }
        ((ProfileInstallReceiver) target).setResultCode(resultCode);
    }
    // Only settings version 3 uses CurrentTransform; any other version logs an error and falls
    // back to LegacyTransform. A missing settings_version makes getInt throw JSONException to the
    // caller.
    public Settings parseSettings(JSONObject json) throws JSONException {
        final int settingsVersion = json.getInt("settings_version");
        SettingsTransform parser;
        if (settingsVersion != 3) {
            Log.e(
                    "FirebaseCrashlytics",
                    "Could not determine SettingsJsonTransform for settings version "
                            + settingsVersion
                            + ". Using default settings values.",
                    null);
            parser = new LegacyTransform(7);
        } else {
            parser = new CurrentTransform(7);
        }
        return parser.parse((SettingsData) target, json);
    }
    @Override
    public G_2 g0(androidx.camera.core.impl.c option) { return OptionUtils.findOption(this, option); }
    // Copies each stored set, drops today's date from the copy, and lists only keys with dates
    // left; the stored sets are not changed. For example, A {today, d1} and B {today} yield one
    // entry, A [d1]. It then records the current time as fire-global.
    public synchronized ArrayList<HeartBeatInfo> getAllHeartBeats() {
        ArrayList<HeartBeatInfo> arrayList = new ArrayList<>();
        for (Map.Entry<String, ?> next : ((SharedPreferences) target).getAll().entrySet()) {
            Object value = next.getValue();
            if (value instanceof Set) {
                HashSet hashSet = new HashSet((Set) value);
                hashSet.remove(
                        formatDate(
                                System.currentTimeMillis()));
                if (!hashSet.isEmpty()) {
                    String key = next.getKey();
                    ArrayList arrayList2 = new ArrayList();
                    arrayList2.addAll(hashSet);
                    arrayList.add(new HeartBeatInfo(key, arrayList2));
                }
            }
        }
        saveGlobalFireTime(
                System.currentTimeMillis());
        return arrayList;
    }
    // Resolution, containment and insertion of options also delegate to OptionUtils with this
    // holder.
    @Override
    public Object m(androidx.camera.core.impl.c option, G_2 optionValue) { return OptionUtils.resolveOption(this, option, optionValue); }
    @Override
    public boolean i(androidx.camera.core.impl.c option) { return OptionUtils.containsOption(this, option); }
    @Override
    public Object h0(androidx.camera.core.impl.c option, Object optionValue) { return OptionUtils.insertOption(this, option, optionValue); }
}
