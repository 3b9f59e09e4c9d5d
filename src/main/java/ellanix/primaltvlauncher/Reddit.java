/*
 * Builds one launcher row of Reddit post tiles as a self-contained RecyclerView adapter. The
 * constructor turns the subreddit, sort and limit into a JSON listing query, sets up a flexbox row
 * and starts the first load. loadReddit fetches a page on a background thread and stores the page
 * cursor in SQLDatabase under rowID. It then posts to the UI thread, where
 * getRedditPostObjectsFromChildren parses the children and addAll keeps the playable posts and
 * appends Refresh and Next tiles. Clicking Next or Refresh reloads through loadReddit, and
 * clicking a post opens its YouTube video. The isLoading flag, the stored cursor and
 * adapterRedditResults, which is also a wait/notify monitor, are shared between the loader thread
 * and the UI thread.
 */
package ellanix.primaltvlauncher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import ellanix.primaltvlauncher.utils.Reddit_Object;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.zenvora.jraw.RedditClient;
import net.zenvora.jraw.http.OkHttpNetworkAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter whose single list, adapterRedditResults, backs both the post tiles and the two trailing
 * action tiles; add and remove change it one item at a time with matching notify calls.
 */
public class Reddit extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private HomeActivity homeActivity;
    private String url;
    /**
     * Holds this instance so the inner Runnables can reach the adapter's own methods.
     */
    private Reddit adapter;
    /**
     * The adapter creates and owns its RecyclerView; callers obtain it through getRecyclerView.
     */
    private RecyclerView mRecyclerView;
    /**
     * Kept as a field because the focus code scrolls and looks up tile views through it after
     * loads.
     */
    private FlexboxLayoutManager layoutManager;

    private static final int INTERNALACTIONITEM = 1;
    /**
     * Set when a load starts and cleared only at the end of its UI step; while it is set, further
     * loadReddit calls return without doing anything.
     */
    private boolean isLoading;
    private static final int ITEM = 0;
    private boolean isLoadingAdded = false;
    private boolean retryPageLoad = false;

    private String errorMsg;

    /**
     * Displayed items in screen order; also the monitor that loadRedditNextItems waits on and that
     * loadReddit's UI step notifies.
     */
    private List<Reddit_Object> adapterRedditResults;
    /**
     * Cursor of the last page read, taken from data.after; it is appended as &after= whenever the
     * stored key says a further page exists.
     */
    private String after;

    private RedditClient reddit;
    private OkHttpNetworkAdapter networkAdapter;
    /**
     * Holder most recently bound in onBindViewHolder.
     */
    private RedditVH redditPost;

    /**
     * Row key kept as text and parsed with Integer.parseInt before every SQLDatabase lookup, so it
     * must hold an integer.
     */
    private final String rowID;

    private final SharedPreference prefs;
    private final SQLDatabase SQLDatabase;
    /**
     * Becomes 1 once the no-results toast has been queued; it is reset to 0 after each load has
     * been posted.
     */
    private int noResultsToastShown = 0;

    /**
     * Written on the loader thread and read in that load's UI Runnable; 1 means empty the list
     * before the new page is added.
     */
    private int clearAdapterForRefresh;


    Reddit(Context context, HomeActivity mhomeActivity, String rowID, String subreddit, String limit, String sort) {
        super();
        this.context = context;
        this.SQLDatabase = new SQLDatabase(context);
        this.prefs = new SharedPreference(context);
        this.rowID = rowID;

        // Sort labels containing Top select the top listing with a time window. For example,
        // subreddit videos, sort "Top Week" and limit 25 give
        // /r/videos/top/.json?t=week&include_over_18=on&limit=25. A Top label with no known window
        // falls back to t=all.
        if (sort.contains("Top")) {
            url = "https://reddit.com/r/" + subreddit + "/top/.json?";
            if (sort.contains("Now")) {
                url = url + "t=hour&";
            } else if (sort.contains("Today")) {
                url = url + "t=today&";
            } else if (sort.contains("Week")) {
                url = url + "t=week&";
            } else if (sort.contains("Month")) {
                url = url + "t=month&";
            } else if (sort.contains("Year")) {
                url = url + "t=year&";
            } else if (sort.contains("All")) {
                url = url + "t=all&";
            } else {
                url = url + "t=all&";
            }
        } else {
            // Any other label is lowercased into the path, so "Hot" requests
            // /r/<subreddit>/hot/.json? followed by the shared parameters.
            url = "https://reddit.com/r/" + subreddit + "/" + sort.toLowerCase() + "/.json?";
        }

        // Both branches end the prefix with ? or &, so the shared parameters can be appended
        // directly.
        url = url + "include_over_18=on";

        url = url + "&limit=" + limit;

        adapterRedditResults = new ArrayList<>();

        adapter = this;
        // Scroll state is restored only once the adapter has items, which matters because posts
        // arrive asynchronously after construction.
        setStateRestorationPolicy(StateRestorationPolicy.PREVENT_WHEN_EMPTY);

        this.homeActivity = mhomeActivity;
        mRecyclerView = new RecyclerView(context);

        layoutManager =
                new CustomFlexboxLayoutManager(context);

        layoutManager.setFlexDirection(FlexDirection.ROW);
        // The row's alignment text picks the justification: text containing left gives FLEX_START,
        // text containing right gives FLEX_END, and anything else is centered.
        if (SQLDatabase.getIsRowCentered(Integer.parseInt(rowID)).toLowerCase().contains("left")) {
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        } else if (SQLDatabase.getIsRowCentered(Integer.parseInt(rowID)).toLowerCase().contains("right")) {
            layoutManager.setJustifyContent(JustifyContent.FLEX_END);
        } else {
            layoutManager.setJustifyContent(JustifyContent.CENTER);
        }

        mRecyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is off and the row itself is not focusable, so D-pad focus lands on the
        // tiles rather than on the list.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setFocusable(false);

        mRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
                Reddit.super.onViewRecycled(holder);
            }
        });

        // clearFirst 1 erases any stored cursor, so a newly built row always starts from the first
        // page.
        loadReddit(1, 0);
    }


    /**
     * Loads one page. clearFirst 1 drops the stored cursor first.
     * ForceClearCurrentItemsAsLoadingNextUsingNextButton 1 also replaces the current tiles and
     * focuses the first tile afterwards.
     */
    public void loadReddit(int clearFirst, final int ForceClearCurrentItemsAsLoadingNextUsingNextButton) {
        if (isLoading)
            return;
        if (clearFirst == 1) {
            SQLDatabase.UpdateRedditNextKey(Integer.parseInt(rowID), null);
        }
        isLoading = true;
        Thread t = new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String urlTOLoad;
                            JSONArray childrenResults = null;
                            clearAdapterForRefresh = 0;
                            // A missing cursor, or the text "null" that getString yields for a
                            // JSON null after on the last page, marks a first page, so the list is
                            // replaced. Next and Refresh force the replacement as well.
                            if (SQLDatabase.getRedditNextKey(Integer.parseInt(rowID)) == null ||
                                    SQLDatabase.getRedditNextKey(Integer.parseInt(rowID)).equals("null") ||
                                    ForceClearCurrentItemsAsLoadingNextUsingNextButton == 1) {
                                clearAdapterForRefresh = 1;
                            }
                            // The decision reads the stored key, but the query uses the in-memory
                            // after field; both are written together when a page is parsed.
                            if (SQLDatabase.getRedditNextKey(Integer.parseInt(rowID)) != null &&
                                    !SQLDatabase.getRedditNextKey(Integer.parseInt(rowID)).equals("null")) {
                                urlTOLoad = url + "&after=" + after;
                            } else {
                                urlTOLoad = url;
                            }
                            try {
                                URL reddit = new URL(urlTOLoad);
                                // A non-200 response skips parsing, leaves childrenResults null
                                // and results in an empty page.
                                HttpURLConnection reddit_Connection = (HttpURLConnection) reddit.openConnection();
                                reddit_Connection.connect();
                                if (reddit_Connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(reddit_Connection.getInputStream()));
                                    // The first line seeds the builder; an empty body makes this
                                    // throw, and the catch below turns that into no children.
                                    StringBuilder redditResults = new StringBuilder(bufferedReader.readLine());
                                    String redditResultsReadLine;
                                    while ((redditResultsReadLine = bufferedReader.readLine()) != null) {
                                        redditResults.append(redditResultsReadLine);
                                    }
                                    bufferedReader.close();
                                    JSONObject json = new JSONObject(redditResults.toString());
                                    json = json.getJSONObject("data");
                                    // Saving the cursor both in memory and per row lets the next
                                    // call continue after this page.
                                    after = json.getString("after");
                                    SQLDatabase.UpdateRedditNextKey(Integer.parseInt(rowID), after);
                                    childrenResults = json.getJSONArray("children");
                                }
                                reddit_Connection.disconnect();
                            } catch (Exception e) {
                                Log.d("DXITag", "Error 1ag " + e);
                            }
                            final JSONArray finalChildrenResults = childrenResults;
                            // Parsing and every list change run on the UI thread, where
                            // RecyclerView adapter updates belong.
                            homeActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (clearAdapterForRefresh == 1) {
                                        // adapter.clear removes items one by one with
                                        // notifications, so the list clear that follows finds the
                                        // list already empty.
                                        adapter.clear();
                                        adapterRedditResults.clear();
                                    }
                                    adapter.addAll(getRedditPostObjectsFromChildren(finalChildrenResults));
                                    // Wakes any thread blocked in loadRedditNextItems now that the
                                    // page has been added; notifyAll must be called while holding
                                    // the list's monitor.
                                    synchronized (adapterRedditResults) {
                                        try {
                                            adapterRedditResults.notifyAll();
                                        } catch (Exception ignored) {
                                        }
                                    }
                                    // After Next or Refresh the row scrolls back to position 0.
                                    // About 10 ms later it focuses the first tile if that view has
                                    // been laid out by then; otherwise focus stays where it is.
                                    if (ForceClearCurrentItemsAsLoadingNextUsingNextButton == 1) {
                                        try {
                                            layoutManager.scrollToPosition(0);
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    View temp = layoutManager.findViewByPosition(0);
                                                    if (temp != null) {
                                                        temp.requestFocus();
                                                    } else {
                                                        View temp2 = layoutManager.findViewByPosition(0);
                                                        if (temp2 != null) {
                                                            temp2.requestFocus();
                                                        }
                                                    }
                                                }
                                            }, 10);
                                        } catch (Exception ignored) {

                                        }
                                    }
                                    // The guard is released only here, so a new load can begin
                                    // only once this UI work has finished.
                                    isLoading = false;
                                }
                            });
                            // Lets the no-results toast appear again for the next load.
                            noResultsToastShown = 0;
                        } catch (Exception e) {
                            Log.d("DXITag", "loadNextPage Exception " + e);
                        }
                    }
                });
        t.start();
    }


    @NonNull
    private ArrayList<Reddit_Object> getRedditPostObjectsFromChildren(JSONArray children) {
        ArrayList<Reddit_Object> posts = new ArrayList<>();
        Reddit_Object temp;
        if (children != null) {
            for (int i = 0; i < children.length(); i++) {
                try {
                    JSONObject rootOBJ = children.getJSONObject(i);
                    JSONObject rootData = rootOBJ.getJSONObject("data");
                    temp = new Reddit_Object();
                    // optString yields an empty string for a missing key, so absent fields are
                    // stored as empty text.
                    temp.title = rootData.optString("title");
                    temp.thumbnail = decodeURL(rootData.optString("thumbnail"));
                    temp.url = decodeURL(rootData.optString("url"));
                    temp.subReddit = rootData.optString("subreddit");
                    temp.post_author = rootData.optString("author");
                    // optString renders the JSON boolean as "true" or "false", so only the exact
                    // text "true" marks the post as NSFW.
                    String over_18 = rootData.optString("over_18");
                    if (over_18 != null) {
                        if (over_18.equals("true")) {
                            temp.isNSFW = 1;
                        }
                    }
                    if (rootData.optJSONObject("media") != null) {
                        JSONObject media = rootData.optJSONObject("media");
                        if (media.optJSONObject("oembed") != null) {
                            JSONObject oembd = media.optJSONObject("oembed");

                            String mediaOembed_html = oembd.optString("html");
                            if (mediaOembed_html != null) {
                                temp.media__oembed__html = decodeURL(oembd.optString("html"));
                            }
                            String mediaOembed_thumbnail_url = oembd.optString("thumbnail_url");
                            if (mediaOembed_thumbnail_url != null) {
                                temp.media__oembed__thumbnail_url = decodeURL(oembd.optString("thumbnail_url"));
                            }
                        }

                        if (media.optJSONObject("reddit_video") != null) {
                            JSONObject media__reddit_video = media.optJSONObject("reddit_video");
                            String media__reddit_video__dash_url = media__reddit_video.optString("dash_url");
                            if (media__reddit_video__dash_url != null) {
                                temp.media__reddit_video__dash_url = decodeURL(media__reddit_video.optString("dash_url"));
                            }
                        }
                    }

                    if (rootData.optJSONObject("preview") != null) {
                        JSONObject preview = rootData.optJSONObject("preview");

                        if (preview.optJSONObject("reddit_video_preview") != null) {
                            JSONObject reddit_video_preview = preview.optJSONObject("reddit_video_preview");

                            String preview__reddit_video_preview___dash_url = reddit_video_preview.optString("dash_url");
                            if (preview__reddit_video_preview___dash_url != null) {
                                temp.preview__reddit_video_preview____dash_url = decodeURL(
                                        reddit_video_preview.optString("dash_url")
                                );
                            }
                        }

                        // getJSONArray and getJSONObject throw instead of returning null when data
                        // is missing. A preview with no images, an empty images array or no source
                        // therefore drops the whole post through the catch.
                        if (preview.getJSONArray("images") != null) {
                            JSONArray images = preview.getJSONArray("images");
                            if (images.getJSONObject(0) != null) {
                                JSONObject firstImage = images.getJSONObject(0);
                                if (firstImage.getJSONObject("source") != null) {
                                    JSONObject source = firstImage.getJSONObject("source");
                                    if (source.optString("url") != null) {
                                        temp.preview__images__0__source__url =
                                                source.optString("url");

                                    }
                                }
                            }
                        }
                    }
                    // NSFW posts are kept only when show_reddit_nsfw is non-zero; other posts are
                    // always kept.
                    if (prefs.getInt("show_reddit_nsfw") != 0 || temp.isNSFW != 1) {
                        posts.add(temp);
                    }
                } catch (Exception e) {
                    Log.d("DXImediaNEW", "getRedditPostObjectsFromChildren " + i + " ERROR k " + e);
                }
            }
        }
        return posts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout LLayout = new LinearLayout(context);
        LLayout.setOrientation(LinearLayout.VERTICAL);
        FlexboxLayoutManager.LayoutParams LLayout_lp =
                new FlexboxLayoutManager.LayoutParams((int) ((SQLDatabase.getRowHeight(Integer.parseInt(rowID))) * 1.76), RelativeLayout.LayoutParams.WRAP_CONTENT);
        LLayout_lp.setMargins(0, 0, 0, 0);
        LLayout.setLayoutParams(LLayout_lp);
        LLayout.setFocusable(true);
        LLayout.setClickable(true);
        // Each tile gets a distinct view id from HomeActivityHelper; onClick passes that id to
        // HomeActivity.setLastFocusedItem.
        LLayout.setId(HomeActivityHelper.getUniqueViewID(SQLDatabase));
        LLayout.setTag(rowID);

        //IMAGE
        ImageButton mImage = new ImageButton(context);
        mImage.setFocusable(true);
        mImage.setLayoutParams(
                new LinearLayout.LayoutParams((int) ((SQLDatabase.getRowHeight(Integer.parseInt(rowID))) * 1.76), SQLDatabase.getRowHeight(Integer.parseInt(rowID)))
        );
        mImage.setAdjustViewBounds(true);
        mImage.setScaleType(ImageView.ScaleType.FIT_XY);
        mImage.setPadding(5, 5, 5, 5);
        mImage.setClickable(false);
        mImage.setTag(rowID);
        mImage.setBackgroundColor(Color.TRANSPARENT);

        LLayout.addView(mImage);

        //TEXT
        TextView mTitle = new TextView(context);
        mTitle.setLines(1);
        mTitle.setPadding(5, 5, 5, 0);
        mTitle.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mTitle.setTextColor(context.getResources().getColor(R.color.White));
        mTitle.setShadowLayer(1.2f, -1, 1, Color.BLACK);
        mTitle.setText("");
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, HomeActivityHelper.getTextSize(SQLDatabase));
        mTitle.setClickable(false);
        // The title starts INVISIBLE, which still reserves its space. ShowTileName 0 removes it
        // with GONE, 2 shows it, and any other value leaves it invisible.
        mTitle.setVisibility(View.INVISIBLE);

        // A repeat limit of -1 makes the marquee repeat indefinitely; the marquee needs
        // single-line, horizontally scrolling text.
        mTitle.setMarqueeRepeatLimit(-1);
        mTitle.setHorizontallyScrolling(true);
        mTitle.setSingleLine();
        mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        LLayout.addView(mTitle);
        if (SQLDatabase.getShowTileName(Integer.parseInt(rowID)) == 0) {
            //Dont display the name
            mTitle.setVisibility(View.GONE);
        } else if (SQLDatabase.getShowTileName(Integer.parseInt(rowID)) == 2) {
            //display the name
            mTitle.setVisibility(View.VISIBLE);
        }

        return new RedditVH(LLayout, mImage, mTitle);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final Reddit_Object rd = adapterRedditResults.get(position);
        redditPost = (RedditVH) holder;
        redditPost.mPosition = position;

        redditPost.mTitle.setText(rd.getTitle());

        loadImage(rd.getImageForThumbnail())
                .placeholder(R.drawable.transparent_round_primal_icon_large)
                .transform(new CenterCrop(), new RoundedCorners(SQLDatabase.getParamValueInt("roundTileCorners") + 1))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).dontAnimate()
                .into(redditPost.mImage);

    }

    @Override
    public int getItemCount() {
        return adapterRedditResults == null ? 0 : adapterRedditResults.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Action tiles such as Refresh and Next report INTERNALACTIONITEM; posts report ITEM.
        return (adapterRedditResults.get(position).isInternalAction == 1) ? INTERNALACTIONITEM : ITEM;
    }


    /**
     * Requests a 10%-size thumbnail first and caches the transformed resource on disk; callers
     * chain the placeholder, transforms, listener and target.
     */
    private RequestBuilder<Drawable> loadImage(@NonNull String url) {
        return Glide
                .with(context)
                .load(url)
                .thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fitCenter();
    }

    public void add(Reddit_Object r) {
        adapterRedditResults.add(r);
        // Appends the item and notifies only the new last position.
        notifyItemInserted(adapterRedditResults.size() - 1);
    }

    /**
     * Removes the previous Refresh and Next tiles and appends the posts that have a thumbnail
     * image, are supported and are YouTube posts. Refresh and Next are then added again at the
     * end. For example, 4 posts plus 2 action tiles and a page with 3 playable posts end as 7
     * posts plus Refresh and Next.
     */
    public void addAll(ArrayList<Reddit_Object> moveResults) {
        // The last two items are the action tiles, because each addAll ends by appending them.
        if (adapterRedditResults.size() > 0) {
            //remove last two items
            remove(adapterRedditResults.get(adapterRedditResults.size() - 1));
            remove(adapterRedditResults.get(adapterRedditResults.size() - 1));
        }
        for (Reddit_Object result : moveResults) {
            if (result.itemHasImageforThumbnail() && !result.isUnSupported() && result.isYouTube()) {
                add(result);
            }
        }
        // An empty list here means the row was cleared and no post passed the filter; the toast is
        // queued once until the flag is reset.
        if (adapterRedditResults.size() == 0) {
            //nothing was loaded
            homeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //nothing was loaded
                    if (noResultsToastShown == 0) {
                        noResultsToastShown = 1;
                        Toast.makeText(context, "0 results returned, please check your internet connection and the configured subreddit", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        // Action tiles point at bundled drawables through android.resource URIs so the same Glide
        // path loads them. isInternalAction marks them for onClick and getItemViewType.
        Reddit_Object RefreshRedditObject = new Reddit_Object();
        RefreshRedditObject.title = "Refresh";
        RefreshRedditObject.thumbnail = "android.resource://" + context.getPackageName() + "/" + R.drawable.reddit_refresh;
        RefreshRedditObject.url = "android.resource://" + context.getPackageName() + "/" + R.drawable.reddit_refresh;
        RefreshRedditObject.isInternalAction = 1;
        add(RefreshRedditObject);

        Reddit_Object NextRedditObject = new Reddit_Object();
        NextRedditObject.title = "Next";
        NextRedditObject.thumbnail = "android.resource://" + context.getPackageName() + "/" + R.drawable.reddit_next;
        NextRedditObject.url = "android.resource://" + context.getPackageName() + "/" + R.drawable.reddit_next;
        NextRedditObject.isInternalAction = 1;
        add(NextRedditObject);
    }

    public void remove(Reddit_Object item) {
        // indexOf finds the first element equal to item; an item not in the list is ignored.
        int position = adapterRedditResults.indexOf(item);
        if (position > -1) {
            adapterRedditResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // Removing from index 0 one item at a time produces a notifyItemRemoved for each tile.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public Reddit_Object getItem(int position) {
        return adapterRedditResults.get(position);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Holder for one tile: it keeps the image and title views and the bound position, while the
     * tile view itself receives click, long-click and focus events.
     */
    protected class RedditVH extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private TextView mTitle;
        private ImageView mImage;
        public int mPosition;
        public RedditVH(View itemView, ImageButton mImage, TextView mTitle) {
            super(itemView);
            this.mTitle = mTitle;
            this.mImage = mImage;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            SetOnFocusChangeListenerForTilesLinearLayout(itemView, 1, null);
        }

        /**
         * The focus listener passes this row's id, read from rowID, to HomeActivityHelper on every
         * focus change.
         */
        public void SetOnFocusChangeListenerForTilesLinearLayout(View item, int sendFragmentType, View rec) {
            item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    HomeActivityHelper.OnFocused_tileOnFocusMethod(v, hasFocus, SQLDatabase, homeActivity, 1, Integer.parseInt(Reddit.this.rowID), -1, Integer.parseInt(Reddit.this.rowID));
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Records the clicked tile's id with HomeActivity before any action is taken.
            HomeActivity.setLastFocusedItem(v.getId());
            if (adapterRedditResults.get(mPosition).isInternalAction == 1) {
                // Next keeps the stored cursor, so it loads the following page; Refresh clears the
                // cursor first, so the first page loads. Both replace the current tiles.
                if (adapterRedditResults.get(mPosition).title.equals("Next")) {
                    loadReddit(0, 1);
                } else if (adapterRedditResults.get(mPosition).title.equals("Refresh")) {
                    SQLDatabase.UpdateRedditNextKey(Integer.parseInt(rowID), null);
                    loadReddit(0, 1);
                }
                return;
            }
            // In edit mode a post click opens the tile edit menu instead of playing the video.
            if (HomeActivity.IsEditModeEnabled() == 1) {
                homeActivity.openEditMenuForTiles(v, 1, 0, null);
            } else {
                HomeActivity.tempDisableFocusFirstTile = 1;

                // The post's getVideoID supplies the id for both the YouTube app URI and the web
                // watch-page fallback.
                String videoID = adapterRedditResults.get(mPosition).getVideoID();
                // Open the youtube video in youtube: 'http://www.youtube.com/watch?v=" + videoId'
                Intent youtubeAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + videoID));
                // The browser intent is used only if no activity handles the YouTube app intent;
                // if that also fails, a toast reports it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.youtube.com/watch?v=" + videoID));
                try {
                    // try to the open the youtube app.
                    youtubeAppIntent.putExtra("force_fullscreen", true);
                    youtubeAppIntent.putExtra("finish_on_ended", true);
                    youtubeAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(youtubeAppIntent);
                } catch (ActivityNotFoundException ex) {
                    try {
                        // If player cannot be found, try to load the url in a browser window.
                        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(browserIntent);
                    } catch (Exception e) {
                        Toast.makeText(context, "Unable to load content", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        /**
         * Loads the next page of posts and, once it has been added, passes the updated list
         * to the full screen preview.
         *
         * @param mRedditFullScreenPreviewFragment the preview to update with the loaded posts
         */

        public void loadRedditNextItems(RedditFullScreenPreviewFragment mRedditFullScreenPreviewFragment) {
            // loadReddit(0, 0) appends the next page without clearing. If a load is already
            // running it returns at once, and the waiter below waits for that load instead.
            try {
                loadReddit(0, 0);
            } catch (Exception ignored) {
            }

            // The waiter blocks on the list's monitor until loadReddit's UI step calls notifyAll.
            // It then hands the whole list, action tiles included, to the preview.
            Thread waitThread = new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            synchronized (adapterRedditResults) {
                                try {
                                    adapterRedditResults.wait();
                                } catch (InterruptedException ignored) {
                                }
                            }
                            try {
                                mRedditFullScreenPreviewFragment.updateAdapterAndLoadNextItem(adapterRedditResults);
                            } catch (Exception ignored) {
                            }
                        }
                    });
            waitThread.start();

        }

        @Override
        public boolean onLongClick(final View v) {
            // A long click opens the edit menu unless disable_long_click_on_tiles is set;
            // returning true consumes the event in both cases.
            if (prefs.getInt("disable_long_click_on_tiles") == 0) {
                homeActivity.openEditMenuForTiles(v, 1, 0, null);
            }
            return true;
        }
    }

    /**
     * Layout manager that moves D-pad focus left and right by adapter position and keeps focus on
     * the first and last tiles instead of leaving the row.
     */
    public class CustomFlexboxLayoutManager extends FlexboxLayoutManager {
        public CustomFlexboxLayoutManager(Context context) {
            super(context);
        }

        @Override
        public View onInterceptFocusSearch(final View focused, int direction) {
            try {
                if (direction == View.FOCUS_RIGHT) {
                    // On the last tile, returning the focused view keeps focus in place; with 12
                    // items, position 11 stops here.
                    if ((getPosition(focused) + 1) == adapterRedditResults.size()) {
                        //Last Item
                        return focused;
                    }
                    // Otherwise focus moves to the next position after the current event is
                    // handled, and the base search result is still returned.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            View temp = layoutManager.findViewByPosition(getPosition(focused) + 1);
                            if (temp != null) {
                                temp.requestFocus();
                            }
                        }
                    });
                } else if (direction == View.FOCUS_LEFT) {
                    if (getPosition(focused) == 0) {
                        //First Item
                        return focused;
                    }
                    // Moving left is posted to the front of the queue so it runs ahead of other
                    // pending messages.
                    new Handler().postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            View temp = layoutManager.findViewByPosition(getPosition(focused) - 1);
                            if (temp != null) {
                                temp.requestFocus();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // If the position lookup fails, the base focus search decides where focus goes.
                return super.onInterceptFocusSearch(focused, direction);
            }
            return super.onInterceptFocusSearch(focused, direction);
        }
    }

    /**
     * Returns its argument unchanged, so parsed URLs are stored exactly as read.
     */
    private String decodeURL(String url) {
        return url;
    }
}
