package callbacks;

/** The mouse cursor channel: the handler that its activateSystemCursor calls reach, if any. */
public class CursorChannel {
    public Object handler;
}
