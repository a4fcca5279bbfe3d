/*
 * Delivers one event map to the sink held as the stream handler's delegate, reading that delegate
 * only when the task runs.
 */
package flutter.bridge;

import messaging.Sink;

import java.util.Map;

/** Hands an event map to the stream's sink, if the stream is still listened to. */
public class DispatchTask implements Runnable {
    private final ChannelHandler stream;
    private final Map event;

    public DispatchTask(ChannelHandler stream, Map event, int kind) {
        this.stream = stream;
        this.event = event;
    }

    @Override
    public void run() {
        Sink sink = (Sink) stream.delegate;
        // A null delegate means no one is listening, so the event is dropped.
        if (sink != null) {
            sink.success(event);
        }
    }
}
