/*
 * DartMessenger uses it both for answers to framework messages and for replies to the app's own
 * messages.
 */
package channel;

import java.nio.ByteBuffer;

/** Takes the binary reply to a message; null means no answer. */
public interface ReplyCallback {
    void reply(ByteBuffer reply);
}
