/*
 * A ChannelHandler subclass built over a DartMessenger with type 0; MainActivity shares one
 * instance across all its channels.
 */
package engine;

import embedding.DartMessenger;
import flutter.bridge.ChannelHandler;

/** The app's binary messenger: a ChannelHandler over the engine's DartMessenger. */
public class EngineExecutor extends ChannelHandler {
    public EngineExecutor(DartMessenger messenger) {
        super(messenger, 0);
    }
}
