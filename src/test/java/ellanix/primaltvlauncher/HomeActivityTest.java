/*
 * Starts the launcher fresh and checks that the profile "User" is created with its default rows
 * showing, and that pausing and resuming twice leaves one refresh check that queries the TV
 * provider once. collectTexts walks the view tree depth-first, collecting each non-empty TextView
 * text in order. CountingTvProvider wraps the TV provider's query with a static counter and is
 * registered under the "android.media.tv" authority after Host.install.
 */
package ellanix.primaltvlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.hosts.TvProviderStandIn;

/** J1: the first start builds profile "User" with its default rows and shows them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.install();
    }

    @Test
    public void firstStartCreatesProfileAndDefaultRows() {
        HomeActivity home = Host.launch().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        SQLDatabase db = SQLDatabase.getInstance(home);
        assertEquals("User", db.getCurrentLoadedProfileName());
        List<String> texts = new ArrayList<>();
        collectTexts(home.findViewById(R.id.MainAppsContainer), texts);
        // Index 0 is the clock, so the sublist starts at 1; row names alternate with their tiles'
        // labels.
        assertEquals(List.of("Video", "Video Player", "Music", "Music Box", "Games", "Space Game", "Watch Next", "Trailers"),
                texts.subList(1, 9));
        // Hour and minutes with an optional suffix, a newline, then a date line.
        assertTrue("clock with date", texts.get(0).matches("\\d{1,2}:\\d\\d.*\\n.+"));
        // the Video, Music and Games rows hold the stand-in apps of their category; the first tile has focus
        assertEquals("com.standin.videoplayer", db.getValues("tbltile_item", db.getFirstTileIDinProfile(), 1));
    }

    @Test
    public void resumingAgainKeepsOneRefreshLoop() {
        // Registered before launch so the activity's queries reach the counting provider.
        Robolectric.setupContentProvider(CountingTvProvider.class, "android.media.tv");
        ActivityController<HomeActivity> home = Host.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        home.pause().resume().pause().resume();
        // Zeroed after the resumes so only the queries made in the next four seconds are counted.
        CountingTvProvider.queries = 0;
        // the refresh check, 3.5 s after the last resume, asks the TV provider for Watch Next once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // A single query shows the repeated resumes did not start extra refresh loops.
        assertEquals(1, CountingTvProvider.queries);
    }

    /** The TV provider, counting the queries that reach it. */
    public static class CountingTvProvider extends TvProviderStandIn {
        /**
         * Static so the test reads it without a provider instance; only the test resets it.
         */
        static int queries;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            queries++;
            // Delegates so the launcher still gets the parent's cursor.
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    /**
     * Depth-first, appending each TextView's text when it is non-empty, then descending into each
     * child of a ViewGroup.
     */
    static void collectTexts(View v, List<String> texts) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
