/*
 * Receives a profile install's result code and result, and a request to log the compressed
 * profile.
 */
package profile;

/** Told the outcome of a profile installation and its diagnostics. */
public interface InstallCallback {
    void onInstallResult(int resultCode, Object result);

    void logCompressedProfile();
}
