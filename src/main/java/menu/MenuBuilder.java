/*
 * Subclasses the platform's internal menu builder, adding only a constructor that passes the
 * context up.
 */
package menu;

import android.content.Context;

/** A menu of the app bar, built on the platform's menu implementation. */
public class MenuBuilder extends com.android.internal.view.menu.MenuBuilder {
    public MenuBuilder(Context context) {
        super(context);
    }
}
