package ellanix.primaltvlauncher;

import static ellanix.primaltvlauncher.Screen.assertSoon;
import static ellanix.primaltvlauncher.Screen.resourcePixel;
import static ellanix.primaltvlauncher.Screen.titles;
import static ellanix.primaltvlauncher.Screen.topPixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ellanix.primaltvlauncher.utils.Reddit_Object;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

/** J10: a subreddit row shows the YouTube posts of its listing, pages on, filters NSFW and opens posts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class RedditRowTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.install();
    }

    @Test
    public void trailersRowShowsPagesFiltersAndOpensPosts() throws Exception {
        Host.reddit.addPost("trailers", "Film 1", "a", "https://www.youtube.com/watch?v=vid001", false);
        Host.reddit.addPost("trailers", "Adult Film", "a", "https://youtu.be/vid002", true);
        Host.reddit.addPost("trailers", "A blog post", "a", "https://example.com/post", false);
        for (int i = 4; i <= 7; i++) {
            Host.reddit.addPost("trailers", "Film " + i, "a", "https://youtu.be/vid00" + i, false);
        }
        HomeActivity home = Host.launch().get();
        SQLDatabase db = SQLDatabase.getInstance(home);
        int row = Integer.parseInt(HomeActivityHelper.GetValues("redditRows", -1, db, 0).get(0));
        assertEquals("trailers", db.getSubredditname(row));
        ViewGroup container = home.findViewById(R.id.MainAppsContainer).findViewWithTag(row + "TilesContainer");

        // the first page (limit 6) without the NSFW post and the post that is no YouTube video
        assertSoon(List.of("Film 1", "Film 4", "Film 5", "Film 6", "Refresh", "Next"), () -> titles(container));
        RecyclerView rv = (RecyclerView) container.getChildAt(0);
        // tiles show the post's thumbnail (the stand-in colours its k-th post HSB(k * 0.17, 0.6, 0.9)), Refresh's and Next's art
        assertSoon(java.awt.Color.HSBtoRGB(0f, 0.6f, 0.9f), () -> topPixel(rv, 0));
        assertSoon(resourcePixel(0x7f080389), () -> topPixel(rv, 4));
        assertSoon(resourcePixel(0x7f080338), () -> topPixel(rv, 5));

        // a post opens in the YouTube app, else (no app answers) in the browser
        click(rv, 0);
        assertEquals("vnd.youtube://vid001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        installBrowser();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(rv, 1);
        assertEquals("http://www.youtube.com/watch?v=vid004", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Next loads the page after the last one, Refresh the first again, now with NSFW posts shown
        click(rv, 5);
        assertSoon(List.of("Film 7", "Refresh", "Next"), () -> titles(container));
        new SharedPreference(home).putIntInPreferences(1, "show_reddit_nsfw");
        click(rv, 1);
        assertSoon(List.of("Film 1", "Adult Film", "Film 4", "Film 5", "Film 6", "Refresh", "Next"), () -> titles(container));

        // in admin mode a long press on a post offers the row's settings, which open the row's edit form
        home.openCloseEditLayout(null);
        rv.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("trailers", ((TextView) home.findViewById(R.id.subreddit_name)).getText().toString());
    }

    @Test
    public void postWithNoLinkIsNoVideo() {
        Reddit_Object post = new Reddit_Object();
        post.title = "Text only";
        assertEquals("", post.getURLforContent());
        assertFalse(post.isMP4GIFv());
    }

    private static void click(RecyclerView rv, int position) {
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A browser app answering http links (the test's own setup). */
    private static void installBrowser() {
        ComponentName browser = new ComponentName("com.standin.browser", "com.standin.browser.Browser");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
    }
}
