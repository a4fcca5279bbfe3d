package host;

/** The host of the app's view, which the platform channel may ask to handle the back button. */
public interface PlatformDelegate {
}
