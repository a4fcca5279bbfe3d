// Stand-in for the native engine, a host that can't be had here. It plays the framework's side of
// the channels: sendToPlatform delivers a message to the app's DartMessenger the way the engine
// does and hands the app's reply to the callback; messages that the app sends reach the handler
// registered for their channel with setDartHandler (unanswered when there is none). It also hands
// out texture ids, as the renderer does.
package io.flutter.embedding.engine;

import channel.MessageReceiver;
import channel.ReplyCallback;
import embedding.DartMessenger;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class NativeEngine {
    private DartMessenger messenger;
    private final Map<Integer, ReplyCallback> pendingReplies = new ConcurrentHashMap<>();
    private final Map<String, MessageReceiver> dartHandlers = new ConcurrentHashMap<>();
    private final AtomicInteger nextReplyId = new AtomicInteger(1);
    private final AtomicLong nextTextureId = new AtomicLong();

    public void attach(DartMessenger messenger) {
        this.messenger = messenger;
    }

    public void sendToPlatform(String channel, ByteBuffer message, ReplyCallback callback) {
        int replyId = nextReplyId.getAndIncrement();
        pendingReplies.put(replyId, callback);
        messenger.handleMessageFromDart(channel, message, replyId);
    }

    public void invokePlatformMessageResponse(int replyId, ByteBuffer reply) {
        ReplyCallback callback = pendingReplies.remove(replyId);
        if (callback != null) {
            callback.reply(reply);
        }
    }

    public void setDartHandler(String channel, MessageReceiver handler) {
        dartHandlers.put(channel, handler);
    }

    public void dispatchPlatformMessage(String channel, ByteBuffer message, int replyId) {
        MessageReceiver handler = dartHandlers.get(channel);
        if (handler == null) {
            messenger.handlePlatformMessageResponse(replyId, null);
        } else {
            handler.onMessage(message, reply -> messenger.handlePlatformMessageResponse(replyId, reply));
        }
    }

    public long createTexture() {
        // Only a counter moves, giving 1, then 2 and so on; unlike the engine's renderer, no
        // SurfaceTexture is made or registered behind the id.
        return nextTextureId.incrementAndGet();
    }
}
