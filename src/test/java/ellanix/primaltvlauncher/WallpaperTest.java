/*
 * Robolectric tests that check which picture the home screen's wallpaper view shows as wallpaper
 * settings change. Each test starts from a reset host and a freshly launched HomeActivity, with
 * `home` and `db` shared by the helpers below. Settings are changed either through the Settings
 * activity, which is opened for a result and whose result is handed back to home on close, or
 * straight in the database. A D-pad press then moves focus, and the test polls the view's centre
 * pixel until it matches the expected colour. Work on other threads is awaited through `waitFor`,
 * and `near` absorbs small colour shifts.
 */
package ellanix.primaltvlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** J12: bundled wallpapers cycle, the Bing picture of the day, Settings' wallpaper list, row and tile wallpapers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class WallpaperTest {

    private HomeActivity home;
    private SQLDatabase db;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.install();
        home = Host.launch().get();
        db = SQLDatabase.getInstance(home);
        // Three seconds of main-looper time let start-up work run, so the Welcome dialog exists
        // before it is dismissed.
        idle(3);
        ShadowDialog.getLatestDialog().dismiss(); // the Welcome dialog
    }

    @Test
    public void bingPictureThenBundledWallpapersCycle() throws Exception {
        // the first start turns Bing on: once its picture is known, the next focus shows it
        waitFor(() -> !db.getParamValue("BingWallpaperURL").isEmpty());
        // A focus change is what makes home show the Bing picture, once its URL is stored.
        Host.press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        waitFor(() -> near(0x2E7D32, wallpaperPixel()));

        // Settings: Bing off; back home the bundled wallpapers show, one after the other once the cycle time is up
        Settings settings = openSettings();
        settings.findViewById(R.id.use_bing_wallpaper).performClick();
        closeSettings(settings);
        String first = db.getIsLoadedWallpaperForBackground();
        // Bundled wallpapers carry this prefix, and `assetPixel` opens them as `wallpapers/` plus
        // the stored name. The name is the assertion message, so a failure shows it.
        assertTrue(first, first.startsWith("_-dxi-_"));
        waitFor(() -> near(assetPixel(first), wallpaperPixel()));
        // The change time is stored 61 minutes in the past, using a 12-hour pattern with an AM/PM
        // marker. This makes the cycle time look used up, so the next key press switches
        // wallpaper.
        new SharedPreference(home).putStringInPreferences(new SimpleDateFormat("yyyyMMddhhmmssaa")
                .format(new Date(System.currentTimeMillis() - 61 * 60000)), "dateTimeLastWallpaperChanged");
        Host.press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        String second = db.getIsLoadedWallpaperForBackground();
        assertNotEquals(first, second);
        waitFor(() -> near(assetPixel(second), wallpaperPixel()));
    }

    @Test
    public void settingsWallpaperListTicksAddsAndClears() throws Exception {
        Settings settings = openSettings();
        settings.findViewById(R.id.show_wallpaper_options).performClick();
        settings.findViewById(R.id.wallpaper_savedpath).performClick();
        idle(1);
        ListView list = settings.findViewById(R.id.list);
        // Row 0 is the add entry and the three bundled assets follow, so `subList(1, 4)` reads
        // only the assets' ticks.
        assertEquals(List.of("\u2795   Add Wallpaper", "Dusk.jpg", "Forest.jpg", "Ocean.jpg"), labels(list));
        assertEquals(List.of(true, true, true), ticks(list).subList(1, 4));

        // Position 2 is Forest.jpg, so unticking it leaves only dusk and ocean in the profile. A
        // set is compared because the stored order is not checked.
        clickItem(list, 2);
        assertEquals(false, ticks(list).get(2));
        assertEquals(Set.of("_-dxi-_dusk.jpg", "_-dxi-_ocean.jpg"), new HashSet<>(profileWallpapers()));
        clickItem(list, 2);
        assertEquals(true, ticks(list).get(2));
        assertEquals(3, profileWallpapers().size());

        // "Add Wallpaper": two notes, then the image picker; the picked image joins the list, ticked
        clickItem(list, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(105, picker.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, Host.answer(picker.intent));
        idle(1);
        // The list is looked up again so the checks read it as it stands after the result.
        list = settings.findViewById(R.id.list);
        assertTrue(labels(list).toString(), labels(list).contains("picked.png"));
        assertEquals(true, ticks(list).get(labels(list).indexOf("picked.png")));
        // The profile stores the image's path, while the list shows only its file name.
        assertTrue(profileWallpapers().contains("/pictures/picked.png"));

        // "Clear all wallpapers": none left, and home shows black
        settings.ClearWallpaper(null);
        assertEquals(List.of(), profileWallpapers());
        closeSettings(settings);
        // `wallpaperPixel` returns 0 when there is no drawable, which never equals opaque black,
        // so a black drawable must be in place.
        waitFor(() -> wallpaperPixel() == Color.BLACK);
    }

    @Test
    public void rowAndTileWallpapersShowWhileFocused() throws Exception {
        // the Video row's tile gets a wallpaper of its own, the Music row one for the whole row (as their edit screens save them)
        int videoTile = db.getFirstTileIDinProfile();
        // `musicRow` stays 0 if no row is named Music.
        int musicRow = 0;
        for (String row : HomeActivityHelper.GetValues("tblrow", 0, db, 0)) {
            if (db.getRowName(Integer.parseInt(row)).equals("Music")) musicRow = Integer.parseInt(row);
        }
        // Each data URI holds a solid PNG, so any pixel drawn from it has that colour. The `rgb`
        // given to `near` leaves out alpha, since only channels are compared.
        db.UpdateWallpaperTile(videoTile, "/pictures/tile.png", "tile.png", pngDataUri(0xFFAA2222));
        db.UpdateWallpaperRow(musicRow, "/pictures/row.png", "row.png", pngDataUri(0xFF2222AA));
        Host.press(home, KeyEvent.KEYCODE_DPAD_DOWN); // focuses the Video Player tile
        waitFor(() -> near(0xAA2222, wallpaperPixel()));
        Host.press(home, KeyEvent.KEYCODE_DPAD_DOWN); // Music Box
        waitFor(() -> near(0x2222AA, wallpaperPixel()));
        Host.press(home, KeyEvent.KEYCODE_DPAD_DOWN); // Space Game: the profile's wallpaper again
        // Neither colour means the focus left both the tile and the row, and the profile wallpaper
        // is back.
        waitFor(() -> !near(0x2222AA, wallpaperPixel()) && !near(0xAA2222, wallpaperPixel()));
    }

    /** Settings as the main menu's "app settings" starts it, for a result. */
    private Settings openSettings() {
        home.openAppSettings(null);
        // Taking the started intent consumes it. Settings is built with it, so `closeSettings` can
        // answer that same intent.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
        idle(1);
        return settings;
    }

    /** Back from Settings: it saves, and its result goes back to the home screen. */
    private void closeSettings(Settings settings) {
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // The result is delivered to home as the answer to the intent that started Settings, so
        // home's result handling runs.
        shadowOf(home).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        idle(1);
    }

    private List<String> profileWallpapers() {
        return HomeActivityHelper.GetValues("wallpapersAddedForProfile", -2, db, 0);
    }

    private static void clickItem(ListView list, int position) {
        // `getChildAt` counts from the first visible row. With the first visible position at 0,
        // position 2 maps to child 2; a row scrolled out of view would give a null child.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        idle(1);
    }

    private static List<String> labels(ListView list) {
        List<String> labels = new ArrayList<>();
        // Only laid-out children are read, so the index equals the list position only while the
        // list is not scrolled.
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.item_label)).getText().toString());
        }
        return labels;
    }

    private static List<Boolean> ticks(ListView list) {
        List<Boolean> ticks = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ticks.add(((CheckBox) list.getChildAt(i).findViewById(R.id.item_checkbox)).isChecked());
        }
        return ticks;
    }

    private int wallpaperPixel() {
        Drawable d = ((ImageView) home.findViewById(R.id.activity_home_wallpaper)).getDrawable();
        if (d == null) {
            return 0;
        }
        // The drawable is scaled into 40×40 and the centre pixel taken, which makes it comparable
        // with `assetPixel`'s centre.
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 40, 40);
        d.draw(new Canvas(b));
        return b.getPixel(20, 20);
    }

    private static int assetPixel(String wallpaper) {
        Bitmap b;
        try {
            b = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open("wallpapers/" + wallpaper));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // The centre of the asset is compared with the centre of the scaled wallpaper.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** Same colour but for JPEG's small shifts. */
    private static boolean near(int rgb, int pixel) {
        // Each channel may differ by up to 11: for 0x2E7D32, a red of 0x35 differs by 7 and
        // passes. The pixel must be fully opaque, so a wallpaper still fading in fails.
        return Math.abs(Color.red(rgb) - Color.red(pixel)) < 12 && Math.abs(Color.green(rgb) - Color.green(pixel)) < 12
                && Math.abs(Color.blue(rgb) - Color.blue(pixel)) < 12 && Color.alpha(pixel) == 255;
    }

    private static String pngDataUri(int argb) {
        Bitmap b = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        b.eraseColor(argb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, png);
        // `NO_WRAP` keeps the Base64 text free of line breaks inside the URI.
        return "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    private static void idle(int seconds) {
        // Only the looper clock moves here; threads get no real time, unlike in `waitFor`.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Bing and Glide load on threads of their own, wallpapers fade in: idle and poll up to 10 s. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10 s of real time. Each round moves the looper 200 ms and sleeps 50 ms,
        // so other threads can finish. The final assert checks the condition again, so a timeout
        // fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
