/*
 * Holds one mutable handler reference, which is null until assigned.
 */
package callbacks;

import systemchannels.MouseCursorHandler;

/** The mouse cursor channel: the handler that its activateSystemCursor calls reach, if any. */
public class CursorChannel {
    public MouseCursorHandler handler;
}
