package ellanix.primaltvlauncher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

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
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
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

    private static void click(RecyclerView rv, int position) {
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Reddit loads on a thread of its own and Glide decodes on its own: idle and poll up to 10 s. */
    private static <T> void assertSoon(T expected, Supplier<T> actual) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!expected.equals(actual.get()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(expected, actual.get());
    }

    private static List<String> titles(ViewGroup container) {
        List<String> titles = new ArrayList<>();
        if (container.getChildAt(0) instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) container.getChildAt(0);
            for (int i = 0; i < rv.getChildCount(); i++) {
                titles.add(((TextView) ((ViewGroup) rv.getChildAt(i)).getChildAt(1)).getText().toString());
            }
        }
        return titles;
    }

    /** The tile image's colour at the middle of its top tenth (clear of the word on Refresh and Next). */
    private static int topPixel(RecyclerView rv, int position) {
        Drawable d = ((ImageView) ((ViewGroup) rv.findViewHolderForAdapterPosition(position).itemView).getChildAt(0)).getDrawable();
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 40, 40);
        d.draw(new Canvas(b));
        return b.getPixel(20, 4);
    }

    private static int resourcePixel(int id) {
        Bitmap b = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 10);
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
