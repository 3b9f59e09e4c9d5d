package ellanix.primaltvlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** What the job tests do on and read off the launcher's screen, shared by them. */
final class Screen {

    private Screen() {
    }

    /** Clicks the view, then lets 3 s pass. */
    static void click(View v) {
        assertTrue(v.performClick());
        idle(Duration.ofSeconds(3));
    }

    /** Clicks the entry with this label in the activity's options list, then lets 3 s pass. */
    static void pickOption(Activity activity, String label) {
        ListView options = activity.findViewById(R.id.options);
        for (int i = 0; i < options.getCount(); i++) {
            if (options.getItemAtPosition(i).toString().equals(label)) {
                options.performItemClick(null, i, i);
                idle(Duration.ofSeconds(3));
                return;
            }
        }
        throw new AssertionError("no option " + label);
    }

    /** Selects the spinner's item with this text, then lets 3 s pass. */
    static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                idle(Duration.ofSeconds(3));
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /**
     * Clicks the entry with this label in a list or grid on the activity's screen, once it is there (lists
     * load on threads of their own); 1 s passes before each look and after the click.
     */
    static void choose(Activity activity, String label) {
        for (int tries = 0; tries < 50; tries++) {
            idle(Duration.ofSeconds(1));
            for (AdapterView<?> list : lists(activity.getWindow().getDecorView(), new ArrayList<>())) {
                for (int i = 0; i < list.getCount(); i++) {
                    if (String.valueOf(list.getItemAtPosition(i)).equals(label)) {
                        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                        idle(Duration.ofSeconds(1));
                        return;
                    }
                }
            }
            sleep(100);
        }
        throw new AssertionError("no entry " + label);
    }

    /** The shown lists and grids that have an adapter, below v. */
    static List<AdapterView<?>> lists(View v, List<AdapterView<?>> found) {
        if (v.isShown() && v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            found.add((AdapterView<?>) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), found);
            }
        }
        return found;
    }

    static int rowNamed(SQLDatabase db, String name) {
        for (String row : HomeActivityHelper.GetValues("tblrow", -1, db, 0)) {
            if (name.equals(db.getRowName(Integer.parseInt(row)))) {
                return Integer.parseInt(row);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Rows load on threads of their own and Glide decodes on its own: idle and poll up to 10 s. */
    static <T> void assertSoon(T expected, Supplier<T> actual) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!expected.equals(actual.get()) && System.currentTimeMillis() < end) {
            idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(expected, actual.get());
    }

    /** The titles of the tiles of a Reddit or Watch Next row. */
    static List<String> titles(ViewGroup container) {
        List<String> titles = new ArrayList<>();
        if (container.getChildAt(0) instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) container.getChildAt(0);
            for (int i = 0; i < rv.getChildCount(); i++) {
                titles.add(((TextView) ((ViewGroup) rv.getChildAt(i)).getChildAt(1)).getText().toString());
            }
        }
        return titles;
    }

    /** The tile image's colour at the middle of its top tenth (clear of the word on Refresh, Next and the empty tile). */
    static int topPixel(RecyclerView rv, int position) {
        Drawable d = ((ImageView) ((ViewGroup) rv.findViewHolderForAdapterPosition(position).itemView).getChildAt(0)).getDrawable();
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 40, 40);
        d.draw(new Canvas(b));
        return b.getPixel(20, 4);
    }

    static int resourcePixel(int id) {
        Bitmap b = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 10);
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
