/*
 * Callbacks for a sub-menu opening and a menu closing, each given the MenuBuilder involved.
 */
package menu;

/** Told when a sub-menu opens and when a menu closes. */
public interface MenuCallback {
    boolean onOpenSubMenu(MenuBuilder menu);

    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);
}
