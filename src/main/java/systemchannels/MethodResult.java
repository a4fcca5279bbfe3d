/*
 * Adds notImplemented to what Sink offers, as the reply for calls no handler recognizes.
 */
package systemchannels;

import messaging.Sink;

/** The reply to one method call. */
public interface MethodResult extends Sink {
    void notImplemented();
}
