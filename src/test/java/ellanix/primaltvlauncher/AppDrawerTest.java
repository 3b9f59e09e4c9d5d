/*
 * Drives the home screen's app drawer through Robolectric. setUp launches HomeActivity through
 * Host and clears activities started during launch, so the test sees only what the drawer starts.
 * The single test first hides one app with the hidden-apps checklist. It then reopens the drawer
 * for each check, because closing fragments or launching closes it. Helpers read labels by
 * scrolling each drawer position into view, find popup entries in the newest window and poll with
 * waitFor while loading threads run, calling TileOpenTest.idle after actions so posted work runs
 * first.
 */
package ellanix.primaltvlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J3: the bottom bar's app drawer lists the installed apps but the hidden ones; click launches, long-press offers App Info and Add to Home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class AppDrawerTest {

    private HomeActivity home;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.install();
        // get() gives the HomeActivity that the launch created.
        home = Host.launch().get();
        TileOpenTest.idle();
        // the start's own requests (permissions) are not the drawer's
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void appDrawerListsLaunchesAndOffersAppInfoAndAddToHome() throws Exception {
        // hide Notes with the hidden-apps checklist that Settings opens on the home screen
        home.addAppsToTile("-2", "-2");
        // The checklist items load on another thread, so this polls until the list has entries.
        waitFor(() -> home.findViewById(R.id.items) != null && ((AdapterView<?>) home.findViewById(R.id.items)).getCount() > 0);
        AdapterView<?> checklist = home.findViewById(R.id.items);
        int notes = indexOf(checklist, "Notes");
        // performItemClick needs a row view, so a fresh one is built from the adapter for that
        // position.
        checklist.performItemClick(checklist.getAdapter().getView(notes, null, checklist), notes, notes);
        home.closeAnyOpenFragment();
        TileOpenTest.idle();

        // The drawer must hold exactly these four apps, in this order, with Notes gone.
        assertEquals(List.of("Music Box", "Primal TV Launcher", "Space Game", "Video Player"), labels(openDrawer()));

        // the focused tile's pulsing border stops with the drawer
        View video = drawerItem(openDrawer(), "Video Player");
        video.requestFocus();
        home.closeAnyOpenFragment();
        // The foreground is cleared by hand, and then 500 ms of main-looper time pass. A
        // still-running border animation would set it again, so null shows the animation stopped.
        video.setForeground(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(video.getForeground());

        drawerItem(openDrawer(), "Music Box").performClick();
        TileOpenTest.idle();
        // A click launches the app whose package the tile names.
        assertEquals("com.standin.music", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // a long press of CENTER opens the popup; its release launches nothing
        View space = drawerItem(openDrawer(), "Space Game");
        space.requestFocus();
        // A long press is an ACTION_DOWN held while the looper runs, then an ACTION_UP. The up
        // event must start no activity.
        space.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        TileOpenTest.idle();
        space.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertNull(shadowOf(app).getNextStartedActivity());
        popupEntry("App Info").performClick();
        TileOpenTest.idle();
        Intent info = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        // The details screen is addressed as "package:" followed by the app's package name.
        assertEquals("package:com.standin.spacegame", info.getDataString());

        // Add to Home: pick the look of the tile; it lands on the last tiles row (Games)
        SQLDatabase db = SQLDatabase.getInstance(home);
        // The last row in the database is expected to be Games, where Add to Home puts the tile.
        int games = (int) SQLDatabase.getLastRowInDB();
        assertEquals("Games", db.getRowName(games));
        long before = db.getNumberOfTilesOnRow(games);
        drawerItem(openDrawer(), "Space Game").performLongClick();
        TileOpenTest.idle();
        popupEntry("Add to Home").performClick();
        waitFor(() -> home.findViewById(R.id.options) != null && ((ListView) home.findViewById(R.id.options)).getCount() > 0);
        ListView looks = home.findViewById(R.id.options);
        // Picks the first look on offer.
        looks.performItemClick(looks.getAdapter().getView(0, null, looks), 0, 0);
        TileOpenTest.idle();
        assertEquals(before + 1, (long) db.getNumberOfTilesOnRow(games));
        // The new tile has the highest id. Column 1 of tbltile_item holds its package, and the
        // home screen shows a view with that id.
        int added = (int) db.getHighestTileIDInDB();
        assertEquals("com.standin.spacegame", db.getValues("tbltile_item", added, 1));
        assertNotNull(home.findViewById(added));
    }

    private RecyclerView openDrawer() {
        // Each call clicks the drawer icon, so the drawer is opened afresh.
        home.findViewById(R.id.app_drawer_icon_container).performClick();
        TileOpenTest.idle();
        return home.findViewById(R.id.my_recycler_view);
    }

    private static List<String> labels(RecyclerView drawer) {
        List<String> labels = new ArrayList<>();
        for (int position = 0; position < drawer.getAdapter().getItemCount(); position++) {
            // findViewHolderForAdapterPosition only finds laid-out rows, so each position is
            // scrolled into view and laid out first.
            drawer.scrollToPosition(position);
            TileOpenTest.idle();
            labels.add(((TextView) drawer.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_label)).getText().toString());
        }
        return labels;
    }

    private static View drawerItem(RecyclerView drawer, String label) {
        int position = labels(drawer).indexOf(label);
        drawer.scrollToPosition(position);
        TileOpenTest.idle();
        return drawer.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.border_item);
    }

    /** An entry of the long-press popup, which shows in a window of its own. */
    private static View popupEntry(String text) {
        // The popup is the window added most recently, so it is last in the list.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        List<View> found = new ArrayList<>();
        find(windows.get(windows.size() - 1), text, found);
        return found.get(0);
    }

    private static void find(View v, String text, List<View> found) {
        // Matching is by contains, and popupEntry takes the first match in depth-first order.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), text, found);
            }
        }
    }

    private static int indexOf(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            List<View> found = new ArrayList<>();
            find(list.getAdapter().getView(i, null, list), text, found);
            if (!found.isEmpty()) {
                return i;
            }
        }
        // Fails the test when no row holds the text.
        throw new AssertionError("no " + text);
    }

    /** Lets the program's loading threads finish, running the main looper meanwhile. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times at 100 ms (about 10 s). If the condition never holds it returns
        // quietly, and the next assertion fails instead.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            TileOpenTest.idle();
        }
    }
}
