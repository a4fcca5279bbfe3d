/*
 * Applies the framework's system UI choices to the Activity's window. applyOverlayStyle merges a
 * SystemChromeStyle into the decor view's flags and bar colours and remembers it, and
 * restoreOverlays puts back uiFlags and then that remembered style. The order matters, because the
 * style is merged onto whatever flags the window holds at that moment.
 */
package plugin;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import host.PlatformDelegate;
import messaging.Messenger;
import style.SystemChromeStyle;

/**
 * The Activity side of the platform channel: the system UI flags and overlay style that the
 * framework chose, and the messenger through which system UI changes are reported back.
 */
public class PlatformController {
    public final Activity activity;
    public final PlatformDelegate delegate;
    public final Messenger messenger;
    /**
     * Starts as layout-stable only; restoreOverlays writes it back to the window as a whole.
     */
    public int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    private SystemChromeStyle style;

    public PlatformController(Activity activity, PlatformDelegate delegate, Messenger messenger) {
        this.activity = activity;
        this.delegate = delegate;
        this.messenger = messenger;
    }

    /** Dark icons set the bar's LIGHT flag; colours are set as given. Null parts stay as they are. */
    public void applyOverlayStyle(SystemChromeStyle style) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // Starts from the window's current flags, so bits this style does not touch are kept.
        int flags = decorView.getSystemUiVisibility();
        if (style.statusBarIconDark != null) {
            flags = style.statusBarIconDark
                    ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (style.navigationBarIconDark != null) {
            flags = style.navigationBarIconDark
                    ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        if (style.statusBarColor != null) {
            window.setStatusBarColor(style.statusBarColor);
        }
        if (style.navigationBarColor != null) {
            window.setNavigationBarColor(style.navigationBarColor);
        }
        // The flags are written once, after both bars are handled, and the style is stored only
        // after it has been applied.
        decorView.setSystemUiVisibility(flags);
        this.style = style;
    }

    /** Sets the chosen system UI flags on the window again, then the last overlay style. */
    public void restoreOverlays() {
        activity.getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        if (style != null) {
            applyOverlayStyle(style);
        }
    }
}
