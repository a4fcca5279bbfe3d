package reporting;

/** The settings that the app received at start-up, which decide whether cached reports are sent. */
public interface AppSettings {
}
