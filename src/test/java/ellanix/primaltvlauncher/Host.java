package ellanix.primaltvlauncher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowViewRootImpl;

import stubs.hosts.BingServerStandIn;
import stubs.hosts.HostRouting;
import stubs.hosts.IconPackStandIn;
import stubs.hosts.RedditServerStandIn;
import stubs.hosts.TvProviderStandIn;

/**
 * The host's part, for the start and the tests: stand-in apps in Robolectric's package manager, an icon
 * pack, an image picker, widget providers, the TV's leanback feature, notifications panel and power menu,
 * the other apps' answers to the launcher's requests, the TV provider stand-in, and reddit.com / www.bing.com routed to stand-in
 * servers on this machine.
 */
final class Host {

    static RedditServerStandIn reddit;
    static BingServerStandIn bing;

    private Host() {
    }

    static void install() throws Exception {
        // Other packages' resources are the framework's under Robolectric, so the stand-in apps draw
        // framework drawables as their icons and banners.
        installApp("com.standin.videoplayer", "Video Player", ApplicationInfo.CATEGORY_VIDEO, Intent.CATEGORY_LEANBACK_LAUNCHER, android.R.drawable.ic_media_play, android.R.drawable.presence_video_online);
        installApp("com.standin.music", "Music Box", ApplicationInfo.CATEGORY_AUDIO, Intent.CATEGORY_LAUNCHER, android.R.drawable.ic_lock_silent_mode_off, 0);
        installApp("com.standin.spacegame", "Space Game", ApplicationInfo.CATEGORY_GAME, Intent.CATEGORY_LEANBACK_LAUNCHER, android.R.drawable.star_big_on, 0);
        installApp("com.standin.notes", "Notes", ApplicationInfo.CATEGORY_UNDEFINED, Intent.CATEGORY_LAUNCHER, android.R.drawable.ic_menu_edit, 0);
        installIconPack();
        installGallery();
        installTvSystem();
        installWidgetProviders();
        Robolectric.setupContentProvider(TvProviderStandIn.class, "android.media.tv");
        if (reddit == null) {
            reddit = new RedditServerStandIn();
            HostRouting.route(RedditServerStandIn.HOST, reddit.getPort());
            bing = new BingServerStandIn("StandInPicture", 0x2E7D32);
            HostRouting.route(BingServerStandIn.HOST, bing.getPort());
        }
    }

    /**
     * Robolectric keeps one class loader for many tests, so the app's static state would outlive a
     * test: a fresh app starts with no open database, no cached app list and edit mode off.
     */
    static void reset() throws Exception {
        setStatic(SQLDatabase.class, "database", null);
        setStatic(SQLDatabase.class, "single_db_instance", null);
        setStatic(HomeActivityHelper.class, "appsAlreadyLoaded", null);
        setStatic(HomeActivityHelper.class, "previouslyLoadedAppList", null);
        setStatic(HomeActivityHelper.class, "cachedSqlDatabase", null);
        setStatic(HomeActivityHelper.class, "currentlySetWallpaper", "");
        setStatic(HomeActivity.class, "EditModeEnabled", 0);
        setStatic(HomeActivity.class, "firstTileItem", 0);
        setStatic(HomeActivity.class, "onResumeWallpaperRan", 0);
        setStatic(HomeActivity.class, "currentWallpaper", "");
    }

    /** HomeActivity from the launcher intent, as the device starts it. */
    static ActivityController<HomeActivity> launch() {
        return Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    }

    /** Remote keys as the TV delivers them: through the window's view root, which leaves touch mode first. */
    static void press(Activity activity, int... keyCodes) {
        View root = activity.getWindow().getDecorView();
        if (!root.hasWindowFocus()) {
            ((ShadowViewRootImpl) Shadow.extract(root.getViewRootImpl())).callWindowFocusChanged(true);
        }
        for (int keyCode : keyCodes) {
            root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** Presses the key until the view has focus; fails when that key cannot reach it. */
    static void pressUntilFocused(Activity activity, int keyCode, View target) {
        for (int i = 0; i < 40 && !target.isFocused(); i++) {
            press(activity, keyCode);
        }
        assertTrue(target.getResources().getResourceEntryName(target.getId()) + " not reached", target.isFocused());
    }

    /**
     * With the remote, in an editor whose advanced options are open: tick the wallpaper box, go down to the
     * field it shows, open it, accept the note and take the gallery's picture.
     */
    static void pickWallpaperWithRemote(Activity activity) {
        activity.findViewById(R.id.custom_tile_wallpaper).requestFocusFromTouch();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_DOWN, activity.findViewById(R.id.wallpaper_path));
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, answer(picker));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** An installed app with one activity answering MAIN and the given launcher category. */
    static void installApp(String packageName, String label, int category, String launcherCategory, int icon, int banner) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.category = category;
        info.applicationInfo.icon = icon;
        shadowOf(pm).installPackage(info);
        ComponentName component = new ComponentName(packageName, packageName + ".MainActivity");
        shadowOf(pm).setApplicationIcon(packageName, RuntimeEnvironment.getApplication().getDrawable(icon));
        ActivityInfo activity = shadowOf(pm).addActivityIfNotPresent(component);
        activity.applicationInfo = info.applicationInfo;
        activity.icon = icon;
        activity.banner = banner;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(launcherCategory);
        shadowOf(pm).addIntentFilterForActivity(component, filter);
    }

