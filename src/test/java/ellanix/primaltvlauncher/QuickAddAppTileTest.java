/*
 * Drives the home screen under Robolectric to add an app tile to the "Video" row. It enters admin
 * mode, uses the row's "+" control to pick the "Notes" app and its first rectangle variant, then
 * checks the tile's view and stored values, and that clicking it outside edit mode starts the app.
 * The Screen helpers click and pick options, then let the main looper run for 3 s. waitFor polls
 * the lists that are filled off the main thread. The tile's database id is also its view id, and
 * the later lookups rely on that.
 */
package ellanix.primaltvlauncher;

import static ellanix.primaltvlauncher.Screen.click;
import static ellanix.primaltvlauncher.Screen.pickOption;
import static ellanix.primaltvlauncher.Screen.rowNamed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import ellanix.primaltvlauncher.utils.AppDrawer_AND_Profile_Object;

/** J6: row "+" > Application > an app > a variant puts the app's tile on the row, and the tile launches it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class QuickAddAppTileTest {

    /**
     * Set at the start of the test; root() and the waitFor lambdas read it, so it must be assigned
     * before either is used.
     */
    private HomeActivity home;

    /**
     * Runs before each test, so every test starts from the host state that reset and install
     * leave.
     */
    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.install();
    }

    @Test
    public void quickAddedAppTileShowsAndLaunches() throws Exception {
        home = Host.launch().get();
        // Lets queued main-thread work run for 3 s of looper time before the database and views
        // are read.
        idle();
        SQLDatabase db = SQLDatabase.getInstance(home);
        // The row id also forms the view tags used below, such as id + "TilesContainer".
        int video = rowNamed(db, "Video");
        click(home.findViewById(R.id.settings_icon_container));
        // Admin mode, confirmed by the dialog's positive button, is what shows the row's edit
        // controls used next.
        pickOption(home, "Open admin mode");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The "+" is the child at index 3 of the controls group, which is the second child of the
        // row's title-with-controls view.
        View add = ((ViewGroup) ((ViewGroup) root().findViewWithTag(video + "rowSectionTitle_with_EditRowControls")).getChildAt(1)).getChildAt(3);
        click(add);
        pickOption(home, "Application");
        // the installed apps but the hidden ones are offered
        AdapterView<?> apps = waitFor(() -> {
            // Returns null until the grid exists and has an adapter, which keeps waitFor polling.
            AdapterView<?> grid = home.findViewById(R.id.items);
            return grid != null && grid.getAdapter() != null ? grid : null;
        });
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < apps.getCount(); i++) {
            labels.add(apps.getItemAtPosition(i).toString());
        }
        assertTrue(labels.toString(), labels.contains("Notes") && labels.contains("Video Player"));
        // The position comes from the label's index; the null view and id 0 are passed because
        // only the position is used here.
        apps.performItemClick(null, labels.indexOf("Notes"), 0);

        // variants: the launcher icon, then five coloured rectangles and five coloured squares
        ListView variants = waitFor(() -> {
            // Searching inside the right-side placeholder finds the options list of the fragment
            // shown there.
            ListView list = home.findViewById(R.id.right_of_screen_fragment_placeholder_33a).findViewById(R.id.options);
            return list != null && list.getAdapter() != null ? list : null;
        });
        // 11 = 1 launcher icon + 5 rectangles + 5 squares.
        assertEquals(11, variants.getCount());
        // Starts at 1 to skip the launcher icon at position 0; positions 1 to 5 are rectangles and
        // 6 to 10 are squares.
        for (int i = 1; i < 11; i++) {
            AppDrawer_AND_Profile_Object variant = (AppDrawer_AND_Profile_Object) variants.getItemAtPosition(i);
            Drawable icon = variant.icon;
            assertEquals(i <= 5 ? "rectangle" : "square", variant.dimensions);
            // Integer aspect ratio × 100, with a tolerance of 1: a 176×100 icon gives 176, and a
            // 100×100 icon gives 100.
            assertEquals(i <= 5 ? 176 : 100, 100 * icon.getIntrinsicWidth() / icon.getIntrinsicHeight(), 1);
        }
        // Kept so its background colour can be compared with the colour stored for the new tile.
        AppDrawer_AND_Profile_Object dominant = (AppDrawer_AND_Profile_Object) variants.getItemAtPosition(1);
        variants.performItemClick(null, 1, 0);
        idle();
        AlertDialog added = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Notes has been added.", shadowOf(added).getTitle().toString());
        added.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        // The id of the last tile row inserted; the next line uses it as a view id.
        int tile = SQLDatabase.getLastInsertedID("tbltile");
        ViewGroup tileView = home.findViewById(tile);
        assertEquals(root().findViewWithTag(video + "TilesContainer"), tileView.getParent());
        assertEquals("Notes", ((TextView) tileView.getChildAt(1)).getText().toString());
        assertEquals("rectangle", db.getTileDimensions(tile));
        assertEquals(dominant.backgroundColor, db.getCustomColor(tile));
        // Column 1 of the tile's item row holds the app's package name.
        assertEquals("com.standin.notes", db.getValues("tbltile_item", tile, 1));

        // out of edit mode a click on the tile starts the app
        click(home.findViewById(R.id.settings_icon_container));
        // Outside admin mode a tile click launches instead of editing, which the intent check
        // below relies on.
        pickOption(home, "Close admin mode");
        click(home.findViewById(tile));
        // The shadow records started activities instead of running them; null here would mean
        // nothing was started.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.standin.notes", started.getComponent().getPackageName());
    }

    /**
     * The decor view is the window's root, so tag searches reach the views of every fragment in
     * it.
     */
    private View root() {
        return home.getWindow().getDecorView();
    }

    /** The fragments load their lists on a thread of their own. */
    private static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        // Up to 50 tries, each idling the looper 3 s and sleeping 100 ms of real time, so the
        // background load can finish.
        for (int i = 0; i < 50; i++) {
            idle();
            T value = found.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(100);
        }
        // Reached only when all 50 tries returned null.
        throw new AssertionError("not shown");
    }

    private static void idle() {
        // Advances the paused main looper's clock by 3 s and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
