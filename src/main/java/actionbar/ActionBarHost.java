/*
 * Reports that an action bar menu has closed to the callback of the window given at construction.
 */
package actionbar;

import android.view.Window;

import menu.MenuBuilder;

/** The action bar's window, whose callback hears of its menus. */
public class ActionBarHost {
    public final Window window;

    public ActionBarHost(Window window) {
        this.window = window;
    }

    /** Tells the window callback that the action bar's menu panel (feature 108) closed. */
    public void onMenuClosed(MenuBuilder menu) {
        Window.Callback callback = window.getCallback();
        // A window can have no callback set, and then the close goes unreported.
        if (callback != null) {
            callback.onPanelClosed(108, menu);
        }
    }
}
