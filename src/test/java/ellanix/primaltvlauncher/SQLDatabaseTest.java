/*
 * Checks that inserting a second wallpaper for profile 1 leaves only that one loaded, with a
 * matching id, and that removing it leaves none: an empty path and id 0.
 */
package ellanix.primaltvlauncher;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SQLDatabaseTest {

    @Test
    public void insertWallpaperKeepsOneLoadedWallpaperPerProfile() {
        SQLDatabase db = new SQLDatabase(RuntimeEnvironment.getApplication());
        // A profile is saved first; the inserts below refer to profile 1.
        db.saveProfile("User", "", 0);
        db.insertWallpaper("/a.jpg", "a", "", 1);
        db.insertWallpaper("/b.jpg", "b", "", 1);
        assertEquals("/b.jpg", db.getIsLoadedWallpaperForBackground());
        assertEquals(db.getCurrentlyLoadedWallpaperID(), db.getIDofIsLoadedWallpaperForBackground());
        db.removeWallpaper("/b.jpg");
        assertEquals("", db.getIsLoadedWallpaperForBackground());
        assertEquals(0, db.getIDofIsLoadedWallpaperForBackground());
    }
}
