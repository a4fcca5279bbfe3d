/*
 * Binary messaging to the framework. Handlers are registered by channel name, optionally bound to
 * a task queue from makeTaskQueue, and messages are sent with or without a reply callback.
 */
package messaging;

import channel.MessageReceiver;
import channel.ReplyCallback;
import measurement.SessionHandle;

import java.nio.ByteBuffer;

/** Sends binary messages to the framework and routes the framework's messages to handlers. */
public interface Messenger {
    SessionHandle makeTaskQueue();

    void setHandler(String name, MessageReceiver handler);

    void setHandlerOnQueue(String name, MessageReceiver handler, SessionHandle session);

    void send(String name, ByteBuffer message);

    void sendWithReply(String name, ByteBuffer message, ReplyCallback callback);
}
