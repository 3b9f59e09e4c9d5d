/*
 * Adds each of the seven clock widgets of the widget menu to the "Music" row in admin mode,
 * checking the image type stored for each tile and the view class drawn in it. Then it restyles
 * the clock with date and the full analog clock through the widget editor, checking both the
 * database and the live views. setUp only resets and installs; the test launches the activity
 * itself and confirms admin mode through the dialog's positive button. Screen's click, pickOption
 * and select drive the views, and idle advances the main looper three seconds.
 */
package ellanix.primaltvlauncher;

import static ellanix.primaltvlauncher.Screen.click;
import static ellanix.primaltvlauncher.Screen.pickOption;
import static ellanix.primaltvlauncher.Screen.rowNamed;
import static ellanix.primaltvlauncher.Screen.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** J8: the clock widgets of menu 9 land on the row, and CreateEditWidgetFragment restyles them on the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class ClockWidgetTest {

    /**
     * Kept as a field so editWidget and root can reach the launched activity.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.install();
    }

    @Test
    public void addAndEditClocks() {
        home = Host.launch().get();
        idle();
        SQLDatabase db = SQLDatabase.getInstance(home);
        // rowNamed gives the row's id; the tags of that row's title and tiles container begin with
        // it.
        int music = rowNamed(db, "Music");
        click(home.findViewById(R.id.settings_icon_container));
        pickOption(home, "Open admin mode");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Parallel arrays: clocks[i] is the menu label and types[i] the image type stored for that
        // clock.
        String[] clocks = {"Digital clock", "Digital clock with date", "Analog clock - outer ring", "Analog clock - hour notches",
                "Analog clock - hours", "Analog clock - hands", "Analog clock - full"};
        String[] types = {"clockwidget", "clockwidgetwithdate", "Analogclockwidget-outerring", "Analogclockwidget-hournotches",
                "Analogclockwidget-hours", "Analogclockwidget-hands", "Analogclockwidget-full"};
        int[] tiles = new int[clocks.length];
        for (int i = 0; i < clocks.length; i++) {
            // Child 1 of the row title is its controls group, and child 3 of that group is the add
            // button pressed here.
            click(((ViewGroup) ((ViewGroup) root().findViewWithTag(music + "rowSectionTitle_with_EditRowControls")).getChildAt(1)).getChildAt(3));
            pickOption(home, "Widget");
            pickOption(home, clocks[i]);
            // getLastInsertedID reads the id of the tile row the clock just created.
            tiles[i] = SQLDatabase.getLastInsertedID("tbltile");
            ViewGroup tile = home.findViewById(tiles[i]);
            // The clock label is the failure message, so a failed check names the clock.
            assertEquals(clocks[i], root().findViewWithTag(music + "TilesContainer"), tile.getParent());
            assertEquals(types[i], db.getImageType(tiles[i]));
            // The first two entries are digital and drawn by CustomDigitalClock; the other five
            // are AnalogClockView.
            assertEquals(i < 2 ? CustomDigitalClock.class : AnalogClockView.class, tile.getChildAt(0).getClass());
        }
        TextView digital = (TextView) ((ViewGroup) home.findViewById(tiles[1])).getChildAt(0);
        // Hour and minutes, a newline, then a non-empty date line.
        assertTrue(digital.getText().toString(), digital.getText().toString().matches("\\d{1,2}:\\d\\d\\n.+"));

        // the clock with date: font, size, colour and padding change on the home screen
        editWidget(tiles[1]);
        select(home.findViewById(R.id.spinner1), "Roboto-Regular");
        select(home.findViewById(R.id.spinner2), "60");
        select(home.findViewById(R.id.spinner3), "#000000");
        select(home.findViewById(R.id.spinner_paddingLeft), "25");
        click(home.findViewById(R.id.save_button));
        // Padding is stored as "left,right", so picking 25 on the left gives "25,0".
        assertEquals("Roboto-Regular 60 #000000 25,0", db.getFont(tiles[1]) + " " + db.getFontSize(tiles[1]) + " "
                + db.getTextColor(tiles[1]) + " " + db.getPaddingLeftRightTile(tiles[1]));
        // 60 sp is converted to pixels with the display metrics and compared to the text size
        // within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 60, home.getResources().getDisplayMetrics()), digital.getTextSize(), 0.01);
        assertEquals(Color.BLACK, digital.getCurrentTextColor());
        // The left padding shows up as the clock's left margin.
        assertEquals(25, ((LinearLayout.LayoutParams) digital.getLayoutParams()).leftMargin);

        // an analog clock takes its size and colour
        View analog = ((ViewGroup) home.findViewById(tiles[6])).getChildAt(0);
        // The width is read before editing so the smaller size can be compared after saving.
        int width = analog.getWidth();
        editWidget(tiles[6]);
        // The font spinner is hidden for an analog clock; spinner2 still sets the size, and 20 is
        // stored as its font size.
        assertEquals(View.GONE, home.findViewById(R.id.spinner1).getVisibility());
        select(home.findViewById(R.id.spinner2), "20");
        click(home.findViewById(R.id.save_button));
        assertEquals("20", db.getFontSize(tiles[6]));
        // The message shows both widths when the clock has not shrunk.
        assertTrue(width + " > " + analog.getWidth(), analog.getWidth() < width);
    }

    /** In edit mode a click on the widget opens its edit controls; the first opens CreateEditWidgetFragment. */
    private void editWidget(int tileID) {
        // In edit mode the click shows a popup, read from the application shadow as the latest
        // popup window.
        click(home.findViewById(tileID));
        PopupWindow popup = shadowOf(home.getApplication()).getLatestPopupWindow();
        click(((ViewGroup) popup.getContentView()).getChildAt(0));
    }

    private View root() {
        return home.getWindow().getDecorView();
    }

    private static void idle() {
        // Three seconds lets the clocks and the posted work of each step run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
