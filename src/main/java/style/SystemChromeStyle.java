/*
 * Immutable. Each part is boxed so that null can mean unchanged, and
 * PlatformController.applyOverlayStyle checks each part for null before touching the window.
 */
package style;

/** The system bars' colours and icon brightness; a null part is left as it is. */
public class SystemChromeStyle {
    public final Integer statusBarColor;
    public final Boolean statusBarIconDark;
    public final Integer navigationBarColor;
    public final Boolean navigationBarIconDark;

    public SystemChromeStyle(Integer statusBarColor, Boolean statusBarIconDark, Integer navigationBarColor,
            Boolean navigationBarIconDark) {
        this.statusBarColor = statusBarColor;
        this.statusBarIconDark = statusBarIconDark;
        this.navigationBarColor = navigationBarColor;
        this.navigationBarIconDark = navigationBarIconDark;
    }
}
