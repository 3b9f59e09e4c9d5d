/*
 * Robolectric test that turns the profile's first tile into a bookmark for example.com/tv and
 * clicks it. It builds the WebBrowser activity from the intent the click started and checks the
 * URL the WebView loaded and its user agent, first with requestDesktopSite as a new profile sets
 * it, then after setting it to 0.
 */
package ellanix.primaltvlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J18: a bookmark tile opens the included WebBrowser on its URL, as a desktop browser when asked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class WebBrowserTest {

    private HomeActivity home;
    private int tile;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.install();
        home = Host.launch().get();
        // Clearing the queue here means the next getNextStartedActivity returns the bookmark's
        // intent, not one queued during launch.
        TileOpenTest.idle();
        // the start's own requests (permissions)
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // the first tile now holds just a bookmark
        SQLDatabase db = SQLDatabase.getInstance(home);
        tile = db.getFirstTileIDinProfile();
        // Removing the video player app leaves the bookmark as the tile's only item.
        db.removeAppFromTile(tile, "app", "com.standin.videoplayer");
        SQLDatabase.addItemToTile(tile, "bookmark", "example.com/tv", null);
    }

    @Test
    public void bookmarkOpensInTheBrowserWithDesktopAgentWhenAsked() {
        // requestDesktopSite is on in a new profile
        WebView page = openBookmark();
        assertEquals("http://example.com/tv", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getUserAgentString().contains("X11; Linux x86_64"));

        // Setting the value to 0 turns the desktop site off; a fresh WebBrowser is then built from
        // the next click.
        new SharedPreference(home).putIntInPreferences(0, "requestDesktopSite");
        page = openBookmark();
        assertEquals("http://example.com/tv", shadowOf(page).getLastLoadedUrl());
        assertFalse(page.getSettings().getUserAgentString().contains("X11"));
    }

    private WebView openBookmark() {
        home.findViewById(tile).performClick();
        TileOpenTest.idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebBrowser browser = Robolectric.buildActivity(WebBrowser.class, started).setup().get();
        // The WebView is taken as the first child of the activity's content root.
        return (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
    }
}
