// Stand-in for the platform-views engine embedding (outside code): the controller that keeps the
// view factories that plugins register, creates platform views from them, and keeps the views by
// id inside the host's view group. Texture ids come from the engine stand-in (the renderer).
package io.flutter.plugin.platform;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import io.flutter.embedding.engine.NativeEngine;
import systemchannels.PlatformViewParams;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class n_2 {
    public final ViewGroup host;
    public final NativeEngine engine;
    /** Whether platform views are kept in sync with the native view hierarchy. */
    public boolean q;
    private final Map<String, Function<PlatformViewParams, View>> factories = new HashMap<>();
    private final Map<Integer, View> views = new HashMap<>();

    public n_2(ViewGroup host, NativeEngine engine) {
        this.host = host;
        this.engine = engine;
    }

    public void registerViewFactory(String viewType, Function<PlatformViewParams, View> factory) {
        // A second factory for a type replaces the first; the engine's registry keeps the first
        // and answers false.
        factories.put(viewType, factory);
    }

    /** Platform views need at least this API level. */
    public static void d(int minSdk) {
        if (Build.VERSION.SDK_INT < minSdk) {
            throw new IllegalStateException("Platform views need API " + minSdk + ", this is " + Build.VERSION.SDK_INT);
        }
    }

    /** A new view needs a free id and a known layout direction. */
    public static void a(n_2 controller, PlatformViewParams params) {
        if (controller.views.containsKey(params.id)) {
            throw new IllegalStateException("Platform view " + params.id + " already exists");
        }
        if (params.direction != View.LAYOUT_DIRECTION_LTR && params.direction != View.LAYOUT_DIRECTION_RTL) {
            throw new IllegalStateException("Unknown layout direction " + params.direction);
        }
    }

    /** Creates the view with the factory registered for its type and keeps it under its id. */
    public View b(PlatformViewParams params, boolean wrapContext) {
        Function<PlatformViewParams, View> factory = factories.get(params.viewType);
        if (factory == null) {
            throw new IllegalStateException("Platform view type " + params.viewType + " is not registered");
        }
        // wrapContext is ignored, and a view that already has a parent is kept, where the engine
        // throws IllegalStateException.
        View view = factory.apply(params);
        view.setLayoutDirection(params.direction);
        views.put(params.id, view);
        return view;
    }

    public View viewFor(int id) {
        View view = views.get(id);
        if (view == null) {
            throw new IllegalStateException("Unknown platform view id " + id);
        }
        return view;
    }

    public View remove(int id) {
        View view = viewFor(id);
        views.remove(id);
        return view;
    }
}
