/*
 * A font query source: queryFonts returns a Cursor, and close releases the provider afterwards.
 */
package query;

import android.database.Cursor;
import android.net.Uri;

/** Queries a fonts provider and releases it when done. */
public interface Mapper {
    Cursor queryFonts(Uri uri, String[] projection, String[] args);

    void close();
}
