/*
 * Exercises the custom tile editor opened from row 2's add button in admin mode. It builds tiles
 * from an icon pack and from an image URL, edits, moves and deletes them through the tile popup,
 * and closes lists or the editor while their background loading still runs. Native graphics mode
 * makes bitmaps decode and draw for real. Several tests hold a lock or an open database
 * transaction so a fragment's loading thread blocks, then close its list before letting go.
 * loadingThreads finds those threads by a stack frame of the named fragment method and collects
 * whatever kills them, and the test asserts that collection is empty. chooseFirst and
 * loadingThreads poll with idle and a 100 ms sleep because results arrive from other threads.
 */
package ellanix.primaltvlauncher;

import static ellanix.primaltvlauncher.Screen.assertSoon;
import static ellanix.primaltvlauncher.Screen.choose;
import static ellanix.primaltvlauncher.Screen.lists;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.hosts.IconPackStandIn;

/** J7: a custom tile made in CreateEditTileFragment, then edited, moved and deleted in edit mode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class CustomTileTest {

    private HomeActivity home;
    private SQLDatabase db;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.install();
        home = Host.launch().get();
        idle();
        db = SQLDatabase.getInstance(home);
        home.findViewById(R.id.settings_icon_container).performClick();
        choose(home, "Open admin mode");
    }

    @Test
    public void customTileFromIconPackWithAppsActionSquareAndPin() {
        // The admin PIN preference is set before the tile is marked as requiring a PIN.
        new SharedPreference(home).putStringInPreferences("1234", "admin_pin");
        addButtonOfRow(2).performClick();
        choose(home, "Custom tile");
        // The fragment currently shown; its view holds every field the test fills.
        View editor = CreateEditTileFragment.getInstance().getView();
        ((EditText) editor.findViewById(R.id.tile_name)).setText("Pack tile");
        // One press on the dimensions field gives "square", while the URL tile that skips it keeps
        // "rectangle".
        editor.findViewById(R.id.dimensions_ll).performClick();
        // a tile wallpaper from the gallery
        editor.findViewById(R.id.show_advanced_options).performClick();
        // The gallery's answer is the content URI whose path ends in /pictures/picked.png, the
        // wallpaper path asserted below.
        Host.pickWallpaperWithRemote(home);
        editor.findViewById(R.id.tile_icon_ll).performClick();
        choose(home, "Icon pack");
        // The icon-pack picker lists installed packs by label; "Icon Pack" is the label Host
        // installs, then the icon's own label follows.
        choose(home, "Icon Pack");
        choose(home, "arrow up float");
        // Clicks the first entry of the options list once it has loaded.
        chooseFirst(R.id.options);
        editor.findViewById(R.id.apps_on_tile_ll).performClick();
        choose(home, "Music Box");
        editor.findViewById(R.id.actions_on_tile_ll).performClick();
        choose(home, "App Drawer");
        ((CheckBox) editor.findViewById(R.id.require_pin_checkbox)).setChecked(true);
        // the first press closes the actions list, the second saves
        editor.findViewById(R.id.save_button).performClick();
        idle();
        editor.findViewById(R.id.save_button).performClick();
        idle();

        int tile = lastTileOfRow(2);
        assertEquals("Pack tile", db.getTileName(tile));
        assertEquals("drawableresource", db.getImageType(tile));
        // For an icon-pack image the source is the pack's package and the resource id is the
        // drawable id as a string.
        assertEquals(IconPackStandIn.PACKAGE, db.getImageOrWidgetSrc(tile));
        assertEquals(String.valueOf(android.R.drawable.arrow_up_float), db.getImageResourceID(tile));
        assertEquals("square", db.getTileDimensions(tile));
        assertEquals(1, db.getRequirePIN(tile));
        assertEquals("/pictures/picked.png", db.getCustomWallpaperForTilePath(tile));
        // Column 1 of the tile's items holds its apps by package, and column 2 holds its actions
        // by name.
        assertEquals(List.of("com.standin.music"), HomeActivityHelper.GetValues("tbltile_item", tile, db, 1));
        assertEquals(List.of("App Drawer"), HomeActivityHelper.GetValues("tbltile_item", tile, db, 2));
        // The tile view's tag holds its row id as a string.
        assertEquals(String.valueOf(2), home.findViewById(tile).getTag());
    }

    @Test
    public void customTileFromImageUrlThenEditedMovedAndDeleted() {
        addButtonOfRow(2).performClick();
        choose(home, "Custom tile");
        View editor = CreateEditTileFragment.getInstance().getView();
        ((EditText) editor.findViewById(R.id.tile_name)).setText("Web tile");
        editor.findViewById(R.id.tile_icon_ll).performClick();
        choose(home, "Image URL");
        String url = "https://www.bing.com/th?id=OHR.StandInPicture_960x540.jpg&pid=hp";
        ((EditText) home.findViewById(R.id.url_entry)).setText(url);
        ((View) home.findViewById(R.id.url_entry).getParent()).findViewById(R.id.save_button).performClick();
        idle();
        editor.findViewById(R.id.save_button).performClick();
        idle();
        int tile = lastTileOfRow(2);
        assertEquals("url", db.getImageType(tile));
        assertEquals(url, db.getImageOrWidgetSrc(tile));
        // Dimensions left untouched are stored as "rectangle".
        assertEquals("rectangle", db.getTileDimensions(tile));

        // edit: an included icon and a new name
        home.findViewById(tile).performClick();
        editControl(0).performClick();
        idle();
        // The view is fetched again after the edit control opens the editor, rather than reusing
        // the earlier one.
        editor = CreateEditTileFragment.getInstance().getView();
        assertEquals("Web tile", ((EditText) editor.findViewById(R.id.tile_name)).getText().toString());
        ((EditText) editor.findViewById(R.id.tile_name)).setText("Icon tile");
        editor.findViewById(R.id.tile_icon_ll).performClick();
        choose(home, "Included icon");
        chooseFirst(R.id.items);
        editor.findViewById(R.id.save_button).performClick();
        idle();
        assertEquals("Icon tile", db.getTileName(tile));
        assertEquals("drawableresource", db.getImageType(tile));
        // An included icon is stored with the launcher's own package as its source.
        assertEquals(home.getPackageName(), db.getImageOrWidgetSrc(tile));

        // move it one place left, then delete it
        List<String> before = HomeActivityHelper.GetValues("tbltile", 2, db, 0);
        home.findViewById(tile).performClick();
        editControl(1).performClick();
        idle();
        home.findViewById(R.id.chev_left_ll).performClick();
        idle();
        List<String> after = HomeActivityHelper.GetValues("tbltile", 2, db, 0);
        // One press on the left chevron lowers the tile's index in the row by one.
        assertEquals(before.indexOf(String.valueOf(tile)) - 1, after.indexOf(String.valueOf(tile)));
        home.findViewById(R.id.chev_blank_ll).performClick();
        idle();
        home.findViewById(tile).performClick();
        editControl(2).performClick();
        idle();
        assertNull(home.findViewById(tile));
        // The deleted tile's id is no longer in row 2's list.
        assertTrue(HomeActivityHelper.GetValues("tbltile", 2, db, 0).indexOf(String.valueOf(tile)) < 0);
    }

    @Test
    public void listsLeftWhileTheyLoad() throws Exception {
        addButtonOfRow(2).performClick();
        choose(home, "Custom tile");
        View editor = CreateEditTileFragment.getInstance().getView();
        // A copy-on-write list, since the handlers add to it on the loading threads while the test
        // thread reads it.
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        // the actions' and the applications' loading threads wait for the database, the included
        // icons' for the resources, until BACK has closed their list
        SQLDatabase.StartTransaction();
        editor.findViewById(R.id.actions_on_tile_ll).performClick();
        idle();
        List<Thread> loading = loadingThreads(AddActionsToTileFragment.class, "loadApps", 1, thrown);
        home.onBackPressed();
        editor.findViewById(R.id.tile_icon_ll).performClick();
        choose(home, "Application icon");
        loading.addAll(loadingThreads(CreateTileFromApplicationFragment.class, "loadApps", 1, thrown));
        home.onBackPressed();
        // The transaction ends only after both lists are closed, so both threads resume after
        // their fragment has left the screen.
        SQLDatabase.EndTransaction();
        editor.findViewById(R.id.tile_icon_ll).performClick();
        // Holding the assets' monitor keeps the included icons' loader waiting until the block
        // ends, after BACK.
        synchronized (home.getAssets()) {
            choose(home, "Included icon");
            loading.addAll(loadingThreads(CreateTileFromIncludedTileFragment.class, "loadApps", 1, thrown));
            home.onBackPressed();
        }
        // Each join waits at most 10 s, so a stuck thread cannot hang the run; any exception
        // caught by then fails the assert.
        for (Thread thread : loading) {
            thread.join(10000);
        }
        assertEquals(List.of(), thrown);
    }

    @Test
    public void editorClosedWhileItsImageFailsToLoad() throws Exception {
        addButtonOfRow(2).performClick();
        choose(home, "Custom tile");
        View editor = CreateEditTileFragment.getInstance().getView();
        ImageView preview = editor.findViewById(R.id.tile_icon);
        editor.findViewById(R.id.tile_icon_ll).performClick();
        choose(home, "Image URL");
        ((EditText) home.findViewById(R.id.url_entry)).setText("https://www.bing.com/th?id=OHR.NoSuchPicture_960x540.jpg&pid=hp");
        ((View) home.findViewById(R.id.url_entry).getParent()).findViewById(R.id.save_button).performClick();
        // BACK closes the editor while the request for the URL is still outstanding.
        home.onBackPressed();
        // the server's 404 comes back after the editor is closed; the preview then shows the error picture
        assertSoon(true, () -> preview.getDrawable() != null);
    }

    /**
     * Passes when the pack, whose resources now include an icon named "apps__", still lists "arrow
     * up float" for choose to click.
     */
    @Test
    public void iconPackWithAnIconWithoutNameListsTheOthers() {
        // "apps__" tidies to an empty label
        ShadowPackageManager.resources.put(IconPackStandIn.PACKAGE, new IconPackStandIn("apps__"));
        addButtonOfRow(2).performClick();
        choose(home, "Custom tile");
        CreateEditTileFragment.getInstance().getView().findViewById(R.id.tile_icon_ll).performClick();
        choose(home, "Icon pack");
        choose(home, "Icon Pack");
        choose(home, "arrow up float");
    }

    @Test
    public void iconPackLetterPressedTwiceListsItsIconsOnce() throws Exception {
        addButtonOfRow(2).performClick();
        choose(home, "Custom tile");
        CreateEditTileFragment.getInstance().getView().findViewById(R.id.tile_icon_ll).performClick();
        choose(home, "Icon pack");
        choose(home, "Icon Pack");
        GridView icons = home.findViewById(R.id.items);
        // Waits for the grid's first listing before any letter is pressed.
        assertSoon(true, () -> icons.getAdapter() != null);
        // both presses' loading threads wait for the pack's resources until the second press
        List<Thread> loading;
        // While the pack's AssetManager monitor is held, both presses start a loading thread that
        // blocks, and loadingThreads waits until it sees two.
        synchronized (home.getPackageManager().getResourcesForApplication(IconPackStandIn.PACKAGE).getAssets()) {
            home.findViewById(R.id.S).performClick();
            home.findViewById(R.id.S).performClick();
            loading = loadingThreads(CreateTileFromIconPackFragment.class, "loadIconPackIcons", 2, new ArrayList<>());
        }
        for (Thread thread : loading) {
            thread.join(10000);
        }
        idle();
        // After both threads end the grid holds the one icon starting with S once, not twice.
        assertEquals(1, icons.getCount());
        assertEquals("star big on", icons.getItemAtPosition(0).toString());
    }

    @Test
    public void channelIconMenuOpensTheImageSourceChosen() {
        addButtonOfRow(2).performClick();
        choose(home, "Custom tile");
        // the channel icon's image menu (5) lists the tile's image sources and "No image"
        home.CreateIconOrTileFromWhat_Fragment(1, "2", "0", "square", 0, 0);
        choose(home, "Included icon");
        // The items grid being present shows the included icon picker opened.
        assertNotNull(home.findViewById(R.id.items));
    }

    /** The row's "add item" button: the last of its edit controls. */
    private View addButtonOfRow(int row) {
        // The tag is the row id followed by a fixed suffix; the title's last child holds the row's
        // edit controls.
        LinearLayout title = home.getWindow().getDecorView().findViewWithTag(row + "rowSectionTitle_with_EditRowControls");
        ViewGroup controls = (ViewGroup) title.getChildAt(title.getChildCount() - 1);
        return controls.getChildAt(controls.getChildCount() - 1);
    }

    /** A button of the edit popup over the clicked tile: 0 edit, 1 move, 2 delete. */
    private static View editControl(int index) {
        idle();
        // The popup comes from the application shadow; its children are ordered edit, move,
        // delete.
        return ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(index);
    }

    private int lastTileOfRow(int row) {
        // Column 0 lists the row's tile ids as strings in order; the last is the newest tile.
        List<String> tiles = HomeActivityHelper.GetValues("tbltile", row, db, 0);
        return Integer.parseInt(tiles.get(tiles.size() - 1));
    }

    /** Clicks the first entry of the list or grid of this id on screen, once it has one. */
    private void chooseFirst(int id) {
        // Up to 50 tries of a one-second idle and a 100 ms sleep, then fails with "no list".
        for (int tries = 0; tries < 50; tries++) {
            idle();
            // lists gathers every AdapterView under the decor view into the given list.
            for (AdapterView<?> list : lists(home.getWindow().getDecorView(), new ArrayList<>())) {
                if (list.getId() == id && list.getCount() > 0) {
                    click(list, 0);
                    return;
                }
            }
            pause();
        }
        throw new AssertionError("no list");
    }

    /**
     * The threads running in this method of the fragment, once there are this many; what kills one of
     * them goes to thrown.
     */
    private static List<Thread> loadingThreads(Class<?> fragment, String method, int count, List<Throwable> thrown) {
        // Polls up to 100 times, 100 ms apart, until exactly count matching threads are found;
        // fewer or more keeps it polling.
        for (int tries = 0; tries < 100; tries++) {
            List<Thread> found = new ArrayList<>();
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement frame : thread.getValue()) {
                    // A thread matches on any frame of the named class and method; break keeps one
                    // thread from being added twice.
                    if (frame.getClassName().equals(fragment.getName()) && frame.getMethodName().equals(method)) {
                        // Set again on every poll, always to the same collector.
                        thread.getKey().setUncaughtExceptionHandler((t, e) -> thrown.add(e));
                        found.add(thread.getKey());
                        break;
                    }
                }
            }
            if (found.size() == count) {
                return found;
            }
            pause();
        }
        throw new AssertionError("no loading thread");
    }

    private static void click(AdapterView<?> list, int position) {
        // Passes the adapter's view for the position, as a real item click does.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void pause() {
        // An interrupted sleep is rethrown unchecked so the polling loop's caller fails.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
