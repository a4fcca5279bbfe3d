/*
 * Wraps an invocation handler in a dynamic proxy that implements one given interface.
 */
package boundary;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/** Presents an invocation handler of the WebView provider as one of the boundary interfaces. */
public final class BoundaryFactory {
    private BoundaryFactory() {
    }

    public static Object create(Class<?> boundaryInterface, InvocationHandler handler) {
        // A null handler gives null rather than a proxy, so callers must check the result.
        if (handler == null) {
            return null;
        }
        // The proxy uses this class's loader, so the interface must be visible to that loader.
        return Proxy.newProxyInstance(BoundaryFactory.class.getClassLoader(), new Class<?>[] {boundaryInterface}, handler);
    }
}
