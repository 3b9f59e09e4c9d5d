/*
 * Stores the launcher's home-screen layout in one SQLite file: profiles, rows of tiles, per-tile
 * items, per-profile parameters, background wallpapers and lists of program names. The first
 * constructor call opens one static SQLiteDatabase handle, and every instance and static method
 * shares it, so getInstance must have run before any static helper is used. Many per-profile
 * queries first call getCurrentLoadedProfileID, which reads the profile flagged
 * IsProfileCurrentlyLoaded = 1, so changing that flag changes what those reads and writes see.
 * Writes are mostly wrapped in StartTransaction and EndTransaction. Lookups use compiled
 * single-value statements that fall back to a default when no row matches. Lists come back as one
 * joined string rather than as collections.
 */
package ellanix.primaltvlauncher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

//MAIN TABLES:
//tblrow
//tbltile
//tbltile_item
//tblprofiles

public class SQLDatabase {

    /**
     * File name handed to SQLiteOpenHelper. getDBPath resolves it to a full path in the app's
     * database directory, and getDatabaseName returns it unchanged.
     */
    private static final String DATABASE_NAME = "ellanix_primal_tv.ptv1";
    /**
     * Passed to the helper as the schema version. onUpgrade runs only when this number exceeds the
     * one stored in the file, so at 1 it is never reached.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_ROW = "tblrow";
    private static final String TABLE_TILE = "tbltile";
    private static final String TABLE_TILE_ITEM = "tbltile_item";
    private static final String TABLE_PROFILES = "tblprofiles";
    private static final String TABLE_SYS_PARAMS = "tblsys_params";
    private static final String TABLE_WALLPAPERS = "tbl_wallpapers";
    /**
     * Hidden program names are stored per profile and per row, while the plain list in
     * watchnext_names has no profile column and is shared by all profiles.
     */
    private static final String TABLE_HIDDEN_WATCHNEXT_NAMES = "hidden_watchnext_names";
    private static final String TABLE_WATCHNEXT_NAMES = "watchnext_names";
    private static final String TABLE_OTHER = "tbl_other";

    /**
     * Primary key column of every table. It is declared INTEGER PRIMARY KEY, so it is SQLite's
     * rowid and is assigned on insert.
     */
    private static final String ID = "_id";

    //ROWS
    private static final String ROWNAME = "rowName";
    private static final String WALLPAPERPATH = "WallpaperPath";
    private static final String WALLPAPERBYTES = "WallpaperBytes";
    /**
     * Holds the same column name as WALLPAPERBYTES, so both constants address one column;
     * CUSTOMWALLPAPERNAME and WALLPAPERNAME below likewise share one column.
     */
    private static final String CUSTOMWALLPAPERBYTES = "WallpaperBytes";
    private static final String CUSTOMWALLPAPERNAME = "WallpaperName";
    private static final String WALLPAPERNAME = "WallpaperName";
    /**
     * Every new row gets an empty string here from CreateRow, and UpdateChannelID later replaces
     * it. getValues("savedChannelIDs") joins this column across the rows of every profile.
     */
    private static final String CHANNELID = "ChannelID";
    private static final String SHOWTILENAME = "Show_Tile_Name";
    private static final String ISROWHIDDEN = "IsRowHidden";
    private static final String ROWHEIGHT = "RowHeight";
    private static final String PADDINGLEFTRIGHT = "PaddingLeftRight";
    private static final String PADDINGTOPBOTTOM = "PaddingTopBottom";
    private static final String CENTERROW = "CenterRow";
    private static final String ROWORDER = "RowOrder";
    /**
     * Many row queries compare this column against the literals 'reddit' and 'watchnext' to keep
     * those rows out. Any other value is treated as an ordinary row by those queries.
     */
    private static final String ROWTYPE = "RowType";
    private static final String SUBREDDITNAME = "Subreddit";
    private static final String REDDITNOOFRESULTS = "Reddit_Number_Of_Results";
    private static final String REDDITORDERBY = "Reddit_Order_By";
    private static final String REDDITNEXTKEY = "Reddit_Next_Key";

    //TILES
    private static final String NAME = "Name";
    private static final String WIDGETMINIMUMDIMENSIONS = "WidgetMinimumDimensions";
    private static final String FONT = "Font";
    private static final String FONTSIZE = "FontSize";
    private static final String FONTCOLOR = "TextColor";
    private static final String IMAGETYPE = "ImageType";
    private static final String IMAGESRC = "ImageSource";
    private static final String IMAGERESOURCEID = "ImageResourceID";
    private static final String IMAGERESOURCENAME = "ImageResourceName";

    /**
     * getNumberOfTilesOnRowWithoutWidgets and getValues("tbltile_withoutWidgets") leave out tiles
     * whose ContentUri is NULL. CreateTile writes it, computing it through
     * HomeActivityHelper.getUri when the caller passes none.
     */
    private static final String CONTENTURI_FOR_SAVE_TO_ATV_HOME_IMAGES = "ContentUri";

    private static final String DIMENSIONS = "dimensions";
    /**
     * Text column that holds image data for tiles and for profiles. It stores whatever string the
     * callers pass.
     */
    private static final String IMAGEBYTEARRAY = "byteArrayOutputStream";
    /**
     * Position of a tile within its row. New and moved tiles get the row's maximum plus one, and
     * deletes leave gaps, so values ascend but are not necessarily consecutive.
     */
    private static final String TILEORDER = "TileOrder";
    private static final String CUSTOMCOLOR = "CustomColor";
    private static final String INT_OTHER = "INT_OTHER";
    /**
     * Created with DEFAULT 0. In this class only setTileLoaded sets it, and only to 1.
     */
    private static final String ISTILELOADED = "ISTILELOADED";
    private static final String OTHER = "Other";
    private static final String OTHER2 = "Other2";
    private static final String OTHER3 = "Other3";
    private static final String OTHERINT = "OtherInt";
    private static final String OTHERINT2 = "OtherInt2";
    private static final String OTHERINT3 = "OtherInt3";

    //TILE_ITEM
    private static final String PROGRAMNAME = "ProgramName";
    /**
     * Each tbltile_item row ties a param kind, such as 'app', 'bookmark' or 'load profile', to a
     * value for one tile. tblsys_params reuses param and value as a key and its value.
     */
    private static final String PARAM = "param";
    private static final String VALUE = "value";
    private static final String VALUE2 = "value2";

    //PROFILES
    private static final String PROFILENAME = "ProfileName";
    private static final String REQUIREPIN = "RequirePIN";
    /**
     * Loaded flag used by profiles and by wallpapers. The setters clear it on all candidates
     * before setting it on one row, so normally one profile, and one wallpaper per profile, holds
     * 1. The getters read the first matching row.
     */
    private static final String ISLOADED = "IsProfileCurrentlyLoaded";
    private static final String PROFILEID = "ProfileID";

    /**
     * Shared by all instances and all static methods. The static methods use it directly, so an
     * instance must have been constructed before any of them runs.
     */
    private static volatile SQLiteDatabase database;
    //These parameters need to match the columns names in the database
    private static final String TBLROW = "tblrow";
    private static final String TBLTILE = "tbltile";
    /**
     * Created lazily by getInstance. The Context passed on the first call decides where the
     * database is opened.
     */
    private static volatile SQLDatabase single_db_instance;

