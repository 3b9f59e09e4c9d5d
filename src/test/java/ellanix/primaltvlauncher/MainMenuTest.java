/*
 * Checks the main menu opened from the bottom bar's settings icon: its entries in order, and what
 * choosing each one does to HomeActivity. Each choice reopens the menu and reads the entries
 * again, so labels that change, such as the admin-mode toggle, are found by their current text.
 * Help is built as a separate activity from the intent the menu starts. Exit runs inside
 * TileOpenTest.withoutExit, which the test expects to end with a SecurityException.
 */
package ellanix.primaltvlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** J4: the main menu behind the settings icon runs each entry; J17: its Help opens and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class MainMenuTest {

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.install();
        home = Host.launch().get();
        TileOpenTest.idle();
        // the start's own requests (permissions) are not the menu's
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void mainMenuRunsEachEntry() {
        // The expected list follows adapter order, and entries() reads each row's texts.
        assertEquals(List.of("Open admin mode", "Profiles", "App settings", "Android settings", "Notifications", "Help", "Exit"), entries());

        choose("Open admin mode");
        // IsEditModeEnabled is static and reports 1 while admin mode is on; the first entry then
        // reads "Close admin mode" until it is chosen again.
        assertEquals(1, HomeActivity.IsEditModeEnabled());
        assertEquals("Close admin mode", entries().get(0));
        choose("Close admin mode");
        assertEquals(0, HomeActivity.IsEditModeEnabled());

        choose("Profiles");
        assertTrue(home.getFragmentManager().findFragmentById(R.id.full_screen_fragment_placeholder) instanceof ProfileSwitcherFragment);

        choose("App settings");
        // App settings starts Settings for result with request code 1111, which is taken from the
        // activity's for-result queue.
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ellanix.primaltvlauncher.Settings.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(1111, settings.requestCode);

        choose("Android settings");
        // Android settings is read from the application's started queue, while Notifications below
        // is read from the activity's own queue, each checked by its action string.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        choose("Notifications");
        assertEquals("com.android.tv.action.OPEN_NOTIFICATIONS_PANEL", shadowOf(home).getNextStartedActivity().getAction());

        // J17: Help opens without the welcome parts and its Close button closes it
        choose("Help");
        Intent helpIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Help is built from the exact intent the menu started, so its extras decide which parts
        // show.
        Help help = Robolectric.buildActivity(Help.class, helpIntent).setup().get();
        assertEquals("Help", ((TextView) help.findViewById(R.id.title)).getText().toString());
        // The welcome intro text stays GONE when Help comes from the menu.
        assertEquals(View.GONE, help.findViewById(R.id.setting_help_text_intro1).getVisibility());
        findButton(help.getWindow().getDecorView(), "Close").performClick();
        assertTrue(help.isFinishing());

        // Exit saves the database, finishes and ends the process (held off here)
        assertThrows(SecurityException.class, () -> TileOpenTest.withoutExit(() -> {
            choose("Exit");
            return null;
        }));
        // Exit must already have finished the activity by the time the exit call throws.
        assertTrue(home.isFinishing());
    }

    /** Opens the main menu from the bottom bar's settings icon and returns its list. */
    private ListView openMenu() {
        // Clicking the container opens the menu fragment; after idling, the list is found by id
        // each time.
        home.findViewById(R.id.settings_icon_container).performClick();
        TileOpenTest.idle();
        return home.findViewById(R.id.options);
    }

    private List<String> entries() {
        ListView menu = openMenu();
        List<String> texts = new ArrayList<>();
        // getView with a null convertView inflates a fresh row per position, and collectTexts
        // appends every text in it, so a row with several texts adds several entries.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            HomeActivityTest.collectTexts(menu.getAdapter().getView(i, null, menu), texts);
        }
        return texts;
    }

    private void choose(String entry) {
        int position = entries().indexOf(entry);
        ListView menu = home.findViewById(R.id.options);
        // performItemClick hands the row view, its position and the position as id to the list's
        // click listener.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        TileOpenTest.idle();
    }

    private static Button findButton(View v, String text) {
        // Searches the view tree depth-first and returns the first Button whose text matches
        // exactly, or null when none does.
        if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
            return (Button) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                Button b = findButton(((android.view.ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
