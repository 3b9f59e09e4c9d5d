/*
 * Shows one post at a time from its own filtered copy of the post list. onCreateView finds the
 * image and title views and draws the post at position, changeImageInGallery moves position within
 * bounds and redraws, and updateAdapterAndLoadNextItem replaces the list on the UI thread and then
 * steps forward. The static instance set in onCreate lets other code reach the showing fragment to
 * focus it, page through posts or download. downloadImage copies the file Glide has cached for the
 * current post on a background thread and reports the outcome in a toast.
 */
package ellanix.primaltvlauncher;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import ellanix.primaltvlauncher.utils.Reddit_Object;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Full screen image of one Reddit post with its title. Next and previous step through the posts;
 * download saves the shown image to this app's pictures folder.
 */
public class RedditFullScreenPreviewFragment extends Fragment {

    /**
     * Set by onCreate of the most recently created fragment and never cleared here; null until one
     * has been created.
     */
    private static RedditFullScreenPreviewFragment instance;
    /**
     * Holds only real posts; while it is empty, showCurrentItem and downloadImage return without
     * doing anything.
     */
    private final List<Reddit_Object> posts = new ArrayList<>();
    /**
     * Index into posts, starting at 0. It is not reset when the list is replaced: at position 24
     * with a new list of 50, the step in updateAdapterAndLoadNextItem moves on to 25.
     */
    private int position;
    private ImageView image;
    private TextView title;
    private View v;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // showCurrentItem below needs image and title set, so these lookups must come first.
        v = inflater.inflate(R.layout.reddit_full_screen_preview_fragment, container, false);
        image = v.findViewById(R.id.image);
        title = v.findViewById(R.id.title);
        showCurrentItem();
        return v;
    }

    public static RedditFullScreenPreviewFragment getInstance() {
        return instance;
    }

    public void requestFocus() {
        v.requestFocus();
    }

    /**
     * "next" or "previous"; stays on the first or last post.
     */
    public void changeImageInGallery(String direction) {
        // With 3 posts, "next" at position 2 stays at 2 and "previous" at 0 stays at 0; any other
        // word only redraws.
        if (direction.equals("next") && position < posts.size() - 1) {
            position++;
        } else if (direction.equals("previous") && position > 0) {
            position--;
        }
        showCurrentItem();
    }

    /**
     * Takes the list again after a new page has been loaded and moves on to the next post. Called
     * off the UI thread.
     */
    public void updateAdapterAndLoadNextItem(final List<Reddit_Object> list) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list is rebuilt rather than appended to. When the passed list starts with
                // the earlier posts, the same index still names the same post.
                posts.clear();
                for (Reddit_Object item : list) {
                    // the Refresh and Next tiles are not posts
                    if (item.isInternalAction == 0) {
                        posts.add(item);
                    }
                }
                changeImageInGallery("next");
            }
        });
    }

    /**
     * Glide fetches the image into its cache on a worker thread; the file is then copied, named
     * after the post's title.
     */
    public void downloadImage() {
        if (posts.isEmpty()) {
            return;
        }
        // Read before the worker starts, so a page change during the download does not alter which
        // image is saved.
        final Reddit_Object post = posts.get(position);
        final String url = imageURL(post);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                try {
                    // submit().get() blocks until Glide has the file, which is why this runs on
                    // its own thread; any failure here lands in the catch.
                    File cached = Glide.with(getContext()).asFile().load(url).submit().get();
                    File folder = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    // A null external folder, when external storage is unavailable, falls back to
                    // internal app storage.
                    if (folder == null) {
                        folder = getContext().getFilesDir();
                    }
                    String lastSegment = String.valueOf(Uri.parse(url).getLastPathSegment());
                    // "…/abc.jpg" gives ".jpg", and a segment without a dot gives "". A null
                    // segment became the text "null" above, which has no dot.
                    String extension = lastSegment.contains(".") ? lastSegment.substring(lastSegment.lastIndexOf(".")) : "";
                    File saved = new File(folder, post.getTitleForFileName() + extension);
                    InputStream in = new FileInputStream(cached);
                    OutputStream out = new FileOutputStream(saved);
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    in.close();
                    out.close();
                    message = "Saved to " + saved.getPath();
                } catch (Exception e) {
                    Log.d("DXITag", "Reddit download: " + e);
                    message = "Unable to download the image";
                }
                // Copied into a final variable so the UI-thread Runnable can use it.
                final String toast = message;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HomeActivityHelper.showCustomToast(getContext(), getLayoutInflater(), toast, Toast.LENGTH_SHORT);
                    }
                });
            }
        }).start();
    }

    private void showCurrentItem() {
        // image stays null until onCreateView runs, so a list that arrives earlier is only stored.
        if (image == null || posts.isEmpty()) {
            return;
        }
        Reddit_Object post = posts.get(position);
        title.setText(post.getTitle());
        Glide.with(getContext()).load(imageURL(post)).fitCenter().into(image);
    }

    private static String imageURL(Reddit_Object post) {
        String url = post.getImageForThumbnail();
        // Falls back to the post's own URL when there is no thumbnail image.
        return url != null ? url : post.getUrl();
    }
}
