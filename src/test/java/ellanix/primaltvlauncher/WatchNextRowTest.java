/*
 * Robolectric tests of the launcher's watch-next row, run on a 960x540 landscape television screen
 * with native graphics so pixels can be read. Each test inserts programs into the TV provider's
 * watch-next table, launches HomeActivity and finds the row's tile container by a tag built from
 * the row id stored in the database. The first test checks the titles, clicks a tile to start its
 * program, then deletes both tiles in edit mode until only an empty tile is left. The other two
 * tests drive the row's WatchNext adapter directly through loadWatchNext and count the tiles it
 * inserts.
 */
package ellanix.primaltvlauncher;

import static ellanix.primaltvlauncher.Screen.assertSoon;
import static ellanix.primaltvlauncher.Screen.resourcePixel;
import static ellanix.primaltvlauncher.Screen.titles;
import static ellanix.primaltvlauncher.Screen.topPixel;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.media.tv.TvContract;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

/** J11: the Watch Next row shows the TV provider's programs, starts them, and hides deleted ones. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class WatchNextRowTest {

    /**
     * Every program's intent targets this component, so the started activity can be compared with
     * it.
     */
    private static final ComponentName PLAYER = new ComponentName("com.standin.videoplayer", "com.standin.videoplayer.MainActivity");

    /**
     * Runs before each test, so each test launches the home screen after Host.reset and
     * Host.install; the tests add their programs to the provider before that launch.
     */
    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.install();
    }

    @Test
    public void watchNextRowShowsStartsAndHidesPrograms() throws Exception {
        // The episode numbers 4 and 9 travel in each program's intent extras, so a started intent
        // shows which tile was clicked.
        addProgram("Episode 4", 4);
        addProgram("Film Night", 9);
        HomeActivity home = Host.launch().get();
        // The first value GetValues returns for "watchnextRows" is parsed as the row id, and the
        // tag appends "TilesContainer": row 3 gives the tag "3TilesContainer".
        int row = Integer.parseInt(HomeActivityHelper.GetValues("watchnextRows", -1, SQLDatabase.getInstance(home), 0).get(0));
        ViewGroup container = home.findViewById(R.id.MainAppsContainer).findViewWithTag(row + "TilesContainer");
        // Tiles appear in the order the programs were inserted.
        assertSoon(List.of("Episode 4", "Film Night"), () -> titles(container));

        // Position 1 is "Film Night", so the started intent must carry episode 9; getIntExtra
        // defaults to 0, so a missing extra fails the check.
        click(container, 1);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PLAYER, started.getComponent());
        assertEquals(9, started.getIntExtra("episode", 0));

        // in edit mode a click offers "delete", which hides the program on this row
        home.openCloseEditLayout(null);
        // After the first delete, "Film Night" moves to position 0, so the second click on
        // position 0 deletes it too.
        click(container, 0);
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        assertSoon(List.of("Film Night"), () -> titles(container));
        click(container, 0);
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        // With no programs left, the row shows one tile with an empty title rather than no tile.
        assertSoon(List.of(""), () -> titles(container));
        // The empty tile's top pixel must match a pixel of that drawable resource.
        assertSoon(resourcePixel(0x7f0802a3), () -> topPixel((RecyclerView) container.getChildAt(0), 0));
    }

    @Test
    public void reloadReplacesTheRowsTiles() throws Exception {
        addProgram("Episode 4", 4);
        addProgram("Film Night", 9);
        addProgram("Episode 5", 5);
        // Three programs give three tiles before the reload.
        ViewGroup container = watchNextRow(Host.launch().get());
        assertSoon(3, () -> titles(container).size());
        // clearAdapter 1 must insert 3 tiles and leave 3 in all; 6 would mean the reload appended
        // to the old tiles instead of replacing them.
        assertEquals(3, reload(container, 1, 3));
    }

    @Test
    public void reloadWithoutClearingReplacesTheEmptyTile() throws Exception {
        ViewGroup container = watchNextRow(Host.launch().get());
        assertSoon(List.of(""), () -> titles(container));
        // With an empty provider, a reload with clearAdapter 0 inserts one tile, and the count
        // staying at 1 shows the empty tile was replaced rather than kept.
        assertEquals(1, reload(container, 0, 1));
    }

    private static ViewGroup watchNextRow(HomeActivity home) {
        int row = Integer.parseInt(HomeActivityHelper.GetValues("watchnextRows", -1, SQLDatabase.getInstance(home), 0).get(0));
        return home.findViewById(R.id.MainAppsContainer).findViewWithTag(row + "TilesContainer");
    }

    /** Reloads the row's adapter and returns its tile count once the reload has added its tiles. */
    private static int reload(ViewGroup container, int clearAdapter, int tiles) throws InterruptedException {
        // The RecyclerView is the container's first child; the cast requires its adapter to be a
        // WatchNext.
        WatchNext adapter = (WatchNext) ((RecyclerView) container.getChildAt(0)).getAdapter();
        // A one-element array, because the anonymous observer can only capture effectively final
        // locals.
        int[] added = {0};
        // The observer is registered before loadWatchNext so that no insertion is missed; removals
        // are not counted, only inserted items.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                added[0] += itemCount;
            }
        });
        adapter.loadWatchNext(clearAdapter);
        assertSoon(tiles, () -> added[0]);
        // Returns the count after the inserted total reaches the expected number of tiles.
        return adapter.getItemCount();
    }

    /** A watch-next program, as an app shares it through the TV provider. */
    private static void addProgram(String title, int episode) {
        ContentValues values = new ContentValues();
        values.put(TvContract.WatchNextPrograms.COLUMN_TITLE, title);
        // The poster points at the platform's play icon as an android.resource URI.
        values.put(TvContract.WatchNextPrograms.COLUMN_POSTER_ART_URI, "android.resource://com.standin.videoplayer/" + android.R.drawable.ic_media_play);
        // The intent is stored with URI_INTENT_SCHEME; reading it back with Intent.parseUri and
        // the same flag restores the component and the "episode" extra.
        values.put(TvContract.WatchNextPrograms.COLUMN_INTENT_URI, new Intent(Intent.ACTION_VIEW).setComponent(PLAYER)
                .putExtra("episode", episode).toUri(Intent.URI_INTENT_SCHEME));
        RuntimeEnvironment.getApplication().getContentResolver().insert(TvContract.WatchNextPrograms.CONTENT_URI, values);
    }

    private static RecyclerView.ViewHolder tile(ViewGroup container, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so
        // clicking such a tile throws a NullPointerException.
        return ((RecyclerView) container.getChildAt(0)).findViewHolderForAdapterPosition(position);
    }

    private static void click(ViewGroup container, int position) {
        tile(container, position).itemView.performClick();
        // Advancing the main looper 500 ms runs the work the click posted, such as a popup or an
        // activity start, before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
