// Stand-in for the profile installer library (outside code). Writing an ART profile is the
// device's work, which can't be had here: asked to install, it looks for the app's baseline profile
// asset and reports, through the result callback, that it is missing, or that no ART here can take
// it.
package androidx.profileinstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.holder.TaggedHolder;

import java.io.IOException;

public class ProfileInstallReceiver extends BroadcastReceiver {
    public static final String ACTION_INSTALL_PROFILE = "androidx.profileinstaller.action.INSTALL_PROFILE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_INSTALL_PROFILE.equals(intent.getAction())) {
            return;
        }
        TaggedHolder callback = new TaggedHolder(this, 0);
        try {
            context.getAssets().open("dexopt/baseline.prof").close();
            // Nothing is written even when the asset opens, so unlike the library this never
            // reports a successful install.
            callback.onInstallResult(3, null);
        } catch (IOException e) {
            callback.onInstallResult(6, e);
        }
    }
}