    /** An icon pack: an app whose activity answers the icon packs' intent; IconPackStandIn serves its resources. */
    private static void installIconPack() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = IconPackStandIn.PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = IconPackStandIn.PACKAGE;
        info.applicationInfo.nonLocalizedLabel = "Icon Pack";
        info.applicationInfo.icon = android.R.drawable.ic_menu_gallery;
        shadowOf(pm).installPackage(info);
        ComponentName component = new ComponentName(IconPackStandIn.PACKAGE, IconPackStandIn.PACKAGE + ".Themes");
        shadowOf(pm).addActivityIfNotPresent(component).applicationInfo = info.applicationInfo;
        shadowOf(pm).addIntentFilterForActivity(component, new IntentFilter("org.adw.launcher.THEMES"));
        ShadowPackageManager.resources.put(IconPackStandIn.PACKAGE, new IconPackStandIn());
    }

    /**
     * Widget providers of two stand-in apps, which the launcher may bind: "Notes widget", and "Now playing"
     * with a settings screen.
     */
    private static void installWidgetProviders() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        shadowOf(widgets).addInstalledProvider(widgetProvider("com.standin.notes", "NotesWidget", "Notes widget", null));
        shadowOf(widgets).addInstalledProvider(widgetProvider("com.standin.music", "NowPlayingWidget", "Now playing", "NowPlayingSettings"));
        shadowOf(widgets).setAllowedToBindAppWidgets(true);
    }

    private static AppWidgetProviderInfo widgetProvider(String packageName, String className, String label, String configure) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(packageName, packageName + "." + className);
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = packageName;
        info.providerInfo.name = info.provider.getClassName();
        info.providerInfo.nonLocalizedLabel = label;
        info.providerInfo.icon = android.R.drawable.ic_menu_agenda;
        info.providerInfo.applicationInfo = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(packageName).applicationInfo;
        info.label = label;
        info.minWidth = 250;
        info.minHeight = 40;
        info.configure = configure == null ? null : new ComponentName(packageName, packageName + "." + configure);
        return info;
    }

    /**
     * The TV's own part: the leanback feature, the notifications panel, and the settings app's power menu
     * that the launcher starts by its component name.
     */
    private static void installTvSystem() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        ComponentName panel = new ComponentName("com.standin.tvsystem", "com.standin.tvsystem.NotificationsPanel");
        pm.addActivityIfNotPresent(panel);
        IntentFilter filter = new IntentFilter("com.android.tv.action.OPEN_NOTIFICATIONS_PANEL");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(panel, filter);
        pm.addActivityIfNotPresent(ComponentName.unflattenFromString("com.android.tv.settings/com.android.tv.settings.system.PowerSettingsActivity"));
    }

    /**
     * What another app hands back when the launcher starts it for a result, as its user would answer:
     * the gallery its picture for an image chooser, a widget's configure screen its widget id; else null.
     */
    static Intent answer(Intent request) {
        Intent asked = request;
        while (Intent.ACTION_CHOOSER.equals(asked.getAction())) {
            asked = asked.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        if (asked.getType() != null && asked.getType().startsWith("image/")) {
            return new Intent().setData(Uri.parse("content://standin.gallery/pictures/picked.png"));
        }
        if (AppWidgetManager.ACTION_APPWIDGET_CONFIGURE.equals(request.getAction())) {
            return new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, request.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        }
        return null;
    }

    /** An image picker app: it answers "get an image", and content://standin.gallery/... serves one PNG. */
    static void installGallery() throws Exception {
        ComponentName picker = new ComponentName("com.standin.gallery", "com.standin.gallery.Pick");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(picker, filter);
        Robolectric.setupContentProvider(Gallery.class, "standin.gallery");
    }

    /**
     * The system's MediaStore decodes the picked image itself (Robolectric's own stand-in answers a blank
     * 100x100 bitmap whatever the image), for a Config's shadows.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class MediaStoreImages {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{uri.getLastPathSegment(), 100});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                File file = File.createTempFile("picked", ".png");
                Bitmap b = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
                b.eraseColor(0xFFFF8800);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
