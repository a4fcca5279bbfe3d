/*
 * One callback per incoming call; the handler answers through the given MethodResult.
 */
package messaging;

import systemchannels.MethodResult;

/** Handles the method calls that arrive on a channel. */
public interface MessageHandler {
    void onMethodCall(MethodCall call, MethodResult result);
}
