/*
 * onListen gives the implementer the sink for pushing events; onCancel ends the stream.
 */
package channel;

import messaging.Sink;

/** A stream handler: the framework starts and stops listening to events. */
public interface ChannelResultListener {
    void onListen(Sink sink);

    void onCancel();
}
