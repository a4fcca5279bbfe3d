/*
 * Holds the launch arguments and back callback given at construction; MainActivity checks the
 * callback's enabled flag on every back press.
 */
package host;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;

/**
 * The host's launch arguments and its back callback, which is enabled while the framework handles
 * back presses (when "should_automatically_handle_on_back_pressed" is set).
 */
public class HostFragment implements PlatformDelegate {
    public final Bundle arguments;
    public final OnBackPressedCallback backCallback;

    public HostFragment(Bundle arguments, OnBackPressedCallback backCallback) {
        this.arguments = arguments;
        this.backCallback = backCallback;
    }
}
