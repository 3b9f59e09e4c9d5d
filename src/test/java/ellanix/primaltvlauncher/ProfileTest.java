/*
 * Drives the profile switcher through HomeActivity's views and checks the results in SQLDatabase:
 * creating a profile with an icon, chosen starter rows and a layout style, switching back,
 * renaming, deleting, and finishing a profile whose editor was closed early. Creating a profile
 * and loading icons run off the main thread, so the tests poll, sleeping in real time and idling
 * the main looper, until the work shows. texts flattens the visible text of a view tree.
 * profileItem finds a switcher entry by name once the loaded profile's tick is removed.
 */
package ellanix.primaltvlauncher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ellanix.primaltvlauncher.utils.AppDrawer_AND_Profile_Object;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J13: the profile switcher creates, edits, deletes and switches profiles; each shows its own rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class ProfileTest {

    private HomeActivity home;
    private SQLDatabase db;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.install();
        home = Host.launch().get();
        idle(3);
        // db is the shared SQLDatabase instance, while the current-profile id is read through a
        // static call and follows whichever profile is loaded.
        db = SQLDatabase.getInstance(home);
    }

    @Test
    public void newProfileWithIconRowsAndStyleShowsItsRowsThenSwitchBack() {
        home.findViewById(R.id.profile_icon_container).performClick();
        idle(1);
        // A fresh install has one profile, User, marked loaded. Each profile adds its name and an
        // Edit entry, followed by New profile.
        assertEquals(List.of("   User ✓", "Edit", "New profile"), texts(home.findViewById(R.id.my_recycler_view)));

        clickProfile("New profile");
        ((EditText) home.findViewById(R.id.profile_name)).setText("Kids");
        // included icon: icon row > "Included icon" > first icon of the grid
        home.findViewById(R.id.profile_icon_ll).performClick();
        idle(1);
        // The icon row opens an options list, and choosing "Included icon" fills the items grid.
        clickItem((ListView) home.findViewById(R.id.options), "Included icon");
        GridView icons = home.findViewById(R.id.items);
        // Waits up to 100 rounds of 100 ms, about ten seconds, for the grid's adapter to be set,
        // idling the looper each round so work posted to the main thread is applied.
        for (int i = 0; i < 100 && icons.getAdapter() == null; i++) {
            sleep(100); // the icons load on a thread of their own
            idle(1);
        }
        // The first icon's resource id is turned into the URI form the database stores, so it can
        // be compared with getProfileImage later.
        String firstIcon = HomeActivityHelper.getURIFromResourceID(home, ((AppDrawer_AND_Profile_Object) icons.getItemAtPosition(0)).resourceID_or_DatabaseID);
        icons.performItemClick(icons.getChildAt(0), 0, 0);
        idle(1);
        // starter rows: games only; style 4 puts the rows on the right
        for (int box : new int[]{R.id.add_clock_checkbox, R.id.add_video_apps_checkbox, R.id.add_audio_apps_checkbox,
                R.id.add_watchnext_checkbox, R.id.add_trailers_checkbox}) {
            ((CheckBox) home.findViewById(box)).setChecked(false);
        }
        ((CheckBox) home.findViewById(R.id.add_games_apps_checkbox)).setChecked(true);
        Spinner style = home.findViewById(R.id.layout_style_spinner);
        // Selection is zero-based, so 3 picks the fourth style, the one expected to place rows on
        // the right.
        style.setSelection(3);
        home.findViewById(R.id.ok_button).performClick();
        // The loop ends once the editor fragment is no longer added, which happens after the
        // profile is written, or after about ten seconds.
        for (int i = 0; i < 100 && CreateEditProfileFragment.getInstance().isAdded(); i++) {
            sleep(100); // the profile is written on a thread of its own
            idle(1);
        }
        idle(3);

        assertEquals("Kids", db.getCurrentLoadedProfileName());
        assertEquals(firstIcon, db.getProfileImage(SQLDatabase.getCurrentLoadedProfileID()));
        // With only the games box ticked, the new profile shows a single Games row, and its first
        // tile is the installed game package.
        assertEquals(List.of("Games"), texts(home.findViewById(R.id.MainAppsContainer)));
        int tile = db.getFirstTileIDinProfile();
        assertEquals("com.standin.spacegame", db.getValues("tbltile_item", tile, 1));
        // For the first tile's row, style 4 stores the alignment "Right".
        assertEquals("Right", db.getIsRowCentered(db.getRowForTileId(tile)));

        // switch back: the switcher marks Kids, a click on User loads User's rows
        home.findViewById(R.id.profile_icon_container).performClick();
        idle(1);
        // The switcher lists the loaded profile first with its tick, then the others, each
        // followed by Edit.
        assertEquals(List.of("   Kids ✓", "Edit", "User", "Edit", "New profile"), texts(home.findViewById(R.id.my_recycler_view)));
        clickProfile("User");
        assertEquals("User", db.getCurrentLoadedProfileName());
        // subList(1, 6) skips the first text in the container and compares the next five with
        // User's default rows.
        assertEquals(List.of("Video", "Music", "Games", "Watch Next", "Trailers"),
                texts(home.findViewById(R.id.MainAppsContainer)).subList(1, 6));
    }

    @Test
    public void closingTheEditorWhileTheProfileIsWrittenStillLoadsIt() throws Exception {
        home.findViewById(R.id.profile_icon_container).performClick();
        idle(1);
        clickProfile("New profile");
        ((EditText) home.findViewById(R.id.profile_name)).setText("Kids");
        for (int box : new int[]{R.id.add_clock_checkbox, R.id.add_video_apps_checkbox, R.id.add_audio_apps_checkbox,
                R.id.add_watchnext_checkbox, R.id.add_trailers_checkbox}) {
            ((CheckBox) home.findViewById(box)).setChecked(false);
        }
        ((CheckBox) home.findViewById(R.id.add_games_apps_checkbox)).setChecked(true);
        // the transaction held here keeps the profile's thread waiting until the editor is closed
        SQLDatabase.StartTransaction();
        home.findViewById(R.id.ok_button).performClick();
        // The editor is closed while the profile's thread is blocked on the held transaction; once
        // the transaction ends, that thread must still create and load the profile.
        home.closeAnyOpenFragment();
        SQLDatabase.EndTransaction();
        // assertSoon reads the rows again until they match, since the load finishes on another
        // thread.
        Screen.assertSoon(List.of("Games"), () -> texts(home.findViewById(R.id.MainAppsContainer)));
        assertEquals("Kids", db.getCurrentLoadedProfileName());
    }

    @Test
    public void editRenamesAndDeleteRemovesOnlyAProfileThatIsNotLoaded() {
        HomeActivityHelper.createNewProfileDBValues(db, new SharedPreference(home), "Kids", "", 0, home, 0, 0, 0, 1, 0, 0, 0, 2, "Style 1");
        // The helper leaves Kids loaded, so its id is read here before switching back to User.
        int kids = SQLDatabase.getCurrentLoadedProfileID();
        db.switchProfile("User");

        // the loaded profile is kept
        home.findViewById(R.id.profile_icon_container).performClick();
        idle(1);
        clickEdit("User");
        home.findViewById(R.id.delete_button).performClick();
        idle(1);
        // Deleting the loaded profile is refused with this toast.
        assertEquals("Please switch to another profile to allow deletion", toastText());

        // rename Kids
        home.findViewById(R.id.profile_icon_container).performClick();
        idle(1);
        clickEdit("Kids");
        assertEquals("Kids", ((EditText) home.findViewById(R.id.profile_name)).getText().toString());
        ((EditText) home.findViewById(R.id.profile_name)).setText("Teens");
        home.findViewById(R.id.ok_button).performClick();
        idle(1);
        // The rename keeps the same id, so the new name is read back through kids.
        assertEquals("Teens", db.getProfileName(kids));

        // delete Teens
        home.findViewById(R.id.profile_icon_container).performClick();
        idle(1);
        clickEdit("Teens");
        home.findViewById(R.id.delete_button).performClick();
        idle(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        assertEquals(List.of("   User ✓", "Edit", "New profile"), texts(home.findViewById(R.id.my_recycler_view)));
        // A result of 0 means no profile with that name remains.
        assertEquals(0, db.CheckIfProfileAlreadyExistsWithSameName("Teens"));
        assertEquals("User", db.getCurrentLoadedProfileName());
    }

    private void clickEdit(String name) {
        // Each entry has its own edit control and main area, and the click goes to the one inside
        // the matched entry.
        profileItem(name).findViewById(R.id.ll_edit_profile).performClick();
        idle(1);
    }

    private void clickProfile(String name) {
        profileItem(name).findViewById(R.id.ll_main).performClick();
        // Two seconds of idling gives the switch or the editor time to show.
        idle(2);
    }

    /** The switcher's entry of the named profile (the loaded one is marked with a tick). */
    private View profileItem(String name) {
        ViewGroup list = home.findViewById(R.id.my_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // trim drops the leading spaces and replace drops the tick of the loaded profile, so "
            // User ✓" matches "User".
            if (((TextView) item.findViewById(R.id.profileName)).getText().toString().trim().replace(" ✓", "").equals(name)) {
                return item;
            }
        }
        // Only children currently laid out are searched; a name not found fails the test.
        throw new AssertionError("no profile " + name);
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    private void clickItem(ListView list, String label) {
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().equals(label)) {
                // getChildAt(i) passes the on-screen child at the same index as the matched
                // position.
                list.performItemClick(list.getChildAt(i), i, i);
                idle(2);
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    private static void sleep(long millis) {
        try {
            // A real-time sleep lets background threads progress; an interruption fails the test.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The texts shown under v, in layout order. */
    private static List<String> texts(View v) {
        List<String> texts = new ArrayList<>();
        // Hidden subtrees add nothing, even if they hold text.
        if (v.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty TextViews are skipped, and a view's own text comes before its children's, which
        // keeps layout order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return texts;
    }
}
