/*
 * Drives the home screen in admin mode through adding an installed app's widget to row 2,
 * answering the provider's configure request, then resizing and deleting the tile, checking the
 * database and the views after each step. DeviceWidgetHost takes over AppWidgetHost's id
 * allocation and deletion through the shadow registered in @Config. Its static counter and release
 * list are reset in setUp before the activity launches, so the first id handed out is 41 and only
 * this test's releases are recorded. Host.reset runs before install and launch so the app's
 * leftover static state is cleared first. Each action is followed by idle, which runs the main
 * looper's posted work before the asserts read the result.
 */
package ellanix.primaltvlauncher;

import static ellanix.primaltvlauncher.Screen.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetHost;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J9: an installed app's widget added to a row (bind, configure, size), resized and removed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television", shadows = AppWidgetTest.DeviceWidgetHost.class)
public class AppWidgetTest {

    /** The device's widget host: hands out fresh widget ids and keeps the ids released. */
    @Implements(AppWidgetHost.class)
    public static class DeviceWidgetHost extends ShadowAppWidgetHost {
        /**
         * Shared by every instance since it is static; allocateAppWidgetId pre-increments it, so
         * with setUp's seed of 40 the first id is 41.
         */
        static int lastId;
        /**
         * Collects each id passed to deleteAppWidgetId, in call order; after the removal it must
         * hold exactly the one widget id.
         */
        static final List<Integer> released = new ArrayList<>();

        @Implementation
        protected int allocateAppWidgetId() {
            return ++lastId;
        }

        @Implementation
        protected void deleteAppWidgetId(int appWidgetId) {
            released.add(appWidgetId);
        }
    }

    private HomeActivity home;
    private SQLDatabase db;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.install();
        // Static fields outlive a test here, so the counter is seeded again each time to make the
        // first allocated id predictable.
        DeviceWidgetHost.lastId = 40;
        DeviceWidgetHost.released.clear();
        // setup() has created, started and resumed the activity before get() returns it.
        home = Host.launch().get();
        idle();
        db = SQLDatabase.getInstance(home);
        home.findViewById(R.id.settings_icon_container).performClick();
        choose(home, "Open admin mode");
    }

    @Test
    public void widgetIsBoundConfiguredSizedResizedAndRemoved() {
        // The tag is the row id 2 followed by a fixed suffix; the title's last child holds the
        // row's edit controls, and their last child is the add button.
        LinearLayout title = home.getWindow().getDecorView().findViewWithTag("2rowSectionTitle_with_EditRowControls");
        ViewGroup controls = (ViewGroup) title.getChildAt(title.getChildCount() - 1);
        controls.getChildAt(controls.getChildCount() - 1).performClick();
        // Menu path down to the provider labelled "Now playing", one of the providers Host
        // installs.
        choose(home, "Widget");
        choose(home, "Installed widget");
        choose(home, "Now playing");

        // bound, then the provider's settings screen; it answers with the widget id
        ShadowActivity.IntentForResult configure = shadowOf(home).getNextStartedActivityForResult();
        // Since that provider declares a configure component, the launcher starts it for a result
        // after binding the new id.
        assertEquals(new ComponentName("com.standin.music", "com.standin.music.NowPlayingSettings"), configure.intent.getComponent());
        int widgetId = configure.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // 41 is the first id after the seeded 40.
        assertEquals(41, widgetId);
        assertEquals("com.standin.music.NowPlayingWidget", AppWidgetManager.getInstance(home).getAppWidgetInfo(widgetId).provider.getClassName());
        // Host.answer hands back an intent carrying the same widget id, as a configure screen does
        // when the user accepts.
        shadowOf(home).receiveResult(configure.intent, Activity.RESULT_OK, Host.answer(configure.intent));
        idle();

        // Column 0 of row 2's tiles is their ids as strings; the new widget tile is the last one.
        List<String> tiles = HomeActivityHelper.GetValues("tbltile", 2, db, 0);
        int tile = Integer.parseInt(tiles.get(tiles.size() - 1));
        assertEquals("widget", db.getImageType(tile));
        assertEquals(String.valueOf(widgetId), db.getImageOrWidgetSrc(tile));
        assertEquals("Now playing", db.getTileName(tile));
        // 250 x 40 from the provider, snapped to whole 80 px cells with 8 px gaps; with no resize height
        // the height is the provider's minimum height (one cell), not half its width
        assertEquals("256,80", db.getTileDimensions(tile));
        // The tile is a ViewGroup whose first child is the widget's host view.
        AppWidgetHostView view = (AppWidgetHostView) ((ViewGroup) home.findViewById(tile)).getChildAt(0);
        assertEquals(widgetId, view.getAppWidgetId());

        // resize: edit the widget, pick the next width and height, save
        home.findViewById(tile).performClick();
        editControl(0).performClick();
        idle();
        Spinner width = home.findViewById(R.id.spinner1);
        Spinner height = home.findViewById(R.id.spinner2);
        // Moving each spinner one item on gives a size that differs from the stored one, which the
        // assert below checks before saving.
        width.setSelection(width.getSelectedItemPosition() + 1);
        height.setSelection(height.getSelectedItemPosition() + 1);
        // Tile dimensions are stored as "width,height" built from the two spinner values.
        String newSize = width.getSelectedItem() + "," + height.getSelectedItem();
        assertNotEquals(db.getTileDimensions(tile), newSize);
        home.findViewById(R.id.save_button).performClick();
        idle();
        assertEquals(newSize, db.getTileDimensions(tile));
        // The host view's layout width in pixels follows the saved width.
        assertEquals(Integer.parseInt(String.valueOf(width.getSelectedItem())), view.getLayoutParams().width);

        // remove: the tile goes and its widget id is released
        home.findViewById(tile).performClick();
        editControl(2).performClick();
        idle();
        assertNull(home.findViewById(tile));
        assertEquals(List.of(widgetId), DeviceWidgetHost.released);
        // indexOf gives -1 once the tile id is gone from row 2's list.
        assertEquals(-1, HomeActivityHelper.GetValues("tbltile", 2, db, 0).indexOf(String.valueOf(tile)));
    }

    /** A button of the edit popup over the clicked widget: 0 edit, 1 move, 2 delete. */
    private static View editControl(int index) {
        // Idles first so the popup shown by the tile click exists before the latest popup window
        // is read.
        idle();
        return ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(index);
    }

    private static void idle() {
        // Runs every main-looper task due within one second, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
