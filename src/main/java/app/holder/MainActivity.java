/*
 * Builds the activity's only view, the engine and one shared messenger, then binds text input,
 * platform, platform view, spell check and restoration handlers to named channels on that
 * messenger. While the host's back callback is enabled, back presses reach the framework as a
 * popRoute call; otherwise they go to the activity. Key events maintain a map of held keys, which
 * onCreate hands to the keyboard side, and restoration bytes round-trip through the saved instance
 * state.
 */
package app.holder;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;

import channel.Channel;
import embedding.DartMessenger;
import engine.EngineExecutor;
import flutter.bridge.ChannelHandler;
import host.HostFragment;
import io.flutter.embedding.engine.NativeEngine;
import io.flutter.plugin.editing.f_2;
import io.flutter.plugin.editing.i_2;
import io.flutter.plugin.platform.m_2;
import io.flutter.plugin.platform.n_2;
import measurement.SystemChromeCodec;
import messaging.Messenger;
import messaging.MethodCall;
import messaging.StandardCodec;
import plugin.PlatformController;
import restoration.RestorationChannel;
import systemchannels.MouseCursorHandler;
import systemchannels.TextInputHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * The start: creates the messenger over the engine and registers the channel handlers on it. The
 * host's launch extras are its arguments (e.g. should_automatically_handle_on_back_pressed); the
 * restoration data is saved with the instance state.
 */
public class MainActivity extends Activity {
    /**
     * onCreate reads the restoration bytes under this key and onSaveInstanceState writes them
     * under it, so both must use the same key.
     */
    static final String RESTORATION_KEY = "restoration";

    public NativeEngine engine;
    public i_2 textInput;
    public n_2 platformViews;
    public f_2 spellCheck;
    private HostFragment host;
    private RestorationChannel restoration;
    /**
     * dispatchKeyEvent fills and empties this map; onCreate assigns this same map to a
     * TaggedHolder, so that holder sees it live.
     */
    private final Map<Long, Long> pressedKeys = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout view = new FrameLayout(this);
        view.setFocusableInTouchMode(true);
        setContentView(view);

        engine = new NativeEngine();
        EngineExecutor executor = new EngineExecutor(new DartMessenger(engine));
        Bundle arguments = getIntent().getExtras();
        // Missing extras become an empty Bundle. The callback starts disabled (false), so back
        // presses go to the activity until something enables it.
        host = new HostFragment(arguments != null ? arguments : new Bundle(), new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                // A JSON method call with no arguments asks the framework to pop its current
                // route.
                executor.send("flutter/navigation", StandardCodec.JSON.encodeMethodCall(new MethodCall("popRoute", null)));
            }
        });
        PlatformController platform = new PlatformController(this, host, executor);
        textInput = new i_2(view);
        platformViews = new n_2(view, engine);
        spellCheck = new f_2(this);
        restoration = new RestorationChannel(true);

        // setHandler registers each Channel with the executor, so the channels need no fields of
        // their own.
        new Channel(executor, "flutter/textinput", StandardCodec.JSON, null, 13).setHandler(
                new TaggedHolder(new SystemChromeCodec(new TextInputHandler(textInput)), 0));
        new Channel(executor, "flutter/platform", StandardCodec.JSON, null, 13).setHandler(
                new ChannelHandler(new SystemChromeCodec(new m_2(platform)), 26));
        new Channel(executor, "flutter/platform_views", StandardCodec.INSTANCE, null, 13).setHandler(
                new TaggedHolder(new SystemChromeCodec(new m_2(platformViews)), 24));
        new Channel(executor, "flutter/spellcheck", StandardCodec.INSTANCE, null, 13).setHandler(
                new TaggedHolder(new TextInputHandler(spellCheck), 25));
        new Channel(executor, "flutter/restoration", StandardCodec.INSTANCE, null, 13).setHandler(
                new ChannelHandler(restoration, 0));
        new TaggedHolder(executor).handler = new MouseCursorHandler(view);
        new TaggedHolder((Messenger) executor).target = pressedKeys;

        // The value is null on a fresh start, when there is no saved state.
        restoration.setRestorationData(savedInstanceState == null ? null : savedInstanceState.getByteArray(RESTORATION_KEY));
    }

    /** Keeps the keys held down, physical (scan code) to logical (key code), for the keyboard channel. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Auto-repeated downs overwrite the same entry, and actions other than down and up leave
        // the map as it is. E.g. a down with scan code 30 and key code 29 stores 30 to 29, and its
        // up removes key 30.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            pressedKeys.put((long) event.getScanCode(), (long) event.getKeyCode());
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            pressedKeys.remove((long) event.getScanCode());
        }
        // Normal dispatch always continues; the map only observes events.
        return super.dispatchKeyEvent(event);
    }

    /** While the framework handles back presses, they go to it. */
    @Override
    public void onBackPressed() {
        if (host.backCallback.isEnabled()) {
            host.backCallback.handleOnBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putByteArray(RESTORATION_KEY, (byte[]) restoration.data);
    }
}
