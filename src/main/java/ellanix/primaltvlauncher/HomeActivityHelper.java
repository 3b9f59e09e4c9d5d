/*
 * Sets up and runs a TV home screen. It seeds a first profile with default settings, rows and app
 * tiles, and launches whatever a tile holds. It also loads and cross-fades wallpapers, turns
 * images into Base64 data URIs and animates the tile that has focus. The SQLDatabase and
 * SharedPreference objects passed in hold all saved settings, while static fields hold state for
 * the whole process: the cached installed-app list, the wallpaper delay handler and the border
 * animator shared by the focused tile. First setup runs initiateListsIfEmpty, then
 * createNewProfileDBValues, then autoAddApps, then addApps, which reads
 * getInstalledAppsExcludingHidden. Many methods catch their own exceptions and fall back to a
 * black wallpaper, a toast or a default value instead of passing the error on.
 */
package ellanix.primaltvlauncher;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.Typeface;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.transition.Fade;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import ellanix.primaltvlauncher.Snake.SnakeMainActivity;
import ellanix.primaltvlauncher.utils.AppDrawer_AND_Profile_Object;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Every member is static and there is no instance state, so each field below is shared by all
 * callers in the process.
 */
public class HomeActivityHelper {
    private static int messageShownRegardingImage = 0;
    private static Cursor cursor;
    /**
     * Holds the app list last built by getInstalledAppsExcludingHidden. It is returned as is while
     * the set of launchable packages stays the same, and clearPreviouslyLoadedApps sets it to null
     * to force a rebuild.
     */
    public static List<AppDrawer_AND_Profile_Object> appsAlreadyLoaded;
    /**
     * Holds the package names seen on the last rebuild, with duplicates, and is compared with the
     * current scan to decide whether appsAlreadyLoaded can be reused. equalLists sorts it in
     * place.
     */
    private static ArrayList<String> previouslyLoadedAppList;
    private static SQLDatabase cachedSqlDatabase;
    /**
     * Created on the first wallpaper request and then reused, so each new request can cancel the
     * one still waiting. It is built with no looper argument, so it binds to the thread of that
     * first call.
     */
    private static Handler setWallpaperHandler;
    /**
     * Holds the path last applied by the delayed wallpaper runnable, and a request for the same
     * path is skipped. It is set when the runnable runs, not when the request is queued.
     */
    private static String currentlySetWallpaper = "";
    /**
     * One border drawable reused by every tile's focus animation. Each update sets its shape,
     * radius, fill and stroke again before attaching it as the foreground of the focused tile's
     * image.
     */
    private static GradientDrawable shape;
    /**
     * Holds the animator of the border that is pulsing now. Each focus replaces it and each loss
     * of focus cancels whatever it holds.
     */
    private static ValueAnimator colorAnimation;
    /**
     * Starts marquee scrolling of the focused tile's name after a delay. The unfocus path removes
     * it from the handler, so a tile passed over quickly never starts scrolling.
     */
    private static Runnable myRunnableForScrollingText;
    /**
     * Created on first use and reused for every tile, which lets the unfocus path cancel the
     * runnable posted by the focus path.
     */
    private static Handler myHandlerForScrollingText;
    private static int lastRowID = -1;

    /**
     * Runs the first-start setup only once, using the "hasPrefsInitiated" preference as its flag.
     * While the flag is absent it writes the preference defaults and creates the initial profile
     * named "User" at order 0 with tile style "Style 1". Once the flag exists, later calls do
     * nothing.
     */
    public static void initiateListsIfEmpty(SharedPreference sharedPreference, SQLDatabase sqldb, Context context) {
        if (sharedPreference.getString("hasPrefsInitiated") == null) {
            defaultValuesNewProfile(sharedPreference);
            sharedPreference.putStringInPreferences("Yes", "hasPrefsInitiated");
            sharedPreference.putStringInPreferences("", "admin_pin");
            sharedPreference.putIntInPreferences(1, "use_included_browser");
            sharedPreference.putIntInPreferences(1, "requestDesktopSite");
            sharedPreference.putStringInPreferences("", "lastKnownFolder");
            sharedPreference.putStringInPreferences("", "lastKnownDrive");

            // The two calls differ only in the trailers and watch-next flags, so those two rows
            // are created only when the watch-next content provider answers a query.
            if (!isDeviceRunningAndroidTVandSupportsChannels(context)) {
                createNewProfileDBValues(sqldb, sharedPreference, "User", "", 0, context, 1, 1, 1, 1, 0, 0, 0, 2, "Style 1");
            } else {
                createNewProfileDBValues(sqldb, sharedPreference, "User", "", 0, context, 1, 1, 1, 1, 0, 1, 1, 2, "Style 1");
            }
        }
    }

