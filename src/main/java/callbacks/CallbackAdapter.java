/*
 * Passes the cursor channel and the type unchanged to ChannelHandler's constructor.
 */
package callbacks;

import flutter.bridge.ChannelHandler;

/** The mouse cursor channel's method handler (ChannelHandler type 25 over a CursorChannel). */
public class CallbackAdapter extends ChannelHandler {
    public CallbackAdapter(CursorChannel channel, int type) {
        super(channel, type);
    }
}
