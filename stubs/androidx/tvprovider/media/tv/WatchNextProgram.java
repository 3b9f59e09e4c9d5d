// Stand-in for androidx.tvprovider.media.tv.WatchNextProgram (androidx.tvprovider is served by no
// registry here): the members the launcher calls, read from the TV provider's watch_next_program
// columns _id, title, poster_art_uri and intent_uri.
package androidx.tvprovider.media.tv;

import android.content.Intent;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;

import java.net.URISyntaxException;

public final class WatchNextProgram {
    private long id = -1;
    private String title;
    private Uri posterArtUri;
    private String intentUri;

    /** Reads the current row; a column that is missing or null leaves its value unset. */
    public static WatchNextProgram fromCursor(Cursor cursor) {
        WatchNextProgram program = new WatchNextProgram();
        int index = cursor.getColumnIndex(TvContract.WatchNextPrograms._ID);
        if (index >= 0 && !cursor.isNull(index)) program.id = cursor.getLong(index);
        index = cursor.getColumnIndex(TvContract.WatchNextPrograms.COLUMN_TITLE);
        if (index >= 0 && !cursor.isNull(index)) program.title = cursor.getString(index);
        index = cursor.getColumnIndex(TvContract.WatchNextPrograms.COLUMN_POSTER_ART_URI);
        if (index >= 0 && !cursor.isNull(index)) program.posterArtUri = Uri.parse(cursor.getString(index));
        index = cursor.getColumnIndex(TvContract.WatchNextPrograms.COLUMN_INTENT_URI);
        if (index >= 0 && !cursor.isNull(index)) program.intentUri = cursor.getString(index);
        return program;
    }

    /** The row's _id, or -1 when the cursor had none. */
    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Uri getPosterArtUri() {
        return posterArtUri;
    }

    /** The intent parsed from intent_uri, or null when the program has none. */
    public Intent getIntent() throws URISyntaxException {
        return intentUri == null ? null : Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
    }
}
