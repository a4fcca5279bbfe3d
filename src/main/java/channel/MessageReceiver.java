/*
 * Channel implements this; DartMessenger calls it once for each incoming message.
 */
package channel;

import java.nio.ByteBuffer;

/** Receives a binary message on a channel and answers it through the reply. */
public interface MessageReceiver {
    void onMessage(ByteBuffer message, ReplyCallback reply);
}
