// Stand-in for the WebView support-library boundary (outside code), handed in by the WebView provider.
package org.chromium.support_lib_boundary;

import java.lang.reflect.InvocationHandler;

/**
 * Only three methods here; the real factory interface also declares others, such as createWebView
 * and getServiceWorkerController.
 */
public interface WebViewProviderFactoryBoundaryInterface {
    InvocationHandler getStatics();

    InvocationHandler getWebkitToCompatConverter();

    String[] getSupportedFeatures();
}