    /**
     * Compares the package of the activity the system resolves for the home intent with this app's
     * package, so it returns true only when a home press would open this launcher.
     */
    public static boolean isHomeApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        PackageManager pm = context.getPackageManager();
        ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);

        return resolveInfo.activityInfo != null && context.getPackageName().equals(resolveInfo.activityInfo.packageName);
    }

    /**
     * Writes only the row height default, and createNewProfileDBValues writes the same 120 again.
     */
    public static void defaultValuesNewProfile(SharedPreference sharedPreference) {
        sharedPreference.putIntInPreferences(120, "DefaultRowHeight");
    }

    /**
     * Saves a profile and writes its full set of default display parameters, seeds the wallpaper
     * list from the bundled assets, then passes the row flags (1 means create) and the tile style
     * to autoAddApps. The profile record gets the wallpaperPath argument. The "WallpaperPath"
     * parameter gets the placeholder string, which the wallpaper methods treat as no wallpaper and
     * show as black.
     */
    public static void createNewProfileDBValues(SQLDatabase sqldb, SharedPreference sharedPreference, final String profileName, final String wallpaperPath, final int profileOrderinDB, Context context,
                                                int addClockRow, int addVideoRow, int addMusicRow, int addGamesRow, int addToolsRow, int addTrailersRow, int addWatchNextRow, int useBingWallpapers, String tileStyle) {

        final int defaultRowHeight = 120;
        sharedPreference.putIntInPreferences(defaultRowHeight, "DefaultRowHeight");

        // Cycle times are stored as text labels, and getMinutesFromStringName turns "1 hour" into
        // 60 and "6 hours" into 360.
        final String WallpaperCycleTime = "1 hour"; //default value
        String RedditRefreshCycleTime = "6 hours"; //default value

        final String rowLabelTextSize = "17";
        // The placeholder text resource also serves as the "no wallpaper" value, and the wallpaper
        // methods compare paths against this same string.
        final String WallpaperPath = context.getResources().getString(R.string.click_to_set_wallpaper);
        final String ClockTextSize = "30";
        final int wallpaperFadeTime = 1000;
        final String ClockFont = "Square";
        final String ClockTextColor = "#FFFFFF";
        final String ColumnsInAppDrawer = "3 Columns";
        final String ColumnsInTileDrawer = "Rows";
        final String app_and_settings_icon_color = "#FFFFFF";
        final String TileBorderColor = "#FFFFFF";
        // Stored as text. The focus border reads it back as an int and adds 1, so "15" gives a
        // corner radius of 16.
        final String roundCorners = "15";

        final String bottom_bar_height = "35";

        String App_Settings_Icons_Gravity = "Center";

        final String tile_background_color = "Transparent";

        final String textsize = "13";
        final String textColor = "#FFFFFF";
        final String textFont = "Roboto-Regular";
        final String auto_focus_first_tile = "1";
        final String playGifOnFocusOnly = "1";

        final String ShowAppNameUponFocusWithinAppDrawers = "1";
        final String SQLParams = "1";

        sqldb.saveProfile(profileName, wallpaperPath, profileOrderinDB);

        sqldb.addParamToDB("auto_focus_first_tile", auto_focus_first_tile);
        sqldb.addParamToDB("playGifOnFocusOnly", playGifOnFocusOnly);
        sqldb.addParamToDB("RedditRefreshCycleTime", RedditRefreshCycleTime);
        sqldb.addParamToDB("WallpaperCycleTime", WallpaperCycleTime);
        sqldb.addParamToDB("channelNametextsize", rowLabelTextSize);
        sqldb.addParamToDB("WallpaperPath", WallpaperPath);
        sqldb.addParamToDB("ClockTextSize", ClockTextSize);
        sqldb.addParamToDB("ClockFont", ClockFont);
        sqldb.addParamToDB("ClockTextColor", ClockTextColor);
        sqldb.addParamToDB("columns_in_app_drawer", ColumnsInAppDrawer);
        sqldb.addParamToDB("columns_in_tile_drawer", ColumnsInTileDrawer);
        sqldb.addParamToDB("app_and_settings_icon_color", app_and_settings_icon_color);
        sqldb.addParamToDB("TileBorderColor", TileBorderColor);
        sqldb.addParamToDB("roundTileCorners", roundCorners);
        sqldb.addParamToDB("SQLParamsNew", SQLParams);
        sqldb.addParamToDB("bottom_bar_height", bottom_bar_height);
        sqldb.addParamToDB("wallpaperFadeTime", String.valueOf(wallpaperFadeTime));
        sqldb.addParamToDB("SQLDBParamsVersion", "1");
        sqldb.addParamToDB("App_Settings_Icons_Gravity", App_Settings_Icons_Gravity);
        sqldb.addParamToDB("tile_background_color", tile_background_color);
        sqldb.addParamToDB("textsize", textsize);
        sqldb.addParamToDB("textColor", textColor);
        sqldb.addParamToDB("textFont", textFont);
        sqldb.addParamToDB("ShowAppNameUponFocusWithinAppDrawers", ShowAppNameUponFocusWithinAppDrawers);

        //add wallpapers from assets to DB, shuffled so they are stored in random order
        try {
            // Each file name in assets/wallpapers becomes a wallpaper entry whose path and display
            // name are both that file name, with null data and a last argument of 0. Images the
            // user picks in RetrieveImageFromStorage are inserted with their encoded data and 1
            // instead. Shuffling gives each new profile a different order. If the folder can't be
            // listed, the exception is logged and setup goes on without these entries.
            String[] files = context.getAssets().list("wallpapers");
            ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(files));
            Collections.shuffle(arrayList);

            for (int i = 0; i < arrayList.size(); i++) {
                sqldb.insertWallpaper(arrayList.get(i), arrayList.get(i), null, 0);
            }

        } catch (Exception e) {
            Log.d("DXITag", "Wallpapers not found " + e);
        }


        // Only the value 2 turns the parameter on, and initiateListsIfEmpty always passes 2.
        if (useBingWallpapers == 2) { //2 means use Bing wallpapers
            sqldb.updateParamValue("useBingWallpapers", "1");
        }

        autoAddApps(context, sqldb, sharedPreference, addClockRow, addVideoRow, addMusicRow, addGamesRow, addToolsRow, addTrailersRow, addWatchNextRow, tileStyle);

    }

    /**
     * Creates the default rows in a fixed order (clock, video, music, games, tools, watch next,
     * trailers), each only when its flag is 1, and fills the media rows with matching installed
     * apps. Each row takes its order from getHighestRowOrderValuePLUS1, so each new row lands
     * after the one before. Tiles are attached to getLastRowInDB, so a row's tiles must be created
     * right after the row itself.
     */
    public static void autoAddApps(Context context, SQLDatabase sqldb, SharedPreference sharedPreference, int addClockRow, int addVideoRow, int addMusicRow, int addGamesRow, int addToolsRow, int addTrailersRow, int addWatchNextRow, String tileStyle) {

        String channelVerticalGravity = "Center";
        String clockRowGravity = "Center";

        String tileMargin = "0,0";
        String tileSize = "3,75";

        // Style names are matched with contains, and the first matching branch wins. An unknown
        // style keeps margin "0,0", size "3,75" and centred rows. Only the clock row uses
        // tileSize; the other rows pass "3,3". Example: "Style 3" keeps margin "0,0" and size
        // "3,75" but left-aligns both the channel rows and the clock row.
        if (tileStyle.contains("Style 1")) {
            tileMargin = "40,40";
            tileSize = "5,575";
            channelVerticalGravity = "Left";
        } else if (tileStyle.contains("Style 2")) {
            tileSize = "5,575";
            channelVerticalGravity = "Center";

        } else if (tileStyle.contains("Style 3")) {
            channelVerticalGravity = "Left";
            clockRowGravity = "Left";

        } else if (tileStyle.contains("Style 4")) {
            channelVerticalGravity = "Right";
            clockRowGravity = "Right";

        }

        // The clock row has no label and gets a single clock widget tile that uses a bundled font
        // at text size "50".
        if (addClockRow == 1) {
            //create the clock row
            sqldb.CreateRow(sharedPreference, "", null, null, null, sharedPreference.getInt("DefaultRowHeight"), tileMargin, tileSize, clockRowGravity, (int) sqldb.getHighestRowOrderValuePLUS1(1, -1), "SLC", "", "25", "Hot", 0, 0);

            //main clock tile
            sqldb.CreateTile((int) sqldb.getLastRowInDB(), "clockwidgetwithdate", null, null, "Goldman-Bold", "#FFFFFF", "50", null, null, null, "clockwidgetwithdate", "0", null, null, 0, null, 0, context, null, null);

        }

        // Apps go into the video row when their manifest category is video or when their label
        // contains any name in this list, ignoring case. Repeated and overlapping entries do no
        // harm, because matching stops at the first hit.
        if (addVideoRow == 1) {

            //create the row
            sqldb.CreateRow(sharedPreference, "Video", null, null, null, sharedPreference.getInt("DefaultRowHeight"), tileMargin, "3,3", channelVerticalGravity, (int) sqldb.getHighestRowOrderValuePLUS1(1, -1), "SLC", "", "25", "Hot", 0, 0);

            //apps whose manifest category matches are added, as are apps whose name contains one of the names below

            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add("Netflix");
            arrayList.add("Amazon Prime Video");
            arrayList.add("Prime Video");
            arrayList.add("Amazon Video");
            arrayList.add("Freevee");
            arrayList.add("Hulu");

            arrayList.add("Disney");

            arrayList.add("Paramount");

            arrayList.add("YouTube Vanced");
            arrayList.add("YouTube");
            arrayList.add("Smart YouTube TV");
            arrayList.add("YouTube for Android TV");

            arrayList.add("HBO Max");
            arrayList.add("HBO Video");
            arrayList.add("Sling TV");
            arrayList.add("Crunchyroll");
            arrayList.add("Apple TV");
            arrayList.add("Live Channels");
            arrayList.add("Apple Movies");
            arrayList.add("Apple TV Plus");

            arrayList.add("Peacock");
            arrayList.add("TikTok");
            arrayList.add("Twitch");
            arrayList.add("Twitch TV");

            arrayList.add("Tubi");
            arrayList.add("Crackle");
            arrayList.add("Roku");
            arrayList.add("Roku Channel");

            arrayList.add("Plex");
            arrayList.add("Plex Media Server");
            arrayList.add("KODI");
            arrayList.add("AMC");
            arrayList.add("SlingPlayer Free for Phone");
            arrayList.add("HopWatch");
            arrayList.add("Movie HD");
            arrayList.add("Cartoon HD");
            arrayList.add("Cartoon HD Lite");
            arrayList.add("SmartTube");
            arrayList.add("Smart tube");
            arrayList.add("Smart Youtube TV");
            arrayList.add("Bee TV");
            arrayList.add("BeeTV");
            arrayList.add("Vimeo");
            arrayList.add("Airy.TV");
            arrayList.add("Cinema");

            arrayList.add("BBC iplayer");
            arrayList.add("ITV hub");
            arrayList.add("All4");
            arrayList.add("All 4");
            arrayList.add("4OD");
            arrayList.add("My5");
            arrayList.add("UKTV Play");
            arrayList.add("Freeview Play");
            arrayList.add("Airy TV");

            arrayList.add("Live TV");
            arrayList.add("Pluto TV");
            arrayList.add("Xumo");

            arrayList.add("Red Bull");
            arrayList.add("TED TV");
            arrayList.add("Nick");
            arrayList.add("Redbox");
            arrayList.add("FXNOW");
            arrayList.add("STARZ");
            arrayList.add("FXNOW");
            arrayList.add("STARZ");
            arrayList.add("SHOWTIME");
            arrayList.add("MTV");

            arrayList.add("FOX NOW");
            arrayList.add("VH1");
            arrayList.add("Comedy Central");
            arrayList.add("ABC");
            arrayList.add("DISH Anywhere");
            arrayList.add("UFC");
            arrayList.add("MLB");
            arrayList.add("ESPN");
            arrayList.add("NHL");
            arrayList.add("Bally Sports");
            arrayList.add("NBC Sports");

            arrayList.add("Toon Goggles");
            arrayList.add("LiveNet TV");
            arrayList.add("Dailymotion");
            arrayList.add("TeaTV");
            arrayList.add("Tea TV");
            arrayList.add("Film");
            arrayList.add("OneBox");
            arrayList.add("Streamio");
            arrayList.add("Momix");
            arrayList.add("Onstream");
            arrayList.add("UK Turks");
            arrayList.add("Hayu");
            arrayList.add("Chili");
            arrayList.add("Eurosport");

            arrayList.add("TVPlayer");
            arrayList.add("ITVX");
            arrayList.add("NewPipe");
            arrayList.add("New Pipe");
            arrayList.add("NovaTV");
            arrayList.add("Ocean streamz");
            arrayList.add("AiryTV");
            arrayList.add("Now TV");

            addApps((int) sqldb.getLastRowInDB(), arrayList, ApplicationInfo.CATEGORY_VIDEO, context);

        }

        // Works like the video row, matched against the audio category.
        if (addMusicRow == 1) {
            //create the row
            sqldb.CreateRow(sharedPreference, "Music", null, null, null, sharedPreference.getInt("DefaultRowHeight"), tileMargin, "3,3", channelVerticalGravity, (int) sqldb.getHighestRowOrderValuePLUS1(1, -1), "SLC", "", "25", "Hot", 0, 0);

            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add("Spotify");
            arrayList.add("Tune in");
            arrayList.add("Amazon Music");
            arrayList.add("Tunein Radio");
            arrayList.add("Apple Music");
            arrayList.add("Pandora");
            arrayList.add("Karaoke DXI Professional");
            arrayList.add("TIDAL Music");
            arrayList.add("YouTube Music");
            arrayList.add("Amazon Music");
            arrayList.add("Soundcloud");
            arrayList.add("Deezer");
            arrayList.add("Tuner");
            arrayList.add("Karaoke");

            addApps((int) sqldb.getLastRowInDB(), arrayList, ApplicationInfo.CATEGORY_AUDIO, context);
        }

        // Works like the video row, matched against the game category. The list also holds the
        // bare word "Games", so any app whose label contains it is added as well.
        if (addGamesRow == 1) {

            //create the row
            sqldb.CreateRow(sharedPreference, "Games", null, null, null, sharedPreference.getInt("DefaultRowHeight"), tileMargin, "3,3", channelVerticalGravity, (int) sqldb.getHighestRowOrderValuePLUS1(1, -1), "SLC", "", "25", "Hot", 0, 0);

            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add("Crossy Road");
            arrayList.add("Pinball");
            arrayList.add("Morphite");
            arrayList.add("Orbia: Tap and Relax");
            arrayList.add("Suzy Cube");
            arrayList.add("Asphalt");
            arrayList.add("Snowboard Party");
            arrayList.add("Stickman Battlefields");
            arrayList.add("Fast like a Fox");
            arrayList.add("Portal ® Pinball");
            arrayList.add("Real Racing");
            arrayList.add("Riptide");
            arrayList.add("PAC-MAN");
            arrayList.add("PACMAN");
            arrayList.add("Bridge Constructor Portal");
            arrayList.add("Crashlands");
            arrayList.add("Horizon Chase");
            arrayList.add("NBA Jam");
            arrayList.add("Machinarium");
            arrayList.add("Oddmar");
            arrayList.add("Unkilled");
            arrayList.add("Dead Trigger");
            arrayList.add("Into the Dead");
            arrayList.add("Hovercraft: Getaway");
            arrayList.add("Badland");
            arrayList.add("Games");

            arrayList.add("Moonlight Game Streaming");

            arrayList.add("NVIDIA GeForce NOW");

            arrayList.add("Steam Link");

            arrayList.add("Parsec");
            arrayList.add("Zombie Age");
            arrayList.add("BombSquad");
            arrayList.add("Beach Buggy Racing");
            arrayList.add("Does Not Commute");
            arrayList.add("Leo’s Fortune");
            arrayList.add("Sky Force");
            arrayList.add("GTA");

            arrayList.add("Nitro racing");
            arrayList.add("Dan The Man: Action Platformer");
            arrayList.add("Star Wars: KOTOR");
            arrayList.add("Batman");
            arrayList.add("Lego");
            arrayList.add("Reaper");
            arrayList.add("Hungry Shark");
            arrayList.add("The king of fighters");
            arrayList.add("double dragon");
            arrayList.add("garou");
            arrayList.add("dead effect");
            arrayList.add("into the dead");
            arrayList.add("Bowling");
            arrayList.add("NBA Jam");
            arrayList.add("Snowboard party");
            arrayList.add("Jackbox");
            arrayList.add("PewPew");
            arrayList.add("Radiant");
            arrayList.add("The Walking Dead");
            arrayList.add("The Wolf Among Us");
            arrayList.add("Oddworld");
            arrayList.add("Goat Simulator");
            arrayList.add("This war is mine");
            arrayList.add("Leo's Fortune");
            arrayList.add("Magic Rampage");
            arrayList.add("Stickman");
            arrayList.add("Gunslugs");
            arrayList.add("Chess");

            arrayList.add("Parsec");
            arrayList.add("Rainway");
            arrayList.add("Steam link");
            arrayList.add("AMD link");

            addApps((int) sqldb.getLastRowInDB(), arrayList, ApplicationInfo.CATEGORY_GAME, context);
        }

        // Works like the video row, matched against the productivity category.
        if (addToolsRow == 1) {

            //create the row
            sqldb.CreateRow(sharedPreference, "Tools", null, null, null, sharedPreference.getInt("DefaultRowHeight"), tileMargin, "3,3", channelVerticalGravity, (int) sqldb.getHighestRowOrderValuePLUS1(1, -1), "SLC", "", "25", "Hot", 0, 0);

            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add("Play Store");
            arrayList.add("Google Play");
            arrayList.add("App Store");
            arrayList.add("AppStore");
            arrayList.add("Files");
            arrayList.add("File browser");
            arrayList.add("File Manager");
            arrayList.add("File Tracker");
            arrayList.add("Downloader");

            arrayList.add("Google Chrome Web Browser");
            arrayList.add("Firefox Web Browser");
            arrayList.add("Opera Web Browser");

            arrayList.add("Amazon Store");
            arrayList.add("Amazon App Store");
            arrayList.add("Amazon Appstore");

            arrayList.add("Google Play App Store");

            addApps((int) sqldb.getLastRowInDB(), arrayList, ApplicationInfo.CATEGORY_PRODUCTIVITY, context);
        }


        // Creates the watch-next row without app tiles; its content comes from the row type passed
        // to CreateRow.
        if (addWatchNextRow == 1) {

            //create the row
            sqldb.CreateRow(sharedPreference, "Watch Next", null, null, null, sharedPreference.getInt("DefaultRowHeight"), tileMargin, "3,3", channelVerticalGravity, (int) sqldb.getHighestRowOrderValuePLUS1(1, -1), "watchnext", "", "25", "Hot", 1, 0);

        }

        // Creates the trailers row without tiles, using its own row type, source name and count.
        if (addTrailersRow == 1) {

            //create the row
            sqldb.CreateRow(sharedPreference, "Trailers", null, null, null, sharedPreference.getInt("DefaultRowHeight"), tileMargin, "3,3", channelVerticalGravity, (int) sqldb.getHighestRowOrderValuePLUS1(1, -1), "reddit", "trailers", "6", "Hot", 1, 0);

        }

    }

    /**
     * Adds one tile for each visible installed app that matches either the manifest category or a
     * name in the list, in the order getInstalledAppsExcludingHidden returns them. Each app is
     * handled in its own try. A failure on one app is logged and the loop moves on, for example
     * when getApplicationInfo throws for a package removed since the scan.
     */
    private static void addApps(int rowID, ArrayList<String> arrayList, int category, Context context) {

        List<AppDrawer_AND_Profile_Object> appDrawer_and_profile_objects = getInstalledAppsExcludingHidden(context.getPackageManager(), context);

        for (int i = 0; i < appDrawer_and_profile_objects.size(); i++) {

            try {
                // In these objects name holds the package name and label holds the display label.
                String packagename = appDrawer_and_profile_objects.get(i).name.toString();
                String appname = appDrawer_and_profile_objects.get(i).label.toString();
                int bannerResourceIDint = appDrawer_and_profile_objects.get(i).bannerResourceID;

                if (context.getPackageManager().getApplicationInfo(packagename, 0).category == category || hasMatchingSubstring(appname.toUpperCase(), arrayList)) {

                    //use the icon if there is no banner
                    if (bannerResourceIDint == 0) {
                        // Falls back to the icon resource when the app declares no banner, since
                        // the banner ID is 0 then. The chosen ID is stored as a string for the
                        // "drawableresource" image type.
                        bannerResourceIDint = appDrawer_and_profile_objects.get(i).iconResourceID;
                    }

                    //skip YouTube Music in the video row
                    if (category == ApplicationInfo.CATEGORY_VIDEO && appname.toUpperCase().equals("YOUTUBE MUSIC")) {

                    } else {

                        String drawableResource = String.valueOf(bannerResourceIDint);

                        //create main app
                        SQLDatabase.CreateTile(rowID, appname, null, "0,0", null, null, null, null, null, null, "drawableresource", packagename, drawableResource, HomeActivityHelper.getImageResourceName(context, packagename, drawableResource, "drawableresource"), 0, "rectangle", 0, context, null, null);
                        // The new tile's ID is read back with getLastInsertedID, so nothing may
                        // insert into tbltile between these two calls. The tile then gets one
                        // "app" item holding the package name, which open__app_bookmark_action
                        // launches.
                        SQLDatabase.addItemToTile(SQLDatabase.getLastInsertedID("tbltile"), "app", packagename, null);

                    }

                }

            } catch (Exception e) {
                Log.d("DXITag", "Auto Add Apps " + e);
            }

        }

    }

    /**
     * Tests the label against each list entry as a substring, ignoring case. Example: the entry
     * "Chess" matches a label "My Chess Board", so the shorter an entry is, the more labels it
     * catches. An empty list gives false.
     */
    private static boolean hasMatchingSubstring(String appName, List<String> list) {
        for (String item : list) {
            if (appName.toUpperCase().contains(item.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows a centred toast built from the custom_toast layout. Any duration other than
     * LENGTH_SHORT, including LENGTH_LONG, gives the long duration.
     */
    public static void showCustomToast(Context context, LayoutInflater inflater, String message, int duration) {
        final View layout = inflater.inflate(R.layout.custom_toast, null);
        TextView text = layout.findViewById(R.id.text);
        text.setText(message);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // LENGTH_SHORT gives a short toast and anything else a long one.
        if (duration == Toast.LENGTH_SHORT) {
            toast.setDuration(Toast.LENGTH_SHORT);
        } else {
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.setView(layout);
        toast.show();
    }

    /**
     * Reads the packed value string for a row or tile and splits it into items on the
     * two-character separator "|█". The backslash makes the pipe literal, because a bare pipe
     * would mean regex alternation. Example: "a|█b" becomes [a, b]. A null string gives an empty
     * list, so the result is never null.
     */
    public static ArrayList<String> GetValues(String tableName, int channel, SQLDatabase sqldb, int tileItemType) {
        String valuesString = sqldb.getValues(tableName, channel, tileItemType);
        ArrayList<String> valuesAsArray = new ArrayList<String>();

        if (valuesString != null) {
            valuesAsArray = new ArrayList<String>(Arrays.asList(valuesString.split("\\|█")));
        }

        return valuesAsArray;
    }

    /**
     * Checks whether a given accessibility service is in the system's enabled list. That secure
     * setting is a colon-separated list of flattened component names, for example
     * "pkg/pkg.Svc:other/other.Svc". Each entry is parsed back into a ComponentName and compared
     * with the one built from the class.
     */
    public static boolean isAccessibilityServiceEnabled(Context context, Class<?> accessibilityService) {
        ComponentName expectedComponentName = new ComponentName(context, accessibilityService);

        String enabledServicesSetting = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // A missing setting leaves nothing to compare against, so the answer is false.
        if (enabledServicesSetting == null)
            return false;

        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
        colonSplitter.setString(enabledServicesSetting);

        while (colonSplitter.hasNext()) {
            String componentNameString = colonSplitter.next();
            ComponentName enabledService = ComponentName.unflattenFromString(componentNameString);

            if (enabledService != null && enabledService.equals(expectedComponentName))
                return true;
        }

        return false;
    }

    /**
     * Delays wallpaper changes while focus moves across rows. Each call cancels any pending change
     * and schedules a new one 600 ms later, so only the last path requested in a burst is loaded.
     * Example: moving over three rows within 600 ms loads only the third row's wallpaper. A null
     * path or the placeholder path does nothing. The handler binds to the thread of the first
     * call, so this must run on a thread with a looper, normally the main thread.
     */
    public static void setBackgroundImageWallpaperOnLaunchForLeanback(final HomeActivity activity, final Context context, final ImageView activityHomeWallpaper, final String wallpaperPath, final int wallpaperFadeTime, final SQLDatabase sqLiteDatabase) {

        if (wallpaperPath != null && !wallpaperPath.equals(context.getResources().getString(R.string.click_to_set_wallpaper))) { //if a wallpaper path exists:

            try {

                if (setWallpaperHandler != null) {
                    setWallpaperHandler.removeCallbacksAndMessages(null);
                } else {
                    setWallpaperHandler = new Handler();
                }

                // The pending change has already been cancelled above, so a request for the path
                // already applied cancels it and schedules nothing. Example: wallpaper A is shown,
                // B is pending, then A is asked for again within 600 ms; B is dropped and A stays.
                if (!currentlySetWallpaper.equals(wallpaperPath)) { //skip if this wallpaper is already set

                    setWallpaperHandler.postDelayed(new Runnable() {
                        public void run() {
                            try {

                                // Recorded before loading starts, so a later request for the same
                                // path is skipped even if this load fails.
                                currentlySetWallpaper = wallpaperPath;

                                // A cross-fade needs a drawable already on screen to fade from.
                                // Remote paths and ".gif" endings (matched only at the very end)
                                // go straight to setWallpaperDirectly instead.
                                if (!wallpaperPath.startsWith("https://www.bing.com") && activityHomeWallpaper.getDrawable() != null && !wallpaperPath.toUpperCase().matches(".*\\.GIF")) { //not from Bing, not a GIF, and a wallpaper is already displaying: cross-fade to the new one

                                    // The task reads the drawable now on screen in its
                                    // constructor, before it starts, so the fade begins from what
                                    // is showing now.
                                    CrossFadeWallpaperTask task = new CrossFadeWallpaperTask(activity, wallpaperPath, context, wallpaperFadeTime, sqLiteDatabase);
                                    task.execute();

                                } else { //set the wallpaper directly

                                    setWallpaperDirectly(wallpaperPath, context, activityHomeWallpaper, sqLiteDatabase);

                                }

                            } catch (Exception e) {
                                // If deciding or starting the fade fails, the wallpaper is set
                                // directly instead.
                                setWallpaperDirectly(wallpaperPath, context, activityHomeWallpaper, sqLiteDatabase);
                            }
                        }
                    }, 600); //delayed so that fast navigation doesn't load every wallpaper on the way

                }

            } catch (Exception e) {

                // If creating the handler or posting to it fails, the wallpaper is set at once,
                // with no delay.
                setWallpaperDirectly(wallpaperPath, context, activityHomeWallpaper, sqLiteDatabase);

            }

        }  //endof: if a wallpaper path exists:

    }

    /**
     * Builds a two-layer TransitionDrawable, from the wallpaper on screen to the new one, on a
     * worker thread. On the main thread it then installs that drawable and runs the cross-fade for
     * wallpaperFadeTime ms. It keeps only a weak reference to the activity, so an activity that
     * has finished or been collected just skips the fade.
     */
    private static class CrossFadeWallpaperTask extends AsyncTask<Void, Void, String> {
        private WeakReference<HomeActivity> activityReference;
        private String wallpaperPath;
        private Drawable background;
        private Context contextRef;
        private TransitionDrawable transitionDrawable;
        private int wallpaperFadeTime = 1000;
        private SQLDatabase sqLiteDatabase;

        // only retain a weak reference to the activity
        CrossFadeWallpaperTask(HomeActivity activity, String location, Context contextRef, int wallpaperFadeTime_, SQLDatabase sqLiteDatabase_) {
            try {
                this.contextRef = contextRef;
                wallpaperPath = location;
                activityReference = new WeakReference<>(activity);
                // If the activity or the wallpaper view can't be reached, the task cancels itself.
                // AsyncTask then calls onCancelled instead of onPostExecute, so nothing is shown.
                background = ((ImageView) activityReference.get().findViewById(R.id.activity_home_wallpaper)).getDrawable();
                wallpaperFadeTime = wallpaperFadeTime_;

                sqLiteDatabase = sqLiteDatabase_;
            } catch (Exception e) {
                cancel(true);
            }

        }

        // doInBackground methods runs on a worker thread
        @Override
        protected String doInBackground(Void... objs) {
            // The second layer can be null when the path is the placeholder or the asset can't be
            // read.
            transitionDrawable = new TransitionDrawable(new Drawable[]{background, getBackground(wallpaperPath, contextRef, sqLiteDatabase)});
            transitionDrawable.setCrossFadeEnabled(true);

            return "task finished";
        }

        /**
         * Loads the target drawable. The placeholder path gives null, paths starting with
         * "_-dxi-_" are opened from the assets wallpapers folder, and anything else is decoded
         * from the data stored in the database through getDrawable.
         */
        private static Drawable getBackground(String wallpaperPath, Context context, SQLDatabase sqLiteDatabase) {
            if (wallpaperPath.equals(context.getResources().getString(R.string.click_to_set_wallpaper))) {
                return null;
            }

            if (wallpaperPath.startsWith("_-dxi-_")) {
                try {
                    return Drawable.createFromStream(context.getAssets().open("wallpapers/" + wallpaperPath), null);

                } catch (Exception e) {
                    return null;
                }
            } else { //load it from local SQLite database:
                return getDrawable(wallpaperPath, context, sqLiteDatabase);
            }

        }


        // onPostExecute runs on main thread
        @Override
        protected void onPostExecute(String result) {
            try {
                HomeActivity activity = activityReference.get();
                // The task can outlive the activity, so writing into the views of a finishing
                // activity is skipped.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                ((ImageView) activityReference.get().findViewById(R.id.activity_home_wallpaper)).setImageDrawable(transitionDrawable);
                transitionDrawable.startTransition(wallpaperFadeTime);

            } catch (Exception e) {
                Log.d("DXITag", "onPostExecute execute error");
            }
        }
    }

    /**
     * Switches to the named profile. If that profile is already loaded, it only shows a toast and
     * calls ENABLE_DESCENDANTS, unless onFocus is non-zero, in which case it loads it again. When
     * a profile with that name exists, the switch happens in place through the activity if one is
     * given. Without an activity the whole application restarts through restartApplication, which
     * ends the process.
     */
    public static void loadProfile(Context context, final SQLDatabase sqLiteDatabase, String profileToBeLoaded, final HomeActivity activity, int onFocus) {
        try {

            if (SQLDatabase.getCurrentlyLoadedProfileName().equals(profileToBeLoaded) && onFocus == 0) { //it was already loaded, only load it again if it was loaded via focus

                Toast.makeText(context, "Profile already loaded", Toast.LENGTH_SHORT).show();
                HomeActivity.ENABLE_DESCENDANTS();

            } else if (sqLiteDatabase.CheckIfProfileAlreadyExistsWithSameName(profileToBeLoaded) == 1) {

                sqLiteDatabase.switchProfile(profileToBeLoaded);

                // A null activity is what open__app_bookmark_action passes, so a profile tile
                // always takes the restart path.
                if (activity != null) {
                    activity.switchProfileORLoadDefault(0, 0);
                } else {
                    restartApplication(context);
                }


            } else { //the profile doesn't exist
                Toast.makeText(context, "Profile not found", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(context, "Something went wrong, please try again!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the help screen, with "launch" carrying the page to show. NEW_TASK lets the call work
     * from a context that is not an activity, and REORDER_TO_FRONT brings an open help screen
     * forward instead of stacking another one.
     */
    public static void openHelp(Context context, int launchPage) {
        Intent intent = new Intent(context, Help.class);
        intent.putExtra("launch", launchPage);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Sets the wallpaper without a fade, choosing the source from the path. A ".gif" ending in any
     * case loads animated Base64 data from the database, and the remote URL prefix loads the image
     * over the network with Glide. The placeholder string gives plain black, the "_-dxi-_" prefix
     * reads the bundled asset, and anything else decodes stored image data. Every failure ends on
     * the black drawable with a toast.
     */
    public static void setWallpaperDirectly(String wallpaperPath, Context context, ImageView activityHomeWallpaper, SQLDatabase sqLiteDatabase) {
        try {
            if (wallpaperPath.toUpperCase().matches(".*\\.GIF") || wallpaperPath.startsWith("https://www.bing.com")) {
                Drawable wallpaper;
                if (wallpaperPath.toUpperCase().matches(".*\\.GIF")) { //if loading a gif:
                    // The whole stored string is Base64-decoded, so GIF data must be stored
                    // without the "data:" prefix that other images carry. ImageDecoder, available
                    // from API 28, builds an animated drawable; Glide hands it back and it is
                    // started once set.
                    final byte[] bytes = Base64.decode(sqLiteDatabase.getWallpaperBytesForPath(wallpaperPath), Base64.DEFAULT);
                    ByteBuffer buffer = ByteBuffer.wrap(bytes);
                    wallpaper = ImageDecoder.decodeDrawable(ImageDecoder.createSource(buffer));

                    Glide.with(context).load(wallpaper).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            activityHomeWallpaper.setImageDrawable(resource);
                            ((Animatable) resource).start();
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });

                } else { //load it from the URL:

                    // Glide fetches and caches the remote image with a 60 s timeout. The image
                    // view changes only when the load completes, so the old wallpaper stays until
                    // then.
                    Glide.with(context)
                            .load(wallpaperPath)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .timeout(60000)
                            .into(new CustomTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    activityHomeWallpaper.setImageDrawable(resource);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {

                                }
                            });

                }

            } else {
                if (wallpaperPath.equals(context.getResources().getString(R.string.click_to_set_wallpaper))) {
                    activityHomeWallpaper.setImageResource(R.drawable.black);
                } else if (wallpaperPath.startsWith("_-dxi-_")) {
                    activityHomeWallpaper.setImageDrawable(Drawable.createFromStream(context.getAssets().open("wallpapers/" + wallpaperPath), null));
                } else { //load it from local SQLite database:

                    // Stored data that is null or an empty string both count as missing, and the
                    // wallpaper turns black with an error toast.
                    if (sqLiteDatabase.getWallpaperBytesForPath(wallpaperPath) != null && !sqLiteDatabase.getWallpaperBytesForPath(wallpaperPath).equals("")) {
                        activityHomeWallpaper.setImageDrawable(getDrawable(wallpaperPath, context, sqLiteDatabase));
                    } else {
                        activityHomeWallpaper.setImageResource(R.drawable.black);
                        Toast.makeText(context, "Error 2: Wallpaper image not found or storage is not available", Toast.LENGTH_LONG).show();
                    }

                }
            }
        } catch (Exception e) {
            try {
                Log.d("DXITag", " EROR OG wallpaperMethod " + e);
                activityHomeWallpaper.setImageResource(R.drawable.black);
                Toast.makeText(context, "Oops, something went wrong, try using a smaller sized wallpaper.", Toast.LENGTH_LONG).show();
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Decodes a stored image string into a drawable stretched to 1920x1080 whatever its aspect
     * ratio. If nothing is stored, substring throws and, like any decode failure, the catch
     * returns the black drawable.
     */
    private static Drawable getDrawable(String wpath, Context context, SQLDatabase sqLiteDatabase) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;

            final String base64String = sqLiteDatabase.getWallpaperBytesForPath(wpath);

            if (base64String == null) {
                Log.d("DXITag", "DATA IS NULL");
            }

            // Drops everything up to the first comma, so "data:image/png;base64,<data>" yields
            // "<data>". Without a comma indexOf gives -1, plus 1 makes 0, and the whole string is
            // decoded.
            final String pureBase64Encoded = base64String.substring(base64String.indexOf(",") + 1);

            final byte[] decodedBytes = Base64.decode(pureBase64Encoded, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length, options);
            return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, 1920, 1080, true));
        } catch (Exception e) {
            Log.d("DXITag", "ERROR j " + e);
            return context.getResources().getDrawable(R.drawable.black);
        }
    }

    /**
     * Turns a tile's image reference into a string for the tile loader. "url" returns appName
     * unchanged, "image" encodes the file named by appName scaled for the size in
     * customImageFilePath, and any other type gives null. If anything throws, the URI of the
     * "_removed" drawable is returned instead.
     */
    public static String getUri(Context context, String appName, String imageType, String customImageFilePath, String packageName, int favouritesOrSearchActivty, int requestLogo) { //if getting the image from a custom path: pass the imageType (Which is "image"), the appName (Which is the image file path) and customImageFilePath (Which is the file name)
        String uri = appName; //returned unchanged for "url"
        SharedPreference sharedPreference = new SharedPreference(context);
        try {
            if (!imageType.equals("url")) { //get the image bytes from a drawable or resource:

                if (imageType.equals("drawableresource")) {

                    // Here appName carries the package and packageName carries the numeric
                    // resource ID, so a non-numeric ID throws and ends in the "_removed" fallback.
                    uri = getAppIconURI(context, appName, Integer.parseInt(packageName), favouritesOrSearchActivty, customImageFilePath, requestLogo);

                } else if (imageType.equals("image")) {

                    uri = getImageBytesFromPathForTiles(appName, customImageFilePath); //appname is actually the full file path here
                } else {
                    uri = null;
                }
            }

            return uri;

        } catch (Exception e) {
            return String.valueOf(getUriToResource(context, context.getResources().getIdentifier("_removed", "drawable", context.getPackageName())));
        }

    }

    public static final Uri getUriToResource(Context context, int resId) throws Resources.NotFoundException {
        Resources resources = context.getResources();
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + resources.getResourcePackageName(resId) + '/'
                + resources.getResourceTypeName(resId) + '/'
                + resources.getResourceEntryName(resId));
    }

    /**
     * With requestLogo -1 it returns a resource URI without loading any pixels. Adaptive icons are
     * replaced by this launcher's transparent ring drawable, and other icons point at the app's
     * own icon resource ID. Any other value loads the icon through loadAppIcons, draws it into a
     * bitmap and returns it as a PNG data URI. Any exception falls back to the app's resource URI.
     */
    private static String getAppIconURI(Context context, String app_package_name, int app_icon, int favouritesOrSearchActivity, String customImage, int requestLogo) {

        try {
            if (requestLogo == -1) {
                if (context.getPackageManager().getPackageInfo(app_package_name, 0).applicationInfo.loadIcon(context.getPackageManager()) instanceof AdaptiveIconDrawable) {
                    return "android.resource://" + context.getPackageName() + "/" + R.drawable.roundiconringtransparent;
                } else {
                    return "android.resource://" + app_package_name + '/' + app_icon;
                }
            } else {

                Drawable loadedIcon = ReturnTileButtonStates.loadAppIcons(0, 0, "", "", app_package_name, String.valueOf(app_icon), null, favouritesOrSearchActivity, "drawableresource", customImage, context, 0, null);

                //load the icon, even if it's an adaptive icon:
                Bitmap icon = getBitmapFromDrawable(loadedIcon);

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                icon.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();

                // DEFAULT Base64 inserts line breaks into the output, unlike the NO_WRAP encoding
                // used for tile images.
                String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
                return "data:image/png;base64," + encoded;
            }

        } catch (Exception e) {
            return "android.resource://" + app_package_name + '/' + app_icon;
        }
    }

    /**
     * Reads the stream to its end in 1 KB chunks and returns all the bytes, leaving the stream
     * open for the caller to close. At the end the content is held twice, once in the buffer and
     * once in the returned copy, which matters for large GIFs.
     */
    public static byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Base64-encodes the bytes and returns them as text, which works because Base64 output is
     * plain ASCII.
     */
    public static String GIF_EncodeToString(byte[] input, int flags) {
        try {
            return new String(Base64.encode(input, flags), "US-ASCII");
        }
        // US-ASCII is always supported
        catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Loads the image file scaled for the given tile size, re-encodes it as lossless PNG and
     * returns a data URI, with NO_WRAP keeping the Base64 on one line. If getBitmap returns null,
     * compress throws to the caller.
     */
    public static String getImageBytesFromPathForTiles(String file_path, String tile_size) {

        Bitmap bitmap = ReturnTileButtonStates.getBitmap(file_path, tile_size);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();

        String encoded = Base64.encodeToString(byteArray, Base64.NO_WRAP);

        return "data:image/png;base64," + encoded;
    }

    /**
     * Decodes one of this app's resources and returns it as a PNG data URI with line-wrapped
     * Base64. decodeResource returns null for resources it can't decode as a bitmap, and compress
     * then throws.
     */
    public static String getURIFromResourceID(Context context, int resourceID) {

        // pass in the resource id and the normal bitmap factory
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceID);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();

        String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);

        return "data:image/png;base64," + encoded;
    }


    /**
     * Removes from the tile every app item (item type 1) whose package is no longer installed; the
     * removal happens as a side effect of the four-argument isPackageInstalled.
     */
    public static void removeUninstalledAppsFromTile(int tileID, SQLDatabase sqldb, PackageManager packageManager) {

        final ArrayList<String> itemnames = GetValues("tbltile_item", tileID, sqldb, 1);

        for (int i = 0; i < itemnames.size(); i++) {

            isPackageInstalled(itemnames.get(i), tileID, sqldb, packageManager);

        }

    }

    /**
     * Checks for a package and, as a side effect, removes the "app" item with that name from the
     * given tile when the package is missing. open__app_bookmark_action calls this before
     * launching, so choosing a tile for an uninstalled app also cleans up the tile.
     */
    public static boolean isPackageInstalled(String packagename, int deleteAppFromThisTileID, SQLDatabase sqldb, PackageManager packageManager) {

        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            sqldb.removeAppFromTile(deleteAppFromThisTileID, "app", packagename);
            return false;
        }

        return true;

    }

    /**
     * Does the same check without touching the database.
     */
    public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {

        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return true;

    }


    /**
     * Reads the "textsize" parameter as an int, and a missing or non-numeric value gives 14.
     */
    public static int getTextSize(SQLDatabase sqldb) { //returned int value
        try {
            if (sqldb.getParamValue("textsize") != null) {
                return Integer.parseInt(sqldb.getParamValue("textsize"));
            }
        } catch (Exception e) {
            //int value doesnt exist
        }
        return 14; //default
    }

    /**
     * Reads the row label size the same way, with 8 as the fallback.
     */
    public static int getChannelNametextsize(SQLDatabase sqldb) { //returned int value
        try {
            if (sqldb.getParamValue("channelNametextsize") != null) {
                return Integer.parseInt(sqldb.getParamValue("channelNametextsize"));
            }
        } catch (Exception e) {
            //int value doesnt exist
        }
        return 8; //default for the app
    }

    /**
     * Draws generated view IDs until one is at least 1000 above the highest tile ID, which keeps
     * generated IDs clear of the tile ID range. Example: if the highest tile ID is 500, IDs below
     * 1500 are drawn and thrown away. The loop ends only when the generator's counter passes that
     * bound, so a large tile ID means many discarded calls.
     */
    public static int getUniqueViewID(SQLDatabase sqliteDatabase) {
        int highestTileID = (int) sqliteDatabase.getHighestTileIDInDB(); //generated view IDs are kept above the highest tile ID in the DB plus 1000
        int createdViewID = View.generateViewId();
        while (createdViewID < highestTileID + 1000) {
            createdViewID = View.generateViewId();
        }
        return createdViewID;
    }

    /**
     * Builds the dialog text listing apps by label: a heading "N App:" or "N Apps:", a blank line,
     * then one "  •  label" line per package, with no newline after the last. Packages that can't
     * be found are skipped without notice, but the heading still counts them.
     */
    public static CharSequence makeBulletList(ArrayList<String> appNamesForBulletList, PackageManager packageManager) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String listingText = "App:";

        if (appNamesForBulletList.size() > 1) {
            listingText = "Apps:";
        }

        //show heading:
        SpannableString sp = new SpannableString(appNamesForBulletList.size() + " " + listingText + "\n\n");
        ssb.append(sp);

        for (int i = 0; i < appNamesForBulletList.size(); i++) {

            try {
                String packageListName = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(appNamesForBulletList.get(i), PackageManager.GET_META_DATA));

                if (i < appNamesForBulletList.size() - 1) { //if it isn't the last item, add a new line
                    packageListName = "  •  " + packageListName + "\n";
                } else {
                    packageListName = "  •  " + packageListName;
                }

                sp = new SpannableString(packageListName);
                ssb.append(sp);

            } catch (PackageManager.NameNotFoundException e) {

            }

        }

        return ssb;
    }

    /**
     * Uses the same layout for action names as given. Example: ["A", "B"] gives "2 Actions:\n\n  •
     * A\n  •  B".
     */
    public static CharSequence makeBulletList(ArrayList<String> actionNamesForBulletList) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String listingText = "Action:";

        if (actionNamesForBulletList.size() > 1) {
            listingText = "Actions:";
        }

        //show heading:
        SpannableString sp = new SpannableString(actionNamesForBulletList.size() + " " + listingText + "\n\n");
        ssb.append(sp);

        for (int i = 0; i < actionNamesForBulletList.size(); i++) {

            String actionListName = actionNamesForBulletList.get(i);
            if (i < actionNamesForBulletList.size() - 1) { //if it isn't the last item, add a new line
                actionListName = "  •  " + actionListName + "\n";
            } else {
                actionListName = "  •  " + actionListName;
            }

            sp = new SpannableString(actionListName);
            ssb.append(sp);

        }

        return ssb;
    }

    /**
     * Runs a tile item according to the type stored for it in the database: an action found by its
     * text name, a bookmark URL, a profile to load, or otherwise an installed app package. Any
     * exception along the way ends in the fallback at the bottom, including an app with no launch
     * intent. That fallback starts the package's first activity sorted by label, or shows a toast
     * and re-enables the home screen.
     */
    public static void open__app_bookmark_action(int tileID, String itemName, SQLDatabase sqldb, Context context, SharedPreference sharedPreference, int onFocus) { //null may be passed for sqldb and sharedPreference

        try {
            // With onFocus 0 and auto-focus turned on, a fragment left on the back stack is popped
            // first. A null sqldb throws here and the empty catch skips the pop, because the
            // replacement instances are created only in the next block.
            if (onFocus == 0 && sqldb.getParamValueInt("auto_focus_first_tile") == 1) { //auto focus first tile- remove fragment if it was passed in
                HomeActivity.getHomeFragmentManager().popBackStack();
            }
        } catch (Exception e) {
        }

        try {
            if(sqldb == null){ sqldb = new SQLDatabase(context); }
            if(sharedPreference == null){ sharedPreference = new SharedPreference(context); }

            // getParamType is called again for each branch. A null type throws and lands in the
            // launch fallback.
            if (sqldb.getParamType(tileID, itemName).equals("action")) {
                // Opens the app drawer as a full-screen fragment over the home screen with a 690
                // ms fade, first popping any fragment already showing. It goes on the back stack
                // under "openAppDrawer", so back closes it.
                if ((itemName.equals("App Drawer")) && HomeActivity.getHomeFragmentManager() != null) { //actions are identified by their text name

                    HomeActivity.getHomeFragmentManager().popBackStackImmediate();
                    AppDrawer_TileDrawer_ChannelIcon__fragment_rv fragment = new AppDrawer_TileDrawer_ChannelIcon__fragment_rv();
                    HomeActivity.hideHomeScreen();
                    Fade enterTransition = new Fade();
                    enterTransition.setDuration(690);
                    fragment.setEnterTransition(enterTransition);

                    Bundle bundle = new Bundle();

                    final FragmentTransaction transaction = HomeActivity.getHomeFragmentManager().beginTransaction();
                    fragment.setArguments(bundle);
                    transaction.replace(R.id.full_screen_fragment_placeholder, fragment); //add to scene root to show over everything else
                    transaction.addToBackStack("openAppDrawer");
                    transaction.commit();
                }

                // The action names are checked with separate ifs rather than else-if, but since
                // the names differ at most one of them matches.
                if (itemName.equals("Manage Apps")) {
                    context.startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }

                if (itemName.equals("Android Settings")) {
                    OpenAndroidSettings(context);
                }

                if (itemName.equals("Google App Drawer")) {
                    Log.d("DXITag", "GOOGLE APP DRAWER 1");
                }

                if (itemName.equals("Notifications")) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.setAction("com.android.tv.action.OPEN_NOTIFICATIONS_PANEL");
                    context.startActivity(intent);
                }

                // Opens a fixed settings component. Where it doesn't exist, startActivity throws
                // and the catch shows the toast and re-enables the home screen.
                if (itemName.equals("Nvidia Power Menu")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.setComponent(ComponentName.unflattenFromString("com.android.tv.settings/com.android.tv.settings.system.PowerSettingsActivity"));
                        context.startActivity(intent);
                    } catch (Exception ignore) {
                        Toast.makeText(context, "Option is only compatible on Nvidia Shield TV", Toast.LENGTH_SHORT).show();
                        HomeActivity.ENABLE_DESCENDANTS();
                    }
                }

                if (itemName.equals("SSSnake")) {
                    Intent intent = new Intent(context, SnakeMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(intent);

                }


            }

            //anything that isn't an action, bookmark or profile is treated as an app package name
            else if (sqldb.getParamType(tileID, itemName).equals("bookmark")) {  //OPENS USER BOOKMARKS:

                String url = itemName;

                if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("ftp") && !url.startsWith("sftp")) {
                    url = "http://" + url;
                }

                // With the preference at 1, the first-run default, the URL opens in the bundled
                // WebBrowser activity. Otherwise it goes to whatever handles ACTION_VIEW, and a
                // toast appears when nothing does.
                if (sharedPreference.getInt("use_included_browser") == 1) {

                    Intent intent = new Intent(context, WebBrowser.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("URL", url);
                    context.startActivity(intent);

                } else {

                    Uri webpage = Uri.parse(url);

                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);

                    // Verify that the intent will resolve to an activity
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "No external Web Browser found", Toast.LENGTH_LONG).show();
                    }

                }

            } else if (sqldb.getParamType(tileID, itemName).equals("load profile")) {  //OPENS USER CREATED PROFILES:

                // Passing a null activity makes a successful switch restart the whole application.
                loadProfile(context, sqldb, itemName, null, onFocus);

            } else if (isPackageInstalled(itemName, tileID, sqldb, context.getPackageManager())) {  //LAUNCHES THE APP:

                // If neither launch intent exists, i stays null, setFlags throws and the fallback
                // below tries a query limited to the package.
                Intent i = context.getPackageManager().getLeanbackLaunchIntentForPackage(itemName); //prefer the leanback launch intent

                if (i == null) {
                    i = context.getPackageManager().getLaunchIntentForPackage(itemName);
                }

                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                context.startActivity(i);

            }


        } catch (Exception e) { //if the other methods above don't work, then try this method:
            // As a fallback, all activities matching an intent limited to the package are listed
            // and sorted by label, and the first one is started as a MAIN intent in a new task.
            try {
                final Intent intent = new Intent();
                intent.setPackage(itemName);

                PackageManager pm = context.getPackageManager();
                List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
                Collections.sort(matches, new ResolveInfo.DisplayNameComparator(pm));

                if (matches.size() > 0) { //launch the app with the intent:

                    ActivityInfo activity = matches.get(0).activityInfo;

                    ComponentName cn = new ComponentName(activity.applicationInfo.packageName, activity.name);
                    Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent.setComponent(cn);
                    context.startActivity(launchIntent);

                } else {
                    Toast.makeText(context, "Unable to launch this application", Toast.LENGTH_SHORT).show();
                    HomeActivity.ENABLE_DESCENDANTS();
                }

            } catch (Exception e2) {
                Toast.makeText(context, "Unable to launch this application", Toast.LENGTH_SHORT).show();
                HomeActivity.ENABLE_DESCENDANTS();
            }
        }

    }

    /**
     * Opens the system settings screen. NEW_TASK lets the call work from a context that is not an
     * activity.
     */
    public static void OpenAndroidSettings(Context context) {
        Intent i = new Intent(Settings.ACTION_SETTINGS);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(i);
    }

    /**
     * Draws a drawable at its intrinsic size onto a new ARGB_8888 bitmap, which is how adaptive
     * icons, which are not bitmaps, become PNG bytes. Drawables with no intrinsic size report -1,
     * and createBitmap rejects sizes that are not positive.
     */
    public static Bitmap getBitmapFromDrawable(Drawable app_drawable) {
        Bitmap large_icon = Bitmap.createBitmap(app_drawable.getIntrinsicWidth(), app_drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(large_icon);
        app_drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        app_drawable.draw(canvas);
        return large_icon;
    }

    /**
     * Hides the soft keyboard. When nothing has focus, a new View stands in so the call has a view
     * to take a window token from, and any failure is ignored.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();
            if (view == null) {
                view = new View(activity);
            }
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * Restarts the launcher by starting its launch activity as the root of a fresh task, then
     * exits the process with status 0, so no code after this call runs.
     */
    public static void restartApplication(Context context) {
        context.startActivity(Intent.makeRestartActivityTask(context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName()).getComponent()));
        Runtime.getRuntime().exit(0);
    }

    /**
     * Left-aligns str in a field that is width characters wide. For example, ("ab", 5) gives "ab
     * ", and a string longer than width is returned whole. A width of 0 returns str unchanged
     * because "%-0s" is not a valid format.
     */
    public static String padRight(String str, int width) {
        return (width == 0) ? str :String.format("%-" + width + "s", str);
    }

    /**
     * Looks up the resource entry name for a numeric resource ID in another app's resources. It
     * returns null for other image types or when the package or ID can't be resolved.
     */
    public static String getImageResourceName(Context context, String packageName, String resourceID, String imageType) {

        try {
            if (imageType.equals("drawableresource")) {
                final Resources res = context.getPackageManager().getResourcesForApplication(packageName);
                return res.getResourceEntryName(Integer.parseInt(resourceID));
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Checks for common image extensions by substring, with case mattering, and a null path gives
     * false. && binds tighter than ||, so the ".gifv" exclusion applies only to the GIF test:
     * "clip.gifv" gives false but "a.png.gifv" gives true. ".JPG" in capitals is not recognised.
     */
    public static boolean isImage(String path) {
        return path != null && (path.contains(".jpg") || path.contains(".jpeg") || path.contains(".png") || path.contains(".bmp") || path.contains(".gif") && !path.contains(".gifv"));
    }

    /**
     * Runs the same test without GIF, but unlike isImage it needs a path that is not null.
     */
    public static boolean isImageButNotGIF(String path) {
        return path.contains(".jpg") || path.contains(".jpeg") || path.contains(".png") || path.contains(".bmp");
    }

    /**
     * Shows a notice dialog. On OK it sets HomeActivity's flag that images are being picked,
     * closes the current fragment if asked, then offers every app that can handle the image
     * intents in a chooser. The result comes back to the activity with requestCode and is handled
     * by RetrieveImageFromStorage.
     */
    public static void pickImage(final int requestCode, final Context context, final Activity activity, final int closeFragmentAfterSelection) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
        builder.setTitle("Image Pickers");
        builder.setMessage("\nPlease note that some image pickers do not work as expected. You may need to install an alternative file browser from the app store.");

        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);

        //inflate layout:
        View layout = inflater.inflate(R.layout.alertdiag_layout, null);//your custom view.
        builder.setView(layout);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                HomeActivity.PickingImagesFromFileManager = 1;

                if (closeFragmentAfterSelection == 1) { //close the current fragment first
                    HomeActivity.getHomeFragmentManager().popBackStack();

                }

                Intent documentPickerIntent = new Intent();
                documentPickerIntent.setType("image/*"); //use image/* or */* for any file type
                documentPickerIntent.setAction(Intent.ACTION_GET_CONTENT);

                Intent documentPickerIntentGetExternalContent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                documentPickerIntentGetExternalContent.setType("image/*");

                Intent documentPickerIntentInternalMediaStore = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                documentPickerIntentInternalMediaStore.setType("image/*");

                Intent documentPickerSelectIntent = null; //only 33+
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    documentPickerSelectIntent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                    documentPickerSelectIntent.setType("image/*");
                }


                Intent documentPickerIntentImageCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                documentPickerIntentImageCapture.putExtra("return-data", true);

                // One targeted copy is collected for each activity that answers each intent, so an
                // app that answers several intents appears several times.
                List<Intent> intentList = new ArrayList<>();
                intentList = addIntentsToList(context, intentList, documentPickerIntent);
                intentList = addIntentsToList(context, intentList, documentPickerIntentGetExternalContent);
                intentList = addIntentsToList(context, intentList, documentPickerIntentInternalMediaStore);

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                    intentList = addIntentsToList(context, intentList, documentPickerSelectIntent);
                }

                Intent chooserIntent = null;
                // The last intent becomes the chooser's main target and the rest are added as
                // EXTRA_INITIAL_INTENTS, so all of them show in one list. That chooser is then
                // wrapped in a second chooser titled "Select Picture".
                if (intentList.size() > 0) {
                    chooserIntent = Intent.createChooser(intentList.remove(intentList.size() - 1),
                            "Pick an image");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));
                }

                documentPickerIntent = Intent.createChooser(chooserIntent, "Select Picture");
                activity.startActivityForResult(documentPickerIntent, requestCode);

            }
        });

        builder.show();

    }

    /**
     * Adds one copy of the intent for each activity that answers it, each limited to that
     * activity's package, and returns the same list it was given.
     */
    private static List<Intent> addIntentsToList(Context context, List<Intent> list, Intent intent) {
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            Intent targetedIntent = new Intent(intent);
            targetedIntent.setPackage(packageName);
            list.add(targetedIntent);
        }
        return list;
    }

    /**
     * Handles a picked image for request codes 100 to 105. It shows the spinner on the fragment
     * that asked, reads the file name and size from the content provider, and turns the image into
     * a Base64 string. The string goes to that fragment or, for 105, is stored as a new wallpaper
     * before the picker list refreshes. The fragments are reached through their static
     * getInstance, so the fragment that asked must still exist.
     */
    public static void RetrieveImageFromStorage(Intent data, int requestCode, Context context) {
        try {

            //To update the progress bar icon to let the user know something is loading after an image is selected:
            if (requestCode == 100 || requestCode == 101) {
                CreateEditTileFragment.getInstance().showProgressBarSpinner();
            }

            if (requestCode == 102 || requestCode == 103) {
                CreateEditRowFragment.getInstance().showProgressBarSpinner();
            }

            if (requestCode == 104) {
                CreateEditProfileFragment.getInstance().showProgressBarSpinner();
            }

            if (requestCode == 105) {
                FilePicker_Fragment.getInstance().showProgressBarSpinner();
            }

            Uri selectedImage = data.getData();

            ContentResolver cr = context.getContentResolver();
            Cursor initialReturnCursor = cr.query(selectedImage, null, null, null, null);
            int nameIndex = initialReturnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            int sizeIndex = initialReturnCursor.getColumnIndex(OpenableColumns.SIZE);
            initialReturnCursor.moveToFirst();

            // The path of the content URI is used as the stored file name, while the display name
            // comes from the provider.
            String storageFileName = selectedImage.getPath();
            String displayName = initialReturnCursor.getString(nameIndex);

            String encoded = null;

            // The MIME type comes from the content resolver. Non-GIFs, and GIFs picked for any
            // other request code, go through the bitmap path, which keeps only the first frame.
            if ("image/gif".equals(getMimeType(selectedImage, cr)) && requestCode == 105) { //GIFs are only kept as raw bytes when saved to the FilePicker page
                long size = initialReturnCursor.getLong(sizeIndex);
                // Files over 40,000,000 bytes only trigger a warning and are still read.
                if (size > 40000000) {
                    Toast.makeText(context, "You are using a very large file, it's possible this image will not work.", Toast.LENGTH_SHORT).show();
                }

                // Only request code 105 reaches this branch. The stored name is forced to end in
                // ".gif" because setWallpaperDirectly picks its GIF path by matching ".GIF" at
                // the end of the uppercased path. For example, "/x/pic.png" becomes "/x/pic.gif".
                storageFileName = storageFileName.replace(".jpg", "").replace(".png", "");
                storageFileName = storageFileName + ".gif";
                displayName = displayName.replace(".jpg", "").replace(".png", "");
                displayName = displayName + ".gif";

                // Try-with-resources closes the stream after reading, and also when memory runs
                // out.
                try (InputStream gifStream = cr.openInputStream(selectedImage)) {
                    // The GIF is stored as its raw bytes, Base64 with NO_WRAP and no "data:"
                    // prefix, so the animation survives. The GIF branch of setWallpaperDirectly
                    // decodes the whole stored string as Base64, so no prefix may be added here.
                    byte[] bytes = getBytes(gifStream); //the raw bytes keep the GIF animation intact
                    encoded = Base64.encodeToString(bytes, Base64.NO_WRAP);
                } catch (OutOfMemoryError e) {
                    FilePicker_Fragment.getInstance().hideProgressBarSpinner();
                    Toast.makeText(context, "Something went wrong. It's possible the image is too large", Toast.LENGTH_SHORT).show();
                }

            } else {

                // Other images are re-encoded as lossless PNG with a "data:image/png;base64,"
                // prefix, which getDrawable strips again before decoding.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, selectedImage);

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                encoded = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                encoded = "data:image/png;base64," + encoded;
            }
            initialReturnCursor.close();

            // Encoded is null here only when the GIF read ran out of memory.
            if (encoded != null) {

                if (requestCode == 100) { //set tile icon
                    CreateEditTileFragment.getInstance().hideProgressBarSpinner();
                    CreateEditTileFragment.getInstance().updateDrawable(displayName, null, 0, "image", encoded, 1);
                }

                if (requestCode == 101) { //set tile wallpaper
                    CreateEditTileFragment.getInstance().hideProgressBarSpinner();
                    CreateEditTileFragment.getInstance().updateWallpaperPath(storageFileName, displayName, encoded);
                }

                if (requestCode == 103) { //set row wallpaper
                    CreateEditRowFragment.getInstance().hideProgressBarSpinner();
                    CreateEditRowFragment.getInstance().updateWallpaperPath(storageFileName, displayName, encoded);
                }

                if (requestCode == 104) { //set profile wallpaper
                    CreateEditProfileFragment.getInstance().hideProgressBarSpinner();
                    CreateEditProfileFragment.getInstance().updateDrawable(encoded);
                }

                if(requestCode == 105){ //wallpaper to be saved to DB
                    try {
                        FilePicker_Fragment.getInstance().hideProgressBarSpinner();
                        SQLDatabase sqLiteDatabase = new SQLDatabase(context);
                        // Passes 1 and the encoded data, where the bundled asset entries in
                        // createNewProfileDBValues pass 0 and null.
                        sqLiteDatabase.insertWallpaper(storageFileName, displayName, encoded, 1);
                        //finish refreshing the list
                        FilePicker_Fragment.getInstance().refreshList();
                    } catch (OutOfMemoryError e) {
                        FilePicker_Fragment.getInstance().hideProgressBarSpinner();
                        Toast.makeText(context, "Something went wrong. It's possible the image is too large!", Toast.LENGTH_SHORT).show();
                        FilePicker_Fragment.getInstance().refreshList();
                    }
                }


            } else {
                Toast.makeText(context, "Something went wrong. It's possible the image is too large!", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Log.d("DXITag", "getting the image went wrong!" + e);
        }
    }

    private static String getMimeType(Uri uri, ContentResolver cr) {
        return cr.getType(uri);
    }

    /**
     * Counts a successful DNS lookup of hostName as a working connection. A failed lookup waits
     * 3.5 s and then returns false. The method blocks either way and must run off the main thread,
     * where the lookup would throw and fall into that wait.
     */
    public static boolean checkIfInternetIsWorking(String hostName) {
        boolean available = false;
        try {
            //a successful host name lookup counts as a working connection
            InetAddress.getByName(hostName);

            available = true;

        } catch (Exception e) {
            try {
                Thread.sleep(3500);
            } catch (Exception ignore) {

            }
        }

        return available;
    }

    /**
     * Drops the installed-app cache, so the next getInstalledAppsExcludingHidden call rebuilds it.
     */
    public static void clearPreviouslyLoadedApps() {
        appsAlreadyLoaded = null;
        previouslyLoadedAppList = null;
    }

    /**
     * Posting through a Handler runs the scroll later on the calling thread's looper, after the
     * code that showed the new text has finished. It scrolls 150 px below the current position.
     */
    public static void scrollDownABit(ScrollView scrollView) { //scrolls down so that users can easily see the texts that just appeared
        try {

            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, scrollView.getScrollY() + 150);
                }
            });

        } catch (Exception e) {
            Log.d("DXITag", "140: " + e);
        }
    }

    /**
     * Returns the launchable apps, one entry per package, minus those the user has hidden.
     * Activities are collected from three intents (standard launcher, leanback launcher and home),
     * so phone apps, TV apps and home apps all appear. The result is cached in appsAlreadyLoaded
     * and reused while the scanned package names stay the same, and a change in installed apps
     * triggers a rebuild.
     */
    public static List<AppDrawer_AND_Profile_Object> getInstalledAppsExcludingHidden(PackageManager packageManager, Context context) {
        SQLDatabase sqliteDatabase = SQLDatabase.getInstance(context);
        // Hidden packages are stored as the items of tile -2 with item type 0.
        ArrayList<String> hiddenApps = GetValues("tbltile_item", -2, sqliteDatabase, 0);

        List<AppDrawer_AND_Profile_Object> subsetOfAllApps = new ArrayList<>();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> launchableApps = packageManager.queryIntentActivities(launcherIntent, 0);

        Intent leanbackIntent = new Intent(Intent.ACTION_MAIN, null);
        leanbackIntent.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        List<ResolveInfo> leanbackEnabledApps = packageManager.queryIntentActivities(leanbackIntent, 0);

        Intent homeIntent = new Intent(Intent.ACTION_MAIN, null);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> launchablePhoneApps = packageManager.queryIntentActivities(homeIntent, 0);



        // A HashSet has no fixed iteration order, which is why equalLists sorts both lists before
        // comparing them.
        Set<ResolveInfo> allLaunchableApps = new HashSet<>();
        allLaunchableApps.addAll(launchableApps);
        allLaunchableApps.addAll(leanbackEnabledApps);
        allLaunchableApps.addAll(launchablePhoneApps);

        // Keeps duplicates, one entry per activity, so an app gaining or losing a launcher
        // activity also invalidates the cache.
        ArrayList<String> currentApps = new ArrayList<>();
        for (ResolveInfo ri : allLaunchableApps) {
            currentApps.add(ri.activityInfo.packageName);
        }

        if (appsAlreadyLoaded != null && previouslyLoadedAppList != null && equalLists(previouslyLoadedAppList, currentApps)) { //reuse the cached list while the installed apps haven't changed
            return appsAlreadyLoaded;

        } else {

            previouslyLoadedAppList = new ArrayList<>();

            Set<String> excludeDuplicateAppsSet = new HashSet<>();
            AppDrawer_AND_Profile_Object appItem;

            // Loop through subset of all apps
            for (ResolveInfo ri : allLaunchableApps) {
                appItem = new AppDrawer_AND_Profile_Object();
                appItem.label = ri.loadLabel(packageManager);
                appItem.name = ri.activityInfo.packageName;
                appItem.icon = ri.activityInfo.loadIcon(packageManager);
                appItem.iconResourceID = ri.activityInfo.getIconResource();
                appItem.bannerResourceID = ri.activityInfo.getBannerResource();
                // Banner and logo drawables are loaded only when a resource is declared; otherwise
                // they stay unset and the resource ID stays 0, which addApps uses to fall back to
                // the icon.
                if(appItem.bannerResourceID != 0){
                    appItem.banner =  ri.activityInfo.loadBanner(packageManager);
                }
                appItem.logoResourceID = ri.activityInfo.getLogoResource();
                if(appItem.logoResourceID != 0){
                    appItem.logo =  ri.activityInfo.loadLogo(packageManager);
                }

                // Recorded for every activity before the duplicate and hidden checks, matching how
                // currentApps is built.
                previouslyLoadedAppList.add(ri.activityInfo.packageName);

                //a package can appear more than once, only add it the first time
                if (!excludeDuplicateAppsSet.contains(ri.activityInfo.packageName)) {
                    // An entry with an empty label is skipped without marking its package, so
                    // another activity of the same package that has a label can still be added.
                    if (appItem.label.length() > 0) {
                        excludeDuplicateAppsSet.add(ri.activityInfo.packageName);

                        // Check app is hidden - don't add to subset if it is

                        if (hiddenApps == null || (hiddenApps != null && !hiddenApps.contains(ri.activityInfo.packageName))) {
                            // Hidden apps are scanned but not added, and they still count in
                            // previouslyLoadedAppList. Hiding or unhiding an app therefore doesn't
                            // change the scanned list, and the cached result stays in use until
                            // clearPreviouslyLoadedApps runs.
                            subsetOfAllApps.add(appItem);
                        }
                    }
                }
            }

            // The cached list is the same object returned to this caller.
            appsAlreadyLoaded = subsetOfAllApps;
            return subsetOfAllApps;
        }
    }

    /**
     * Compares two lists as multisets. Two nulls are equal, while one null or different sizes are
     * not; otherwise both lists are sorted in place and compared item by item. Example: [b, a] and
     * [a, b] are equal. The callers' lists stay sorted afterwards.
     */
    public static boolean equalLists(List<String> one, List<String> two) {
        if (one == null && two == null) {
            return true;
        }

        if ((one == null && two != null)
                || one != null && two == null
                || one.size() != two.size()) {
            return false;
        }

        Collections.sort(one);
        Collections.sort(two);
        return one.equals(two);

    }

    /**
     * Handles focus changes of a tile view whose child 0 is the image and child 1 the optional
     * name label. On focus it starts a pulsing border, shows and scrolls the name, starts a GIF
     * when that is enabled, asks the activity for the wallpaper of the row in the view tag, and
     * scales the tile up. On loss of focus it undoes each step. The shared static fields serve one
     * focused tile at a time.
     */
    public static void OnFocused_tileOnFocusMethod(View view, boolean hasFocus, final SQLDatabase sqldb, final HomeActivity activity, int menuList, int indexesOfDatabaseTilesData, int databaseTilesPrimaryKeyID, int verticalRowDatabaseID) {
        try {

            if (hasFocus) {

                HomeActivity.resetOnResumeWallpaperRan();

                //border size depends on the row height:
                int borderSize = 8 + sqldb.getParamValueInt("increaseBorderSize");

                // Example: a 120 px row with increaseBorderSize 2 gets 6 + 2 = 8, and rows taller
                // than 250 keep the starting value, 8 plus the increase.
                if (sqldb.getRowHeight(verticalRowDatabaseID) <= 150) {
                    borderSize = 6 + sqldb.getParamValueInt("increaseBorderSize");

                } else if (sqldb.getRowHeight(verticalRowDatabaseID) <= 200) {
                    borderSize = 7 + sqldb.getParamValueInt("increaseBorderSize");

                } else if (sqldb.getRowHeight(verticalRowDatabaseID) <= 250) {
                    borderSize = 8 + sqldb.getParamValueInt("increaseBorderSize");
                }

                //pulse the border between the border color and a darker version of it
                int colorFrom = Color.parseColor(sqldb.getParamValue("TileBorderColor"));
                // The border colour must be six-digit #RRGGBB, because "#cc" is put in front as
                // alpha. "#FFFFFF" becomes "#ccFFFFFF", which darkenColor turns into ARGB(204, 77,
                // 77, 77). An eight-digit value would give ten digits, parseColor would throw, and
                // the outer catch would end the focus handling.
                int colorTo = darkenColor(Color.parseColor("#cc" + (sqldb.getParamValue("TileBorderColor").replace("#", ""))));

                // The animator runs 1.5 s from the colour to its dark version and back, repeating
                // until the unfocus path cancels it.
                colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
                colorAnimation.setDuration(1500); // milliseconds
                final int finalBorderSize = borderSize;
                colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        if (shape == null) {
                            shape = new GradientDrawable();
                        }
                        shape.setShape(GradientDrawable.RECTANGLE);
                        // The corner radius is read from the database on every frame, and the
                        // border is set as the image's foreground so it sits over the picture.
                        shape.setCornerRadius(sqldb.getParamValueInt("roundTileCorners") + 1);
                        shape.setColor(Color.TRANSPARENT);
                        shape.setStroke(finalBorderSize, (int) animator.getAnimatedValue());
                        ((ViewGroup) view).getChildAt(0).setForeground(shape);

                    }
                });
                colorAnimation.setRepeatCount(ValueAnimator.INFINITE);
                colorAnimation.setRepeatMode(ValueAnimator.REVERSE);
                colorAnimation.start();

                // The animator is started and then paused at once, so the border stays at its
                // starting colour without pulsing.
                if (sqldb.getParamValueInt("disableBorderPulse") == 1) {
                    colorAnimation.pause(); //only show a solid border with no pulsing
                }

                // Name mode 1 shows the name only while the tile has focus and mode 2 always shows
                // it, as the unfocus branch shows, so both make it visible now.
                if (sqldb.getShowTileName(verticalRowDatabaseID) == 1 || sqldb.getShowTileName(verticalRowDatabaseID) == 2) {

                    TextView textView = (TextView) ((ViewGroup) view).getChildAt(1);

                    if (textView != null) {

                        textView.setVisibility(View.VISIBLE);

                        // With menuList 0 the text comes from the tile's name in the database;
                        // otherwise the label keeps its current text.
                        if (menuList == 0) {
                            textView.setText(sqldb.getTileName(databaseTilesPrimaryKeyID));
                        }

                        textView.setTextColor(Color.parseColor(sqldb.getParamValue("textColor")));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize(sqldb));
                        configureFont(textView, sqldb, activity.getApplicationContext());

                        // Selecting a marquee TextView is what starts it scrolling. The 800 ms
                        // delay, together with the removal in the unfocus path, keeps names of
                        // tiles passed over quickly from scrolling.
                        myRunnableForScrollingText = new Runnable() {
                            public void run() {
                                try {
                                    //necessary to actually start the scrolling text
                                    ((TextView) ((ViewGroup) view).getChildAt(1)).setSelected(true);
                                } catch (Exception ignored) {

                                }
                            }
                        };

                        if (myHandlerForScrollingText == null) {
                            myHandlerForScrollingText = new Handler();
                        }
                        myHandlerForScrollingText.postDelayed(myRunnableForScrollingText, 800);

                    }

                }

                try {

                    // Runs only with menuList 0 and the playGifOnFocusOnly parameter at 1, and
                    // starts any image drawable that implements Animatable if it isn't running
                    // already.
                    if (menuList == 0 && sqldb.getParamValueInt("playGifOnFocusOnly") == 1 && ((ImageView) ((ViewGroup) view).getChildAt(0)).getDrawable() instanceof Drawable) { //start animating the GIF
                        Drawable drawable = ((ImageView) ((ViewGroup) view).getChildAt(0)).getDrawable();
                        if (drawable != null) {
                            if (drawable instanceof Animatable) {
                                Animatable a = (Animatable) drawable;
                                if (!a.isRunning()) {
                                    a.start();
                                }
                            }
                        }
                    }

                } catch (Exception ignored) {

                }

                // The view tag holds a row ID as text. A non-numeric tag throws, and the outer
                // catch skips the remaining focus steps, including the scale animation.
                if (view.getTag() != null) { //change left channel background image
                    activity.setBackgroundImageWallpaperOnLaunchForLeanback(Integer.parseInt(view.getTag().toString()), view.getId(), 0);
                }

                // fillAfter keeps the tile at its scaled size after the animation ends, until
                // scale_out replaces it.
                if (HomeActivity.hasMoveRow_1__OR__moveTile_2__happened == 0) { //skip the scale animation while a row or tile is being moved

                    Animation scaleAnimation = AnimationUtils.loadAnimation(activity, R.anim.scale_in);
                    view.startAnimation(scaleAnimation);
                    scaleAnimation.setFillAfter(true);

                }

            } else { // if unfocused:

                try {
                    if (menuList == 0 && sqldb.getParamValueInt("playGifOnFocusOnly") == 1 && ((ImageView) ((ViewGroup) view).getChildAt(0)).getDrawable() instanceof Drawable) { //stop animations this tile
                        Drawable drawable = ((ImageView) ((ViewGroup) view).getChildAt(0)).getDrawable();
                        if (drawable != null) {
                            if (drawable instanceof Animatable) {
                                Animatable a = (Animatable) drawable;
                                if (a.isRunning()) {
                                    a.stop();
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }


                try {
                    // Cancelling the shared animator and clearing the foreground takes the border
                    // off this tile.
                    if (colorAnimation != null) {
                        colorAnimation.cancel();
                    }

                    if (((ViewGroup) view).getChildAt(0) != null) {
                        ((ViewGroup) view).getChildAt(0).setForeground(null);
                    }

                    if (myHandlerForScrollingText != null) {
                        myHandlerForScrollingText.removeCallbacks(myRunnableForScrollingText);
                    }

                    if (((ViewGroup) view).getChildAt(1) != null) { //unselect everything so that the text doesn't keep scrolling once offscreen
                        ((TextView) ((ViewGroup) view).getChildAt(1)).setSelected(false);
                    }

                    if (((ViewGroup) view).getChildAt(1) != null) {

                        // Mode 1 for this row, or for the row in the tag, hides the name but keeps
                        // its space. Mode 2 keeps it visible, and any other mode removes it from
                        // the layout.
                        if (sqldb.getShowTileName(verticalRowDatabaseID) == 1 || (view.getTag() != null && sqldb.getShowTileName(Integer.parseInt(view.getTag().toString())) == 1)) {  //name shown on focus only: hide it again
                            ((TextView) ((ViewGroup) view).getChildAt(1)).setVisibility(View.INVISIBLE);

                        } else if (sqldb.getShowTileName(verticalRowDatabaseID) == 2) { //name always shown

                            ((TextView) ((ViewGroup) view).getChildAt(1)).setVisibility(View.VISIBLE);

                        } else { //hide the text
                            ((TextView) ((ViewGroup) view).getChildAt(1)).setVisibility(View.GONE);
                        }
                    }

                    view.setBackgroundColor(Color.TRANSPARENT);

                    if (HomeActivity.hasMoveRow_1__OR__moveTile_2__happened == 0) { //skip the scale animation while a row or tile is being moved

                        Animation scaleAnimation = AnimationUtils.loadAnimation(activity, R.anim.scale_out);
                        view.startAnimation(scaleAnimation);
                        scaleAnimation.setFillAfter(true);

                    }
                } catch (Exception e) {
                    Log.d("DXITag", "Error " + e);
                }

            }
        } catch (Exception e) {
            Log.d("DXITag", "Error " + e);
        }
    }


    /**
     * Multiplies each RGB channel by 0.3 with rounding and keeps alpha as it is. For example, a
     * channel of 128 becomes round(38.4) = 38.
     */
    public static int darkenColor(int color) {
        int alpha = Color.alpha(color);
        float factor = 0.3f;

        int red = Math.round(Color.red(color) * factor);
        int green = Math.round(Color.green(color) * factor);
        int blue = Math.round(Color.blue(color) * factor);

        return Color.argb(alpha, Math.min(red, 255), Math.min(green, 255), Math.min(blue, 255));
    }

    /**
     * Loads the "textFont" parameter as fonts/<name>.ttf from the app's assets, using the system
     * default for null, empty or "Default", and adds a small black drop shadow. If the font file
     * is missing, createFromAsset throws and neither the typeface nor the shadow is set.
     */
    public static void configureFont(TextView textView, SQLDatabase sqLiteDatabase, Context context) {
        try {

            Typeface customFont = Typeface.DEFAULT;

            if (sqLiteDatabase.getParamValue("textFont") != null && !sqLiteDatabase.getParamValue("textFont").equals("") && !sqLiteDatabase.getParamValue("textFont").equals("Default")) {
                customFont = Typeface.createFromAsset(context.getAssets(), "fonts/" + sqLiteDatabase.getParamValue("textFont") + ".ttf");
            }

            textView.setTypeface(customFont);
            textView.setShadowLayer(1.2f, -1, 1, Color.BLACK);

        } catch (Exception e) {
        }
    }

    /**
     * Reports whether the watch-next programs provider answers a query. A cursor that is not null
     * means yes and is closed at once, while null or any exception, such as a missing permission,
     * means no. initiateListsIfEmpty uses this to decide whether to create the watch-next and
     * trailers rows.
     */
    public static boolean isDeviceRunningAndroidTVandSupportsChannels(Context context) {
        Cursor cursor;

        try {
            cursor = context.getContentResolver().query(TvContract.WatchNextPrograms.CONTENT_URI,
                    null,
                    null,
                    null,
                    null);
            if (cursor == null) { //no watch next provider available
            } else {
                cursor.close();
                return true;
            }
        } catch (Exception e) {
        }

        return false;

    }

    /**
     * An older check that returns true only if a client can be acquired for the fixed provider
     * URI, and releases that client straight away.
     */
    public static boolean isDeviceRunningAndroidTVandSupportsChannelsOLD(Context context) {

        ContentProviderClient unstableTV_db = null;

        try {
            unstableTV_db = context.getContentResolver().acquireContentProviderClient(Uri.parse("content://tvrecs.config/channel"));
        } catch (Exception e) {
        }

        if (unstableTV_db != null) {
            unstableTV_db.close();
            return true;
        } else {
            return false;
        }

    }

    /**
     * Maps the cycle-time labels stored as parameters to minutes; for example, "6 hours" gives
     * 360. Any label not listed, such as "2 hours", also gives 30.
     */
    public static int getMinutesFromStringName(String stringName) {
        int intMinutes;

        if (stringName.equals("1 minute")) {
            intMinutes = 1;
        } else if (stringName.equals("5 minutes")) {
            intMinutes = 5;
        } else if (stringName.equals("10 minutes")) {
            intMinutes = 10;
        } else if (stringName.equals("30 minutes")) {
            intMinutes = 30;
        } else if (stringName.equals("1 hour")) {
            intMinutes = 60;
        } else if (stringName.equals("6 hours")) {
            intMinutes = 360;
        } else if (stringName.equals("12 hours")) {
            intMinutes = 720;
        } else if (stringName.equals("1 day")) {
            intMinutes = 1440;
        } else { //default
            intMinutes = 30;
        }

        return intMinutes;
    }

    /**
     * Puts an alpha prefix for a transparency percentage in front of a #RRGGBB colour. For
     * example, 50 turns "#FFFFFF" into "#80FFFFFF" and 100 turns it into "#00FFFFFF". Only
     * multiples of 10 from 10 to 100 are handled, and any other value, including 0 and negatives,
     * returns the colour unchanged. Only the first character is dropped, so the input must start
     * with '#'.
     */
    public static String addTransparencyToColor(String color, int percent) { //percent is calculated the reverse way so 0% means no transparency, which is why 100% for example is set to 00 because that equals fully transparent in the hex system

        if (percent > 0) { //0 or less leaves the color unchanged
            switch (percent) {
                case 0:
                    color = "#FF" + color.substring(1);
                    break;
                case 10:
                    color = "#D9" + color.substring(1);
                    break;
                case 20:
                    color = "#CC" + color.substring(1);
                    break;
                case 30:
                    color = "#B3" + color.substring(1);
                    break;
                case 40:
                    color = "#99" + color.substring(1);
                    break;
                case 50:
                    color = "#80" + color.substring(1);
                    break;
                case 60:
                    color = "#66" + color.substring(1);
                    break;
                case 70:
                    color = "#4D" + color.substring(1);
                    break;
                case 80:
                    color = "#33" + color.substring(1);
                    break;
                case 90:
                    color = "#1A" + color.substring(1);
                    break;
                case 100:
                    color = "#00" + color.substring(1);
                    break;
            }
        }

        return color;

    }


}
