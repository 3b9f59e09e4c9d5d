/*
 * Exercises the admin PIN. It is set through Settings with remote key presses, and then the app
 * drawer, main menu, profile switcher and a PIN-flagged tile must stay shut until the PIN is
 * entered. A locked place shows EnterPINFragment in the center placeholder: a wrong PIN sent with
 * the done action shows a toast and clears the field, while the right PIN opens the target on
 * typing alone. The second test covers forgot-PIN, which is hidden when disable_forgot_pin is 1
 * and otherwise clears the PIN once both arithmetic answers are right.
 */
package ellanix.primaltvlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J14: with an admin PIN, locked places ask for it; a forgotten PIN is cleared by two sums. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class PinTest {

    private HomeActivity home;
    private SharedPreference prefs;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.install();
        home = Host.launch().get();
        idle(3);
        // prefs is built on the activity, and the tests read the saved PIN and preset the lock
        // flags through it.
        prefs = new SharedPreference(home);
    }

    @Test
    public void lockedPlacesAskForThePinWrongKeepsShutRightOpens() {
        // Settings: PIN 1234 locking the app drawer, the main menu and the profiles
        home.openAppSettings(null);
        // The Settings intent is taken from the activity's started queue and used to build the
        // real Settings screen.
        Settings settings = Robolectric.buildActivity(Settings.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // with the remote: open the PIN section, go down past "Hide apps" to the PIN, type it, then tick each lock below
        Host.pressUntilFocused(settings, KeyEvent.KEYCODE_DPAD_DOWN, settings.findViewById(R.id.show_pin_options));
        Host.press(settings, KeyEvent.KEYCODE_DPAD_CENTER);
        Host.pressUntilFocused(settings, KeyEvent.KEYCODE_DPAD_DOWN, settings.findViewById(R.id.admin_pin));
        Host.press(settings, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4);
        // Each lock checkbox sits directly below the previous field, so one DOWN then CENTER moves
        // to it and ticks it, and the assert shows focus landed on the intended box.
        for (int lock : new int[]{R.id.app_drawer_pin, R.id.settings_pin, R.id.profiles_pin}) {
            Host.press(settings, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
            assertTrue(((CheckBox) settings.findViewById(lock)).isChecked());
        }
        Host.pressUntilFocused(settings, KeyEvent.KEYCODE_DPAD_UP, settings.findViewById(R.id.admin_pin));
        settings.my_finish(null);
        // my_finish stores the typed PIN under admin_pin as a plain string.
        assertEquals("1234", prefs.getString("admin_pin"));
        // and a lock on the first tile (Video Player)
        int tile = SQLDatabase.getInstance(home).getFirstTileIDinProfile();
        // A value of 1 flags the profile's first tile, so clicking it asks for the PIN too.
        SQLDatabase.getInstance(home).UpdateRequirePIN(tile, 1);

        // Each row holds the bar icon to click, the placeholder the opened fragment goes into, and
        // the fragment class expected there once the PIN is right.
        Object[][] locked = {
                {R.id.app_drawer_icon_container, R.id.full_screen_fragment_placeholder, AppDrawer_TileDrawer_ChannelIcon__fragment_rv.class},
                {R.id.settings_icon_container, R.id.left_of_screen_fragment_placeholder_33, OptionsFragment.class},
                {R.id.profile_icon_container, R.id.full_screen_fragment_placeholder, ProfileSwitcherFragment.class}};
        for (Object[] lock : locked) {
            // Closing any open fragment first makes each lock start from a clear screen.
            home.closeAnyOpenFragment();
            idle(1);
            home.findViewById((int) lock[0]).performClick();
            idle(1);
            assertNull(fragmentIn((int) lock[1]));
            EditText pin = pinEntry();
            pin.setText("9999");
            // The wrong PIN is checked on the done action: it shows "Incorrect PIN", empties the
            // field and leaves the placeholder empty.
            pin.onEditorAction(EditorInfo.IME_ACTION_DONE);
            idle(1);
            assertEquals("Incorrect PIN", toastText());
            assertEquals("", pin.getText().toString());
            assertNull(fragmentIn((int) lock[1]));
            // The correct PIN is accepted on text change alone, without a done action, after a
            // second of idling.
            pin.setText("1234");
            idle(1);
            assertEquals(lock[2], fragmentIn((int) lock[1]).getClass());
        }

        home.closeAnyOpenFragment();
        idle(1);
        // Clearing the started queue lets the null check below show that the tile click itself
        // started nothing before the PIN.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(tile).performClick();
        idle(1);
        assertNull(shadowOf(home).getNextStartedActivity());
        pinEntry().setText("1234");
        idle(1);
        // The tile's app starts only after the PIN and is identified by the package the first tile
        // points to.
        assertEquals("com.standin.videoplayer", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void forgottenPinIsClearedByTheTwoSumsUnlessDisabled() {
        prefs.putStringInPreferences("1234", "admin_pin");
        prefs.putIntInPreferences(1, "app_drawer_pin");
        prefs.putIntInPreferences(1, "disable_forgot_pin");
        home.findViewById(R.id.app_drawer_icon_container).performClick();
        idle(1);
        // With disable_forgot_pin set to 1, the PIN prompt hides the forgot-PIN control.
        assertEquals(View.GONE, home.findViewById(R.id.forgot_pin).getVisibility());

        prefs.putIntInPreferences(0, "disable_forgot_pin");
        home.closeAnyOpenFragment();
        idle(1);
        home.findViewById(R.id.app_drawer_icon_container).performClick();
        idle(1);
        home.findViewById(R.id.forgot_pin).performClick();
        idle(1);
        // Each question is split on spaces, and tokens 0 and 2 are read as the two operands. For
        // example, operands 9 and 4 give 5 for the first question (difference) and 36 for the
        // second (product).
        String[] a = ((TextView) home.findViewById(R.id.math_questiona)).getText().toString().split(" ");
        String[] b = ((TextView) home.findViewById(R.id.math_questionb)).getText().toString().split(" ");
        ((EditText) home.findViewById(R.id.math_answera)).setText(String.valueOf(Integer.parseInt(a[0]) - Integer.parseInt(a[2])));
        // One correct answer alone leaves the PIN in place.
        assertEquals("1234", prefs.getString("admin_pin"));
        ((EditText) home.findViewById(R.id.math_answerb)).setText(String.valueOf(Integer.parseInt(b[0]) * Integer.parseInt(b[2])));
        idle(1);
        assertEquals("PIN disabled", toastText());
        // With both answers right, admin_pin becomes an empty string and "PIN disabled" is shown,
        // after which the drawer opens with no prompt.
        assertEquals("", prefs.getString("admin_pin"));

        home.findViewById(R.id.app_drawer_icon_container).performClick();
        idle(1);
        assertTrue(fragmentIn(R.id.full_screen_fragment_placeholder) instanceof AppDrawer_TileDrawer_ChannelIcon__fragment_rv);
    }

    private EditText pinEntry() {
        // The assert makes the call fail whenever no PIN prompt is shown in the center
        // placeholder.
        assertTrue(fragmentIn(R.id.center_of_screen_fragment_placeholder_33) instanceof EnterPINFragment);
        return home.findViewById(R.id.pin_entry);
    }

    private Fragment fragmentIn(int placeholder) {
        return home.getFragmentManager().findFragmentById(placeholder);
    }

    private static String toastText() {
        // Reads the view with id text inside the latest toast's custom view, so it needs a toast
        // that has such a view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    private static void idle(int seconds) {
        // idleFor advances the main looper's clock by whole seconds and runs the tasks that fall
        // due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
