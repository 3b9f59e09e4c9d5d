/*
 * Fills one launcher row with the programs that installed apps publish to the Android TV Watch
 * Next list. The constructor builds its own RecyclerView with a flexbox row aligned from the row's
 * database settings, then calls loadWatchNext. That method starts a thread which posts the work to
 * the UI thread. There, getWatchNextItems queries the TvContract provider, drops programs without
 * an intent or with a hidden title, and adds a placeholder tile when nothing remains; addAll then
 * feeds the result into the adapter. The list watchNextResults is the single store read by
 * binding, focus handling and clicks, which find items through the position saved in each holder.
 */
package ellanix.primaltvlauncher;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.tv.TvContract;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.tvprovider.media.tv.WatchNextProgram;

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

import ellanix.primaltvlauncher.utils.WatchNext_Object;

import java.util.ArrayList;
import java.util.List;

public class WatchNext extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row number kept as a string. It is parsed with Integer.parseInt for every database lookup,
     * so it must hold a decimal integer.
     */
    private final String rowID;
    private Context context;
    /**
     * Refers to this same adapter; it is what the RecyclerView is given and what loadWatchNext
     * updates.
     */
    private WatchNext adapter;
    private final SQLDatabase SQLDatabase;
    private final SharedPreference prefs;
    private static final int ITEM = 0;
    private static final int INTERNALACTIONITEM = 1;
    private FlexboxLayoutManager layoutManager;
    private HomeActivity homeActivity;
    /**
     * Holder most recently bound by onBindViewHolder; each bind overwrites it.
     */
    private WatchNextViewHolder watchNextItem;
    private List<WatchNext_Object> watchNextResults;
    private RecyclerView mRecyclerView;
    /**
     * Written by the loader thread and read inside the UI-thread runnable it posts; 1 means empty
     * the list before adding.
     */
    private int clearAdapterForRefresh;

    WatchNext(Context context, HomeActivity homeActivity, String rowID) {
        this.context = context;
        this.SQLDatabase = new SQLDatabase(context);
        this.prefs = new SharedPreference(context);
        this.rowID = rowID;
        this.watchNextResults = new ArrayList<>();
        this.adapter = this;
        this.homeActivity = homeActivity;
        mRecyclerView = new RecyclerView(context);
        this.layoutManager = new CustomFlexboxLayoutManager(context);
        this.layoutManager.setFlexDirection(FlexDirection.ROW);
        // The row setting is matched case-insensitively and checked for "left" before "right".
        if (SQLDatabase.getIsRowCentered(Integer.parseInt(rowID))
                .toLowerCase().contains("left")) {
            this.layoutManager
                    .setJustifyContent(JustifyContent.FLEX_START);
        } else if (SQLDatabase.getIsRowCentered(Integer.parseInt(rowID))
                .toLowerCase().contains("right")) {
            this.layoutManager.setJustifyContent(JustifyContent.FLEX_END);
        } else {
            this.layoutManager.setJustifyContent(JustifyContent.CENTER);
        }
        mRecyclerView.setLayoutManager(this.layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(this.adapter);
        mRecyclerView.setFocusable(false);
        // Forwards each recycled holder to the adapter's own onViewRecycled hook.
        mRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                WatchNext.super.onViewRecycled(holder);
            }
        });

        // Passing 1 empties the list before the first load.
        loadWatchNext(1);

    }

    public void loadWatchNext(int clearAdapter) {
        Thread loadWatchNextThread = new Thread(new Runnable() {

            public void run() {
                try {
                    clearAdapterForRefresh = clearAdapter;
                    // All list changes and notify calls happen here on the UI thread, which the
                    // RecyclerView requires. The provider query inside getWatchNextItems therefore
                    // also runs on the UI thread.
                    homeActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (clearAdapterForRefresh == 1) {
                                // clear removes items one at a time with a removal notification
                                // each, so the RecyclerView sees every tile leave.
                                adapter.clear();
                                watchNextResults.clear();
                            }
                            // With any value other than 1, addAll first drops up to two trailing
                            // tiles and then appends the whole new result.
                            adapter.addAll(getWatchNextItems());

                            // Wakes any thread waiting on the list's monitor. notifyAll must be
                            // called while holding that monitor, hence the synchronized block.
                            synchronized (watchNextResults) {
                                try {
                                    watchNextResults.notifyAll();
                                } catch (Exception e) {
                                }
                            }

                            try {
                                // Brings the row back to its first tile after each load.
                                layoutManager.scrollToPosition(0);
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                    }
                                }, 10);
                            } catch (Exception e) {
                            }
                        }
                    });

                } catch (Exception ex) {
                }
            }
        });
        loadWatchNextThread.start();
    }

    private ArrayList<WatchNext_Object> getWatchNextItems() {
        ArrayList<WatchNext_Object> result = new ArrayList<>();
        // The stored name list is rebuilt on each load from the titles read below.
        SQLDatabase.clearPreviouslyKnownWatchNextNames();
        // Titles the user hid for this row; programs are filtered out by exact title match.
        ArrayList<String> hiddenProgramNames = HomeActivityHelper
                .GetValues("hiddenProgramNames", Integer.parseInt(rowID),
                        SQLDatabase, 0);

        // A null projection returns every column, which WatchNextProgram.fromCursor needs to
        // rebuild each program.
        Cursor cursor = context.getContentResolver().query(
                TvContract.WatchNextPrograms.CONTENT_URI, null, null, null, null);
        if (cursor != null && cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                WatchNextProgram program = WatchNextProgram.fromCursor(cursor);
                WatchNext_Object watchNextRow = new WatchNext_Object();
                watchNextRow.program_id = program.getId();
                watchNextRow.title = program.getTitle();
                // Set Thumbnail
                watchNextRow.thumbnail = String.valueOf(program.getPosterArtUri());
                // If supported, Set Intent (allows navigation)
                try {
                    // A failure to build the intent is swallowed and leaves intent null, so the
                    // check below skips that program.
                    watchNextRow.intent = program.getIntent();
                } catch (Exception e) {
                }

                // Only programs that can be launched and whose title is not hidden are shown.
                if (watchNextRow.intent != null && hiddenProgramNames.contains(program.getTitle()) == false)
                    result.add(watchNextRow);
                // Every title from the provider is recorded, including hidden ones and ones
                // without an intent.
                this.SQLDatabase.addWatchNextProgramName(program.getTitle());
            }
            cursor.close();
        } else if (cursor != null)
            cursor.close();

        // Placeholder tile shown when no program is available
        if (result.size() == 0) {
            WatchNext_Object watchNextRow = new WatchNext_Object();
            // The -1 id together with isInternalAction 1 marks the placeholder. onClick checks
            // both to show a toast instead of launching.
            watchNextRow.program_id = -1L;
            watchNextRow.title = "";
            // Set Thumbnail
            watchNextRow.thumbnail = "android.resource://" + this.context.getPackageName() + "/" + R.drawable.watchnext_empty;
            watchNextRow.isInternalAction = 1;
            result.add(watchNextRow);
        }

        return result;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The same tile is built for every view type: a vertical container with the image above an
        // optional title.
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        FlexboxLayoutManager.LayoutParams params = new FlexboxLayoutManager.LayoutParams(
                FlexboxLayoutManager.LayoutParams.WRAP_CONTENT
                , FlexboxLayoutManager.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(
                0, //left
                0, //top
                0, //right
                0 //bottom
        );

        linearLayout.setLayoutParams(params);
        linearLayout.setFocusable(true);
        linearLayout.setClickable(true);
        // This ID is what onClick stores as the last focused item.
        linearLayout.setId(HomeActivityHelper.getUniqueViewID(SQLDatabase));
        linearLayout.setTag(this.rowID);

        ImageButton imageButton = new ImageButton(context);
        imageButton.setFocusable(true);
        // Width is 1.76 times the row height, truncated to an int; a 100 px row gives tiles 176 by
        // 100.
        imageButton
                .setLayoutParams(new LinearLayout.LayoutParams(
                        (int) (SQLDatabase.getRowHeight(Integer
                                .parseInt(rowID)) * 1.76),
                        SQLDatabase.getRowHeight(Integer
                                .parseInt(rowID))
                ));
        imageButton.setAdjustViewBounds(true);
        imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
        imageButton.setPadding(5, 5, 5, 5);
        // Not clickable, so presses reach the focusable container, which holds the click
        // listeners.
        imageButton.setClickable(false);
        imageButton.setTag(this.rowID);
        imageButton.setBackgroundColor(Color.TRANSPARENT);
        linearLayout.addView(imageButton);

        final TextView txtTitle = new TextView(context);
        txtTitle.setLines(1);
        txtTitle.setPadding(5, 5, 5, 0);
        txtTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setTextColor(this.context.getResources().getColor(
                R.color.White));
        // shadow params: radius, dx, dy, color
        txtTitle.setShadowLayer(1.2f, -1.0f, 1.0f, Color.BLACK);
        txtTitle.setShadowLayer(1.2f, -1.0f, 1.0f, Color.BLACK);

        txtTitle.setText("");
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, HomeActivityHelper.getTextSize(SQLDatabase));
        txtTitle.setClickable(false);
        // Starts INVISIBLE, which keeps its space. A setting of 0 removes it with GONE, 2 shows
        // it, and any other value leaves it hidden with its space kept.
        txtTitle.setVisibility(View.INVISIBLE);
        // -1 repeats the marquee without limit; marquee scrolling also relies on the single-line
        // and ellipsize settings below.
        txtTitle.setMarqueeRepeatLimit(-1);
        txtTitle.setHorizontallyScrolling(true);
        txtTitle.setSingleLine();
        txtTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        linearLayout.addView(txtTitle);

        if (SQLDatabase.getShowTileName(Integer.parseInt(rowID)) == 0)
            txtTitle.setVisibility(View.GONE);
        else if (SQLDatabase.getShowTileName(Integer.parseInt(rowID)) == 2)
            txtTitle.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(homeActivity, R.anim.scale_out);
        linearLayout.startAnimation(animation);
        // fillAfter keeps the tile at the animation's final scale instead of letting it snap back.
        animation.setFillAfter(true);


        return new WatchNextViewHolder(linearLayout,
                imageButton, txtTitle);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Reads by the holder's adapter position and stores it in mPosition, which the click
        // handlers use to find the item.
        final WatchNext_Object watchNextObject = watchNextResults.get(holder.getAdapterPosition());
        watchNextItem = (WatchNextViewHolder) holder;
        watchNextItem.mPosition = holder.getAdapterPosition();
        watchNextItem.mTitle.setText(watchNextObject.getTitle());
        // The +1 turns a stored 0 into a radius of 1 px; a stored 3 gives 4.
        Integer roundCorners = SQLDatabase.getParamValueInt("roundTileCorners") + 1;

        // The placeholder drawable shows while the poster loads, and dontAnimate skips the fade
        // from placeholder to poster.
        loadImage(watchNextObject.getThumbnail())
                .placeholder(R.drawable.transparent_round_primal_icon_large)
                .transform(new CenterCrop()
                        , new RoundedCorners(roundCorners))
                .listener(new RequestListener<Drawable>() {
                    // Both callbacks return false, so Glide still applies the loaded drawable or
                    // the failure image itself.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        return false;
                    }
                })
                .dontAnimate()
                .into(watchNextItem.mImage);

    }

    @Override
    public int getItemCount() {
        return watchNextResults == null ? 0 : watchNextResults.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Placeholder tiles report INTERNALACTIONITEM and all others report ITEM.
        WatchNext_Object singleItem = watchNextResults.get(position);
        if (singleItem.isInternalAction == 1) {
            return INTERNALACTIONITEM;
        }

        return ITEM;
    }

    private RequestBuilder<Drawable> loadImage(@NonNull String url) {

        // thumbnail(0.1f) first shows a tenth-size version of the same image; RESOURCE caches the
        // decoded, transformed result on disk.
        return Glide
                .with(context)
                .load(url)
                .thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fitCenter();
    }

    public void add(WatchNext_Object mc) {
        watchNextResults.add(mc);
        // Notifies only the appended position, so just that tile animates in.
        notifyItemInserted(watchNextResults.size() - 1);
    }

    public void addAll(ArrayList<WatchNext_Object> moveResults) {

        // Drop the last two existing entries (the only one, if just one) before appending
        if (watchNextResults.size() > 0) {
            remove(watchNextResults.get(watchNextResults.size() - 1));
            if (watchNextResults.size() > 0)
                remove(watchNextResults.get(watchNextResults.size() - 1));

        }
        // Example: with [a,b,c] present and [x,y] loaded, the list ends as [a,x,y].
        for (WatchNext_Object result : moveResults) {
            add(result);
        }
    }

    public void remove(WatchNext_Object r) {
        // indexOf matches by equals; an object that is not in the list is ignored.
        int position = watchNextResults.indexOf(r);
        if (position > -1) {
            watchNextResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // Removing from the front one item at a time sends a removal notification for each tile.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public WatchNext_Object getItem(int position) {
        return watchNextResults.get(position);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public class CustomFlexboxLayoutManager extends FlexboxLayoutManager {

        public CustomFlexboxLayoutManager(Context context) {
            super(context);
        }

        /**
         * Handles left and right presses inside the row itself before the default focus search
         * runs.
         */
        @Override
        public View onInterceptFocusSearch(final View focused, int direction) {
            try {
                if (direction == View.FOCUS_RIGHT) {
                    // With 5 tiles, a right press at position 4 returns the focused view, so focus
                    // stays in the row.
                    if (getPosition(focused) + 1 == watchNextResults.size()) {
                        return focused;
                    }

                    // Focus on the next tile is requested in a posted runnable after the search
                    // returns. The view is looked up only then and may be null if it is not laid
                    // out.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            View nextView = layoutManager.findViewByPosition(getPosition(focused) + 1);
                            if (nextView!=null){
                                nextView.requestFocus();
                            }
                        }
                    });

                } else if (direction == View.FOCUS_LEFT) {
                    // At the first tile a left press keeps focus where it is.
                    if (getPosition(focused) == 0) {
                        return focused;
                    }
                    // postAtFrontOfQueue runs this request ahead of other queued messages, unlike
                    // the plain post used for right presses.
                    new Handler().postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            View nextView = layoutManager.findViewByPosition(getPosition(focused) - 1);
                            if (nextView!=null){
                                nextView.requestFocus();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Any failure, such as a view that is not in this layout, falls back to the
                // default search.
                return super.onInterceptFocusSearch(focused, direction);
            }
            return super.onInterceptFocusSearch(focused, direction);
        }
    }


    protected class WatchNextViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {

        private ImageView mImage;
        private TextView mTitle;
        /**
         * Set on every bind; the click handlers index watchNextResults with it.
         */
        public int mPosition;

        public WatchNextViewHolder(View view, ImageButton ibtn, final TextView txtTitle) {
            super(view);
            mTitle = txtTitle;
            mImage = ibtn;
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

            // Every tile's focus change goes to the shared tile helper with this row's number.
            SetOnFocusChangeListenerForTilesLinearLayout(view, 1, null);
        }

        public void SetOnFocusChangeListenerForTilesLinearLayout(View ll, int sendFragmentType, final View txtTitle) {
            ll.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    HomeActivityHelper.OnFocused_tileOnFocusMethod(view, hasFocus,
                            SQLDatabase, homeActivity,
                            1,
                            Integer.parseInt(rowID),
                            -1,
                            Integer.parseInt(rowID));
                }
            });
        }

        @Override
        public void onClick(View view) {
            // Stores the tile ID so the activity can restore focus to it.
            HomeActivity.setLastFocusedItem(view.getId());
            if (HomeActivity.IsEditModeEnabled() == 1) {
                // Edit mode opens the tile menu and passes the program title.
                homeActivity.openEditMenuForTiles(view, 2, 0, watchNextResults.get(mPosition).title);
            } else {
                if (watchNextResults.get(mPosition).isInternalAction == 1
                        && watchNextResults.get(mPosition).program_id == -1L) {
                    HomeActivityHelper.showCustomToast(homeActivity, homeActivity.getLayoutInflater(),
                            "No watch next items are currently being shared by installed applications",
                            Toast.LENGTH_LONG);
                    return;
                }

                try {
                    Intent startProgramIntent = watchNextResults.get(mPosition).intent;
                    // setFlags replaces any flags the program's intent already carried. NEW_TASK
                    // is required when context is not an Activity.
                    startProgramIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startProgramIntent);
                } catch (Exception e) {
                    // Reached when the intent is null or no activity can handle it.
                    HomeActivityHelper.showCustomToast(homeActivity, homeActivity.getLayoutInflater(), "Unable to open this program", Toast.LENGTH_SHORT);
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // The preference reads 0 when it was never set, so a long press opens the edit menu by
            // default.
            if (prefs.getInt("disable_long_click_on_tiles") == 0) {
                homeActivity.openEditMenuForTiles(view, 2, 0, watchNextResults.get(mPosition).title);
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        }

    }


}
