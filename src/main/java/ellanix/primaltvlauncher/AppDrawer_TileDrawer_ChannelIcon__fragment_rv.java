/*
 * Shows a D-pad grid of launchable entries: all installed apps not marked hidden when tileID is 0,
 * or else the items stored for one tile (app packages, bookmarks, profiles and actions). onCreate
 * reads settings and the fragment arguments, then onCreateView paints the background and calls
 * loadAppsIntoGrid, which builds the list with loadApps, picks a column count and attaches
 * appListAdapter. onViewCreated sets up the toolbar icons (full drawer only) and the title.
 * Focusing a grid item starts the pulsing border in applySelectBorder, whose single animator in
 * colorAnimation is also cancelled by the toolbar focus listeners and onDestroyView. A click opens
 * the entry through HomeActivityHelper, and a long click in the full drawer shows an App Info /
 * Add to Home popup.
 */
package ellanix.primaltvlauncher;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import ellanix.primaltvlauncher.utils.AppDrawer_AND_Profile_Object;
import ellanix.primaltvlauncher.utils.DPad_Recycler;
import ellanix.primaltvlauncher.utils.DPad_Recycler_LayoutManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppDrawer_TileDrawer_ChannelIcon__fragment_rv extends Fragment {
    /**
     * Only cleared, in onDetach; nothing here reads it.
     */
    FragmentActivity listener;
    private SharedPreference prefs;
    private SQLDatabase sql;
    private int layout;
    /**
     * Set by loadApps and bound by appListAdapter through the fragment rather than through its own
     * list.
     */
    private List<AppDrawer_AND_Profile_Object> apps;
    private List<AppDrawer_AND_Profile_Object> fullAppList;
    /**
     * Same list object that loadApps returns, so it is the apps list itself.
     */
    private List<AppDrawer_AND_Profile_Object> adapterApplications;
    private PackageManager manager;
    private appListAdapter adapter;

    /**
     * 0 selects the full app drawer with its toolbar icons; any other value selects that tile's
     * stored items and its name as the title.
     */
    private int tileID;
    private int mSelectedItem;
    private int mLastSelectedItem;

    /**
     * The one pulsing border animator. Each new focus cancels the previous one so only the latest
     * focused view pulses.
     */
    private ValueAnimator colorAnimation;
    /**
     * Rebuilt on every animation frame and set as the focused item's foreground.
     */
    private GradientDrawable shape;
    /**
     * Created lazily once and shared by both focus-listener methods, so whichever creates it first
     * fixes the stroke width and colour used by both.
     */
    private GradientDrawable shapeSquare;

    private AdapterView installedAppList;
    private View v;
    private DPad_Recycler rv;
    private int hasAppliedFirstBorder = 0;
    private TextView title;

    private View app_settings_icon_container;
    private View notifications_icon_container;
    private View settings_icon_container;
    private View profile_icon_container;
    private View edit_mode_icon_container;
    private ImageButton app_settings_icon;
    private ImageButton notifications_icon;
    private ImageButton settings_icon;
    private ImageButton profile_icon;
    private ImageButton edit_mode_icon;

    /**
     * Defaults to 0 when the argument is absent and is only passed on to
     * open__app_bookmark_action.
     */
    private int openingFromGoogleLeanback;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the arguments bundle is missing, getArguments() throws here, a toast is shown, and
        // tileID stays 0, so the fragment falls back to the full app drawer.
        try {
            prefs = new SharedPreference(getContext());
            // Keeps an existing database helper rather than creating a second one.
            if (sql == null) {
                sql = new SQLDatabase(getContext());
            }

            manager = getContext().getPackageManager();
            openingFromGoogleLeanback = getArguments().getInt("openingFromGoogleLeanback", 0);
            tileID = getArguments().getInt("tileID");
        } catch (Exception e) {
            Toast.makeText(getContext(), "Error:" + e, Toast.LENGTH_SHORT).show();
        }
    }

    private View app_drawer_icon_container;
    private ImageButton app_drawer_icon;
    private ImageButton refresh_icon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated before loadAppsIntoGrid, because that method finds the recycler through the
        // field v.
        v = inflater.inflate(R.layout.rv_for_app_drawers, container, false);

        try {
            // Three cases: no stored colour gives the default dark colour, "Transparent" gives no
            // background, and any other value is parsed. Both parsed colours have the
            // tileTransparencyAmount alpha added. A parse failure is only logged and the layout's
            // own background stays.
            if (sql.getParamValue("tile_background_color") == null || sql.getParamValue("tile_background_color").equals("")) {
                v.findViewById(R.id.application_list).setBackgroundColor(Color.parseColor(HomeActivityHelper.addTransparencyToColor("#15181E", sql.getParamValueInt("tileTransparencyAmount"))));
            } else if (sql.getParamValue("tile_background_color").equals("Transparent")) {
                v.findViewById(R.id.application_list).setBackgroundColor(Color.TRANSPARENT);
            } else {
                v.findViewById(R.id.application_list).setBackgroundColor(Color.parseColor(HomeActivityHelper.addTransparencyToColor(sql.getParamValue("tile_background_color"), sql.getParamValueInt("tileTransparencyAmount"))));
            }
        } catch (Exception e) {
            Log.d("DXITag", "tile_background_color 2" + e);
        }

        // Runs before onViewCreated assigns title. applySelectBorder writes to title, but the
        // grid's first focus request is posted with a delay and so runs later.
        loadAppsIntoGrid();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        installedAppList = (AdapterView) view.findViewById(R.id.items);
        title = (TextView) view.findViewById(R.id.title);
        ImageView title_bar = view.findViewById(R.id.title_bar);
        // The toolbar row exists only for the full drawer; tile drawers leave all of these fields
        // null.
        if (tileID == 0) {
            app_settings_icon_container = view.findViewById(R.id.app_settings_icon_container);
            notifications_icon_container = view.findViewById(R.id.notifications_icon_container);
            settings_icon_container = view.findViewById(R.id.settings_icon_container);
            profile_icon_container = view.findViewById(R.id.profile_icon_container);
            edit_mode_icon_container = view.findViewById(R.id.edit_mode_icon_container);


            app_settings_icon = view.findViewById(R.id.app_settings_icon);
            notifications_icon = view.findViewById(R.id.notifications_icon);
            settings_icon = view.findViewById(R.id.settings_icon);
            profile_icon = view.findViewById(R.id.profile_icon);
            edit_mode_icon = view.findViewById(R.id.edit_mode_icon);

            // MULTIPLY tints every toolbar icon with the same app_and_settings_icon_color setting.
            app_settings_icon.setColorFilter(Color.parseColor(sql.getParamValue("app_and_settings_icon_color")), PorterDuff.Mode.MULTIPLY);
            notifications_icon.setColorFilter(Color.parseColor(sql.getParamValue("app_and_settings_icon_color")), PorterDuff.Mode.MULTIPLY);
            settings_icon.setColorFilter(Color.parseColor(sql.getParamValue("app_and_settings_icon_color")), PorterDuff.Mode.MULTIPLY);
            profile_icon.setColorFilter(Color.parseColor(sql.getParamValue("app_and_settings_icon_color")), PorterDuff.Mode.MULTIPLY);
            edit_mode_icon.setColorFilter(Color.parseColor(sql.getParamValue("app_and_settings_icon_color")), PorterDuff.Mode.MULTIPLY);

            // The other icon containers are shown unconditionally, unlike notifications below.
            app_settings_icon_container.setVisibility(View.VISIBLE);
            // The notifications shortcut is only shown when the TV notifications panel can be opened
            try {
                Intent intent = new Intent();
                intent.setAction("com.android.tv.action.OPEN_NOTIFICATIONS_PANEL");
                // resolveActivity returns null when no activity handles the action. In that case,
                // or on any exception, the container keeps its layout visibility.
                if (getContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    notifications_icon_container.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }

            settings_icon_container.setVisibility(View.VISIBLE);
            profile_icon_container.setVisibility(View.VISIBLE);
            edit_mode_icon_container.setVisibility(View.VISIBLE);

            // Passing null makes each container draw the focus border on itself, and its tag text
            // becomes the title.
            SetOnFocusChangeListener(app_settings_icon_container, null);
            SetOnFocusChangeListener(notifications_icon_container, null);
            SetOnFocusChangeListener(settings_icon_container, null);
            SetOnFocusChangeListener(profile_icon_container, null);
            SetOnFocusChangeListener(edit_mode_icon_container, null);
        }

        // With hide_apps_title_bar at 1 both title and bar are removed from layout. Otherwise the
        // bar is INVISIBLE, which still reserves its space.
        if (title != null) {
            if (sql.getParamValueInt("hide_apps_title_bar") == 1) {
                title.setVisibility(View.GONE);
                title_bar.setVisibility(View.GONE);
            } else {
                title_bar.setVisibility(View.INVISIBLE);
                title.setTextColor(Color.parseColor(sql.getParamValue("textColor")));
                // The title is one size smaller than channel names.
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, HomeActivityHelper.getChannelNametextsize(sql) - 1);
                HomeActivityHelper.configureFont(title, sql, getContext());
                title.setShadowLayer(2, 1, 1, Color.BLACK);


                // Only a tile with a non-empty name replaces the layout's text. For the full
                // drawer applySelectBorder sets "Apps" on each item focus.
                if (tileID != 0 && sql.getTileName(tileID).length() != 0) {
                    title.setText(sql.getTileName(tileID));
                }
            }
        }
    }

    /**
     * Focus listener for the toolbar containers. On focus the title shows the view's tag text, or
     * an exit label for the configuration button while edit mode is on. The target (or
     * overideView, if given) gets the shared square border. On losing focus the background is
     * cleared. Any exception, such as a null tag, is swallowed, so the title and border are simply
     * left unchanged.
     */
    private void SetOnFocusChangeListener(View view, View overideView) {
        view.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {


                        try {
                            if (overideView != null) {
                                v = overideView;
                            }
                            if (hasFocus) {
                                if (HomeActivity.IsEditModeEnabled() == 1 && view.getTag().toString().equals("Home Screen Configuration")) {
                                    title.setText("Exit Home Screen Configuration");
                                } else {
                                    title.setText(view.getTag().toString());
                                }


                                // Stops the pulse of whichever grid item was focused before the
                                // toolbar took focus.
                                if (colorAnimation != null) {
                                    colorAnimation.cancel();
                                }

                                if (shapeSquare == null) {
                                    shapeSquare = new GradientDrawable();
                                    shapeSquare.setShape(GradientDrawable.RECTANGLE);
                                    shapeSquare.setColor(Color.TRANSPARENT);
                                    // Border is 1 dp when bottom_bar_height is 30 or less, else 2
                                    // dp. For example, 40 gives 2 dp, which is 4 px at density
                                    // 2.0.
                                    float borderWidth = (sql.getParamValueInt("bottom_bar_height") <= 30) ? 1 : 2;
                                    float fpixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources().getDisplayMetrics());
                                    // The cast truncates, so 1 dp at density 1.5 (1.5 px) becomes
                                    // a 1 px stroke.
                                    int pixels = (int) fpixels;
                                    shapeSquare.setStroke(pixels, Color.parseColor(sql.getParamValue("TileBorderColor")));
                                }
                                v.setBackground(shapeSquare);
                            } else {
                                v.setBackgroundColor(Color.TRANSPARENT);
                            }
                        } catch (Exception e) {
                        }

                    }
                });
    }

    /**
     * Focus listener for the popup menu entries. On focus it draws the shared square border and
     * pads all four sides with overrideViewPadding. On losing focus only the background is cleared
     * and the padding stays. If this method creates shapeSquare first, its stroke is 2 dp whatever
     * bottom_bar_height is. horizontalPadding is not read.
     */
    private void SetOnFocusChangeListenerForEditOptions(View view, int overrideViewPadding, int horizontalPadding) {
        view.setOnFocusChangeListener(

                new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {


                        try {
                            int originalPadding = overrideViewPadding;
                            if (hasFocus) {
                                if (shapeSquare == null) {
                                    shapeSquare = new GradientDrawable();
                                    shapeSquare.setShape(GradientDrawable.RECTANGLE);
                                    shapeSquare.setColor(Color.TRANSPARENT);
                                    float borderWidth = 2;
                                    float fpixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources().getDisplayMetrics());
                                    int pixels = (int) fpixels;
                                    shapeSquare.setStroke(pixels, Color.parseColor(sql.getParamValue("TileBorderColor")));
                                }
                                v.setBackground(shapeSquare);
                                v.setPadding(originalPadding, originalPadding, originalPadding, originalPadding);
                            } else {
                                v.setBackgroundColor(Color.TRANSPARENT);
                            }
                        } catch (Exception e) {
                            Log.d("DXITag", "What the hell 2 " + e);
                        }

                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The animator repeats forever, so it must be stopped here or it keeps setting foregrounds
        // on views that are gone.
        if (colorAnimation != null) {
            colorAnimation.cancel();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    /**
     * Column count: the full drawer always uses 5. A tile uses 3 for 9 items (3×3), 4 for 7 or 8,
     * 3 for 6 (two rows), the item count itself for 5 or fewer (one row), and 5 above 9. loadApps
     * never returns an empty list, because of its placeholder, so the count is never 0.
     */
    public void loadAppsIntoGrid() {
        rv = (DPad_Recycler) v.findViewById(R.id.my_recycler_view);

        adapterApplications = loadApps();
        int apps_per_row = 5;

        if (tileID != 0) {
            if (adapterApplications.size() == 9) {
                apps_per_row = 3;
            } else if (adapterApplications.size() == 7 || adapterApplications.size() == 8) {
                apps_per_row = 4;
            } else if (adapterApplications.size() == 6) {
                apps_per_row = 3;
            } else if (adapterApplications.size() <= 5) {

                apps_per_row = (adapterApplications.size());
            }
        }
        DPad_Recycler_LayoutManager recyclerLayoutManagerGradient = new DPad_Recycler_LayoutManager(getContext(), apps_per_row);
        rv.setLayoutManager(recyclerLayoutManagerGradient);

        adapter = new appListAdapter(adapterApplications);
        rv.setAdapter(adapter);

        // The list starts at its first entry, and focus is requested 300 ms after the adapter and
        // layout manager are set.
        rv.smoothScrollToPosition(0);
        // Handler() binds to the calling thread's looper, here the UI thread running onCreateView.
        new Handler().postDelayed((new Runnable() {
            @Override
            public void run() {
                rv.requestFocus();
            }
        }), 300);

        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the apps field and returns it. The full drawer takes installed apps minus hidden
     * ones. A tile reads its item names from tbltile_item and, for each, asks sql.getParamType
     * which kind it is, then fills label, name, icon and (for apps only) banner. An app whose
     * package is not installed is skipped with a toast, and the loop carries on with the rest.
     */
    public List<AppDrawer_AND_Profile_Object> loadApps() {

        if (tileID == 0) {
            apps = HomeActivityHelper.getInstalledAppsExcludingHidden(getContext().getPackageManager(), getContext());
        } else {
            ArrayList<String> item_list;
            item_list = HomeActivityHelper.GetValues("tbltile_item", tileID, sql, 0);

            apps = new ArrayList<AppDrawer_AND_Profile_Object>();
            for (int jj = 0; jj < (item_list.size()); jj++) {

                try {
                    AppDrawer_AND_Profile_Object app = new AppDrawer_AND_Profile_Object();
                    if (sql.getParamType(tileID, item_list.get(jj)).equals("app")) {
                        // getApplicationInfo throws NameNotFoundException for a missing package
                        // before the entry is added.
                        app.label = manager.getApplicationLabel(manager.getApplicationInfo(item_list.get(jj), PackageManager.GET_META_DATA));
                        app.name = item_list.get(jj);
                        app.icon = manager.getApplicationIcon(item_list.get(jj));
                        app.banner = manager.getApplicationBanner(item_list.get(jj));
                    } else {
                        if (sql.getParamType(tileID, item_list.get(jj)).equals("bookmark")) {
                            // Bookmarks are stored as URLs; the label is the tidied host and the
                            // icon is a generic browser drawable.
                            app.label = getDomain(item_list.get(jj));
                            app.name = item_list.get(jj);
                            app.icon = getContext().getResources().getDrawable(R.drawable.browser);
                        } else {
                            if (sql.getParamType(tileID, item_list.get(jj)).equals("load profile")) {
                                // Strips the profile file suffix for display, e.g. "Living
                                // Room.slc4" becomes "Living Room". The full name is kept for
                                // opening.
                                app.label = item_list.get(jj).replace(".slc4", "");
                                app.name = item_list.get(jj);
                                app.icon = getContext().getResources().getDrawable(R.drawable.profile);
                            } else {
                                if (sql.getParamType(tileID, item_list.get(jj)).equals("action")) {

                                    app.label = item_list.get(jj);
                                    app.name = item_list.get(jj);

                                    // Known action names get their own icon. Any other action
                                    // name, like any unknown item type below, gets the launcher
                                    // icon.
                                    if (app.name.equals("App Drawer")) {
                                        app.icon = getContext().getResources().getDrawable(R.drawable.app_drawer_add_application);
                                    } else if (app.name.equals("Google App Drawer")) {
                                        app.icon = getContext().getResources().getDrawable(R.drawable.google_app_drawer);
                                    } else if (app.name.equals("Manage Apps")) {
                                        app.icon = getContext().getResources().getDrawable(R.drawable.google_app_settings);
                                    } else if (app.name.equals("Android Settings")) {
                                        app.icon = getContext().getResources().getDrawable(R.drawable.android_settings);
                                    } else if (app.name.equals("Notifications")) {
                                        app.icon = getContext().getResources().getDrawable(R.drawable.notifications);
                                    } else if (app.name.equals("Nvidia Power Menu")) {
                                        app.icon = getContext().getResources().getDrawable(R.drawable.power);
                                    } else if (app.name.equals("SSSnake")) {
                                        app.icon = getContext().getResources().getDrawable(R.drawable.snake);
                                    } else {
                                        app.icon = getContext().getResources().getDrawable(R.drawable.ic_launcher);
                                    }

                                } else {
                                    app.label = item_list.get(jj);
                                    app.name = item_list.get(jj);
                                    app.icon = getContext().getResources().getDrawable(R.drawable.ic_launcher);
                                }
                            }
                        }
                    }

                    apps.add(app);
                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(getContext(), "Error:" + e, Toast.LENGTH_SHORT).show();
                }
            }
        }

        // The full drawer is always sorted by the entries' natural order. A tile is sorted only
        // when orderAppsByDate_insteadOfAlphabetically is 0; otherwise it keeps the order
        // GetValues returned.
        if (tileID == 0) {
            Collections.sort(apps);
        } else {
            if (sql.getParamValueInt("orderAppsByDate_insteadOfAlphabetically") == 0) {
                Collections.sort(apps);
            }
        }

        // A placeholder entry makes an empty tile still show one cell, which also keeps the column
        // count at least 1. Its name is checked in the click handler.
        if (apps.isEmpty()) {
            AppDrawer_AND_Profile_Object app = new AppDrawer_AND_Profile_Object();
            app.label = "Empty Tile";
            app.name = "Empty Tile";
            app.icon = getResources().getDrawable(R.drawable.app_drawer_add_application);
            apps.add(app);
        }

        return apps;
    }

    public String getDomain(String url) {
        try {
            return tidyDomainFurther(new URL(url).getHost());
        } catch (MalformedURLException e) {
            return tidyDomainFurther(url);
        }
    }

    public String tidyDomainFurther(String domain) {
        String newDomain = domain.replace("www.", "");
        newDomain = newDomain.replace("http://", "");
        newDomain = newDomain.replace("https://", "");
        newDomain = newDomain.replace("https://", "");
        newDomain = newDomain.replace("//", "");
        return newDomain;
    }

    /**
     * Counting uses appResults, but binding indexes the fragment's apps field. loadAppsIntoGrid
     * passes the list loadApps returned, which is apps itself, so both must stay the same list.
     */
    public class appListAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        private List<AppDrawer_AND_Profile_Object> appResults;
        private int lastPosition = -1;

        public appListAdapter(List<AppDrawer_AND_Profile_Object> appResults) {
            this.appResults = appResults;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is the layout resource id returned by getItemViewType, so it is inflated
            // directly.
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new RecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {

            // Position is read from the holder. The label is one size below the configured text
            // size and starts INVISIBLE, keeping its space until focus may reveal it.
            holder.getApp_Label().setText(apps.get(holder.getAdapterPosition()).label);
            holder.getApp_Label().setTextColor(Color.parseColor(sql.getParamValue("textColor")));
            holder.getApp_Label().setTextSize(TypedValue.COMPLEX_UNIT_SP, HomeActivityHelper.getTextSize(sql) - 1);
            holder.getApp_Label().setShadowLayer(2, 1, 1, Color.BLACK);
            HomeActivityHelper.configureFont(holder.getApp_Label(), sql, getContext());
            holder.getApp_Label().setVisibility(View.INVISIBLE);

            // Only landscape banners are used; otherwise fall back to the icon
            Drawable tileImage;
            if (apps.get(holder.getAdapterPosition()).banner != null
                    && apps.get(holder.getAdapterPosition()).banner.getIntrinsicWidth() > apps.get(holder.getAdapterPosition()).banner.getIntrinsicHeight()) {
                tileImage = apps.get(holder.getAdapterPosition()).banner;
            } else {
                // Nulling the banner on the entry itself means later binds of the same entry go
                // straight to its icon.
                apps.get(holder.getAdapterPosition()).banner = null;
                tileImage = apps.get(holder.getAdapterPosition()).icon;
            }


            // On focus the item scales up and stays scaled (fillAfter), its label is selected, and
            // applySelectBorder starts the pulsing foreground; the label is shown only when
            // ShowAppNameUponFocusWithinAppDrawers is 1. On losing focus it scales back, the
            // foreground border is removed and the label is hidden again.
            holder.getBorderItemView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        Animation an = AnimationUtils.loadAnimation(getContext(), R.anim.scale_in);
                        v.startAnimation(an);
                        an.setFillAfter(true);

                        holder.getApp_Label().setSelected(true);
                        applySelectBorder(v);

                        if (sql.getParamValueInt("ShowAppNameUponFocusWithinAppDrawers") == 1) {
                            holder.getApp_Label().setVisibility(View.VISIBLE);
                        }
                    } else {
                        Animation an = AnimationUtils.loadAnimation(getContext(), R.anim.scale_out);
                        v.startAnimation(an);
                        an.setFillAfter(true);

                        holder.getApp_Label().setSelected(false);
                        v.setForeground(null);

                        holder.getApp_Label().setVisibility(View.INVISIBLE);
                    }
                }
            });

            // A zero-length scale_out kept by fillAfter puts every freshly bound item at the
            // unfocused scale, so a holder recycled from a focused item does not stay enlarged.
            Animation an = AnimationUtils.loadAnimation(getContext(), R.anim.scale_out);
            an.setDuration(0);
            holder.getBorderItemView().startAnimation(an);
            an.setFillAfter(true);

            holder.getBorderItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is looked up when clicked rather than captured at bind time, so
                    // the entry matches the holder's current place.
                    String appNameString = apps.get(holder.getAdapterPosition()).name.toString();
                    if (appNameString != "Empty Tile") {
                        // Opening is delegated with the tile id, the stored name and
                        // openingFromGoogleLeanback, so apps, bookmarks, profiles and actions are
                        // told apart there.
                        HomeActivityHelper.open__app_bookmark_action(tileID, appNameString, sql, getContext(), prefs, openingFromGoogleLeanback);
                    }
                }
            });

            // The long-click menu appears only in the full drawer with disable_long_click_menus at
            // 0, and only for names that are installed packages. The long click is consumed only
            // for those, so the release does not also launch the app.
            if (tileID == 0 && prefs.getInt("disable_long_click_menus") == 0) {
                holder.getBorderItemView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        if (HomeActivityHelper.isPackageInstalled(apps.get(holder.getAdapterPosition()).name.toString(), getContext().getPackageManager())) {

                            if (tileID == 0) {
                                // The popup is a vertical column of 30 dp entries on a rounded
                                // background. The PopupWindow is created focusable, so D-pad focus
                                // moves into its entries.
                                LinearLayout linearLayout = new LinearLayout(getContext());
                                linearLayout.setOrientation(LinearLayout.VERTICAL);

                                LinearLayout.LayoutParams entryParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));
                                linearLayout.setLayoutParams(entryParams);
                                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                                linearLayout.setFocusable(false);
                                linearLayout.setPadding(5, 10, 5, 10);
                                Drawable d = (getResources().getDrawable(R.drawable.roundedcorners_foreditcontrols));
                                linearLayout.setBackground(d);
                                // Each popup view takes an id from getUniqueViewID.
                                linearLayout.setId(HomeActivityHelper.getUniqueViewID(sql));
                                final PopupWindow pw = new PopupWindow(linearLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
                                pw.setOutsideTouchable(true);
                                pw.setFocusable(true);
                                pw.setBackgroundDrawable(new BitmapDrawable());

                                TextView AppInfo = new TextView(getContext());
                                AppInfo.setLayoutParams(entryParams);
                                AppInfo.setBackgroundColor(Color.TRANSPARENT);
                                AppInfo.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                AppInfo.setText("    \u2139\uFE0F    App Info    ");
                                AppInfo.setFocusable(true);
                                AppInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                AppInfo.setId(HomeActivityHelper.getUniqueViewID(sql));
                                AppInfo.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // The popup is dismissed before leaving for the settings
                                        // screen.
                                        pw.dismiss();
                                        openAppinfo(apps.get(holder.getAdapterPosition()).name.toString());
                                    }
                                });

                                // Padding 0 keeps the entry's size unchanged when it gains focus.
                                SetOnFocusChangeListenerForEditOptions(AppInfo, 0, 0);

                                linearLayout.addView(AppInfo);


                                TextView AddToHome = new TextView(getContext());
                                AddToHome.setLayoutParams(entryParams);
                                AddToHome.setBackgroundColor(Color.TRANSPARENT);
                                AddToHome.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                AddToHome.setText("    \u2795    Add to Home    ");
                                AddToHome.setFocusable(true);
                                AddToHome.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                AddToHome.setId(HomeActivityHelper.getUniqueViewID(sql));
                                AddToHome.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        pw.dismiss();


                                        // The value from getLastRowInDB is treated as a row count:
                                        // 0 means the home screen has no row yet, so a toast is
                                        // shown instead of creating a tile.
                                        int count = (int) SQLDatabase.getLastRowInDB();

                                        if (count == 0) {
                                            HomeActivityHelper.showCustomToast(getContext(), getLayoutInflater(), "Please add a row to your home screen first!", Toast.LENGTH_LONG);
                                        } else {
                                            // The click can come after the fragment has lost its
                                            // activity, so the cast is guarded. The row value is
                                            // passed as a string together with the entry's label,
                                            // name and resource ids.
                                            if (getActivity() != null) {

                                                ((HomeActivity) getActivity()).createTileFromApplicationResource_Icon_Banner_Logo2(Integer.toString(count), apps.get(holder.getAdapterPosition()).label.toString(), apps.get(holder.getAdapterPosition()).name.toString(), apps.get(holder.getAdapterPosition()).iconResourceID, apps.get(holder.getAdapterPosition()).bannerResourceID, apps.get(holder.getAdapterPosition()).logoResourceID, 2, 0, 0, 1);
                                            }
                                        }
                                    }
                                });

                                SetOnFocusChangeListenerForEditOptions(AddToHome, 0, 0);

                                linearLayout.addView(AddToHome);


                                // Nudges the popup 1 dp left and up by the item's height, so it
                                // opens over the item rather than below it.
                                pw.showAsDropDown(v, -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()), -v.getHeight(), Gravity.CENTER);

                                // Focus goes to the first entry 300 ms later, once the popup is
                                // showing.
                                AppInfo.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppInfo.requestFocus();
                                        AppInfo.requestFocusFromTouch();
                                    }
                                }, 300);
                            }
                            // Returning true consumes the long press; non-installed names return
                            // false.
                            return true;
                        }
                        return false;
                    }
                });
            }


            // Glide loads the chosen banner or icon with a transparent placeholder. The later
            // RequestOptions set the error image to tileImage itself and crop with rounded
            // corners. The radius is roundTileCorners + 1, so a setting of 0 still gives Glide's
            // RoundedCorners the positive radius it requires. Both listener callbacks return
            // false, leaving Glide to set the image itself.
            Glide.with(getContext())
                    .load(tileImage)
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.transparent_round_primal_icon_large)
                    .error(R.drawable.transparent_round_primal_icon_large)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(new RequestOptions().centerCrop().error(tileImage).transform(new RoundedCorners(sql.getParamValueInt("roundTileCorners") + 1)))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(holder.get_Image());

        }

        @Override
        public int getItemCount() {
            // A null list shows as an empty grid.
            return appResults == null ? 0 : appResults.size();
        }

        @Override
        public int getItemViewType(int position) {
            // A single view type: the layout id itself, which onCreateViewHolder inflates.
            return R.layout.app_drawer__and__tile_drawer_view;
        }

    } // end of class appListAdapter

    /**
     * Looks up the label, image and border container once per inflated item view.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView item_label;
        private ImageView item_image;
        private LinearLayout border_item;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            item_label = (TextView) itemView.findViewById(R.id.item_label);
            item_image = (ImageView) itemView.findViewById(R.id.item_image);
            border_item = (LinearLayout) itemView.findViewById(R.id.border_item);
        }

        public TextView getApp_Label() {
            return item_label;
        }

        public ImageView get_Image() {
            return item_image;
        }

        public View getBorderItemView() {
            return border_item;
        }
    }

    /**
     * When auto_focus_first_tile is 1, first pops the home fragment back stack and removes this
     * fragment, ignoring failures in either step. It then opens the system details screen for the
     * package. If that throws, it opens the general app list instead, and a second failure is
     * ignored.
     */
    private void openAppinfo(String packageName) {
        if (sql.getParamValueInt("auto_focus_first_tile") == 1) {

            try {
                HomeActivity.getHomeFragmentManager().popBackStack();
            } catch (Exception e) {
            }
            try {
                getActivity().getFragmentManager().beginTransaction().remove(this).commit();
            } catch (Exception e) {
            }
        }


        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The details screen expects a "package:" URI naming the app.
            intent.setData(Uri.parse("package:" + packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } catch (Exception e1) {
            }
        }


    }

    /**
     * Cancels any earlier pulse so only the newly focused view animates. In the full drawer it
     * resets the title to "Apps", replacing a toolbar tag text. The stroke is 7 px plus
     * increaseBorderSize, e.g. 3 gives 10 px. The end colour is the border colour with alpha
     * forced to 0xCC and then darkened: "#FF8800" becomes "#ccFF8800" before darkening. The colour
     * swings between the two every 1500 ms, back and forth, with a new foreground drawable on each
     * frame.
     */
    public void applySelectBorder(View v) {
        if (colorAnimation != null) {
            colorAnimation.cancel();
        }
        if (tileID == 0) {
            title.setText("Apps");
        }

        float fixedStrokeValue = 7;
        float strokeWidth = fixedStrokeValue + sql.getParamValueInt("increaseBorderSize");
        final int finalStrokeWidth = (int) strokeWidth;

        final int startColor = Color.parseColor(sql.getParamValue("TileBorderColor"));
        // Prefixing "#cc" to the six hex digits adds the alpha byte, so the setting is expected as
        // plain #RRGGBB.
        int endColor = HomeActivityHelper.darkenColor(Color.parseColor("#cc" + sql.getParamValue("TileBorderColor").replace("#", "")));
        colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        colorAnimation.setDuration(1500); // milliseconds
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {

                shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setCornerRadius(sql.getParamValueInt("roundTileCorners") + 1);
                shape.setColor(Color.TRANSPARENT);
                shape.setStroke(finalStrokeWidth, (Integer) animator.getAnimatedValue());
                v.setForeground(shape);

            }
        });
        colorAnimation.setRepeatCount(ValueAnimator.INFINITE);
        colorAnimation.setRepeatMode(ValueAnimator.REVERSE);

        colorAnimation.start();

        // With disableBorderPulse at 1 the animator is paused right after starting, so the border
        // does not pulse.
        if (sql.getParamValueInt("disableBorderPulse") == 1) {
            colorAnimation.pause();
        }
    }

}
