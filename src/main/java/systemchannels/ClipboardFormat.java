/*
 * Decodes a clipboard MIME type by exact match, accepting only "text/plain".
 */
package systemchannels;

/** A clipboard content format; only plain text is known. */
public enum ClipboardFormat {
    PLAIN_TEXT;

    public static ClipboardFormat fromValue(String encodedName) throws NoSuchFieldException {
        // Calling equals on the literal keeps a null name from throwing NullPointerException; it
        // ends in NoSuchFieldException instead.
        if ("text/plain".equals(encodedName)) {
            return PLAIN_TEXT;
        }
        throw new NoSuchFieldException("No such ClipboardFormat: " + encodedName);
    }
}
