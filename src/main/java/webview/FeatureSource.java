/*
 * Exposes the provider's statics, its WebView-to-compat converter and the list of feature names it
 * reports, each through a boundary interface or array.
 */
package webview;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

/** The WebView provider's entry points, as boundary interfaces. */
public interface FeatureSource {
    StaticsBoundaryInterface getStatics();

    WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter();

    String[] getFeatures();
}
