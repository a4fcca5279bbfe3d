/*
 * Keeps three concurrent maps: channel name to receiver, channel name to task queue, and reply id
 * to the callback awaiting an answer. Outgoing messages get a fresh reply id when a callback is
 * given, and the engine's later response is matched back by that id. Incoming messages are looked
 * up by name, run inline or on the channel's queue, and always answered once, with a reply or
 * null.
 */
package embedding;

import android.util.Log;

import channel.MessageReceiver;
import channel.ReplyCallback;
import channel.TaskQueueOptions;
import io.flutter.embedding.engine.NativeEngine;
import measurement.SessionHandle;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Carries binary messages between the app and the engine. Messages from the framework reach the
 * handler registered for their channel, on its task queue when it has one, else on the calling
 * (platform) thread; replies to the app's own messages reach the callback given when sending.
 */
public class DartMessenger {
    private final NativeEngine engine;
    private final Map<String, MessageReceiver> handlers = new ConcurrentHashMap<>();
    private final Map<String, SessionHandle> queues = new ConcurrentHashMap<>();
    private final Map<Integer, ReplyCallback> pendingReplies = new ConcurrentHashMap<>();
    /**
     * Starts at 1 so that id 0 stays reserved for messages that expect no reply.
     */
    private final AtomicInteger nextReplyId = new AtomicInteger(1);

    public DartMessenger(NativeEngine engine) {
        this.engine = engine;
        // Registers with the engine from the constructor, so the engine can deliver messages as
        // soon as this object exists.
        engine.attach(this);
    }

    public SessionHandle createTaskQueue(TaskQueueOptions options) {
        // Each queue is its own single-thread executor, so messages for a channel on that queue
        // run one at a time in arrival order; options are not read.
        return new SessionHandle(Executors.newSingleThreadExecutor());
    }

    /** A null handler unregisters the channel. */
    public void setHandlerOnQueue(String name, MessageReceiver handler, SessionHandle queue) {
        if (handler == null) {
            handlers.remove(name);
            queues.remove(name);
            return;
        }
        handlers.put(name, handler);
        // Re-registering without a queue drops any earlier queue, so the handler then runs on the
        // calling thread.
        if (queue != null) {
            queues.put(name, queue);
        } else {
            queues.remove(name);
        }
    }

    /** Without a callback the message goes out with reply id 0 and any reply is dropped. */
    public void sendWithReply(String name, ByteBuffer message, ReplyCallback callback) {
        int replyId = 0;
        if (callback != null) {
            replyId = nextReplyId.getAndIncrement();
            pendingReplies.put(replyId, callback);
        }
        engine.dispatchPlatformMessage(name, message, replyId);
    }

    /** A message from the framework; each one is answered once, with null when nobody handles it. */
    public void handleMessageFromDart(String name, ByteBuffer message, int replyId) {
        MessageReceiver handler = handlers.get(name);
        if (handler == null) {
            // A channel with no handler still gets a null response, so the framework's pending
            // call completes.
            engine.invokePlatformMessageResponse(replyId, null);
            return;
        }
        Runnable task = () -> {
            try {
                handler.onMessage(message, reply -> engine.invokePlatformMessageResponse(replyId, reply));
            } catch (Exception e) {
                // A handler that throws still gets a null response, so the framework is not left
                // waiting.
                Log.e("DartMessenger", "Uncaught exception in message handler of " + name, e);
                engine.invokePlatformMessageResponse(replyId, null);
            }
        };
        SessionHandle queue = queues.get(name);
        // With a queue, the message is handled on that queue's thread after this method returns;
        // without one, it is handled before this method returns.
        if (queue != null) {
            queue.executor.execute(task);
        } else {
            task.run();
        }
    }

    public void handlePlatformMessageResponse(int replyId, ByteBuffer reply) {
        // remove lets each callback fire at most once; id 0 is never stored, and unknown ids find
        // nothing and are ignored.
        ReplyCallback callback = pendingReplies.remove(replyId);
        if (callback != null) {
            callback.reply(reply);
        }
    }
}
