// Stands in for Android TV's TV provider (authority "android.media.tv"), watch-next programs only:
// content://android.media.tv/watch_next_program and watch_next_program/<id>, with the columns _id, title,
// poster_art_uri and intent_uri, kept in an in-memory SQLite table. Registered by the start class and the
// tests with Robolectric.setupContentProvider(TvProviderStandIn.class, "android.media.tv").
package stubs.hosts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.media.tv.TvContract;
import android.net.Uri;

public class TvProviderStandIn extends ContentProvider {

    private static final int PROGRAMS = 1;
    private static final int PROGRAM = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(TvContract.AUTHORITY, "watch_next_program", PROGRAMS);
        MATCHER.addURI(TvContract.AUTHORITY, "watch_next_program/#", PROGRAM);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // Every new instance starts with an empty table, where the real TV provider keeps its
        // programs across restarts.
        db = SQLiteDatabase.create(null);
        // The real watch_next_program table has many more columns, such as package_name and
        // watch_next_type, and fills package_name for the caller; a projection or value naming
        // them fails here with an SQLite error.
        db.execSQL("CREATE TABLE watch_next_program (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, "
                + "poster_art_uri TEXT, intent_uri TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("watch_next_program", projection, where(uri, selection), args(uri, selectionArgs),
                null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return MATCHER.match(uri) == PROGRAM ? TvContract.WatchNextPrograms.CONTENT_ITEM_TYPE
                : TvContract.WatchNextPrograms.CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != PROGRAMS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return ContentUris.withAppendedId(TvContract.WatchNextPrograms.CONTENT_URI,
                db.insertOrThrow("watch_next_program", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("watch_next_program", where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("watch_next_program", values, where(uri, selection), args(uri, selectionArgs));
    }

    // A program's own URI narrows the selection to its _id.
    private static String where(Uri uri, String selection) {
        switch (MATCHER.match(uri)) {
            case PROGRAMS:
                return selection;
            case PROGRAM:
                return DatabaseUtils.concatenateWhere(selection, "_id = ?");
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        return MATCHER.match(uri) == PROGRAM
                ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()})
                : selectionArgs;
    }
}