    /**
     * Each instance builds a helper, but only the first successful open sets the shared handle;
     * later instances reuse that handle. On an SQLException the handle stays null and a short
     * toast is shown.
     */
    public SQLDatabase(Context context) {
        try {
            DatabaseOpenHelper databaseOpenHelper = new DatabaseOpenHelper(context);
            if (database == null)
                database = databaseOpenHelper.getWritableDatabase();
        } catch (SQLException sql) {
            Log.d("DXITag", "200: " + sql);
            Toast.makeText(context, "Something went wrong with the database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the cached instance, creating it on the first call. Contexts passed on later calls
     * are ignored.
     */
    public static SQLDatabase getInstance(Context context) {
        if (single_db_instance == null) {
            single_db_instance = new SQLDatabase(context);
        }
        return single_db_instance;
    }

    /**
     * Begins an exclusive transaction on the shared handle. Android counts nested begins, such as
     * the one CreateTile reaches through getHighestRowOrderValuePLUS1, and commits when the
     * outermost transaction ends.
     */
    public static void StartTransaction() {
        database.beginTransaction();
    }

    /**
     * Marks the current transaction successful and then ends it, so each Start/End pair commits
     * whatever ran in between. setTransactionSuccessful throws IllegalStateException when no
     * transaction is open.
     */
    public static void EndTransaction() {
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Adds a wallpaper for the current profile and makes it the loaded one. All of that profile's
     * wallpapers are first set to 0, so the new row is the only one holding 1. When
     * dontSyncAllOtherWallpapers is 0, the bytes are afterwards copied to every row, tile and
     * wallpaper with the same path; that copy runs after this transaction has ended.
     */
    public void insertWallpaper(String WallpaperPath, String WallpaperName, String WallpaperBytes, int dontSyncAllOtherWallpapers) {
        try {
            StartTransaction();
            String sqlSetAllToFalse = "UPDATE " + TABLE_WALLPAPERS + " SET " + ISLOADED + " = 0" + " WHERE " + PROFILEID + " = '" + getCurrentLoadedProfileID() + "';";
            database.execSQL(sqlSetAllToFalse);
            ContentValues cv = new ContentValues();
            cv.put(WALLPAPERPATH, WallpaperPath);
            cv.put(WALLPAPERNAME, WallpaperName);
            cv.put(WALLPAPERBYTES, WallpaperBytes);
            cv.put(PROFILEID, getCurrentLoadedProfileID());
            cv.put(ISLOADED, 1); //this is now the currently loaded wallpaper
            database.insert(TABLE_WALLPAPERS, null, cv);
            EndTransaction();
            if (dontSyncAllOtherWallpapers == 0)
                syncAllWallpaperBytes(WallpaperPath, WallpaperBytes);
        } catch (Exception e) {
            // Any exception ends up here with this fixed log text. The transaction is closed only
            // if one is still open, so EndTransaction is never called without an active
            // transaction.
            Log.d("DXITag", "OUT OF MEMORY SQL INSERT");
            if (database.inTransaction())
                EndTransaction();
        }
    }

    /**
     * Deletes the current profile's wallpaper rows with exactly this path; other profiles keep
     * theirs. The path is bound as a parameter, while the profile id is concatenated into the SQL.
     */
    public void removeWallpaper(String WallpaperPath) {
        try {
            database.execSQL("DELETE FROM " + TABLE_WALLPAPERS + " WHERE " + WALLPAPERPATH + " = ?" + " AND " + PROFILEID + " = " + getCurrentLoadedProfileID(), new Object[]{WallpaperPath});
        } catch (Exception e) {
            Log.d("DXITagWall", "deleteAllWallpaperForProfile: " + e);
        }
    }

    /**
     * Removes every wallpaper row of the given profile, loaded or not. deleteProfile uses it as
     * one of its steps.
     */
    public void deleteAllWallpapersForProfile(int ProfileID) {
        try {
            database.execSQL("DELETE FROM " + TABLE_WALLPAPERS + " WHERE " + PROFILEID + " = " + ProfileID);
        } catch (Exception e) {
            Log.d("DXITagWall", "deleteAllWallpapersForProfile: " + e);
        }
    }

    /**
     * Finds the first non-widget tile for the current profile. The inner query takes, by lowest
     * RowOrder, the profile's row that is neither 'reddit' nor 'watchnext' and holds at least one
     * tile whose ImageType does not contain 'widget'. The outer query then takes that row's
     * lowest-TileOrder non-widget tile. Example: row A (order 1) holds only widgets; row B (order
     * 2) has tiles id 30 at order 4 and id 31 at order 2; the result is 31. If no such tile exists
     * it returns 0.
     */
    public int getFirstTileIDinProfile() {
        int tileID;
        try {
            tileID = (int) database.compileStatement(
                    "SELECT " + ID + " FROM " + TABLE_TILE + " WHERE " + IMAGETYPE
                            + " NOT LIKE '%widget%' AND " + TBLROW + " IN"
                            + " (SELECT " + ID + " FROM "
                            + TBLROW + " WHERE " + ROWTYPE + " != 'reddit' " + "AND " + ROWTYPE + " != 'watchnext' "
                            + "AND " + PROFILEID + " = " + getCurrentLoadedProfileID() + " AND "
                            + ID + " IN (SELECT " + TBLROW + " FROM " + TABLE_TILE + " WHERE "
                            + IMAGETYPE + " NOT LIKE '%widget%') ORDER BY " + ROWORDER + " LIMIT 1) "
                            + " ORDER BY " + TILEORDER + " LIMIT 1").simpleQueryForLong();

        } catch (Exception e) {

            return 0;
        }
        return tileID;
    }

    /**
     * Returns the id of the current profile's wallpaper flagged 1, or 0 when none is flagged.
     * getSetNextWallpaperID relies on that 0 so it starts from the smallest id.
     */
    public int getCurrentlyLoadedWallpaperID() {
        int wallpaperID;
        try {
            wallpaperID = (int) database.compileStatement(
                    "SELECT " + ID + " FROM " + TABLE_WALLPAPERS + " WHERE " + ISLOADED + " = 1 AND " + PROFILEID + " = " + getCurrentLoadedProfileID()).simpleQueryForLong();
        } catch (Exception e) {
            return 0;
        }
        return wallpaperID;
    }

    /**
     * Runs the same query as getCurrentlyLoadedWallpaperID, so it returns the same id, or 0.
     */
    public int getIDofIsLoadedWallpaperForBackground() {
        int wallpaperID;
        try {
            wallpaperID = (int) database.compileStatement(
                    "SELECT " + ID + " FROM " + TABLE_WALLPAPERS + " WHERE " + ISLOADED + " = 1 AND " + PROFILEID + " = " + getCurrentLoadedProfileID()).simpleQueryForLong();
        } catch (Exception e) {
            return 0;
        }
        return wallpaperID;
    }

    /**
     * Returns the path of the current profile's loaded wallpaper, or an empty string when none is
     * flagged.
     */
    public String getIsLoadedWallpaperForBackground() {
        String WallpaperPath;
        try {
            WallpaperPath = database.compileStatement(
                    "SELECT " + WALLPAPERPATH + " FROM " + TABLE_WALLPAPERS + " WHERE " + ISLOADED + " = 1 AND " + PROFILEID + " = " + getCurrentLoadedProfileID()).simpleQueryForString();
        } catch (Exception e) {
            return "";
        }
        return WallpaperPath;
    }

    /**
     * Reads the WallpaperName of one tile. It returns an empty string when no tile has this id.
     */
    public String getCustomWallpaperForTileName(int TileID) {
        String wallpaperName;
        try {
            wallpaperName = database.compileStatement(
                    "SELECT " + WALLPAPERNAME + " FROM " + TABLE_TILE + " WHERE " + ID + " = " + TileID + ";").simpleQueryForString();
        } catch (Exception e) {
            return "";
        }
        return wallpaperName;
    }

    /**
     * Reads the WallpaperName of one row. It returns an empty string when no row has this id.
     */
    public String getCustomWallpaperForRowName(int RowID) {
        String wallpaperName;
        try {
            wallpaperName = database.compileStatement(
                    "SELECT " + WALLPAPERNAME + " FROM " + TABLE_ROW + " WHERE " + ID + " = " + RowID + ";").simpleQueryForString();
        } catch (Exception e) {
            return "";
        }
        return wallpaperName;
    }

    /**
     * Reads the WallpaperPath of one tile, or an empty string for an unknown id.
     */
    public String getCustomWallpaperForTilePath(int TileID) {
        String WallpaperPath;
        try {
            WallpaperPath = database.compileStatement(
                    "SELECT " + WALLPAPERPATH + " FROM " + TABLE_TILE + " WHERE " + ID + " = " + TileID + ";").simpleQueryForString();
        } catch (Exception e) {
            return "";
        }
        return WallpaperPath;
    }

    /**
     * Looks the path up in tbl_wallpapers across all profiles and returns the first row's name. It
     * returns an empty string when the path is unknown.
     */
    public String getBackGroundWallpaperName(String Path) {
        String wallpaperName;
        try {
            SQLiteStatement stmt = database.compileStatement(
                    "SELECT " + WALLPAPERNAME + " FROM " + TABLE_WALLPAPERS + " WHERE " + WALLPAPERPATH + " = ?;");
            stmt.bindString(1, Path);
            wallpaperName = stmt.simpleQueryForString();
        } catch (Exception e) {
            return "";
        }
        return wallpaperName;
    }

    /**
     * Reads the WallpaperPath of one row, or an empty string for an unknown id.
     */
    public String getCustomWallpaperForRowPath(int RowID) {
        String WallpaperPath;
        try {
            WallpaperPath = database.compileStatement(
                    "SELECT " + WALLPAPERPATH + " FROM " + TABLE_ROW + " WHERE " + ID + " = " + RowID + ";").simpleQueryForString();
        } catch (Exception e) {
            return "";
        }
        return WallpaperPath;
    }

    /**
     * Searches rows, tiles and saved wallpapers for stored bytes with this path. UNION drops
     * duplicate values, and the trailing LIMIT 1 applies to the whole compound query, so one value
     * comes back even when all three tables hold the path. Each of the three placeholders gets the
     * same path. When no table has the path, the result is null rather than an empty string.
     */
    public String getWallpaperBytesForPath(String Path) {
        String WallpaperBytes;
        try {
            SQLiteStatement stmt = database.compileStatement(
                    "SELECT " + WALLPAPERBYTES + " FROM " + TABLE_ROW + " WHERE " + WALLPAPERPATH + " = ?" +
                            " UNION " + "SELECT " + WALLPAPERBYTES + " FROM " + TABLE_TILE + " WHERE " +
                            WALLPAPERPATH + " = ?" + " UNION " + "SELECT " + WALLPAPERBYTES + " FROM " + TABLE_WALLPAPERS + " WHERE " +
                            WALLPAPERPATH + " = ? LIMIT 1;");
            stmt.bindString(1, Path);
            stmt.bindString(2, Path);
            stmt.bindString(3, Path);
            WallpaperBytes = stmt.simpleQueryForString();

        } catch (Exception e) {
            return null;
        }
        return WallpaperBytes;
    }

    /**
     * Runs the same query as getCustomWallpaperForRowName: the WallpaperName of a row, or an empty
     * string.
     */
    public String getWallpaper(int rowID) {
        String WallpaperName;
        try {
            WallpaperName = database.compileStatement(
                    "SELECT " + WALLPAPERNAME + " FROM " + TABLE_ROW + " WHERE " + ID + " = " + rowID + ";").simpleQueryForString();
        } catch (Exception e) {
            return "";
        }
        return WallpaperName;
    }

    /**
     * Moves the current profile's loaded flag to the wallpaper with the next higher id and returns
     * that id. Example: with ids 4, 7 and 9 and 7 loaded, it moves to 9. With 9 loaded, the first
     * query finds no row, simpleQueryForLong throws, and the catch wraps around to 4. When nothing
     * is flagged, the loaded id reads 0, so the smallest id is chosen. With no wallpapers it
     * returns 0 and changes nothing.
     */
    public int getSetNextWallpaperID() {
        int nextWallpaperID;
        try {
            nextWallpaperID = (int) database.compileStatement(
                    "SELECT " + ID + " FROM " + TABLE_WALLPAPERS + " WHERE " + PROFILEID + " = " + getCurrentLoadedProfileID() + " AND " + ID + " > " + getCurrentlyLoadedWallpaperID() + " ORDER BY " + ID + " ASC LIMIT 1;").simpleQueryForLong();

            // Clears the flag on all of the profile's wallpapers before setting it on the chosen
            // one, so only one wallpaper stays loaded.
            String sqlSetAllToFalse = "UPDATE " + TABLE_WALLPAPERS + " SET " + ISLOADED + " = 0" + " WHERE " + PROFILEID + " = '" + getCurrentLoadedProfileID() + "';";
            database.execSQL(sqlSetAllToFalse);
            String sqlSetNextToTrue = "UPDATE " + TABLE_WALLPAPERS + " SET " + ISLOADED + " = 1" + " WHERE " + ID + " = '" + nextWallpaperID + "';";
            database.execSQL(sqlSetNextToTrue);
        } catch (Exception e) {   //this means it is at last wallpaper already OR there are no next rows

            try {

                nextWallpaperID = (int) database.compileStatement(
                        "SELECT " + ID + " FROM " + TABLE_WALLPAPERS + " WHERE " + PROFILEID + " = " + getCurrentLoadedProfileID() + " ORDER BY " + ID + " ASC LIMIT 1;").simpleQueryForLong();
                String sqlSetAllToFalse = "UPDATE " + TABLE_WALLPAPERS + " SET " + ISLOADED + " = 0" + " WHERE " + PROFILEID + " = '" + getCurrentLoadedProfileID() + "';";
                database.execSQL(sqlSetAllToFalse);
                String sqlSetNextToTrue = "UPDATE " + TABLE_WALLPAPERS + " SET " + ISLOADED + " = 1" + " WHERE " + ID + " = '" + nextWallpaperID + "';";
                database.execSQL(sqlSetNextToTrue);
            } catch (Exception e2) {   //this means there are no rows of any kind
                return 0;
            }
        }
        return nextWallpaperID;
    }

    /**
     * Removes a profile and everything keyed to it: system parameters, wallpapers, its rows with
     * their tiles and tile items, and its hidden program names. Tile items go before tiles, and
     * tiles before rows, because those deletes find their targets through the profile's rows;
     * deleting rows first would leave the children behind. The shared watchnext_names list is not
     * touched.
     */
    public void deleteProfile(int profileID) {
        database.execSQL("DELETE FROM " + TABLE_PROFILES + " WHERE " + ID + " = " + profileID);
        database.execSQL("DELETE FROM " + TABLE_SYS_PARAMS + " WHERE " + PROFILEID + " = " + profileID);
        deleteAllWallpapersForProfile(profileID);
        database.execSQL("DELETE FROM " + TABLE_TILE_ITEM + " WHERE " + TBLTILE + " IN" + " (SELECT " + ID + " FROM " + TABLE_TILE + " WHERE " + TBLROW + " IN (SELECT " + ID + " FROM " + TABLE_ROW + " WHERE " + PROFILEID + " = " + profileID + "))");
        database.execSQL("DELETE FROM " + TABLE_TILE + " WHERE " + TBLROW + " IN (SELECT " + ID + " FROM " + TABLE_ROW + " WHERE " + PROFILEID + " = " + profileID + ")");
        database.execSQL("DELETE FROM " + TABLE_ROW + " WHERE " + PROFILEID + " = " + profileID);
        database.execSQL("DELETE FROM " + TABLE_HIDDEN_WATCHNEXT_NAMES + " WHERE " + PROFILEID + " = " + profileID);
    }

    /**
     * Deletes every hidden program name recorded for this row under the current profile, so none
     * stay hidden for it.
     */
    public void unhideHiddenWatchNextItems(int rowID) {
        database.execSQL("DELETE FROM " + TABLE_HIDDEN_WATCHNEXT_NAMES + " WHERE " + PROFILEID + " = " + getCurrentLoadedProfileID() + " AND " + TBLROW + " = " + rowID);
    }

    /**
     * Empties watchnext_names for everyone. The table has no profile column.
     */
    public void clearPreviouslyKnownWatchNextNames() {
        database.execSQL("DELETE FROM " + TABLE_WATCHNEXT_NAMES);
    }

    /**
     * Deletes the row's tile items before its tiles, because the item delete finds them through
     * the tiles' tblrow. The row itself stays.
     */
    public void deleteAllTilesFromRow(int rowID) {
        try {
            StartTransaction();
            database.execSQL("DELETE FROM " + TABLE_TILE_ITEM + " WHERE " + TBLTILE + " IN" + " (SELECT " + ID + " FROM " + TABLE_TILE + " WHERE " + TBLROW + " = " + rowID + ")");
            database.execSQL("DELETE FROM " + TABLE_TILE + " WHERE " + TBLROW + " = " + rowID);
            EndTransaction();
        } catch (Exception e) {
            Log.d("DXITag", "203: " + e);
            EndTransaction();
        }
    }

    /**
     * Uses the same child-first order as deleteAllTilesFromRow, then deletes the row itself, all
     * in one transaction.
     */
    public void deleteRow(int rowID) {
        try {
            StartTransaction();
            database.execSQL("DELETE FROM " + TABLE_TILE_ITEM + " WHERE " + TBLTILE + " IN" + " (SELECT " + ID + " FROM " + TABLE_TILE + " WHERE " + TBLROW + " = " + rowID + ");");
            database.execSQL("DELETE FROM " + TABLE_TILE + " WHERE " + TBLROW + " = " + rowID + ";");
            database.execSQL("DELETE FROM " + TABLE_ROW + " WHERE " + ID + " = " + rowID);
            EndTransaction();
        } catch (Exception e) {
            Log.d("DXITag", "202: " + e);
            EndTransaction();
        }
    }

    /**
     * First stores the row's height, padding and centering as defaults in shared preferences, then
     * inserts the row for the current profile. Both padding strings must be two comma-separated
     * integers. If either is not, split or parseInt throws before the try, and nothing is
     * inserted. RowOrder is stored exactly as the caller passes it.
     */
    public void CreateRow(SharedPreference sharedPreference, String rowname, String wallpaperPath, String WallpaperName, String WallpaperBytes, int RowHeight, String PaddingLeftRight, String PaddingTopBottom, String CenterRow, int RowOrder, String RowType, String Subreddit, String Reddit_Number_Of_Results, String Reddit_Order_By, int Show_Tile_Name, int IsRowHidden) {
        sharedPreference.putIntInPreferences(RowHeight, "DefaultRowHeight");
        String[] topBottom = PaddingTopBottom.split(",");
        String[] leftRight = PaddingLeftRight.split(",");
        // Index 0 is top or left and index 1 is bottom or right. For example "10,20" gives top 10
        // and bottom 20, the same order the strings keep in their columns.
        sharedPreference.putIntInPreferences(Integer.parseInt(topBottom[0]), "Last_spinner_paddingTop");
        sharedPreference.putIntInPreferences(Integer.parseInt(topBottom[1]), "Last_spinner_paddingBottom");
        sharedPreference.putIntInPreferences(Integer.parseInt(leftRight[0]), "Last_spinner_paddingLeft");
        sharedPreference.putIntInPreferences(Integer.parseInt(leftRight[1]), "Last_spinner_paddingRight");
        sharedPreference.putStringInPreferences(CenterRow, "Last_RowCentering");

        try {
            StartTransaction();
            ContentValues cv = new ContentValues();
            cv.put(ROWNAME, rowname);
            cv.put(WALLPAPERPATH, wallpaperPath);
            cv.put(WALLPAPERNAME, WallpaperName);
            cv.put(WALLPAPERBYTES, WallpaperBytes);
            cv.put(CHANNELID, "");
            cv.put(ROWHEIGHT, RowHeight);
            cv.put(PADDINGLEFTRIGHT, PaddingLeftRight);
            cv.put(PADDINGTOPBOTTOM, PaddingTopBottom);
            cv.put(CENTERROW, CenterRow);
            cv.put(ROWORDER, RowOrder);
            cv.put(ROWTYPE, RowType);
            cv.put(SUBREDDITNAME, Subreddit);
            cv.put(REDDITNOOFRESULTS, Reddit_Number_Of_Results);
            cv.put(REDDITORDERBY, Reddit_Order_By);
            cv.put(SHOWTILENAME, Show_Tile_Name);
            cv.put(ISROWHIDDEN, IsRowHidden);
            cv.put(PROFILEID, getCurrentLoadedProfileID());
            database.insert(TABLE_ROW, null, cv);

            EndTransaction();
        } catch (Exception e) {
            Log.d("DXITag", "201: " + e);
            EndTransaction();
        }
    }

    /**
     * Deletes the tile and then its items in one transaction. Items are matched directly by tile
     * id, so the order of the two deletes does not matter here.
     */
    public void deleteTile(int tileID) {
        try {
            StartTransaction();
            database.execSQL("DELETE FROM " + TABLE_TILE + " WHERE " + ID + " = " + tileID);
            database.execSQL("DELETE FROM " + TABLE_TILE_ITEM + " WHERE " + TBLTILE + " = " + tileID);
            EndTransaction();
        } catch (Exception e) {
            Log.d("DXITag", "203: " + e);
            EndTransaction();
        }
    }

    /**
     * Counts every tile on the row, widgets included, inside a non-exclusive transaction. It
     * returns 0 when the query fails.
     */
    public Long getNumberOfTilesOnRow(int rowID) {
        long num = 0;
        SQLiteStatement stmt;

        try {
            database.beginTransactionNonExclusive();
            stmt = database.compileStatement("SELECT count(*) FROM " + TABLE_TILE + " WHERE " + TBLROW + " = " + rowID + ";");
            num = stmt.simpleQueryForLong();
            database.setTransactionSuccessful();
            database.endTransaction();

        } catch (Exception e) {
            Log.d("DXITag", "204: " + e);
        }
        return num;
    }

    /**
     * Same count, but only tiles whose ContentUri is not NULL, which matches
     * getValues("tbltile_withoutWidgets").
     */
    public Long getNumberOfTilesOnRowWithoutWidgets(int rowID) {
        long num = 0;
        SQLiteStatement stmt;

        try {
            database.beginTransactionNonExclusive();
            stmt = database.compileStatement("SELECT count(*) FROM " + TABLE_TILE + " WHERE " + TBLROW + " = " + rowID + " AND " + CONTENTURI_FOR_SAVE_TO_ATV_HOME_IMAGES + " IS NOT NULL;");
            num = stmt.simpleQueryForLong();
            database.setTransactionSuccessful();
            database.endTransaction();

        } catch (Exception e) {
            Log.d("DXITag", "205: " + e);
        }
        return num;
    }

    /**
     * Returns how many profiles have exactly this name. SQLite's default comparison is
     * case-sensitive, so "Kids" and "kids" differ. Any value above 0 means a clash, and 0 also
     * comes back on error.
     */
    public int CheckIfProfileAlreadyExistsWithSameName(String profilename) {
        int num;


        try {

            SQLiteStatement stmt = database.compileStatement("SELECT count(*) FROM " + TABLE_PROFILES + " WHERE " + PROFILENAME + " = ?;");
            stmt.bindString(1, profilename);
            num = (int) stmt.simpleQueryForLong();
        } catch (Exception e) {
            return 0;
        }
        return num;
    }

    /**
     * Static form of getCurrentLoadedProfileName with the same query. It returns an empty string
     * when no profile is flagged.
     */
    public static String getCurrentlyLoadedProfileName() {
        String profileName;
        try {
            profileName = database.compileStatement("SELECT " + PROFILENAME + " FROM " + TABLE_PROFILES + " WHERE " + ISLOADED + " = 1;").simpleQueryForString();
        } catch (Exception e) {
            return "";
        }
        return profileName;
    }

    /**
     * rowId is the profile's _id. imagePath goes into the same column that saveProfile fills with
     * profileImageForSQL.
     */
    public void updateProfileDetails(int rowId, String profileName, String imagePath) {
        try {
            StartTransaction();
            database.execSQL("UPDATE " + TABLE_PROFILES + " SET " + PROFILENAME + " = ? WHERE " + ID + " = " + rowId + ";", new Object[]{profileName});
            database.execSQL("UPDATE " + TABLE_PROFILES + " SET " + IMAGEBYTEARRAY + " = ? WHERE " + ID + " = " + rowId + ";", new Object[]{imagePath});
            EndTransaction();
        } catch (Exception e) {
            Log.d("DXITag", " updateProfileDetails " + e);
            EndTransaction();
        }
    }

    /**
     * Returns the next free order value. When whichTable is 1 it takes MAX(RowOrder) over every
     * row of every profile and ignores rowID. Any other value takes MAX(TileOrder) among the tiles
     * of rowID. Example: tiles at orders 1, 2 and 5 give 6. An empty row or table gives 1. This
     * transaction nests inside callers such as CreateTile and UpdateTileRow.
     */
    public static long getHighestRowOrderValuePLUS1(int whichTable, int rowID) {
        long num = 0;

        try {
            database.beginTransaction();
            SQLiteStatement stmt;
            if (whichTable == 1)
                stmt = database.compileStatement("SELECT MAX(" + ROWORDER + ") FROM " + TABLE_ROW + ";");
            else
                stmt = database.compileStatement("SELECT MAX(TileOrder) FROM " + TABLE_TILE + " WHERE " + TBLROW + " = " + rowID + ";");

            num = stmt.simpleQueryForLong();
            database.setTransactionSuccessful();
            database.endTransaction();

        } catch (Exception e) {
            Log.d("DXITag", "206: " + e);
        }
        return num + 1;
    }

    /**
     * Returns the id of the current profile's ordinary row (not 'reddit' or 'watchnext') with the
     * highest RowOrder, or 0 when the profile has none.
     */
    public static long getLastRowInDB() {
        long num = 0;

        try {

            SQLiteStatement stmt = database.compileStatement("SELECT " + ID + " FROM " + TABLE_ROW + " WHERE " + ROWTYPE + " != 'reddit' " + "AND " + ROWTYPE + " != 'watchnext' " + "AND " + PROFILEID + " = " + getCurrentLoadedProfileID() + " ORDER BY " + ROWORDER + " DESC LIMIT 1");
            num = stmt.simpleQueryForLong();
        } catch (Exception e) {
            Log.d("DXITag", "207ab: " + e);
        }
        return num;
    }

    /**
     * Returns the largest tile id across all profiles, read inside an exclusive transaction. The
     * result is 0 when the table is empty or the query fails.
     */
    public long getHighestTileIDInDB() {
        long num = 0;

        try {
            StartTransaction();
            SQLiteStatement stmt = database.compileStatement("SELECT MAX(" + ID + ") FROM " + TABLE_TILE + ";");
            num = stmt.simpleQueryForLong();
            EndTransaction();
        } catch (Exception e) {
            Log.d("DXITag", "207: " + e);
            EndTransaction();
        }
        return num;
    }

    /**
     * Counts the current profile's rows with RowType 'reddit'. It returns 0 on failure.
     */
    public int getNumberOfRedditRows() {
        long num = 0;
        SQLiteStatement stmt;

        try {
            database.beginTransactionNonExclusive();
            stmt = database.compileStatement("SELECT  count(*)  FROM " + TABLE_ROW + " WHERE " + ROWTYPE + " = 'reddit' " + "AND " + PROFILEID + " = " + getCurrentLoadedProfileID() + ";");
            num = stmt.simpleQueryForLong();
            database.setTransactionSuccessful();
            database.endTransaction();

        } catch (Exception e) {
            Log.d("DXITag", "204: " + e);
        }
        return (int) num;
    }

    /**
     * Counts the current profile's rows with RowType 'watchnext'. It returns 0 on failure.
     */
    public int getNumberOfWatchNextRows() {
        long num = 0;
        SQLiteStatement stmt;

        try {
            database.beginTransactionNonExclusive();
            stmt = database.compileStatement("SELECT  count(*)  FROM " + TABLE_ROW + " WHERE " + ROWTYPE + " = 'watchnext' " + "AND " + PROFILEID + " = " + getCurrentLoadedProfileID() + ";");
            num = stmt.simpleQueryForLong();
            database.setTransactionSuccessful();
            database.endTransaction();

        } catch (Exception e) {
            Log.d("DXITag", "204: " + e);
        }
        return (int) num;
    }

    /**
     * Returns the row's Show_Tile_Name as stored by CreateRow or UpdateShowTileName, or 0 when the
     * row does not exist.
     */
    public int getShowTileName(int rowID) {
        int showTileName;
        try {
            showTileName = (int) database.compileStatement(
                    "SELECT " + SHOWTILENAME + " FROM " + TABLE_ROW + " WHERE " + ID + " = " + rowID + ";").simpleQueryForLong();

        } catch (Exception e) {
            return 0;
        }
        return showTileName;
    }

    /**
     * Inserts a tile at the end of row tblrow. When contentUri is null, ContentUri is computed by
     * HomeActivityHelper.getUri with tblrow as the last argument. When bytes is null, the image
     * column is computed by the same helper with 1 in that position. TileOrder comes from
     * getHighestRowOrderValuePLUS1, whose transaction nests in this one, so a row with tiles at 1
     * and 3 gets 4. IsTileLoaded is not set, so it starts at its column default of 0.
     */
    public static void CreateTile(int tblrow, String name, String widgetMinimumDimensions, String paddingLeftRight, String fontStyle, String fontColor, String fontSize, String WallpaperPath, String WallpaperName, String WallpaperBytes, String imagetype, String imagesrc, String imageResourceId, String imageResourceName, int customColor, String dimensions, int requirePIN, Context context, String contentUri, String bytes) {
        try {
            StartTransaction();
            ContentValues cv = new ContentValues();
            cv.put(NAME, name);
            cv.put(WIDGETMINIMUMDIMENSIONS, widgetMinimumDimensions);
            cv.put(PADDINGLEFTRIGHT, paddingLeftRight);
            cv.put(FONT, fontStyle);
            cv.put(FONTSIZE, fontSize);
            cv.put(FONTCOLOR, fontColor);
            cv.put(WALLPAPERPATH, WallpaperPath);
            cv.put(WALLPAPERNAME, WallpaperName);
            cv.put(WALLPAPERBYTES, WallpaperBytes);
            cv.put(IMAGETYPE, imagetype);
            cv.put(IMAGESRC, imagesrc);
            cv.put(IMAGERESOURCEID, imageResourceId);
            cv.put(IMAGERESOURCENAME, imageResourceName);
            cv.put(CUSTOMCOLOR, customColor);

            if (contentUri == null)
                cv.put(CONTENTURI_FOR_SAVE_TO_ATV_HOME_IMAGES, HomeActivityHelper.getUri(context, imagesrc, imagetype, dimensions, imageResourceId, customColor, tblrow));
            else
                cv.put(CONTENTURI_FOR_SAVE_TO_ATV_HOME_IMAGES, contentUri);

            if (bytes == null)
                cv.put(IMAGEBYTEARRAY, HomeActivityHelper.getUri(context, imagesrc, imagetype, dimensions, imageResourceId, customColor, 1));
            else
                cv.put(IMAGEBYTEARRAY, bytes);

            cv.put(DIMENSIONS, dimensions);
            cv.put(TBLROW, tblrow);
            cv.put(TILEORDER, getHighestRowOrderValuePLUS1(2, tblrow));
            cv.put(REQUIREPIN, requirePIN);
            database.insert(TABLE_TILE, null, cv);
            EndTransaction();
        } catch (Exception e) {
            Log.d("DXITag", "208: " + e);
            EndTransaction();
        }
    }

    /**
     * Creates a profile and makes it the loaded one. The first transaction clears the flag on all
     * profiles and commits; the second inserts the new profile with flag 1. From then on
     * getCurrentLoadedProfileID returns the new id, so later row and parameter writes belong to
     * this profile. The name is not checked here; CheckIfProfileAlreadyExistsWithSameName does
     * that.
     */
    public void saveProfile(String profilename, String profileImageForSQL, int requirePIN) {
        try {
            StartTransaction();
            database.execSQL("UPDATE " + TABLE_PROFILES + " SET " + ISLOADED + " = 0;");
            EndTransaction();
            StartTransaction();
            ContentValues cv = new ContentValues();
            cv.put(PROFILENAME, profilename);
            cv.put(IMAGEBYTEARRAY, profileImageForSQL);
            cv.put(REQUIREPIN, requirePIN);
            cv.put(ISLOADED, 1);
            database.insert(TABLE_PROFILES, null, cv);
            EndTransaction();
        } catch (Exception e) {
            Log.d("DXITag", "208: " + e);
            EndTransaction();
        }
    }

    /**
     * Clears the flag on all profiles, then sets it on every profile with exactly this name. If no
     * name matches, no profile is loaded and getCurrentLoadedProfileID falls back to 0. If several
     * match, the getters use the first row returned.
     */
    public void switchProfile(String profileToLoad) {
        try {
            StartTransaction();
            database.execSQL("UPDATE " + TABLE_PROFILES + " SET " + ISLOADED + " = 0;");
            database.execSQL("UPDATE " + TABLE_PROFILES + " SET " + ISLOADED + " = 1 " + "WHERE " + PROFILENAME + " = ?;", new Object[]{profileToLoad});
            EndTransaction();
        } catch (Exception e) {
            Log.d("DXITag", "208: " + e);
            EndTransaction();
        }
    }

    /**
     * Returns the stored image text of a tile, or null when the tile id is unknown.
     */
    public String getImageBytes(int tileID) {
        String imageBytes;
        try {
            imageBytes = database.compileStatement("SELECT " + IMAGEBYTEARRAY + " FROM " + TABLE_TILE + " WHERE " + ID + " = " + tileID + ";").simpleQueryForString();

        } catch (Exception e) {
            return null;
        }
        return imageBytes;
    }

    /**
     * Returns the largest _id in tbltile when TableName equals "tbltile", and in tblrow for any
     * other string, across all profiles. It returns 0 when the table is empty. This gives the
     * newest insert only as long as ids grow with each insert.
     */
    public static int getLastInsertedID(String TableName) {
        long num;
        SQLiteStatement stmt;
        try {
            if (TableName.equals(TBLTILE))
                stmt = database.compileStatement("SELECT " + ID + " FROM " + TABLE_TILE + " ORDER BY " + ID + " DESC LIMIT 1;");
            else
                stmt = database.compileStatement("SELECT " + ID + " FROM " + TABLE_ROW + " ORDER BY " + ID + " DESC LIMIT 1;");

            num = stmt.simpleQueryForLong();
        } catch (Exception e) {
            return 0;
        }
        return (int) num;
    }

    /**
     * Compares the stored name, upper-cased and with every '{BTM}' removed, against tileName as
     * passed. tileName is not upper-cased, so callers must pass upper case. Example: stored
     * "Movies{BTM}" becomes "MOVIES" and matches "MOVIES" but not "Movies". It returns the first
     * match, or 0.
     */
    public int getTileIDFromTileName(String tileName) {
        long num;
        SQLiteStatement stmt;
        try {
            stmt = database.compileStatement("SELECT " + ID + " FROM " + TABLE_TILE + " WHERE replace(upper(" + NAME + "),'{BTM}','') = ? LIMIT 1;");
            stmt.bindString(1, tileName);
            num = stmt.simpleQueryForLong();
        } catch (Exception e) {
            return 0;
        }
        return (int) num;
    }

    public void UpdateTileName(int tileID, String tileName) {

        database.execSQL("UPDATE " + TABLE_TILE + " SET " + NAME + " = ? " + " WHERE " + ID + " = " + tileID + ";", new Object[]{tileName});
    }

    /**
     * The imageSrc argument is written to the ImageType column, not to ImageSource.
     */
    public void UpdateTileImageType(int tileID, String imageSrc) {
        database.execSQL("UPDATE " + TABLE_TILE + " SET " + IMAGETYPE + " = ? " + " WHERE " + ID + " = " + tileID + ";", new Object[]{imageSrc});
    }

    /**
     * Writes ImageSource only. Unlike UpdateTileImageSRC__MUST_BE_CALLED_LAST, it does not rebuild
     * ContentUri or the image bytes.
     */
    public void UpdateTileImageSourceForReddit(int tileID, String imageSrc) {
        database.execSQL("UPDATE " + TABLE_TILE + " SET " + IMAGESRC + " = ? " + " WHERE " + ID + " = " + tileID + ";", new Object[]{imageSrc});
    }


    /**
     * Writes the new image source, then rebuilds ContentUri from the tile's stored image type,
     * dimensions, resource id, custom colour and row. Any change to those fields must therefore be
     * saved first, or the URI is built from old values. Non-empty bytes are stored as given; null
     * or empty bytes are recomputed by HomeActivityHelper.getUri with 1 in the row position.
     * getRowForTileId has no fallback, so an unknown tileID throws after the first update.
     */
    public void UpdateTileImageSRC__MUST_BE_CALLED_LAST(int tileID, String imageSrc, String bytes, Context context) {
        database.execSQL("UPDATE " + TABLE_TILE + " SET " + IMAGESRC + " = ? " + " WHERE " + ID + " = " + tileID + ";", new Object[]{imageSrc});
        database.execSQL("UPDATE " + TABLE_TILE + " SET " + CONTENTURI_FOR_SAVE_TO_ATV_HOME_IMAGES + " = ? " + " WHERE " + ID + " = " + tileID + ";", new Object[]{HomeActivityHelper.getUri(context, imageSrc, getImageType(tileID), getTileDimensions(tileID), getImageResourceID(tileID), getCustomColor(tileID), getRowForTileId(tileID))});

        if (bytes != null && bytes.length() > 0)
            UpdateImageBytes(tileID, bytes);
        else
            database.execSQL("UPDATE " + TABLE_TILE + " SET " + IMAGEBYTEARRAY + " = ? " + " WHERE " + ID + " = " + tileID + ";", new Object[]{HomeActivityHelper.getUri(context, imageSrc, getImageType(tileID), getTileDimensions(tileID), getImageResourceID(tileID), getCustomColor(tileID), 1)});

    }

    public void UpdateImageBytes(int tileID, String tileBytes) {
        database.execSQL("UPDATE " + TABLE_TILE + " SET " + IMAGEBYTEARRAY + " = ? " + " WHERE " + ID + " = " + tileID + ";", new Object[]{tileBytes});
    }

    public void UpdateTileImageResourceID(int tileID, String imageResourceID) {
        database.execSQL("UPDATE " + TABLE_TILE + " SET " + IMAGERESOURCEID + " = ? " + " WHERE " + ID + " = " + tileID + ";", new Object[]{imageResourceID});
    }

    public void UpdatePaddingLeftRightTile(int tileID, String leftRightPadding) {
        database.execSQL("UPDATE " + TABLE_TILE + " SET " + PADDINGLEFTRIGHT + " = ? " + " WHERE " + ID + " = " + tileID + ";", new Object[]{leftRightPadding});
    }

    public void UpdatePaddingLeftRightRow(int rowID, String leftRightPadding) {
        database.execSQL("UPDATE " + TABLE_ROW + " SET " + PADDINGLEFTRIGHT + " = ? " + " WHERE " + ID + " = " + rowID + ";", new Object[]{leftRightPadding});
    }

    public void UpdateTileImageResourceName(int tileID, String imageResourceName) {
        database.execSQL("UPDATE " + TABLE_TILE + " SET " + IMAGERESOURCENAME + " = ? " + " WHERE " + ID + " = " + tileID + ";", new Object[]{imageResourceName});
    }

    /**
     * The int is written as quoted text. The INTEGER column affinity stores it as a number, so
     * later reads with simpleQueryForLong see the number.
     */
    public void UpdateRequirePIN(int tileID, int requirePIN) {
        database.execSQL("UPDATE " + TABLE_TILE + " SET " + REQUIREPIN + " = '" + requirePIN + "' " + " WHERE " + ID + " = " + tileID + ";");
    }

    public void UpdateTileCustomColor(int tileID, int colorNew) {
        database.execSQL("UPDATE " + TABLE_TILE + " SET " + CUSTOMCOLOR + " = '" + colorNew + "' " + " WHERE " + ID + " = " + tileID + ";");
    }

    public void UpdateTileDimensions(int tileID, String dimensions) {
        database.execSQL("UPDATE " + TABLE_TILE + " SET " + DIMENSIONS + " = ? " + " WHERE " + ID + " = " + tileID + ";", new Object[]{dimensions});
    }

    public void UpdateSubredditName(int rowID, String sr) {
        database.execSQL("UPDATE " + TABLE_ROW + " SET " + SUBREDDITNAME + " = ? " + " WHERE " + ID + " = " + rowID + ";", new Object[]{sr});
    }

    public void UpdateRedditNoOfResults(int rowID, String number) {
        database.execSQL("UPDATE " + TABLE_ROW + " SET " + REDDITNOOFRESULTS + " = ? " + " WHERE " + ID + " = " + rowID + ";", new Object[]{number});
    }

    public void UpdateShowTileName(int rowID, int number) {
        database.execSQL("UPDATE " + TABLE_ROW + " SET " + SHOWTILENAME + " = '" + number + "' " + " WHERE " + ID + " = " + rowID + ";");
    }

    public void UpdateIsRowHidden(int rowID, int number) {
        database.execSQL("UPDATE " + TABLE_ROW + " SET " + ISROWHIDDEN + " = '" + number + "' " + " WHERE " + ID + " = " + rowID + ";");
    }

    public void UpdateRedditOrderBy(int rowID, String orderBy) {
        database.execSQL("UPDATE " + TABLE_ROW + " SET " + REDDITORDERBY + " = ? " + " WHERE " + ID + " = " + rowID + ";", new Object[]{orderBy});
    }

    /**
     * Sets the tile's path, bytes and name in three updates. It then copies the bytes to every
     * row, tile and saved wallpaper with that path, in all profiles.
     */
    public void UpdateWallpaperTile(int tileID, String wallpaperPath, String WallpaperName, String WallpaperBytes) {
        database.execSQL("UPDATE " + TABLE_TILE + " SET " + WALLPAPERPATH + " = ? " + " WHERE " + ID + " = " + tileID + ";", new Object[]{wallpaperPath});
        database.execSQL("UPDATE " + TABLE_TILE + " SET " + WALLPAPERBYTES + " = ? " + " WHERE " + ID + " = " + tileID + ";", new Object[]{WallpaperBytes});
        database.execSQL("UPDATE " + TABLE_TILE + " SET " + WALLPAPERNAME + " = ? " + " WHERE " + ID + " = " + tileID + ";", new Object[]{WallpaperName});
        syncAllWallpaperBytes(wallpaperPath, WallpaperBytes);
    }

    /**
     * Applies the same three updates and the same by-path copy as UpdateWallpaperTile, but to a
     * row.
     */
    public void UpdateWallpaperRow(int rowID, String wallpaperPath, String WallpaperName, String WallpaperBytes) {
        database.execSQL("UPDATE " + TABLE_ROW + " SET " + WALLPAPERPATH + " = ? " + " WHERE " + ID + " = " + rowID + ";", new Object[]{wallpaperPath});
        database.execSQL("UPDATE " + TABLE_ROW + " SET " + WALLPAPERBYTES + " = ? " + " WHERE " + ID + " = " + rowID + ";", new Object[]{WallpaperBytes});
        database.execSQL("UPDATE " + TABLE_ROW + " SET " + WALLPAPERNAME + " = ? " + " WHERE " + ID + " = " + rowID + ";", new Object[]{WallpaperName});
        syncAllWallpaperBytes(wallpaperPath, WallpaperBytes);
    }

    /**
     * Makes every stored copy of a wallpaper's bytes equal by path, in rows, tiles and
     * tbl_wallpapers across all profiles. The first placeholder takes the bytes and the second the
     * path, matching the array order.
     */
    public void syncAllWallpaperBytes(String wallpaperPath, String wallpaperBytes) {
        database.execSQL("UPDATE " + TABLE_ROW + " SET " + WALLPAPERBYTES + " = ? " + " WHERE " + WALLPAPERPATH + " = ?;", new Object[]{wallpaperBytes, wallpaperPath});
        database.execSQL("UPDATE " + TABLE_TILE + " SET " + WALLPAPERBYTES + " = ? " + " WHERE " + WALLPAPERPATH + " = ?;", new Object[]{wallpaperBytes, wallpaperPath});
        database.execSQL("UPDATE " + TABLE_WALLPAPERS + " SET " + WALLPAPERBYTES + " = ? " + " WHERE " + WALLPAPERPATH + " = ?;", new Object[]{wallpaperBytes, wallpaperPath});
    }

    public void updateFont(int tileID, String font) {
        database.execSQL("UPDATE " + TABLE_TILE + " SET " + FONT + " = ? " + " WHERE " + ID + " = " + tileID + ";", new Object[]{font});
    }

    public void updateFontSize(int tileID, String fontSize) {

        database.execSQL("UPDATE " + TABLE_TILE + " SET " + FONTSIZE + " = ? " + " WHERE " + ID + " = " + tileID + ";", new Object[]{fontSize});
    }

    /**
     * Unlike updateFont and updateFontSize, this wraps its single update in a transaction.
     */
    public void updateFontColor(int tileID, String fontColour) {

        try {
            StartTransaction();
            database.execSQL("UPDATE " + TABLE_TILE + " SET " + FONTCOLOR + " = ? " + " WHERE " + ID + " = " + tileID + ";", new Object[]{fontColour});
            EndTransaction();
        } catch (Exception e) {
            Log.d("DXITag", "216a: " + e);
            EndTransaction();
        }
    }

    /**
     * Marks the tile with 1 in IsTileLoaded. No method shown here sets it back to 0.
     */
    public void setTileLoaded(int tileID) {

        try {
            StartTransaction();
            database.execSQL("UPDATE " + TABLE_TILE + " SET " + ISTILELOADED + " = 1 WHERE " + ID + " = " + tileID + ";");
            EndTransaction();
        } catch (Exception e) {
            Log.d("DXITag", "216a: " + e);
            EndTransaction();
        }
    }

    public void UpdateRowHeight(int rowID, int rowHeight) {
        database.execSQL("UPDATE " + TABLE_ROW + " SET " + ROWHEIGHT + " = '" + rowHeight + "' " + " WHERE " + ID + " = " + rowID + ";");
    }

    /**
     * Stores the key that getRedditNextKey reads back. A null nextKey is bound as SQL NULL.
     */
    public void UpdateRedditNextKey(int rowID, String nextKey) {
        try {
            StartTransaction();
            database.execSQL("UPDATE " + TABLE_ROW + " SET " + REDDITNEXTKEY + " = ? " + " WHERE " + ID + " = " + rowID + ";", new Object[]{nextKey});
            EndTransaction();
        } catch (Exception e) {
            Log.d("DXITag", "218: " + e);
            EndTransaction();
        }
    }

    /**
     * spacingString is stored in PaddingTopBottom, which getRowSpacing reads back; it uses the
     * same "top,bottom" form that CreateRow parses.
     */
    public void UpdateRowSpacing(int rowID, String spacingString) {

        database.execSQL("UPDATE " + TABLE_ROW + " SET " + PADDINGTOPBOTTOM + " = ? " + " WHERE " + ID + " = " + rowID + ";", new Object[]{spacingString});
    }

    public void UpdateCenterRow(int rowID, String centering) {

        database.execSQL("UPDATE " + TABLE_ROW + " SET " + CENTERROW + " = ? " + " WHERE " + ID + " = " + rowID + ";", new Object[]{centering});
    }

    /**
     * Returns the id of the profile flagged IsProfileCurrentlyLoaded = 1, or 0 when none is. Many
     * queries concatenate this value into their filter, so with no loaded profile they match only
     * rows stored with ProfileID 0. It queries the database on every call instead of caching the
     * id.
     */
    public static int getCurrentLoadedProfileID() {

        int num;
        try {

            num = (int) database.compileStatement("SELECT " + ID + " FROM " + TABLE_PROFILES + " WHERE " + ISLOADED + " = 1;").simpleQueryForLong();
        } catch (Exception e) {
            return 0;
        }
        return num;
    }

    public String getCurrentLoadedProfileName() {

        String profileName;
        try {

            profileName = database.compileStatement("SELECT " + PROFILENAME + " FROM " + TABLE_PROFILES + " WHERE " + ISLOADED + " = 1;").simpleQueryForString();
        } catch (Exception e) {
            return "";
        }
        return profileName;
    }

    /**
     * Returns the name of a profile by _id, or an empty string for an unknown id.
     */
    public String getProfileName(int ProfileID) {

        String profileName;
        try {

            profileName = database.compileStatement("SELECT " + PROFILENAME + " FROM " + TABLE_PROFILES + " WHERE " + ID + " = " + ProfileID + ";").simpleQueryForString();
        } catch (Exception e) {
            return "";
        }
        return profileName;
    }

    /**
     * Returns the image text of the loaded profile, read from the column that saveProfile and
     * updateProfileDetails write.
     */
    public String getCurrentLoadedProfileImage() {

        String profileImage;
        try {

            profileImage = database.compileStatement("SELECT " + IMAGEBYTEARRAY + " FROM " + TABLE_PROFILES + " WHERE " + ISLOADED + " = 1;").simpleQueryForString();
        } catch (Exception e) {
            return "";
        }
        return profileImage;
    }

    public String getProfileImage(int profileID) {

        String profileImage;
        try {

            profileImage = database.compileStatement("SELECT " + IMAGEBYTEARRAY + " FROM " + TABLE_PROFILES + " WHERE " + ID + " = " + profileID + ";").simpleQueryForString();
        } catch (Exception e) {
            return "";
        }
        return profileImage;
    }

    public String getValues(String type, int id, int tileItemType) {

        String num;

        try {
            if (type.equals("profiles")) {
                // Profile names in table order, with no ORDER BY. "profilesIDs" below instead
                // sorts ids by upper-cased name.
                SQLiteStatement compiledStatement = database.compileStatement("SELECT group_concat(" + PROFILENAME + ",'" + '|' + '\u2588' + "') FROM " + TABLE_PROFILES);
                num = compiledStatement.simpleQueryForString();

            } else if (type.equals("profilesIDs")) {
                SQLiteStatement compiledStatement = database.compileStatement("SELECT group_concat(" + ID + ",'" + '|' + '\u2588' + "') FROM (SELECT " + ID + " FROM " + TABLE_PROFILES + " ORDER BY upper(" + PROFILENAME + ") ASC)");
                num = compiledStatement.simpleQueryForString();
            } else if (type.equals("wallpapersAddedForProfile")) {
                // Paths of the current profile's wallpapers only; "wallpapersAddedForAllProfiles"
                // below drops the profile filter.
                SQLiteStatement compiledStatement = database.compileStatement("SELECT group_concat(" + WALLPAPERPATH + ",'" + '|' + '\u2588' + "') FROM " + TABLE_WALLPAPERS + " WHERE " + PROFILEID + " = " + getCurrentLoadedProfileID());
                num = compiledStatement.simpleQueryForString();

            } else if (type.equals("wallpapersAddedForAllProfiles")) {
                SQLiteStatement compiledStatement = database.compileStatement("SELECT group_concat(" + WALLPAPERPATH + ",'" + '|' + '\u2588' + "') FROM " + TABLE_WALLPAPERS);
                num = compiledStatement.simpleQueryForString();

            } else if (type.equals("redditRows")) {
                // Ids of the current profile's 'reddit' rows, taken from a subquery sorted by
                // RowOrder.
                SQLiteStatement compiledStatement = database.compileStatement("SELECT group_concat(" + ID + ",'" + '|' + '\u2588' + "') FROM (SELECT " + ID + " FROM " + TABLE_ROW + " WHERE " + ROWTYPE + " = 'reddit' AND " + PROFILEID + " = " + getCurrentLoadedProfileID() + " ORDER BY " + ROWORDER + " ASC)");
                num = compiledStatement.simpleQueryForString();
            } else if (type.equals("watchnextRows")) {
                SQLiteStatement compiledStatement = database.compileStatement("SELECT group_concat(" + ID + ",'" + '|' + '\u2588' + "') FROM (SELECT " + ID + " FROM " + TABLE_ROW + " WHERE " + ROWTYPE + " = 'watchnext' AND " + PROFILEID + " = " + getCurrentLoadedProfileID() + " ORDER BY " + ROWORDER + " ASC)");
                num = compiledStatement.simpleQueryForString();
            } else if (type.equals(TBLROW)) {
                // Every row of the current profile, whatever its type, sorted by RowOrder.
                SQLiteStatement compiledStatement = database.compileStatement("SELECT group_concat(" + ID + ",'" + '|' + '\u2588' + "') FROM (SELECT " + ID + " FROM " + TABLE_ROW + " WHERE " + PROFILEID + " = " + getCurrentLoadedProfileID() + " ORDER BY " + ROWORDER + " ASC)");
                num = compiledStatement.simpleQueryForString();
            } else if (type.equals(TBLTILE)) {
                // Here id is a row id; its tiles come back sorted by TileOrder.
                SQLiteStatement compiledStatement = database.compileStatement("SELECT group_concat(" + ID + ",'" + '|' + '\u2588' + "') FROM (SELECT " + ID + " FROM " + TABLE_TILE + " WHERE " + TBLROW + " = " + id + " ORDER BY " + TILEORDER + " ASC)");
                num = compiledStatement.simpleQueryForString();
            } else if (type.equals("tbltile_withoutWidgets")) {
                SQLiteStatement compiledStatement = database.compileStatement("SELECT group_concat(" + ID + ",'" + '|' + '\u2588' + "') FROM (SELECT " + ID + " FROM " + TABLE_TILE + " WHERE " + TBLROW + " = " + id + " AND " + CONTENTURI_FOR_SAVE_TO_ATV_HOME_IMAGES + " IS NOT NULL ORDER BY " + TILEORDER + " ASC)");
                num = compiledStatement.simpleQueryForString();
            } else if (type.equals("savedChannelIDs")) {
                // ChannelID of every row in every profile, including the empty strings that
                // CreateRow stores.
                SQLiteStatement compiledStatement = database.compileStatement("SELECT group_concat(" + CHANNELID + ",'" + '|' + '\u2588' + "') FROM " + TABLE_ROW);
                num = compiledStatement.simpleQueryForString();
            } else if (type.equals("tbltile_item")) {

                // tileItemType 1 selects 'app' items, 2 everything except 'app', 3 'bookmark', 4
                // 'load profile', and any other number all items of tile id.
                if (tileItemType == 1) {
                    SQLiteStatement compiledStatement = database.compileStatement("SELECT group_concat(" + VALUE + ",'" + '|' + '\u2588' + "') FROM " + TABLE_TILE_ITEM + " WHERE " + TBLTILE + " = " + id + " AND " + PARAM + " = 'app'");
                    num = compiledStatement.simpleQueryForString();
                } else if (tileItemType == 2) {
                    SQLiteStatement compiledStatement = database.compileStatement("SELECT group_concat(" + VALUE + ",'" + '|' + '\u2588' + "') FROM " + TABLE_TILE_ITEM + " WHERE " + TBLTILE + " = " + id + " AND " + PARAM + " != 'app'");
                    num = compiledStatement.simpleQueryForString();
                } else if (tileItemType == 3) {
                    SQLiteStatement compiledStatement = database.compileStatement("SELECT group_concat(" + VALUE + ",'" + '|' + '\u2588' + "') FROM " + TABLE_TILE_ITEM + " WHERE " + TBLTILE + " = " + id + " AND " + PARAM + " = 'bookmark'");
                    num = compiledStatement.simpleQueryForString();
                } else if (tileItemType == 4) {
                    SQLiteStatement compiledStatement = database.compileStatement("SELECT group_concat(" + VALUE + ",'" + '|' + '\u2588' + "') FROM " + TABLE_TILE_ITEM + " WHERE " + TBLTILE + " = " + id + " AND " + PARAM + " = 'load profile'");
                    num = compiledStatement.simpleQueryForString();
                } else {
                    SQLiteStatement compiledStatement = database.compileStatement("SELECT group_concat(" + VALUE + ",'" + '|' + '\u2588' + "') FROM " + TABLE_TILE_ITEM + " WHERE " + TBLTILE + " = " + id);
                    num = compiledStatement.simpleQueryForString();
                }

            } else if (type.equals("hiddenProgramNames")) {
                // Hidden names for row id under the current profile, as written by
                // addHiddenProgramName.
                SQLiteStatement compiledStatement = database.compileStatement("SELECT group_concat(" + PROGRAMNAME + ",'" + '|' + '\u2588' + "') FROM " + TABLE_HIDDEN_WATCHNEXT_NAMES + " WHERE " + PROFILEID + " = " + getCurrentLoadedProfileID() + " AND " + TBLROW + " = " + id);
                num = compiledStatement.simpleQueryForString();
            } else if (type.equals("watchnext_names")) {
                SQLiteStatement compiledStatement = database.compileStatement("SELECT group_concat(" + PROGRAMNAME + ",'" + '|' + '\u2588' + "') FROM " + TABLE_WATCHNEXT_NAMES);
                num = compiledStatement.simpleQueryForString();
            } else
                num = null;
        } catch (Exception e) {
            Log.d("DXITag", "getValues EXCEPTION E " + e);

            return null;
        }
        return num;
    }

    /**
     * There is no try/catch, so an unknown tile id makes simpleQueryForLong throw
     * SQLiteDoneException to the caller.
     */
    public int getRowForTileId(int tileID) {

        int num;

        SQLiteStatement compiledStatement = database.compileStatement("SELECT " + TBLROW + " FROM " + TABLE_TILE + " WHERE " + ID + " = " + tileID + ";");
        num = (int) compiledStatement.simpleQueryForLong();

        return num;
    }

    /**
     * Throws like getRowForTileId when the tile does not exist. getCurrentTileOrderValueForTile
     * runs the same query.
     */
    public int getTileOrder(int tileID) {

        int num;

        SQLiteStatement compiledStatement = database.compileStatement("SELECT " + TILEORDER + " FROM " + TABLE_TILE + " WHERE " + ID + " = " + tileID + ";");
        num = (int) compiledStatement.simpleQueryForLong();

        return num;
    }

    /**
     * Reads the PIN flag stored by CreateTile or UpdateRequirePIN. It throws when the tile does
     * not exist.
     */
    public int getRequirePIN(int tileID) {

        int num;

        SQLiteStatement compiledStatement = database.compileStatement("SELECT " + REQUIREPIN + " FROM " + TABLE_TILE + " WHERE " + ID + " = " + tileID + ";");
        num = (int) compiledStatement.simpleQueryForLong();

        return num;
    }

    public String getRowName(int rowID) {
        String rowName;
        try {
            rowName = database.compileStatement(
                    "SELECT " + ROWNAME + " FROM " + TABLE_ROW + " WHERE " + ID + " = " + rowID + ";").simpleQueryForString();
        } catch (Exception e) {
            return "";
        }
        return rowName;
    }

    public void updateRowName(int rowID, String rowName) {
        database.execSQL("UPDATE " + TABLE_ROW + " SET " + ROWNAME + " = ? " + " WHERE " + ID + " = " + rowID + ";", new Object[]{rowName});
    }

    /**
     * Falls back to 250 when the row does not exist. CreateRow separately keeps the last height
     * used in shared preferences.
     */
    public int getRowHeight(int rowID) {
        int rowHeight;
        try {
            rowHeight = (int) database.compileStatement(
                    "SELECT " + ROWHEIGHT + " FROM " + TABLE_ROW + " WHERE " + ID + " = " + rowID + ";").simpleQueryForLong();
        } catch (Exception e) {
            return 250;
        }
        return rowHeight;
    }

    /**
     * Returns the "top,bottom" string, or "0,0" when the row does not exist.
     */
    public String getRowSpacing(int rowID) {
        String spacing;
        try {
            spacing = database.compileStatement(
                    "SELECT " + PADDINGTOPBOTTOM + " FROM " + TABLE_ROW + " WHERE " + ID + " = " + rowID + ";").simpleQueryForString();
        } catch (Exception e) {
            return "0,0";
        }
        return spacing;
    }

    /**
     * Falls back to "Center" when the row does not exist.
     */
    public String getIsRowCentered(int rowID) {
        String centered;
        try {
            centered = database.compileStatement(
                    "SELECT " + CENTERROW + " FROM " + TABLE_ROW + " WHERE " + ID + " = " + rowID + ";").simpleQueryForString();
        } catch (Exception e) {
            return "Center";
        }
        return centered;
    }

    public String getRowType(int rowID) {
        String rowType;
        try {
            rowType = database.compileStatement(
                    "SELECT " + ROWTYPE + " FROM " + TABLE_ROW + " WHERE " + ID + " = " + rowID + ";").simpleQueryForString();
        } catch (Exception e) {
            return "";
        }
        return rowType;
    }

    public String getSubredditname(int rowID) {
        String subReddit;
        try {
            subReddit = database.compileStatement(
                    "SELECT " + SUBREDDITNAME + " FROM " + TABLE_ROW + " WHERE " + ID + " = " + rowID + ";").simpleQueryForString();
        } catch (Exception e) {
            return "";
        }
        return subReddit;
    }

    /**
     * Stored as text; the fallback is "10" when the row does not exist.
     */
    public String getRedditNoOfResults(int rowID) {
        String noOfResults;
        try {
            noOfResults = database.compileStatement(
                    "SELECT " + REDDITNOOFRESULTS + " FROM " + TABLE_ROW + " WHERE " + ID + " = " + rowID + ";").simpleQueryForString();
        } catch (Exception e) {
            return "10";
        }
        return noOfResults;
    }

    /**
     * Falls back to "HOT" when the row does not exist.
     */
    public String getRedditOrderBy(int rowID) {
        String orderBy;
        try {
            orderBy = database.compileStatement(
                    "SELECT " + REDDITORDERBY + " FROM " + TABLE_ROW + " WHERE " + ID + " = " + rowID + ";").simpleQueryForString();
        } catch (Exception e) {
            return "HOT";
        }
        return orderBy;
    }

    /**
     * Returns null, not an empty string, when the row does not exist.
     */
    public String getRedditNextKey(int rowID) {
        String nextKey;
        try {
            nextKey = database.compileStatement(
                    "SELECT " + REDDITNEXTKEY + " FROM " + TABLE_ROW + " WHERE " + ID + " = " + rowID + ";").simpleQueryForString();
        } catch (Exception e) {
            return null;
        }
        return nextKey;
    }

    public String getChannelID(int rowID) {
        String channelID;
        try {
            channelID = database.compileStatement(
                    "SELECT " + CHANNELID + " FROM " + TABLE_ROW + " WHERE " + ID + " = " + rowID + ";").simpleQueryForString();
        } catch (Exception e) {
            return "";
        }
        return channelID;
    }

    public String getTileName(int tileID) {
        String tileName;
        try {
            tileName = database.compileStatement(
                    "SELECT " + NAME + " FROM " + TABLE_TILE + " WHERE " + ID + " = " + tileID + ";").simpleQueryForString();
        } catch (Exception e) {
            return "";
        }
        return tileName;
    }

    public String getImageType(int tileID) {
        String imageType;
        try {
            imageType = database.compileStatement(
                    "SELECT " + IMAGETYPE + " FROM " + TABLE_TILE + " WHERE " + ID + " = " + tileID + ";").simpleQueryForString();
        } catch (Exception e) {
            return "";
        }
        return imageType;
    }

    /**
     * Returns the param of the first item on this tile whose value equals value exactly, or an
     * empty string.
     */
    public String getParamType(int tileID, String value) {
        String param;
        try {
            SQLiteStatement stmt = database.compileStatement(
                    "SELECT " + PARAM + " FROM " + TABLE_TILE_ITEM + " WHERE " + TBLTILE + " = " + tileID + " AND " + VALUE + " = ?;");
            stmt.bindString(1, value);
            param = stmt.simpleQueryForString();
        } catch (Exception e) {
            return "";
        }
        return param;
    }

    /**
     * Per-profile setting lookup. It returns an empty string when the current profile has no row
     * for param.
     */
    public String getParamValue(String param) {
        String value;
        try {
            SQLiteStatement stmt = database.compileStatement(
                    "SELECT " + VALUE + " FROM " + TABLE_SYS_PARAMS + " WHERE " + PARAM + " = ?" + " AND " + PROFILEID + " = " + getCurrentLoadedProfileID() + ";");
            stmt.bindString(1, param);
            value = stmt.simpleQueryForString();
        } catch (Exception e) {
            return "";
        }
        return value;
    }

    /**
     * Ignores the profile and returns the first stored value of param from any profile.
     */
    public String getSharedParamValue(String param) {
        String value;
        try {
            SQLiteStatement stmt = database.compileStatement(
                    "SELECT " + VALUE + " FROM " + TABLE_SYS_PARAMS + " WHERE " + PARAM + " = ? LIMIT 1;");
            stmt.bindString(1, param);
            value = stmt.simpleQueryForString();
        } catch (Exception e) {
            return "";
        }
        return value;
    }


    /**
     * Reads the TEXT value as a number, since SQLite converts a numeric string such as "12" to 12.
     * It returns 0 when the current profile has no such param.
     */
    public int getParamValueInt(String param) {

        long num;
        try {
            SQLiteStatement compiledStatement = database.compileStatement(
                    "SELECT " + VALUE + " FROM " + TABLE_SYS_PARAMS + " WHERE " + PARAM + " = ?" + " AND " + PROFILEID + " = " + getCurrentLoadedProfileID() + ";");
            compiledStatement.bindString(1, param);
            num = compiledStatement.simpleQueryForLong();
        } catch (Exception e) {
            return 0;
        }
        return (int) num;
    }


    /**
     * Inserts or updates one setting for the current profile. When no row exists, addParamToDB
     * inserts one with an empty value inside the open transaction, and the same update then writes
     * the real value. Writing through this method keeps one row per param and profile.
     */
    public void updateParamValue(String param, String value) {
        try {
            StartTransaction();
            Cursor cursor = database.rawQuery("SELECT * FROM  " + TABLE_SYS_PARAMS + " WHERE " + PARAM + " = ?" + " AND " + PROFILEID + " = " + getCurrentLoadedProfileID() + ";", new String[]{param});
            if (cursor.moveToFirst())
                database.execSQL("UPDATE " + TABLE_SYS_PARAMS + " SET " + VALUE + " = ? " + " WHERE " + PARAM + " = ?" + " AND " + PROFILEID + " = " + getCurrentLoadedProfileID() + ";", new Object[]{value, param});
            else {
                addParamToDB(param, "");
                database.execSQL("UPDATE " + TABLE_SYS_PARAMS + " SET " + VALUE + " = ? " + " WHERE " + PARAM + " = ?" + " AND " + PROFILEID + " = " + getCurrentLoadedProfileID() + ";", new Object[]{value, param});
            }

            cursor.close();
            EndTransaction();
        } catch (Exception e) {
            Log.d("DXITag", "230: " + e);
            EndTransaction();
        }
    }

    /**
     * Returns the tile's ImageSource, or an empty string for an unknown id.
     */
    public String getImageOrWidgetSrc(int tileID) {
        String ImageSrc;
        try {
            ImageSrc = database.compileStatement(
                    "SELECT " + IMAGESRC + " FROM " + TABLE_TILE + " WHERE " + ID + " = " + tileID + ";").simpleQueryForString();
        } catch (Exception e) {
            return "";
        }
        return ImageSrc;
    }

    public String getImageResourceID(int tileID) {
        String ImageResourceID;
        try {
            ImageResourceID = database.compileStatement(
                    "SELECT " + IMAGERESOURCEID + " FROM " + TABLE_TILE + " WHERE " + ID + " = " + tileID + ";").simpleQueryForString();
        } catch (Exception e) {
            return "";
        }
        return ImageResourceID;
    }

    public String getImageResourceName(int tileID) {
        String ImageResourceName;
        try {
            ImageResourceName = database.compileStatement(
                    "SELECT " + IMAGERESOURCENAME + " FROM " + TABLE_TILE + " WHERE " + ID + " = " + tileID + ";").simpleQueryForString();
        } catch (Exception e) {
            return "";
        }
        return ImageResourceName;
    }

    public String getPaddingLeftRightTile(int tileID) {
        String LeftRightPadding;
        try {
            LeftRightPadding = database.compileStatement(
                    "SELECT " + PADDINGLEFTRIGHT + " FROM " + TABLE_TILE + " WHERE " + ID + " = " + tileID + ";").simpleQueryForString();
        } catch (Exception e) {
            return "0,0";
        }
        return LeftRightPadding;
    }

    public String getPaddingLeftRightRow(int rowID) {
        String LeftRightPadding;
        try {
            LeftRightPadding = database.compileStatement(
                    "SELECT " + PADDINGLEFTRIGHT + " FROM " + TABLE_ROW + " WHERE " + ID + " = " + rowID + ";").simpleQueryForString();
        } catch (Exception e) {
            return "0,0";
        }
        return LeftRightPadding;
    }

    /**
     * Returns the stored colour integer, or 0 when the tile does not exist.
     */
    public int getCustomColor(int tileID) {
        long CustomColor;
        try {
            CustomColor = database.compileStatement(
                    "SELECT " + CUSTOMCOLOR + " FROM " + TABLE_TILE + " WHERE " + ID + " = " + tileID + ";").simpleQueryForLong();
        } catch (Exception e) {
            return 0;
        }
        return (int) CustomColor;
    }

    /**
     * Returns the flag stored by CreateRow or UpdateIsRowHidden, or 0 when the row does not exist.
     */
    public int getIsRowHidden(int rowID) {
        long isRowHidden;
        try {
            isRowHidden = database.compileStatement(
                    "SELECT " + ISROWHIDDEN + " FROM " + TABLE_ROW + " WHERE " + ID + " = " + rowID + ";").simpleQueryForLong();
        } catch (Exception e) {
            return 0;
        }
        return (int) isRowHidden;
    }

    public String getTileDimensions(int tileID) {
        String ImageDimensions;
        try {
            ImageDimensions = database.compileStatement(
                    "SELECT " + DIMENSIONS + " FROM " + TABLE_TILE + " WHERE " + ID + " = " + tileID + ";").simpleQueryForString();
        } catch (Exception e) {
            return "";
        }
        return ImageDimensions;
    }

    public String getFont(int tileID) {
        String Font;
        try {
            Font = database.compileStatement(
                    "SELECT " + FONT + " FROM " + TABLE_TILE + " WHERE " + ID + " = " + tileID + ";").simpleQueryForString();
        } catch (Exception e) {
            return "";
        }
        return Font;
    }

    public String getFontSize(int tileID) {
        String fontSize;
        try {
            fontSize = database.compileStatement(
                    "SELECT " + FONTSIZE + " FROM " + TABLE_TILE + " WHERE " + ID + " = " + tileID + ";").simpleQueryForString();
        } catch (Exception e) {
            return "";
        }
        return fontSize;
    }

    public String getWidgetMinimumDimensions(int tileID) {
        String minimumDimensions;
        try {
            minimumDimensions = database.compileStatement(
                    "SELECT " + WIDGETMINIMUMDIMENSIONS + " FROM " + TABLE_TILE + " WHERE " + ID + " = " + tileID + ";").simpleQueryForString();
        } catch (Exception e) {
            return "";
        }
        return minimumDimensions;
    }

    public String getTextColor(int tileID) {
        String Color;
        try {
            Color = database.compileStatement(
                    "SELECT " + FONTCOLOR + " FROM " + TABLE_TILE + " WHERE " + ID + " = " + tileID + ";").simpleQueryForString();
        } catch (Exception e) {
            return "";
        }
        return Color;
    }

    /**
     * Moves every tile item stored under tile id -1 to tileID; clearAnyTempTiles deletes that same
     * set instead. The quoted '-1' matches numerically through the column's INTEGER affinity.
     */
    public void updateTempTilesToNewTileID(int tileID) {

        try {
            StartTransaction();
            database.execSQL("UPDATE " + TABLE_TILE_ITEM + " SET " + TBLTILE + " = '" + tileID + "' " + " WHERE " + TBLTILE + " = " + "'-1';");
            EndTransaction();

        } catch (Exception e) {
            Log.d("DXITag", "230: " + e);
            EndTransaction();
        }
    }

    /**
     * Deletes every tile item still stored under tile id -1, in one transaction.
     */
    public void clearAnyTempTiles() {

        try {
            StartTransaction();
            database.execSQL("DELETE FROM " + TABLE_TILE_ITEM + " WHERE " + TBLTILE + " = '-1'");
            EndTransaction();

        } catch (Exception e) {
            Log.d("DXITag", "231: " + e);
            EndTransaction();
        }
    }

    /**
     * Returns the nearest tile in the same row as [TileOrder, id], both as strings. "left" looks
     * for the next smaller order; any other direction looks for the next larger one. Example: ids
     * 10, 11 and 12 at orders 1, 3 and 6; tile 11 left gives ["1","10"] and right gives
     * ["6","12"]. When there is no neighbour, simpleQueryForString throws and the method returns
     * null.
     */
    public ArrayList<String> getNeighbouringTileValues(int tileId, int rowId, String direction) {
        ArrayList<String> values = new ArrayList<String>();
        try {
            if (direction.equals("left")) {

                String neighbouringOrder = database.compileStatement("SELECT " + TILEORDER + " FROM " + TABLE_TILE + " WHERE " + TBLROW + " = " + rowId + " AND " + TILEORDER + "< " + getCurrentTileOrderValueForTile(tileId) + " ORDER BY " + TILEORDER + " DESC LIMIT 1;").simpleQueryForString();
                String neighbouringId = database.compileStatement("SELECT " + ID + " FROM " + TABLE_TILE + " WHERE " + TBLROW + " = " + rowId + " AND " + TILEORDER + " < " + getCurrentTileOrderValueForTile(tileId) + " ORDER BY " + TILEORDER + " DESC LIMIT 1;").simpleQueryForString();

                values.add(neighbouringOrder);
                values.add(neighbouringId);

            } else {
                String neighbouringOrder = database.compileStatement("SELECT " + TILEORDER + " FROM " + TABLE_TILE + " WHERE " + TBLROW + " = " + rowId + " AND " + TILEORDER + " > " + getCurrentTileOrderValueForTile(tileId) + " ORDER BY " + TILEORDER + " ASC LIMIT 1;").simpleQueryForString();
                String neighbouringId = database.compileStatement("SELECT " + ID + " FROM " + TABLE_TILE + " WHERE " + TBLROW + " = " + rowId + " AND " + TILEORDER + " > " + getCurrentTileOrderValueForTile(tileId) + " ORDER BY " + TILEORDER + " ASC LIMIT 1;").simpleQueryForString();

                values.add(neighbouringOrder);
                values.add(neighbouringId);

            }

        } catch (Exception e) {
            return null;
        }
        return values;
    }

    public int getCurrentTileOrderValueForTile(int tileId) {

        int num;

        SQLiteStatement compiledStatement = database.compileStatement("SELECT " + TILEORDER + " FROM " + TABLE_TILE + " WHERE " + ID + " = " + tileId + ";");
        num = (int) compiledStatement.simpleQueryForLong();

        return num;
    }

    /**
     * Swaps by value. The tile neighbourTileId takes this tile's current TileOrder, and this tile
     * takes newPosition. For example, tile A at 3 and neighbour B at 5 with newPosition 5 end as B
     * = 3 and A = 5. This is only a true swap when newPosition is the neighbour's order.
     */
    public void UpdateTilePosition(int tileId, int neighbourTileId, int newPosition) {
        StartTransaction();
        int temptileOrder = getTileOrder(tileId);
        database.execSQL("UPDATE " + TABLE_TILE + " SET " + TILEORDER + " = '" + temptileOrder + "' " + " WHERE " + ID + " = " + neighbourTileId + ";");
        database.execSQL("UPDATE " + TABLE_TILE + " SET " + TILEORDER + " = '" + newPosition + "' " + " WHERE " + ID + " = " + (tileId) + ";");

        EndTransaction();
    }

    /**
     * Finds the nearest row of the current profile by RowOrder, skipping 'reddit' and 'watchnext'
     * rows. "up" takes the next smaller order, and any other direction the next larger, as
     * [RowOrder, id]. Example: rows 5 (order 1), 8 (order 4, 'reddit') and 9 (order 6); row 9 up
     * gives ["1","5"]. It returns null at either end or for an unknown rowId.
     */
    public ArrayList<String> getNeighbouringRowValuesWithoutReddit(int rowId, String direction) {
        ArrayList<String> values = new ArrayList<String>();
        try {
            if (direction.equals("up")) {

                String neighbouringOrder = database.compileStatement("SELECT " + ROWORDER + " FROM " + TABLE_ROW + " WHERE " + ROWTYPE + " != 'reddit' " + "AND " + ROWTYPE + " != 'watchnext' " + "AND " + ROWORDER + " < " + getCurrentRowOrderValueForRow(rowId) + " AND " + PROFILEID + " = " + getCurrentLoadedProfileID() + " ORDER BY " + ROWORDER + " DESC LIMIT 1;").simpleQueryForString();
                String neighbouringId = database.compileStatement("SELECT " + ID + " FROM " + TABLE_ROW + " WHERE " + ROWTYPE + " != 'reddit' " + "AND " + ROWTYPE + " != 'watchnext' " + "AND " + ROWORDER + " < " + getCurrentRowOrderValueForRow(rowId) + " AND " + PROFILEID + " = " + getCurrentLoadedProfileID() + " ORDER BY " + ROWORDER + " DESC LIMIT 1;").simpleQueryForString();

                values.add(neighbouringOrder);
                values.add(neighbouringId);

            } else {
                String neighbouringOrder = database.compileStatement("SELECT " + ROWORDER + " FROM " + TABLE_ROW + " WHERE " + ROWTYPE + " != 'reddit' " + "AND " + ROWTYPE + " != 'watchnext' " + "AND " + ROWORDER + " > " + getCurrentRowOrderValueForRow(rowId) + " AND " + PROFILEID + " = " + getCurrentLoadedProfileID() + " ORDER BY " + ROWORDER + " ASC LIMIT 1;").simpleQueryForString();
                String neighbouringId = database.compileStatement("SELECT " + ID + " FROM " + TABLE_ROW + " WHERE " + ROWTYPE + " != 'reddit' " + "AND " + ROWTYPE + " != 'watchnext' " + "AND " + ROWORDER + " > " + getCurrentRowOrderValueForRow(rowId) + " AND " + PROFILEID + " = " + getCurrentLoadedProfileID() + " ORDER BY " + ROWORDER + " ASC LIMIT 1;").simpleQueryForString();

                values.add(neighbouringOrder);
                values.add(neighbouringId);

            }

            return values;

        } catch (Exception e) {
            Log.d("DXITag", " getNeighbouringRowValuesWithoutReddit " + e);
            return null;
        }
    }

    /**
     * Same lookup as getNeighbouringRowValuesWithoutReddit, but over every row type of the current
     * profile, so 'reddit' and 'watchnext' rows count as neighbours too; in the example above, row
     * 9 up gives ["4","8"].
     */
    public ArrayList<String> getNeighbouringRowValuesWithReddit(int rowId, String direction) {
        ArrayList<String> values = new ArrayList<String>();
        try {
            if (direction.equals("up")) {

                String neighbouringOrder = database.compileStatement("SELECT " + ROWORDER + " FROM " + TABLE_ROW + " WHERE " + ROWORDER + " < " + getCurrentRowOrderValueForRow(rowId) + " AND " + PROFILEID + " = " + getCurrentLoadedProfileID() + " ORDER BY " + ROWORDER + " DESC LIMIT 1;").simpleQueryForString();
                String neighbouringId = database.compileStatement("SELECT " + ID + " FROM " + TABLE_ROW + " WHERE " + ROWORDER + " < " + getCurrentRowOrderValueForRow(rowId) + " AND " + PROFILEID + " = " + getCurrentLoadedProfileID() + " ORDER BY " + ROWORDER + " DESC LIMIT 1;").simpleQueryForString();

                values.add(neighbouringOrder);
                values.add(neighbouringId);

            } else {
                String neighbouringOrder = database.compileStatement("SELECT " + ROWORDER + " FROM " + TABLE_ROW + " WHERE " + ROWORDER + " > " + getCurrentRowOrderValueForRow(rowId) + " AND " + PROFILEID + " = " + getCurrentLoadedProfileID() + " ORDER BY " + ROWORDER + " ASC LIMIT 1;").simpleQueryForString();
                String neighbouringId = database.compileStatement("SELECT " + ID + " FROM " + TABLE_ROW + " WHERE " + ROWORDER + " > " + getCurrentRowOrderValueForRow(rowId) + " AND " + PROFILEID + " = " + getCurrentLoadedProfileID() + " ORDER BY " + ROWORDER + " ASC LIMIT 1;").simpleQueryForString();

                values.add(neighbouringOrder);
                values.add(neighbouringId);

            }

            return values;

        } catch (Exception e) {
            Log.d("DXITag", " getNeighbouringRowValuesWithoutReddit " + e);
            return null;
        }
    }

    /**
     * There is no fallback, so an unknown row id throws to the caller; the neighbour lookups turn
     * that into a null result.
     */
    public int getCurrentRowOrderValueForRow(int rowId) {

        int num;

        SQLiteStatement compiledStatement = database.compileStatement("SELECT " + ROWORDER + " FROM " + TABLE_ROW + " WHERE " + ID + " = " + rowId + ";");
        num = (int) compiledStatement.simpleQueryForLong();

        return num;
    }

    /**
     * Moves the tile to rowId and puts it last. The order is computed after the move, so the
     * tile's old order counts in the maximum. Example: the target row holds orders 1 and 2 and the
     * moved tile had 7, so MAX is 7 and the tile gets 8. It still ends up last.
     */
    public void UpdateTileRow(int tileId, int rowId) {
        StartTransaction();
        database.execSQL("UPDATE " + TABLE_TILE + " SET " + TBLROW + " = '" + rowId + "' " + " WHERE " + ID + " = " + (tileId) + ";");
        database.execSQL("UPDATE " + TABLE_TILE + " SET " + TILEORDER + " = '" + getHighestRowOrderValuePLUS1(2, rowId) + "' " + " WHERE " + ID + " = " + (tileId) + ";");
        EndTransaction();
    }

    /**
     * Swaps the two rows' orders. Both values are read before either write, so row A at 2 and row
     * B at 5 end as A = 5 and B = 2. Passing the same id twice changes nothing.
     */
    public void UpdateRowPosition(int rowId, int neighbourRowId) {
        StartTransaction();
        int rowOrder = getCurrentRowOrderValueForRow(rowId);
        int neighbourRowOrder = getCurrentRowOrderValueForRow(neighbourRowId);

        database.execSQL("UPDATE " + TABLE_ROW + " SET " + ROWORDER + " = '" + rowOrder + "' " + " WHERE " + ID + " = " + neighbourRowId + ";");
        database.execSQL("UPDATE " + TABLE_ROW + " SET " + ROWORDER + " = '" + neighbourRowOrder + "' " + " WHERE " + ID + " = " + rowId + ";");

        EndTransaction();
    }

    public void UpdateChannelID(int rowID, String channelID) {
        try {
            StartTransaction();
            database.execSQL("UPDATE " + TABLE_ROW + " SET " + CHANNELID + " = ? " + " WHERE " + ID + " = " + rowID + ";", new Object[]{channelID});
            EndTransaction();

        } catch (Exception e) {
            Log.d("DXITag", "232: " + e);
            EndTransaction();
        }
    }


    /**
     * Inserts one item for tile tblTile. It is static and relies on the shared handle. Nothing
     * checks for duplicates, so the same param and value can be stored twice; removeAppFromTile
     * then deletes both.
     */
    public static void addItemToTile(int tblTile, String param, String value, String value2) {
        try {
            SQLDatabase.StartTransaction();
            ContentValues cv = new ContentValues();
            cv.put(TBLTILE, tblTile);
            cv.put(PARAM, param);
            cv.put(VALUE, value);
            cv.put(VALUE2, value2);
            database.insert(TABLE_TILE_ITEM, null, cv);
            SQLDatabase.EndTransaction();
        } catch (Exception e) {
            Log.d("DXITag", "233: " + e);
            SQLDatabase.EndTransaction();
        }
    }

    /**
     * Inserts a setting for the current profile without checking for an existing row;
     * updateParamValue does that check before calling it.
     */
    public void addParamToDB(String param, String value) {
        try {
            StartTransaction();
            ContentValues cv = new ContentValues();
            cv.put(PARAM, param);
            cv.put(VALUE, value);
            cv.put(PROFILEID, getCurrentLoadedProfileID());
            database.insert(TABLE_SYS_PARAMS, null, cv);
            EndTransaction();
        } catch (Exception e) {
            Log.d("DXITag", "233: " + e);
            EndTransaction();
        }
    }

    /**
     * Records one hidden program name for row tblrow under the current profile.
     */
    public void addHiddenProgramName(String param, int tblrow) {
        try {
            StartTransaction();
            ContentValues cv = new ContentValues();
            cv.put(PROGRAMNAME, param);
            cv.put(TBLROW, tblrow);
            cv.put(PROFILEID, getCurrentLoadedProfileID());
            database.insert(TABLE_HIDDEN_WATCHNEXT_NAMES, null, cv);
            EndTransaction();
        } catch (Exception e) {
            Log.d("DXITag", "233: " + e);
            EndTransaction();
        }
    }

    /**
     * Appends a name to the list shared by all profiles. Failures end the transaction without
     * logging.
     */
    public void addWatchNextProgramName(String param) {
        try {
            StartTransaction();
            ContentValues cv = new ContentValues();
            cv.put(PROGRAMNAME, param);
            database.insert(TABLE_WATCHNEXT_NAMES, null, cv);
            EndTransaction();
        } catch (Exception e) {
            EndTransaction();
        }
    }

    /**
     * Deletes every item of the tile that matches both param and value, duplicates included.
     */
    public void removeAppFromTile(int TblTile, String param, String value) {
        try {
            StartTransaction();
            database.execSQL("DELETE FROM " + TABLE_TILE_ITEM + " WHERE " + TBLTILE + " = " + TblTile + " AND " + PARAM + " = ?" + " AND " + VALUE + " = ?;", new Object[]{param, value});
            EndTransaction();

        } catch (Exception e) {
            Log.d("DXITag", "234: " + e);
            EndTransaction();
        }
    }

    public String getDBPath(Context context) {

        return context.getDatabasePath(DATABASE_NAME).toString();

    }

    /**
     * Runs SQLite's write-ahead-log checkpoint in TRUNCATE mode. The first result column is 1 when
     * the checkpoint could not finish. The exception thrown for that case is caught by the catch
     * below along with any other error, so the caller gets no signal.
     */
    public void saveDBCheckpoint() {
        {
            try (Cursor cur = database.rawQuery("pragma wal_checkpoint(truncate)", null)) {
                if (cur.moveToFirst()) {
                    int blocked = cur.getInt(0);

                    if (blocked == 1)
                        throw new RuntimeException("Checkpoint was blocked from completing");

                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Empties rows, tiles, tile items, profiles and parameters in one transaction. tbl_wallpapers,
     * the two program-name tables and tbl_other keep their contents. Afterwards no profile is
     * loaded, so getCurrentLoadedProfileID returns 0.
     */
    public void clearDatabaseCompletely() {
        StartTransaction();
        database.execSQL("DELETE FROM " + TABLE_ROW);
        database.execSQL("DELETE FROM " + TABLE_TILE);
        database.execSQL("DELETE FROM " + TABLE_TILE_ITEM);
        database.execSQL("DELETE FROM " + TABLE_PROFILES);
        database.execSQL("DELETE FROM " + TABLE_SYS_PARAMS);
        EndTransaction();
    }

    public String getDatabaseName() {
        return DATABASE_NAME;
    }

    //PRIVATE CLASS
    private class DatabaseOpenHelper extends SQLiteOpenHelper {

        /**
         * Opens DATABASE_NAME at DATABASE_VERSION with no cursor factory.
         */
        DatabaseOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * SQLiteOpenHelper calls this only when the file has no schema yet; it creates all nine
         * tables. No foreign keys are declared, so the links through tblrow and tbltile are kept
         * up by the delete methods, which remove children before parents.
         */
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {

            // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite can hand out the largest
            // id again after that row is deleted. getLastInsertedID and getSetNextWallpaperID
            // compare ids directly.
            sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_ROW + "( " + ID + " INTEGER PRIMARY KEY, "
                    + ROWNAME + " TEXT, "
                    + PADDINGLEFTRIGHT + " TEXT, "
                    + WALLPAPERPATH + " TEXT, "
                    + WALLPAPERBYTES + " TEXT, "
                    + WALLPAPERNAME + " TEXT, "
                    + CHANNELID + " TEXT, "
                    + ROWHEIGHT + " INTEGER, "
                    + PADDINGTOPBOTTOM + " TEXT, "
                    + CENTERROW + " TEXT, "
                    + ROWORDER + " INTEGER, "
                    + ROWTYPE + " TEXT, "
                    + SUBREDDITNAME + " TEXT, "
                    + REDDITNOOFRESULTS + " TEXT, "
                    + REDDITORDERBY + " TEXT, "
                    + REDDITNEXTKEY + " TEXT, "
                    + SHOWTILENAME + " INTEGER, "
                    + PROFILEID + " INTEGER, "
                    + ISROWHIDDEN + " INTEGER, "
                    + OTHER + " TEXT, "
                    + OTHER2 + " TEXT, "
                    + OTHER3 + " TEXT, "
                    + OTHERINT + " INTEGER, "
                    + OTHERINT2 + " INTEGER, "
                    + OTHERINT3 + " INTEGER "
                    + ")");


            // IsTileLoaded is the only column here with a default. CreateTile leaves it out, so
            // new tiles start at 0.
            sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_TILE + "( " + ID + " INTEGER PRIMARY KEY, "
                    + NAME + " TEXT, "
                    + PADDINGLEFTRIGHT + " TEXT, "
                    + WIDGETMINIMUMDIMENSIONS + " TEXT, "
                    + FONT + " TEXT, "
                    + FONTSIZE + " TEXT, "
                    + WALLPAPERPATH + " TEXT, "
                    + WALLPAPERBYTES + " TEXT, "
                    + WALLPAPERNAME + " TEXT, "
                    + FONTCOLOR + " TEXT, "
                    + IMAGETYPE + " TEXT, "
                    + IMAGESRC + " TEXT, "
                    + IMAGERESOURCEID + " TEXT, "
                    + IMAGERESOURCENAME + " TEXT, "
                    + CUSTOMCOLOR + " INTEGER, "
                    + CONTENTURI_FOR_SAVE_TO_ATV_HOME_IMAGES + " TEXT, "
                    + IMAGEBYTEARRAY + " TEXT, "
                    + DIMENSIONS + " TEXT, "
                    + TBLROW + " INTEGER, "
                    + TILEORDER + " INTEGER, "
                    + REQUIREPIN + " INTEGER, "
                    + INT_OTHER + " INTEGER, "
                    + ISTILELOADED + " INTEGER DEFAULT 0, "
                    + OTHER + " TEXT, "
                    + OTHER2 + " TEXT, "
                    + OTHER3 + " TEXT, "
                    + OTHERINT + " INTEGER, "
                    + OTHERINT2 + " INTEGER, "
                    + OTHERINT3 + " INTEGER "
                    + ")");

            // tbltile holds the parent tile id; updateTempTilesToNewTileID and clearAnyTempTiles
            // use -1 in it.
            sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_TILE_ITEM + "( " + ID + " INTEGER PRIMARY KEY, "
                    + TBLTILE + " INTEGER, "
                    + PARAM + " TEXT, "
                    + VALUE + " TEXT, "
                    + VALUE2 + " TEXT, "
                    + OTHER + " TEXT, "
                    + OTHER2 + " TEXT, "
                    + OTHER3 + " TEXT, "
                    + OTHERINT + " INTEGER, "
                    + OTHERINT2 + " INTEGER, "
                    + OTHERINT3 + " INTEGER "
                    + ")");

            // The loaded flag lives here; saveProfile and switchProfile keep it on one profile at
            // a time.
            sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_PROFILES + "( " + ID + " INTEGER PRIMARY KEY, "
                    + PROFILENAME + " TEXT, "
                    + IMAGEBYTEARRAY + " TEXT, "
                    + REQUIREPIN + " INTEGER, "
                    + ISLOADED + " INTEGER, "
                    + OTHER + " TEXT, "
                    + OTHER2 + " TEXT, "
                    + OTHER3 + " TEXT, "
                    + OTHERINT + " INTEGER, "
                    + OTHERINT2 + " INTEGER, "
                    + OTHERINT3 + " INTEGER "
                    + ")");

            // Holds a key/value pair per profile. updateParamValue keeps one row per param and
            // profile, while getSharedParamValue reads across profiles.
            sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_SYS_PARAMS + "( " + ID + " INTEGER PRIMARY KEY, "
                    + PROFILEID + " INTEGER, "
                    + PARAM + " TEXT, "
                    + VALUE + " TEXT, "
                    + OTHER + " TEXT, "
                    + OTHER2 + " TEXT, "
                    + OTHER3 + " TEXT, "
                    + OTHERINT + " INTEGER, "
                    + OTHERINT2 + " INTEGER, "
                    + OTHERINT3 + " INTEGER "
                    + ")");

            // One entry per added wallpaper for a profile. ISLOADED marks the one currently shown,
            // and getSetNextWallpaperID cycles through the entries by _id.
            sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_WALLPAPERS + "( " + ID + " INTEGER PRIMARY KEY, "
                    + PROFILEID + " INTEGER, "
                    + WALLPAPERPATH + " TEXT, "
                    + WALLPAPERBYTES + " TEXT, "
                    + WALLPAPERNAME + " TEXT, "
                    + ISLOADED + " INTEGER, "
                    + OTHER + " TEXT, "
                    + OTHER2 + " TEXT, "
                    + OTHER3 + " TEXT, "
                    + OTHERINT + " INTEGER, "
                    + OTHERINT2 + " INTEGER, "
                    + OTHERINT3 + " INTEGER "
                    + ")");

            // Keyed by profile and row; deleteProfile and unhideHiddenWatchNextItems remove
            // entries by those columns.
            sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_HIDDEN_WATCHNEXT_NAMES + "( " + ID + " INTEGER PRIMARY KEY, "
                    + PROFILEID + " INTEGER, "
                    + TBLROW + " INTEGER, "
                    + PROGRAMNAME + " TEXT "
                    + ")");

            // Has no profile or row column, so addWatchNextProgramName and
            // clearPreviouslyKnownWatchNextNames act on one list shared by all profiles.
            sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_WATCHNEXT_NAMES + "( " + ID + " INTEGER PRIMARY KEY, "
                    + PROGRAMNAME + " TEXT "
                    + ")");

            sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_OTHER + "( " + ID + " INTEGER PRIMARY KEY, "
                    + PROFILEID + " INTEGER, "
                    + PARAM + " TEXT, "
                    + VALUE + " TEXT, "
                    + ISLOADED + " INTEGER, "
                    + REQUIREPIN + " INTEGER, "
                    + OTHER + " TEXT, "
                    + OTHER2 + " TEXT, "
                    + OTHER3 + " TEXT, "
                    + OTHERINT + " INTEGER, "
                    + OTHERINT2 + " INTEGER, "
                    + OTHERINT3 + " INTEGER "
                    + ")");


        }

        /**
         * Re-runs onCreate. SQLiteOpenHelper calls this only when DATABASE_VERSION is above the
         * version stored in the file, which does not happen while both are 1.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            onCreate(sqLiteDatabase);
        }
    }
}
