/*
 * Joins a binary messenger to a method-call handler under one channel name. setHandler registers
 * the channel itself as the receiver for that name, and each message the messenger delivers is
 * decoded, dispatched, and answered through a MethodResult whose three outcomes encode into the
 * reply.
 */
package channel;

import android.util.Log;

import measurement.SessionHandle;
import messaging.MessageHandler;
import messaging.Messenger;
import messaging.StandardCodec;
import systemchannels.MethodResult;

import java.nio.ByteBuffer;

/**
 * A named method channel: decodes each incoming call with its codec, hands it to the handler and
 * encodes the handler's reply. A handler that throws is answered with an "error" reply.
 */
public class Channel implements MessageReceiver {
    private final Messenger messenger;
    private final String name;
    private final StandardCodec codec;
    private final SessionHandle taskQueue;
    /**
     * onMessage reads this field; messages arrive only while a non-null handler is registered.
     */
    private MessageHandler handler;

    public Channel(Messenger messenger, String name, StandardCodec codec, SessionHandle taskQueue, int kind) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.taskQueue = taskQueue;
    }

    /** A null handler unregisters the channel. */
    public void setHandler(MessageHandler handler) {
        this.handler = handler;
        // The optional task queue decides where the messenger runs onMessage; with a null queue it
        // uses its default.
        messenger.setHandlerOnQueue(name, handler == null ? null : this, taskQueue);
    }

    @Override
    public void onMessage(ByteBuffer message, ReplyCallback reply) {
        try {
            handler.onMethodCall(codec.decodeMethodCall(message), new MethodResult() {
                @Override
                public void success(Object result) {
                    reply.reply(codec.encodeSuccess(result));
                }

                @Override
                public void error(String code, String errorMessage, Object details) {
                    reply.reply(codec.encodeError(code, errorMessage, details));
                }

                @Override
                public void notImplemented() {
                    // Not implemented is signalled by a null reply.
                    reply.reply(null);
                }
            });
        } catch (RuntimeException e) {
            // Only runtime exceptions thrown synchronously, by decoding or by the handler, are
            // caught here; later failures must go through the result.
            Log.e("Channel#" + name, "Failed to handle method call", e);
            // The error reply carries the exception message, with the stack trace as its details.
            reply.reply(codec.encodeError("error", e.getMessage(), Log.getStackTraceString(e)));
        }
    }
}
