/*
 * Opens Settings from the home menu, then builds the Settings activity from the captured intent.
 * It changes options through spinners, a checkbox and D-pad presses, and hides Notes from the app
 * drawer. It then checks the values saved as database params and shared preferences. Finally it
 * returns the Settings result to home and checks the new text colour, font, focus and corner
 * radius, and that the drawer leaves Notes out.
 */
package ellanix.primaltvlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J15: Settings, opened from the main menu, saves its options and the home screen applies them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class SettingsTest {

    private HomeActivity home;
    private SQLDatabase db;

    /**
     * Unlike the other job tests, setup here also launches home and idles 3 s, so each test starts
     * on a built screen.
     */
    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.install();
        home = Host.launch().get();
        idle(3);
        db = SQLDatabase.getInstance(home);
    }

    @Test
    public void optionsAreSavedAndTheHomeScreenAppliesThemOnReturn() {
        home.findViewById(R.id.settings_icon_container).performClick();
        idle(1);
        clickItem(home.findViewById(R.id.options), "App settings");
        // Robolectric records the intent for a result rather than starting the activity, so the
        // next line builds it from that intent.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // setup() drives the activity through create, start and resume, so its views exist.
        Settings settings = Robolectric.buildActivity(Settings.class, started.intent).setup().get();

        // each section opens
        for (int[] section : new int[][]{{R.id.show_wallpaper_options, R.id.wallpaper_options}, {R.id.show_appearance_options, R.id.appearance_options},
                {R.id.show_default_launcher_options, R.id.default_launcher_options}, {R.id.show_pin_options, R.id.pin_options}}) {
            // Every section starts hidden, and clicking its header shows it.
            assertEquals(View.GONE, settings.findViewById(section[1]).getVisibility());
            settings.findViewById(section[0]).performClick();
            assertEquals(View.VISIBLE, settings.findViewById(section[1]).getVisibility());
        }
        // appearance: corners 30, red text, default font; behaviour: no back button exit, external browser
        select(settings.findViewById(R.id.tile_border_round_amount_spinner), "30");
        // This local select does not idle afterwards, unlike Screen.select.
        select(settings.findViewById(R.id.text_color_spinner), "#F44336");
        select(settings.findViewById(R.id.font_spinner), "Default");
        ((CheckBox) settings.findViewById(R.id.disable_back_button)).setChecked(true);
        // the remote goes down through behaviour: the app order, then desktop sites off, then the external browser
        Host.pressUntilFocused(settings, KeyEvent.KEYCODE_DPAD_DOWN, settings.findViewById(R.id.order_apps_within_tile));
        Host.pressUntilFocused(settings, KeyEvent.KEYCODE_DPAD_DOWN, settings.findViewById(R.id.requestDesktopSite));
        // CENTER toggles the focused desktop-site box off; UP moves to the included-browser box,
        // and the second CENTER clears it, as the next assertion checks.
        Host.press(settings, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(((CheckBox) settings.findViewById(R.id.use_included_browser)).isChecked());
        // hide Notes from the app drawer
        Host.pressUntilFocused(settings, KeyEvent.KEYCODE_DPAD_DOWN, settings.findViewById(R.id.hide_apps));
        // CENTER on the hide-apps entry opens its app list.
        Host.press(settings, KeyEvent.KEYCODE_DPAD_CENTER);
        idle(1);
        AdapterView<?> apps = settings.findViewById(R.id.items);
        // Up to 100 tries of a 100 ms sleep and a 1 s idle, until the list has an adapter.
        for (int i = 0; i < 100 && apps.getAdapter() == null; i++) {
            sleep(100); // the apps load on a thread of their own
            idle(1);
        }
        clickItem(apps, "Notes");
        // Back finishes Settings, after which the saved values are read.
        settings.onBackPressed();

        assertTrue(settings.isFinishing());
        assertEquals("30", db.getParamValue("roundTileCorners"));
        assertEquals("#F44336", db.getParamValue("textColor"));
        assertEquals("Default", db.getParamValue("textFont"));
        SharedPreference prefs = new SharedPreference(home);
        // The behaviour options are stored as ints: 1 for on, 0 for off.
        assertEquals(1, prefs.getInt("disableBackButton"));
        assertEquals(0, prefs.getInt("use_included_browser"));
        assertEquals(0, prefs.getInt("requestDesktopSite"));

        // back home: the rows and tiles take the new look
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        idle(3);
        // The tag "2rowSectionTitle" is the title of row id 2.
        TextView rowTitle = home.getWindow().getDecorView().findViewWithTag("2rowSectionTitle");
        assertEquals(Color.parseColor("#F44336"), rowTitle.getCurrentTextColor());
        // The "Default" font choice shows as MONOSPACE on the row title.
        assertEquals(Typeface.MONOSPACE, rowTitle.getTypeface());
        View firstTile = home.findViewById(db.getFirstTileIDinProfile());
        // After the result, focus lands on the profile's first tile.
        assertTrue(firstTile.hasFocus());
        assertEquals(31f, ((GradientDrawable) ((ViewGroup) firstTile).getChildAt(0).getForeground()).getCornerRadius(), 0f);
        // and the app drawer leaves Notes out
        home.findViewById(R.id.app_drawer_icon_container).performClick();
        idle(3);
        List<String> texts = new ArrayList<>();
        // Collects every text under the drawer's placeholder, so Notes missing there shows it is
        // hidden.
        HomeActivityTest.collectTexts(home.findViewById(R.id.full_screen_fragment_placeholder), texts);
        assertTrue(texts.toString(), texts.contains("Music Box"));
        assertFalse(texts.toString(), texts.contains("Notes"));
    }

    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    private static void clickItem(AdapterView<?> list, String label) {
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().equals(label)) {
                // The view passed is the list's child for that position, offset by the first
                // visible position.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
                idle(1);
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    /**
     * An interrupt becomes an AssertionError, so the test fails instead of carrying on.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Advances the main looper's clock by the given seconds and runs the tasks that fall due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
