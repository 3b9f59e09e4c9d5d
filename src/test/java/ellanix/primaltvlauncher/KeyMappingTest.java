/*
 * Drives the button-mapping feature end to end under Robolectric. Settings puts the accessibility
 * service into capture mode, the next key press is stored as the mapped key, and from then on that
 * key makes the service start HomeActivity. setUp registers the service as enabled in the secure
 * settings and connects it before the home screen launches, so the service exists when
 * HomeActivity hands it the saved key. openSettings and closeSettings replay the start-for-result
 * round trip by hand: they pause the home activity, build Settings from the started intent, and
 * deliver its result back before resuming, which is when the new mapping reaches the service.
 */
package ellanix.primaltvlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** J16: Settings captures the next key through AccServMapButton; that key then opens the launcher, swallowed when asked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class KeyMappingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> home;
    private AccServMapButton service;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.install();
        // the user has enabled the service in Android's accessibility settings, and the system connects it
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, AccServMapButton.class).flattenToString());
        // setupService builds the service, and onServiceConnected is then called directly so the
        // service runs the connect step it would run once bound.
        service = Robolectric.setupService(AccServMapButton.class);
        service.onServiceConnected();
        home = Host.launch();
        TileOpenTest.idle();
        // the start's own requests (permissions)
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void capturedKeyOpensTheLauncherAndIsSwallowedWhenAsked() {
        Settings settings = openSettings();
        settings.findViewById(R.id.show_map_button_options).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog is what reveals the mapping options, so the visibility check below
        // depends on the positive button having been clicked.
        TileOpenTest.idle();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.map_button_options).getVisibility());
        settings.findViewById(R.id.curent_mapped_button).performClick();
        // After the click on the current-mapped view the service waits for a key, so the key down
        // is consumed (true) and no activity is started for it.
        assertTrue("the captured key is kept from the app", service.onKeyEvent(key(KeyEvent.ACTION_DOWN)));
        TileOpenTest.idle();
        // The label then shows the raw key code as a decimal string, the same text
        // String.valueOf(KEYCODE_PROG_RED) gives.
        assertEquals(String.valueOf(KeyEvent.KEYCODE_PROG_RED), ((TextView) settings.findViewById(R.id.curent_mapped_button)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        closeSettings(settings);

        // the home screen hands the saved key to the service; the key opens the launcher and keeps its function
        assertFalse(service.onKeyEvent(key(KeyEvent.ACTION_DOWN)));
        // The false result above lets the key keep its own function, yet the service has still
        // started HomeActivity, read here from the application's started-activity queue.
        Intent launcher = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
        assertFalse(service.onKeyEvent(key(KeyEvent.ACTION_UP)));
        assertFalse("another key is left alone", service.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));

        // "disable the button's primary function" swallows it, down and up
        settings = openSettings();
        settings.findViewById(R.id.disable_button_primary_function).performClick();
        closeSettings(settings);
        // With the primary function disabled, both down and up are consumed, and the launcher is
        // still started for the press.
        assertTrue(service.onKeyEvent(key(KeyEvent.ACTION_DOWN)));
        assertTrue(service.onKeyEvent(key(KeyEvent.ACTION_UP)));
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static KeyEvent key(int action) {
        // Every step of the test maps and presses KEYCODE_PROG_RED, and only the action varies.
        return new KeyEvent(action, KeyEvent.KEYCODE_PROG_RED);
    }

    /** Main menu > App settings, as the program starts it (for result 1111). */
    private Settings openSettings() {
        home.get().openAppSettings(null);
        // The request is read from the activity's for-result queue, and the assert also takes the
        // same intent off the application's queue, so later reads of that queue see only what the
        // service starts.
        ShadowActivity.IntentForResult started = shadowOf(home.get()).getNextStartedActivityForResult();
        assertEquals(started.intent, shadowOf(app).getNextStartedActivity());
        // Pausing and stopping home mirrors Settings covering it, so closeSettings can later
        // restart and resume it.
        home.pause().stop();
        Settings settings = Robolectric.buildActivity(Settings.class, started.intent).setup().get();
        TileOpenTest.idle();
        return settings;
    }

    /** Saves Settings (its tick) and returns to the home screen with the result. */
    private void closeSettings(Settings settings) {
        settings.my_finish(null);
        assertTrue(settings.isFinishing());
        // The request intent names Settings so it pairs with the pending request from
        // openSettings, and Settings' own result intent is passed back to HomeActivity.
        shadowOf(home.get()).receiveResult(new Intent(app, Settings.class), Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        // Restarting and resuming home is the step the test relies on to give the saved key to the
        // service.
        home.restart().resume();
        TileOpenTest.idle();
    }
}
