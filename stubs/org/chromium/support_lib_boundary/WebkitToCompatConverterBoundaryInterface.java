// Stand-in for the WebView support-library boundary (outside code), handed in by the WebView provider.
package org.chromium.support_lib_boundary;

/**
 * Empty here, unlike the real interface, which declares conversion methods such as
 * convertSettings.
 */
public interface WebkitToCompatConverterBoundaryInterface {
}
