// Stand-in for the engine embedding's platform plugin (outside code): tells the framework, on the
// platform channel, whether the system bars became visible ("SystemChrome.systemUIChange").
package io.flutter.plugin.platform;

import android.view.View;

import messaging.MethodCall;
import messaging.StandardCodec;
import plugin.PlatformController;

import java.util.Collections;

public class e_2 implements View.OnSystemUiVisibilityChangeListener {
    private final PlatformController controller;
    private final View decorView;

    public e_2(PlatformController controller, View decorView) {
        this.controller = controller;
        this.decorView = decorView;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        boolean overlaysVisible = (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
        decorView.post(() -> controller.messenger.send("flutter/platform", StandardCodec.JSON.encodeMethodCall(
                new MethodCall("SystemChrome.systemUIChange", Collections.singletonList(overlaysVisible)))));
    }
}
