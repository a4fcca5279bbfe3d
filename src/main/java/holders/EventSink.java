/*
 * Both request and callback are untyped; the implementer decides what kinds they are.
 */
package holders;

/** Takes a request together with the callback that its answer goes to. */
public interface EventSink {
    void accept(Object request, Object callback);
}
