/*
 * Drives edit mode to add an app/tile section, a Watch Next section and a Subreddit section. It
 * then edits the first, moves it, deletes the Watch Next one, and relaunches HomeActivity on the
 * same database to check that titles and positions survive. start() launches the activity and
 * resets the home and db fields, so every lookup after a relaunch reads the new activity. The
 * helpers find rows by tags built from the row id, and position() is a row's index among its
 * siblings.
 */
package ellanix.primaltvlauncher;

import static ellanix.primaltvlauncher.Screen.click;
import static ellanix.primaltvlauncher.Screen.pickOption;
import static ellanix.primaltvlauncher.Screen.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** J5: sections added, edited, moved and deleted in edit mode stay so after a restart. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class RowEditTest {

    /**
     * Replaced by start() on each launch; the helpers read whichever activity this holds.
     */
    private HomeActivity home;
    private SQLDatabase db;

    /**
     * The Watch Next permission is granted before any launch, so the "Watch next" section can be
     * added.
     */
    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.install();
        // the user's answer to the permission request for Watch Next rows
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_TV_LISTINGS");
    }

    @Test
    public void addEditMoveDeleteSections() throws Exception {
        // The controller is kept so this first activity can be torn down before the relaunch.
        ActivityController<HomeActivity> first = start();
        click(home.findViewById(R.id.settings_icon_container));
        pickOption(home, "Open admin mode");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // in edit mode UP from the bottom bar leads to "Add section"
        assertEquals(home.getWindow().getDecorView().findViewWithTag("-1RowParent").getId(),
                home.findViewById(R.id.settings_icon_container).getNextFocusUpId());

        // A null name keeps the form's default; for Watch Next the stored name becomes "Watch
        // Next". The subreddit " r/aww" is stored as "aww", as the assertions below check.
        int kids = addSection("App/tile section", "Kids", null);
        int watchNext = addSection("Watch next", null, null);
        int reddit = addSection("Subreddit", "Pics", " r/aww");
        assertEquals("Watch Next", db.getRowName(watchNext));
        // All four values sit in one string, so a failure shows every one of them at once.
        assertEquals("SLC watchnext reddit aww", db.getRowType(kids) + " " + db.getRowType(watchNext) + " " + db.getRowType(reddit) + " " + db.getSubredditname(reddit));
        assertEquals("Kids", title(kids));
        // Kids was added just before Watch Next and sits one index above it.
        assertEquals(position(watchNext) - 1, position(kids));

        // edit: name, height, alignment and a wallpaper picked from storage
        click(controls(kids).getChildAt(0));
        // The root of the window holding the form, so its other fields can be found there too.
        View form = home.findViewById(R.id.channel_name).getRootView();
        ((EditText) form.findViewById(R.id.channel_name)).setText("Kids TV");
        select(form.findViewById(R.id.row_size_spinner), "200");
        select(form.findViewById(R.id.center_row_spinner), "Right");
        // The advanced options are opened before the wallpaper pick.
        click(home.findViewById(R.id.show_advanced_options));
        Host.pickWallpaperWithRemote(home);
        assertEquals("picked.png", ((TextView) home.findViewById(R.id.wallpaper_path)).getText().toString());
        // Saving applies the edits; the checks below read both the title view and the database.
        click(home.findViewById(R.id.save_button));
        assertEquals("Kids TV", title(kids));
        assertEquals(200, db.getRowHeight(kids));
        assertEquals("Right", db.getIsRowCentered(kids));
        assertEquals("picked.png", db.getCustomWallpaperForRowName(kids));

        // move the Kids row up past Trailers, then delete the Watch Next row
        int before = position(kids);
        // Child 1 is the move control. Up then blank moves the row one index higher.
        click(controls(kids).getChildAt(1));
        click(home.findViewById(R.id.chev_up_ll));
        click(home.findViewById(R.id.chev_blank_ll));
        assertEquals(before - 1, position(kids));
        // Child 2 is the remove control; the row's view and its database entry must both be gone.
        click(controls(watchNext).getChildAt(2));
        assertNull(home.getWindow().getDecorView().findViewWithTag(watchNext + "RowParent"));
        // GetValues returns row ids as strings, hence String.valueOf.
        assertFalse(HomeActivityHelper.GetValues("tblrow", -1, db, 0).contains(String.valueOf(watchNext)));

        // a new HomeActivity on the same database shows the same sections
        int kidsAt = position(kids), redditAt = position(reddit);
        // The first activity is fully torn down before the second starts on the same database.
        first.pause().stop().destroy();
        start();
        assertEquals("Kids TV", title(kids));
        assertEquals("Pics", title(reddit));
        // The positions were recorded before the restart, so equality means the order persisted.
        assertEquals(kidsAt, position(kids));
        assertEquals(redditAt, position(reddit));
        assertNull(home.getWindow().getDecorView().findViewWithTag(watchNext + "RowParent"));
    }

    /** "Add section" > the type > CreateEditRowFragment > Save; returns the new row's id. */
    private int addSection(String type, String name, String subreddit) {
        // The "-1" tag marks the "Add section" row, not a real row id.
        click(home.getWindow().getDecorView().findViewWithTag("-1RowParent"));
        pickOption(home, type);
        View form = home.findViewById(R.id.channel_name).getRootView();
        // A null argument leaves that field as the form sets it.
        if (name != null) {
            ((EditText) form.findViewById(R.id.channel_name)).setText(name);
        }
        if (subreddit != null) {
            ((EditText) form.findViewById(R.id.subreddit_name)).setText(subreddit);
        }
        click(form.findViewById(R.id.save_button));
        // The new row's id is the last id inserted into the row table.
        int id = SQLDatabase.getLastInsertedID("tblrow");
        // The section type is the failure message, naming which add failed.
        assertNotNull(type, home.getWindow().getDecorView().findViewWithTag(id + "RowParent"));
        return id;
    }

    private ActivityController<HomeActivity> start() {
        ActivityController<HomeActivity> controller = Host.launch();
        home = controller.get();
        // Idles 3 s so the rows are built before db and the views are read.
        idle();
        db = SQLDatabase.getInstance(home);
        return controller;
    }

    private String title(int rowID) {
        return ((TextView) home.getWindow().getDecorView().findViewWithTag(rowID + "rowSectionTitle")).getText().toString();
    }

    private int position(int rowID) {
        View row = home.getWindow().getDecorView().findViewWithTag(rowID + "RowParentWithSectionTitle");
        // An index within the parent, so it is only comparable between rows with the same parent.
        return ((ViewGroup) row.getParent()).indexOfChild(row);
    }

    /** The row's edit controls: settings, move, remove (and add item). */
    private ViewGroup controls(int rowID) {
        // Child 1 of the title-with-controls view holds settings, move and remove, at indices 0 to
        // 2.
        return (ViewGroup) ((ViewGroup) home.getWindow().getDecorView().findViewWithTag(rowID + "rowSectionTitle_with_EditRowControls")).getChildAt(1);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
