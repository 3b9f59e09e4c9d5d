package ellanix.primaltvlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import ellanix.primaltvlauncher.Snake.SnakeMainActivity;

/** J19: the SSSnake action starts Snake; the D-pad steers, food makes it grow, a wall or itself ends it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class SnakeTest {

    private SnakeMainActivity game;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.install();
        HomeActivity home = Host.launch().get();
        TileOpenTest.idle();
        // the start's own requests (permissions)
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // a tile holding just the SSSnake action
        SQLDatabase db = SQLDatabase.getInstance(home);
        int tile = db.getFirstTileIDinProfile();
        db.removeAppFromTile(tile, "app", "com.standin.videoplayer");
        SQLDatabase.addItemToTile(tile, "action", "SSSnake", null);
        home.findViewById(tile).performClick();
        TileOpenTest.idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        game = Robolectric.buildActivity(SnakeMainActivity.class, started).setup().get();
    }

    @Test
    public void snakeMovesEatsGrowsAndEnds() throws Exception {
        // the snake starts with 3 cells heading right from the middle
        assertEquals(List.of(new Point(12, 7), new Point(11, 7), new Point(10, 7)), snake());
        set("food", new Point(13, 7));
        tick();
        assertEquals(4, snake().size());
        assertEquals(1, get("score"));

        press(KeyEvent.KEYCODE_DPAD_DOWN);
        tick();
        assertEquals(new Point(13, 8), snake().get(0));
        assertEquals(4, snake().size());
        press(KeyEvent.KEYCODE_DPAD_UP); // straight back is refused
        tick();
        assertEquals(new Point(13, 9), snake().get(0));

        // down into the bottom wall (14 rows): the game ends and the snake stops
        set("food", new Point(0, 0));
        for (int i = 0; i < 5; i++) {
            tick();
        }
        assertTrue((Boolean) get("gameOver"));
        assertEquals(new Point(13, 13), snake().get(0));
        tick();
        assertEquals(new Point(13, 13), snake().get(0));

        // CENTER starts again; grown to 5, down, left and up runs into itself
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse((Boolean) get("gameOver"));
        set("food", new Point(13, 7));
        tick();
        set("food", new Point(14, 7));
        tick();
        set("food", new Point(0, 0));
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        tick();
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        tick();
        press(KeyEvent.KEYCODE_DPAD_UP);
        tick();
        assertTrue((Boolean) get("gameOver"));
        assertEquals(5, snake().size());
    }

    private void press(int keyCode) {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** One move of the game's clock (150 ms). */
    private static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    @SuppressWarnings("unchecked")
    private List<Point> snake() throws Exception {
        return (List<Point>) get("snake");
    }

    // the game keeps its board in package-private fields of the Snake package
    private Object get(String name) throws Exception {
        Field f = SnakeMainActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(game);
    }

    private void set(String name, Object value) throws Exception {
        Field f = SnakeMainActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(game, value);
    }
}
