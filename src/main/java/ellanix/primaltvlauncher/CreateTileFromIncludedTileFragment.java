/*
 * Shows a grid of built-in artwork that the user can pick as the image for a tile, a channel icon
 * or a profile picture, and passes the picked drawable's resource id back to the tile or profile
 * editor. onCreate reads the fragment arguments and starts a worker thread. That thread builds the
 * entry list in loadApps, and a Handler on the main thread then builds the adapter in loadListView
 * and attaches it in setListAdapter. The list apps, the root view v and the two selection indices
 * are fields shared by the worker, the adapter and the grid listeners. A mode number parsed from
 * the arguments decides where the person and colour-variant icon groups sit in the list, and which
 * editor receives the pick.
 */
package ellanix.primaltvlauncher;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import ellanix.primaltvlauncher.utils.AppDrawer_AND_Profile_Object;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Must be created with an arguments Bundle holding the string keys tileID, rowID, tileDimension
 * and IsChannelIcon, the last one holding decimal text; onCreate reads them all before any view
 * exists. It extends the platform android.app.Fragment, so getContext, getActivity, getResources
 * and isAdded are the platform fragment's methods. Closing the screen after a pick, or after a
 * failed build, casts the host to HomeActivity inside a try, so with any other host the cast
 * fails, only a log line is written, and the screen stays open.
 */
public class CreateTileFromIncludedTileFragment extends Fragment {

    FragmentActivity listener;
    private int quickAddApplication;
    /**
     * mSelectedItem is the grid position that getView draws with the focus frame, or -1 for none;
     * mLastSelectedItem keeps that position while the grid is unfocused so it can be restored when
     * focus returns. Both start at 0, so the first time the grid gains focus, position 0 is the
     * one restored. They are read and written only on the main thread, by the grid listeners and
     * by getView.
     */
    private int mSelectedItem, mLastSelectedItem;
    /**
     * Entries shown in the grid, built on the worker thread by loadApps and then read on the main
     * thread by getView and by the click listener. Grid positions index straight into this list,
     * so its order is exactly what the user sees and what a click resolves to. The list reaches
     * the main thread through mHandler.post after loadApps has returned, and nothing may change it
     * from the worker after that point.
     */
    private List<AppDrawer_AND_Profile_Object> apps;
    /**
     * Set in onViewCreated; read by the highlight check in getView and by setListAdapter, which
     * gives it the adapter and its listeners.
     */
    private GridView gridViewList;
    private PackageManager manager;
    private String ListName;
    private String appPackageName1 = "";
    private String label1 = "";
    /**
     * Built by loadListView on the main thread; both grid listeners call notifyDataSetChanged on
     * it, so it must exist before they are installed.
     */
    private ArrayAdapter<AppDrawer_AND_Profile_Object> adapter;
    /**
     * Copied from the fragment arguments in onCreate. Of the three, tileDimension is the one
     * loadApps reads: it compares it with "rectangle" to choose between the wide and the square
     * artwork sets.
     */
    private String rowID, tileID, tileDimension;
    /**
     * Mode number parsed from the IsChannelIcon argument: 0 for a tile, 1 for a channel icon and 2
     * for a profile icon, as its name spells out. loadApps uses 1 and 2 to move the colour-variant
     * and person groups to the front of the list, and the click listener sends the pick to the
     * profile editor only for 2. Every other value, 1 included, updates the tile editor, and any
     * value other than 1 or 2 places the groups as for 0.
     */
    private int IsTile_0__IsChannelIcon_1__IsProfileIcon_2;
    /**
     * Root view kept from onCreateView; the progress bar runnables look up the bar through this
     * field, so they depend on onCreateView having run before they execute.
     */
    private View v;
    private SharedPreference prefs;
    /**
     * This field has the same name as its class. In new SQLDatabase(...) the name resolves to the
     * class, because new needs a type; in the null check and in getView's text-size lookup it
     * means this field.
     */
    private SQLDatabase SQLDatabase;

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the arguments and starting the load share one try, so a missing arguments
        // Bundle, a missing key or non-numeric IsChannelIcon text ends onCreate early:
        // loadAppsInThread is never reached, no adapter is ever attached and the grid stays empty,
        // with only the log line and toast below to show why.
        try {

            // getArguments returns the Bundle supplied by whoever created this fragment; without
            // one, this first call throws NullPointerException and control goes to the catch
            // below.
            tileID = this.getArguments().getString("tileID");
            rowID = this.getArguments().getString("rowID");
            tileDimension = this.getArguments().getString("tileDimension");
            // Integer.parseInt throws NumberFormatException on null or non-numeric text: "2"
            // yields 2 and selects the profile mode, while "two" aborts onCreate through the catch
            // below.
            IsTile_0__IsChannelIcon_1__IsProfileIcon_2 = Integer.parseInt(this.getArguments().getString("IsChannelIcon"));

            prefs = new SharedPreference(getContext());

            // Created once with the fragment's context and kept for this fragment's lifetime; in
            // this class it is read by HomeActivityHelper.getTextSize when getView sizes each
            // label.
            if (SQLDatabase == null)
                SQLDatabase = new SQLDatabase(getContext());

            // Must come after tileDimension and the mode are set, because the worker reads both in
            // loadApps. Values written before Thread.start are guaranteed visible to the new
            // thread, so moving this call earlier could let loadApps see null or 0 instead of the
            // arguments.
            loadAppsInThread();

        } catch (Exception e) {
            // Tag 40 marks a failure in onCreate; each numbered tag from 40 to 45 in this class
            // identifies one catch site in the log.
            Log.d("DXITag", "40: " + e);
            // The toast shows the exception text to the user; getContext is usable here because
            // onCreate runs after the fragment is attached.
            Toast.makeText(getContext(), "Error: " + e, Toast.LENGTH_SHORT).show();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching it here as well would give the view a parent before that happens.
        v = inflater.inflate(R.layout.gridview3columns, container, false);
        // Stored in v as well as returned, because the worker's runnables reach the progress bar
        // through this field.
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The grid found here gets its adapter only later, in setListAdapter, once the worker has
        // built the list; until then it shows no cells.
        gridViewList = view.findViewById(R.id.items);
        ImageView line = view.findViewById(R.id.title_bar);
        TextView textView = view.findViewById(R.id.title);
        // The layout's title text and its divider image are hidden for this screen. The divider is
        // hidden in the same branch, so it is hidden only when the title view is found.
        if (textView != null) {
            textView.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Must be called on a thread with a Looper, in practice the main thread from onCreate, because
     * the Handler created here binds to the calling thread's looper and the final UI step is
     * posted to it. The work runs in three stages: show the progress bar, build the list off the
     * main thread, then back on the main thread hide the bar and attach the adapter. Each call
     * starts a new thread and rebuilds apps from scratch.
     */
    public void loadAppsInThread() {
        // new Handler() with no argument uses the current thread's Looper and throws if that
        // thread has none; posting to it is how the worker hands control back to the main thread
        // once the list is built.
        final Handler mHandler = new Handler();

        Thread t = new Thread(new Runnable() {
            @SuppressWarnings("static-access")
            public void run() {
                // Raises the worker's Java thread priority to the maximum so building the list
                // competes well with other threads of the process; Java thread priority is only a
                // hint to the scheduler.
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

                try {
                    // Called from the worker thread, so the runnable is queued on the main looper.
                    // The hide step below is posted to the same looper after loadApps returns, so
                    // show always runs before hide. v is assigned in onCreateView, which follows
                    // onCreate. An exception from a null activity is logged as 41 and the
                    // load goes on.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            v.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
                        }
                    });
                } catch (Exception e) {
                    Log.d("DXITag", "41: " + e);
                }

                // Runs on the worker thread. loadApps calls getResources() many times, which
                // throws once the user has left the screen; the load then stops, as nothing is left
                // to show the list.
                try {
                    loadApps();
                } catch (IllegalStateException e) {
                    // An IllegalStateException while the fragment is still added is not the
                    // detached case handled here, so it is rethrown; on this plain thread it then
                    // goes uncaught, and neither the hide step nor the adapter is posted.
                    if (isAdded())
                        throw e;
                    // Detached case: returning skips posting the UI step, which would otherwise
                    // call getActivity() and look up views in v after the screen is gone.
                    return;
                }

                // use a handler to submit the task back to the UI thread
                mHandler.post(new Runnable() {

                    // Runs on the Handler's looper, the main thread, so loadListView and
                    // setListAdapter touch the grid on the thread that owns it, and they see the
                    // apps list exactly as loadApps left it.
                    public void run() {
                        //code to run in ui thread
                        try {
                            // Already on the main thread here, so Activity.runOnUiThread runs the
                            // runnable at once instead of queueing it; the bar is therefore hidden
                            // before the adapter is built and attached.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    v.findViewById(R.id.progressBar1).setVisibility(View.GONE);
                                }
                            });
                        } catch (Exception e) {
                            // Tag 42 marks a failure to hide the progress bar; building and
                            // attaching the adapter still go ahead in the next try.
                            Log.d("DXITag", "42: " + e);
                        }

                        // Building the adapter and then attaching it must stay in this order,
                        // because setListAdapter attaches whatever the adapter field holds and its
                        // listeners call methods on it. If either step throws, the screen is
                        // closed through HomeActivity.popBackStack(0, 1, 0) rather than left
                        // showing an empty grid; if that fails too, tag 43 is logged and the
                        // screen stays.
                        try {
                            loadListView();
                            setListAdapter();
                        } catch (Exception e) {
                            try {
                                ((HomeActivity) getActivity()).popBackStack(0, 1, 0);
                            } catch (Exception e1) {
                                Log.d("DXITag", "43: " + e1);
                            }
                        }
                    }
                });


            }
        });

        // No reference to the thread is kept, so a load that has started runs to completion, or
        // until the user leaves the screen.
        t.start();
    }

    /**
     * Builds the full list on the calling thread, which is the worker started by loadAppsInThread.
     * Every drawable is loaded eagerly here, so the grid never loads one while scrolling. The
     * method also fixes the final order: it sorts the chosen artwork set, then inserts the person
     * icons and the colour-variant icons at positions that depend on the mode.
     */
    public void loadApps() {
        // A new list on each call, assigned to the field before any entry is added; the adapter
        // built later on the main thread reads this same field.
        apps = new ArrayList<>();

        // Each entry below starts with a fresh object before its fields are set; reusing one
        // object would put the same instance into every slot of the list, and every cell would
        // then show the last entry's values.
        AppDrawer_AND_Profile_Object i = new AppDrawer_AND_Profile_Object();

        // Only the exact, case-sensitive string "rectangle" selects the wide artwork; every other
        // tileDimension value gets the square set in the else branch. The two sets share many
        // labels, such as Media and TV, but point at different drawables, so the resource id a
        // pick returns depends on this choice.
        if (tileDimension.equals("rectangle")) {
            // Each entry sets three fields: label is the text in the grid cell,
            // resourceID_or_DatabaseID is the drawable id handed to the editor when the entry is
            // picked, and icon is a separate smaller drawable used only as the cell's preview. The
            // tile drawable itself is kept only as an id here, so the grid decodes just the
            // previews.
            i = new AppDrawer_AND_Profile_Object();
            i.label = "Reddit";
            i.resourceID_or_DatabaseID = R.drawable.reddit_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.reddit_largebuttonstate_small);
            // The order in which entries are written does not reach the screen: Collections.sort
            // after both branches reorders the whole set, so a new entry can be added anywhere in
            // either branch without changing where it appears.
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Cinema";
            i.resourceID_or_DatabaseID = R.drawable.cinemabuttonstate;
            i.icon = getResources().getDrawable(R.drawable._cinema_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Amazon Instant Video";
            i.resourceID_or_DatabaseID = R.drawable.amazon_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._amazonl_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Hulu";
            i.resourceID_or_DatabaseID = R.drawable.hulu_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._hulul_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Kodi";
            i.resourceID_or_DatabaseID = R.drawable.kodi_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._kodil_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Netlix";
            i.resourceID_or_DatabaseID = R.drawable.netlfix_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._netflixl_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Netlix 2";
            i.resourceID_or_DatabaseID = R.drawable.netlfix2_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._netflix2l_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Plex";
            i.resourceID_or_DatabaseID = R.drawable.plex_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._plexl_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "TV Catchup";
            i.resourceID_or_DatabaseID = R.drawable.catchup_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._catchupl_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Sky";
            i.resourceID_or_DatabaseID = R.drawable.sky_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._skyl_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "HBO";
            i.resourceID_or_DatabaseID = R.drawable.hbo_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._hbol_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "HD Cinema";
            i.resourceID_or_DatabaseID = R.drawable.hdcinema_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._hdcinemal_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "XBMC";
            i.resourceID_or_DatabaseID = R.drawable.xbmc_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._xbmcl_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "YouTube";
            i.resourceID_or_DatabaseID = R.drawable.youtube_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._youtubel_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Film";
            i.resourceID_or_DatabaseID = R.drawable.film_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._filml_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Sky 2";
            i.resourceID_or_DatabaseID = R.drawable.sky2_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._sky2l_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Now TV";
            i.resourceID_or_DatabaseID = R.drawable.nowtv_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._nowtvl_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Sky Go";
            i.resourceID_or_DatabaseID = R.drawable.skygo_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._skygol_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "YouTube 2";
            i.resourceID_or_DatabaseID = R.drawable.youtube2_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._youtube2l_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Slingbox";
            i.resourceID_or_DatabaseID = R.drawable.slingbox_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._slingboxl_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "SPMC";
            i.resourceID_or_DatabaseID = R.drawable.spmc_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._spmcl_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Sling Television";
            i.resourceID_or_DatabaseID = R.drawable.sling_television_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._sling_televisionl_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Crackle";
            i.resourceID_or_DatabaseID = R.drawable.crackle_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._cracklel_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Crackle 2";
            i.resourceID_or_DatabaseID = R.drawable.crackle2_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._crackle2l_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Hulu 2";
            i.resourceID_or_DatabaseID = R.drawable.hulu2_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._hulu2l_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Flatscreen TV";
            i.resourceID_or_DatabaseID = R.drawable.flatscreen_tv_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._flatscreentvl_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Browser";
            i.resourceID_or_DatabaseID = R.drawable.browser_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._browserl_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Browser 2";
            i.resourceID_or_DatabaseID = R.drawable.browser2_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._browser2l_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Document";
            i.resourceID_or_DatabaseID = R.drawable.document_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._documentl_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Emulator";
            i.resourceID_or_DatabaseID = R.drawable.emulator_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._emulatorl_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Game";
            i.resourceID_or_DatabaseID = R.drawable.game_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._gamel_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Media";
            i.resourceID_or_DatabaseID = R.drawable.media_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._medial_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Media 2";
            i.resourceID_or_DatabaseID = R.drawable.media2_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._media2l_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Movies";
            i.resourceID_or_DatabaseID = R.drawable.movies_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._moviesl_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Music";
            i.resourceID_or_DatabaseID = R.drawable.music_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._musicl_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "People";
            i.resourceID_or_DatabaseID = R.drawable.people_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._peoplel_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Popcorn";
            i.resourceID_or_DatabaseID = R.drawable.popcorn_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._popcornl_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Radio";
            i.resourceID_or_DatabaseID = R.drawable.radio_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._radiol_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Screencast";
            i.resourceID_or_DatabaseID = R.drawable.screencast_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._screencastl_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Social";
            i.resourceID_or_DatabaseID = R.drawable.social_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._sociall_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Store";
            i.resourceID_or_DatabaseID = R.drawable.store_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._storel_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "TV";
            i.resourceID_or_DatabaseID = R.drawable.tv_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._tvl_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Weather";
            i.resourceID_or_DatabaseID = R.drawable.weather_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._weatherl_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Transparent";
            // Here the picked tile image and the preview are different drawables, unlike the
            // Transparent entry in the square branch, where both fields use the same one.
            i.resourceID_or_DatabaseID = R.drawable._transparentlarge;
            i.icon = getResources().getDrawable(R.drawable._transparent);
            apps.add(i);

            // From this entry on, each preview's drawable name is the tile drawable's name with
            // _small appended, while earlier entries name their previews separately; either
            // pattern works, since every entry names both drawables explicitly.
            i = new AppDrawer_AND_Profile_Object();
            i.label = "Chrome";
            i.resourceID_or_DatabaseID = R.drawable.chrome_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.chrome_largebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Cinema 2";
            i.resourceID_or_DatabaseID = R.drawable.cinema2_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.cinema2_largebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Film 2";
            i.resourceID_or_DatabaseID = R.drawable.film2_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.film2_largebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Film 3";
            i.resourceID_or_DatabaseID = R.drawable.film3_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.film3_largebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Firefox";
            i.resourceID_or_DatabaseID = R.drawable.firefox_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.firefox_largebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Gallery";
            i.resourceID_or_DatabaseID = R.drawable.gallery_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.gallery_largebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Gallery 2";
            i.resourceID_or_DatabaseID = R.drawable.gallery2_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.gallery2_largebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "IMDB";
            i.resourceID_or_DatabaseID = R.drawable.imdb_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.imdb_largebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Movie";
            i.resourceID_or_DatabaseID = R.drawable.movie_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.movie_largebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Ted";
            i.resourceID_or_DatabaseID = R.drawable.ted_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.ted_largebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Television";
            i.resourceID_or_DatabaseID = R.drawable.television_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.television_largebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Iflix";
            i.resourceID_or_DatabaseID = R.drawable.iflix_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.iflix_largebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Spotify";
            i.resourceID_or_DatabaseID = R.drawable.spotify_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.spotify_largebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Spotify 2";
            i.resourceID_or_DatabaseID = R.drawable.spotify2_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.spotify2_largebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Spotify 3";
            i.resourceID_or_DatabaseID = R.drawable.spotify3_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.spotify3_largebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Cassette";
            i.resourceID_or_DatabaseID = R.drawable.cassette_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.cassette_largebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Contacts";
            i.resourceID_or_DatabaseID = R.drawable.contacts_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.contacts_largebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Country Road";
            i.resourceID_or_DatabaseID = R.drawable.country_road_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.country_road_largebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Equalizer";
            i.resourceID_or_DatabaseID = R.drawable.equalizer_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.equalizer_largebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Equalizer 2";
            i.resourceID_or_DatabaseID = R.drawable.equalizer2_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.equalizer2_largebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Message";
            i.resourceID_or_DatabaseID = R.drawable.message_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.message_largebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Microphone";
            i.resourceID_or_DatabaseID = R.drawable.microphone_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.microphone_largebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Music 2";
            i.resourceID_or_DatabaseID = R.drawable.music2_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.music2_largebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Phone";
            i.resourceID_or_DatabaseID = R.drawable.phone_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.phone_largebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Podcast";
            i.resourceID_or_DatabaseID = R.drawable.podcast_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.podcast_largebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Radio 2";
            i.resourceID_or_DatabaseID = R.drawable.radio2_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.radio2_largebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "TV 2";
            i.resourceID_or_DatabaseID = R.drawable.tv_curved_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.tv_curved_largebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Simple Radio";
            i.resourceID_or_DatabaseID = R.drawable.simple_radio_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.simple_radio_largebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Play Store";
            i.resourceID_or_DatabaseID = R.drawable.play_store_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.play_store_largebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "HD";
            i.resourceID_or_DatabaseID = R.drawable.movies_hd_largebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._movies_hdl_small);
            apps.add(i);
        }

        else {
            // Square set. Its entries are sorted together below just like the wide set, and a
            // label present in both branches, such as Media or TV, resolves here to the square
            // drawable rather than the wide one.
            i = new AppDrawer_AND_Profile_Object();
            i.label = "Reddit";
            i.resourceID_or_DatabaseID = R.drawable.reddit;
            i.icon = getResources().getDrawable(R.drawable._reddit_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Reddit - white";
            i.resourceID_or_DatabaseID = R.drawable.reddit_square_white;
            i.icon = getResources().getDrawable(R.drawable._reddit_square_white_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Reddit (square)";
            i.resourceID_or_DatabaseID = R.drawable.reddit_square;
            i.icon = getResources().getDrawable(R.drawable._reddit_square_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Browser";
            i.resourceID_or_DatabaseID = R.drawable.browserbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._browser_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Game";
            i.resourceID_or_DatabaseID = R.drawable.gamebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._game_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Mail";
            i.resourceID_or_DatabaseID = R.drawable.mailbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._mail_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Media";
            i.resourceID_or_DatabaseID = R.drawable.mediabuttonstate;
            i.icon = getResources().getDrawable(R.drawable._media_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Music";
            i.resourceID_or_DatabaseID = R.drawable.musicbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._music_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Screencast";
            i.resourceID_or_DatabaseID = R.drawable.screencastbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._screencast_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Social";
            i.resourceID_or_DatabaseID = R.drawable.socialbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._social_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Store";
            i.resourceID_or_DatabaseID = R.drawable.storebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._store_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Amazon";
            i.resourceID_or_DatabaseID = R.drawable.amazonbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._amazon_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Headphones";
            i.resourceID_or_DatabaseID = R.drawable.headphonesbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._headphones_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Hulu";
            i.resourceID_or_DatabaseID = R.drawable.hulubuttonstate;
            i.icon = getResources().getDrawable(R.drawable._hulu_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Kodi";
            i.resourceID_or_DatabaseID = R.drawable.kodibuttonstate;
            i.icon = getResources().getDrawable(R.drawable._kodi_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Netflix";
            i.resourceID_or_DatabaseID = R.drawable.netflixbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._netflix_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Netflix 2";
            i.resourceID_or_DatabaseID = R.drawable.netflix2buttonstate;
            i.icon = getResources().getDrawable(R.drawable._netflix2_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "People";
            i.resourceID_or_DatabaseID = R.drawable.peoplebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._people_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Plex";
            i.resourceID_or_DatabaseID = R.drawable.plexbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._plex_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "TV";
            i.resourceID_or_DatabaseID = R.drawable.tvbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._tv_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Document";
            i.resourceID_or_DatabaseID = R.drawable.documentbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._document_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Radio";
            i.resourceID_or_DatabaseID = R.drawable.radiobuttonstate;
            i.icon = getResources().getDrawable(R.drawable._radio_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Weather";
            i.resourceID_or_DatabaseID = R.drawable.weatherbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._weather_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Skype";
            i.resourceID_or_DatabaseID = R.drawable.skypebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._skype_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Gallery";
            i.resourceID_or_DatabaseID = R.drawable.gallerybuttonstate;
            i.icon = getResources().getDrawable(R.drawable._gallery_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "TV Catchup";
            i.resourceID_or_DatabaseID = R.drawable.catchupbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._catchup_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Sky";
            i.resourceID_or_DatabaseID = R.drawable.skybuttonstate;
            i.icon = getResources().getDrawable(R.drawable._sky_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "HBO";
            i.resourceID_or_DatabaseID = R.drawable.hbobuttonstate;
            i.icon = getResources().getDrawable(R.drawable._hbo_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Crackle";
            i.resourceID_or_DatabaseID = R.drawable.cracklebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._crackle_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "CraveTV";
            i.resourceID_or_DatabaseID = R.drawable.cravetvbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._cravetv_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "BBC";
            i.resourceID_or_DatabaseID = R.drawable.bbcbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._bbc_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "ITV Player";
            i.resourceID_or_DatabaseID = R.drawable.itvplayerbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._itvplayer_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Spotify";
            i.resourceID_or_DatabaseID = R.drawable.spotifybuttonstate;
            i.icon = getResources().getDrawable(R.drawable._spotify_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Spotify 2";
            i.resourceID_or_DatabaseID = R.drawable.spotify2buttonstate;
            i.icon = getResources().getDrawable(R.drawable.spotify2buttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "YouTube";
            i.resourceID_or_DatabaseID = R.drawable.youtubebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._youtube_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Chrome";
            i.resourceID_or_DatabaseID = R.drawable.chromebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._chrome_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Movies";
            i.resourceID_or_DatabaseID = R.drawable.moviesbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._movies_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "HD Cinema";
            i.resourceID_or_DatabaseID = R.drawable.hdcinemabuttonstate;
            i.icon = getResources().getDrawable(R.drawable._hdcinema_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Vudu";
            i.resourceID_or_DatabaseID = R.drawable.vudubuttonstate;
            i.icon = getResources().getDrawable(R.drawable._vudu_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "IMDB";
            i.resourceID_or_DatabaseID = R.drawable.imdbbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._imdb_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "News";
            i.resourceID_or_DatabaseID = R.drawable.newsbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._news_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "XBMC";
            i.resourceID_or_DatabaseID = R.drawable.xbmcbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._xbmc_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Firefox";
            i.resourceID_or_DatabaseID = R.drawable.firefoxbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._firefox_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "App Killer";
            i.resourceID_or_DatabaseID = R.drawable.appkillerbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._appkiller_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Security";
            i.resourceID_or_DatabaseID = R.drawable.securitybuttonstate;
            i.icon = getResources().getDrawable(R.drawable._security_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Utility";
            i.resourceID_or_DatabaseID = R.drawable.utilitybuttonstate;
            i.icon = getResources().getDrawable(R.drawable._utility_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "TuneIn";
            i.resourceID_or_DatabaseID = R.drawable.tuneinbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._tunein_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Twitch";
            i.resourceID_or_DatabaseID = R.drawable.twitchbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._twitch_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Songza";
            i.resourceID_or_DatabaseID = R.drawable.songzabuttonstate;
            i.icon = getResources().getDrawable(R.drawable._songza_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "PlutoTV";
            i.resourceID_or_DatabaseID = R.drawable.plutotvbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._plutotv_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Vevo";
            i.resourceID_or_DatabaseID = R.drawable.vevobuttonstate;
            i.icon = getResources().getDrawable(R.drawable._vevo_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Play Store";
            i.resourceID_or_DatabaseID = R.drawable.play_storebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._play_store_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Play Store 2";
            i.resourceID_or_DatabaseID = R.drawable.play_store2buttonstate;
            i.icon = getResources().getDrawable(R.drawable._play_store2buttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Red Bull TV";
            i.resourceID_or_DatabaseID = R.drawable.red_bull_tvbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._red_bull_tv_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "VLC";
            i.resourceID_or_DatabaseID = R.drawable.vlcbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._vlc_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "TED";
            i.resourceID_or_DatabaseID = R.drawable.tedbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._ted_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Arcade";
            i.resourceID_or_DatabaseID = R.drawable.arcadebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._arcade_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Crown";
            i.resourceID_or_DatabaseID = R.drawable.crownbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._crown_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Dice";
            i.resourceID_or_DatabaseID = R.drawable.dicebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._dice_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Dropbox";
            i.resourceID_or_DatabaseID = R.drawable.dropboxbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._dropbox_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Emulator";
            i.resourceID_or_DatabaseID = R.drawable.emulatorbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._emulator_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Fighting";
            i.resourceID_or_DatabaseID = R.drawable.fightingbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._fighting_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Film";
            i.resourceID_or_DatabaseID = R.drawable.filmbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._film_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Flags";
            i.resourceID_or_DatabaseID = R.drawable.flagsbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._flags_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Joystick";
            i.resourceID_or_DatabaseID = R.drawable.joystickbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._joystick_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Mail 2";
            i.resourceID_or_DatabaseID = R.drawable.mail2buttonstate;
            i.icon = getResources().getDrawable(R.drawable._mail2_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Mail 3";
            i.resourceID_or_DatabaseID = R.drawable.mail3buttonstate;
            i.icon = getResources().getDrawable(R.drawable._mail3_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Media 2";
            i.resourceID_or_DatabaseID = R.drawable.media2buttonstate;
            i.icon = getResources().getDrawable(R.drawable._media2_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Media 3";
            i.resourceID_or_DatabaseID = R.drawable.media3buttonstate;
            i.icon = getResources().getDrawable(R.drawable._media3_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Media 4";
            i.resourceID_or_DatabaseID = R.drawable.media4buttonstate;
            i.icon = getResources().getDrawable(R.drawable._media4_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Messaging";
            i.resourceID_or_DatabaseID = R.drawable.messagingbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._messaging_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Microphone";
            i.resourceID_or_DatabaseID = R.drawable.microphonebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._microphone_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Outlook";
            i.resourceID_or_DatabaseID = R.drawable.outlookbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._outlook_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Phone";
            i.resourceID_or_DatabaseID = R.drawable.phonebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._phone_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Pictures";
            i.resourceID_or_DatabaseID = R.drawable.picturesbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._pictures_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Retro";
            i.resourceID_or_DatabaseID = R.drawable.retrobuttonstate;
            i.icon = getResources().getDrawable(R.drawable._retro_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Sky 2";
            i.resourceID_or_DatabaseID = R.drawable.sky2buttonstate;
            i.icon = getResources().getDrawable(R.drawable._sky2_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Sport";
            i.resourceID_or_DatabaseID = R.drawable.sportbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._sport_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Whatsapp";
            i.resourceID_or_DatabaseID = R.drawable.whatsappbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._whatsapp_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Power";
            i.resourceID_or_DatabaseID = R.drawable.powerbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._power_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "All4";
            i.resourceID_or_DatabaseID = R.drawable.all4buttonstate;
            i.icon = getResources().getDrawable(R.drawable._all4_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Facebook";
            i.resourceID_or_DatabaseID = R.drawable.facebookbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._facebook_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "IPlayer";
            i.resourceID_or_DatabaseID = R.drawable.iplayerbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._iplayer_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "My Apps";
            i.resourceID_or_DatabaseID = R.drawable.my_appsbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._my_apps_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "NowTV";
            i.resourceID_or_DatabaseID = R.drawable.nowtvbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._nowtv_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Pandora";
            i.resourceID_or_DatabaseID = R.drawable.pandorabuttonstate;
            i.icon = getResources().getDrawable(R.drawable._pandora_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Sky Go";
            i.resourceID_or_DatabaseID = R.drawable.skygobuttonstate;
            i.icon = getResources().getDrawable(R.drawable._skygo_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Speed";
            i.resourceID_or_DatabaseID = R.drawable.speedbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._speed_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "TeamViewer";
            i.resourceID_or_DatabaseID = R.drawable.teamviewerbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._teamviewer_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "TVPlayer";
            i.resourceID_or_DatabaseID = R.drawable.tvplayerbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._tvplayer_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Amazon Apps";
            i.resourceID_or_DatabaseID = R.drawable.amazon_appsbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._amazon_apps_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Amazon Shopping";
            i.resourceID_or_DatabaseID = R.drawable.amazon_shoppingbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._amazon_shopping_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Box";
            i.resourceID_or_DatabaseID = R.drawable.boxbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._box_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Ebay";
            i.resourceID_or_DatabaseID = R.drawable.ebaybuttonstate;
            i.icon = getResources().getDrawable(R.drawable._ebay_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "EPSXE";
            i.resourceID_or_DatabaseID = R.drawable.epsxebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._epsxe_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Met Office";
            i.resourceID_or_DatabaseID = R.drawable.met_officebuttonstate;
            i.icon = getResources().getDrawable(R.drawable._met_office_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Popcorn";
            i.resourceID_or_DatabaseID = R.drawable.popcornbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._popcorn_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Retroarch";
            i.resourceID_or_DatabaseID = R.drawable.retroarchbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._retroarch_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "FolderSync";
            i.resourceID_or_DatabaseID = R.drawable.foldersyncbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._foldersync_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Mediahhh";
            i.resourceID_or_DatabaseID = R.drawable.mediahhhbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._mediahhh_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "MX Player";
            i.resourceID_or_DatabaseID = R.drawable.mx_playerbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._mx_player_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Gmail";
            i.resourceID_or_DatabaseID = R.drawable.gmailbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._gmail_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Slingbox";
            i.resourceID_or_DatabaseID = R.drawable.slingboxbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._slingbox_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "YouTube 2";
            i.resourceID_or_DatabaseID = R.drawable.youtube2buttonstate;
            i.icon = getResources().getDrawable(R.drawable._youtube2_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Disc";
            i.resourceID_or_DatabaseID = R.drawable.discbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._disc_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Record";
            i.resourceID_or_DatabaseID = R.drawable.recordbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._record_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "SPMC";
            i.resourceID_or_DatabaseID = R.drawable.spmcbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._spmc_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Sling Television";
            i.resourceID_or_DatabaseID = R.drawable.sling_televisionbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._sling_television_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Archos";
            i.resourceID_or_DatabaseID = R.drawable.archosbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._archos_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Crackle 2";
            i.resourceID_or_DatabaseID = R.drawable.crackle2buttonstate;
            i.icon = getResources().getDrawable(R.drawable._crackle2_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Hulu 2";
            i.resourceID_or_DatabaseID = R.drawable.hulu2buttonstate;
            i.icon = getResources().getDrawable(R.drawable._hulu2_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "SVT Play";
            i.resourceID_or_DatabaseID = R.drawable.svt_playbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._svtplay_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "PureVPN";
            i.resourceID_or_DatabaseID = R.drawable.purevpnbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._purevpn_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "NPO";
            i.resourceID_or_DatabaseID = R.drawable.npobuttonstate;
            i.icon = getResources().getDrawable(R.drawable._npo_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "4OD";
            i.resourceID_or_DatabaseID = R.drawable._4odbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._4od_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Calendar";
            i.resourceID_or_DatabaseID = R.drawable.calendarbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._calendar_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Clock";
            i.resourceID_or_DatabaseID = R.drawable.clockbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._clock_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Demand 5";
            i.resourceID_or_DatabaseID = R.drawable.demand5buttonstate;
            i.icon = getResources().getDrawable(R.drawable._demand5_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Emby";
            i.resourceID_or_DatabaseID = R.drawable.embybuttonstate;
            i.icon = getResources().getDrawable(R.drawable._emby_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Google Photos";
            i.resourceID_or_DatabaseID = R.drawable.google_photosbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._google_photos_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Play Movies";
            i.resourceID_or_DatabaseID = R.drawable.play_moviesbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._play_movies_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "9Jumping";
            // The leading underscore is needed because resource names become Java field names in
            // R, and a Java identifier can't start with a digit.
            i.resourceID_or_DatabaseID = R.drawable._9jumpingbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._9jumping_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "TENplay";
            i.resourceID_or_DatabaseID = R.drawable.tenplaybuttonstate;
            i.icon = getResources().getDrawable(R.drawable._tenplay_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "SBS On Demand";
            i.resourceID_or_DatabaseID = R.drawable.sbs_on_demandbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._sbs_on_demand_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "ABC iview";
            i.resourceID_or_DatabaseID = R.drawable.abc_iviewbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._abc_iview_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Plus7";
            i.resourceID_or_DatabaseID = R.drawable.plus7buttonstate;
            i.icon = getResources().getDrawable(R.drawable._plus7_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "News Republic";
            i.resourceID_or_DatabaseID = R.drawable.news_republicbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._news_republic_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "BuzzFeed";
            i.resourceID_or_DatabaseID = R.drawable.buzzfeedbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._buzzfeed_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Dailymotion";
            i.resourceID_or_DatabaseID = R.drawable.dailymotionbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._dailymotion_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Flatscreen TV";
            i.resourceID_or_DatabaseID = R.drawable._flatscreen_tvbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._flatscreentv_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Transparent";
            // Both fields use the same transparent drawable here, so the preview and the picked
            // tile image are identical.
            i.resourceID_or_DatabaseID = R.drawable._transparent;
            i.icon = getResources().getDrawable(R.drawable._transparent);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Cinema";
            i.resourceID_or_DatabaseID = R.drawable.cinema1buttonstate;
            i.icon = getResources().getDrawable(R.drawable.cinema1buttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Cinema 2";
            i.resourceID_or_DatabaseID = R.drawable.cinema2buttonstate;
            i.icon = getResources().getDrawable(R.drawable.cinema2buttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Film 2";
            i.resourceID_or_DatabaseID = R.drawable.film2buttonstate;
            i.icon = getResources().getDrawable(R.drawable.film2buttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Film 3";
            i.resourceID_or_DatabaseID = R.drawable.film3buttonstate;
            i.icon = getResources().getDrawable(R.drawable.film3buttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Gallery 2";
            i.resourceID_or_DatabaseID = R.drawable.gallery2buttonstate;
            i.icon = getResources().getDrawable(R.drawable.gallery2buttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "App";
            i.resourceID_or_DatabaseID = R.drawable.moviebuttonstate;
            i.icon = getResources().getDrawable(R.drawable.moviebuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Television";
            i.resourceID_or_DatabaseID = R.drawable.televisionbuttonstate;
            i.icon = getResources().getDrawable(R.drawable.televisionbuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Iflix";
            i.resourceID_or_DatabaseID = R.drawable.iflixbuttonstate;
            i.icon = getResources().getDrawable(R.drawable.iflixbuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "Simple Radio";
            i.resourceID_or_DatabaseID = R.drawable.simple_radiobuttonstate;
            i.icon = getResources().getDrawable(R.drawable.simple_radiobuttonstate_small);
            apps.add(i);

            i = new AppDrawer_AND_Profile_Object();
            i.label = "HD";
            i.resourceID_or_DatabaseID = R.drawable.movies_hdbuttonstate;
            i.icon = getResources().getDrawable(R.drawable._movies_hd_small);
            apps.add(i);
        }

        // Sorts only the artwork chosen above, using AppDrawer_AND_Profile_Object's natural
        // ordering. The person and colour-variant icons are inserted after the sort, so they keep
        // the order written below and are never interleaved with the artwork.
        Collections.sort(apps);

        // Start position for the person group, where N is the sorted artwork count. For a tile
        // (mode 0) the person icons land at N to N+17 and the colour variants continue at N+18 to
        // N+89, both after the artwork. For a profile (mode 2) the person icons take 0 to 17 and
        // the colour variants 18 to 89, with the artwork shifted to start at 90.
        int positionOfDrawable = apps.size();
        // Only mode 2 moves the person group to the front; modes 0 and 1 append it after the
        // sorted artwork.
        if (IsTile_0__IsChannelIcon_1__IsProfileIcon_2 == 2) { //person icons have to go at beginning
            positionOfDrawable = 0;
        }

        // Person icons use one drawable for both fields, so the preview and the picked image are
        // the same resource.
        i = new AppDrawer_AND_Profile_Object();
        i.label = "Man";
        i.resourceID_or_DatabaseID = R.drawable.man;
        i.icon = getResources().getDrawable(R.drawable.man);
        // add(index, element) shifts the element already at index, and all later ones, right by
        // one, so inserting every icon at 0 would reverse the group. Advancing the index after
        // each insert makes each icon land just after the previous one, which keeps the written
        // order.
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Man 2";
        i.resourceID_or_DatabaseID = R.drawable.man2;
        i.icon = getResources().getDrawable(R.drawable.man2);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Man 3";
        i.resourceID_or_DatabaseID = R.drawable.man3;
        i.icon = getResources().getDrawable(R.drawable.man3);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Man 4";
        i.resourceID_or_DatabaseID = R.drawable.man4;
        i.icon = getResources().getDrawable(R.drawable.man4);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Man 5";
        i.resourceID_or_DatabaseID = R.drawable.man5;
        i.icon = getResources().getDrawable(R.drawable.man5);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Man 6";
        i.resourceID_or_DatabaseID = R.drawable.man6;
        i.icon = getResources().getDrawable(R.drawable.man6);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Man 7";
        i.resourceID_or_DatabaseID = R.drawable.man7;
        i.icon = getResources().getDrawable(R.drawable.man7);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Man 8";
        i.resourceID_or_DatabaseID = R.drawable.man8;
        i.icon = getResources().getDrawable(R.drawable.man8);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Man 9";
        i.resourceID_or_DatabaseID = R.drawable.man9;
        i.icon = getResources().getDrawable(R.drawable.man9);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Man 10";
        i.resourceID_or_DatabaseID = R.drawable.man10;
        i.icon = getResources().getDrawable(R.drawable.man10);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Woman";
        i.resourceID_or_DatabaseID = R.drawable.woman;
        i.icon = getResources().getDrawable(R.drawable.woman);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Woman 2";
        i.resourceID_or_DatabaseID = R.drawable.woman2;
        i.icon = getResources().getDrawable(R.drawable.woman2);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Woman 3";
        i.resourceID_or_DatabaseID = R.drawable.woman3;
        i.icon = getResources().getDrawable(R.drawable.woman3);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Woman4";
        i.resourceID_or_DatabaseID = R.drawable.woman4;
        i.icon = getResources().getDrawable(R.drawable.woman4);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Woman 5";
        i.resourceID_or_DatabaseID = R.drawable.woman5;
        i.icon = getResources().getDrawable(R.drawable.woman5);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Woman 6";
        i.resourceID_or_DatabaseID = R.drawable.woman6;
        i.icon = getResources().getDrawable(R.drawable.woman6);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Robot";
        i.resourceID_or_DatabaseID = R.drawable.robot;
        i.icon = getResources().getDrawable(R.drawable.robot);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "zombie";
        i.resourceID_or_DatabaseID = R.drawable.zombie;
        i.icon = getResources().getDrawable(R.drawable.zombie);
        apps.add(positionOfDrawable, i);
        // After the eighteenth person icon the position points just past the group: N+18 for modes
        // 0 and 1, or 18 for mode 2.
        positionOfDrawable++;

        //geometric icons follow the person icons
        if (IsTile_0__IsChannelIcon_1__IsProfileIcon_2 == 1) { //geometric icons have to go at beginning
            // Mode 1 restarts at 0 so the colour variants go before everything, including the
            // person icons just appended. With N sorted artwork entries, the person icons first
            // land at N to N+17; the 72 inserts at the front then push the artwork to 72 onward
            // and the person icons to N+72 to N+89. Modes 0 and 2 keep the position after the
            // person group, so the colour variants sit directly behind it.
            positionOfDrawable = 0;
        }

        //{white, green, red, blue} variants of each geometric icon
        i = new AppDrawer_AND_Profile_Object();
        // Each White entry has its own _white drawables for both the tile and the preview, while
        // the matching Blue entry uses the unsuffixed drawable names.
        i.label = "White - Media";
        i.resourceID_or_DatabaseID = R.drawable.media_white;
        i.icon = getResources().getDrawable(R.drawable.media_small_white);
        // There are eighteen groups of four colour variants, 72 inserts in all, each advancing the
        // position by one, so the four variants of a group always stay adjacent in the grid.
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Green - Media";
        i.resourceID_or_DatabaseID = R.drawable.media_green;
        i.icon = getResources().getDrawable(R.drawable.media_small_green);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Red - Media";
        i.resourceID_or_DatabaseID = R.drawable.media_red;
        i.icon = getResources().getDrawable(R.drawable.media_small_red);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Blue - Media";
        // Blue uses the base drawables with no colour suffix, the same names the other variants
        // extend with _white, _green or _red.
        i.resourceID_or_DatabaseID = R.drawable.media;
        i.icon = getResources().getDrawable(R.drawable.media_small);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "White - Media 2";
        i.resourceID_or_DatabaseID = R.drawable.media2_white;
        i.icon = getResources().getDrawable(R.drawable.media2_small_white);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Green - Media 2";
        i.resourceID_or_DatabaseID = R.drawable.media2_green;
        i.icon = getResources().getDrawable(R.drawable.media2_small_green);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Red - Media 2";
        i.resourceID_or_DatabaseID = R.drawable.media2_red;
        i.icon = getResources().getDrawable(R.drawable.media2_small_red);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Blue - Media 2";
        i.resourceID_or_DatabaseID = R.drawable.media2;
        i.icon = getResources().getDrawable(R.drawable.media2_small);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "White - Media 3";
        i.resourceID_or_DatabaseID = R.drawable.media3_white;
        i.icon = getResources().getDrawable(R.drawable.media3_small_white);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Green - Media 3";
        i.resourceID_or_DatabaseID = R.drawable.media3_green;
        i.icon = getResources().getDrawable(R.drawable.media3_small_green);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Red - Media 3";
        i.resourceID_or_DatabaseID = R.drawable.media3_red;
        i.icon = getResources().getDrawable(R.drawable.media3_small_red);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Blue - Media 3";
        i.resourceID_or_DatabaseID = R.drawable.media3;
        i.icon = getResources().getDrawable(R.drawable.media3_small);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "White - TV";
        i.resourceID_or_DatabaseID = R.drawable.tv_white;
        i.icon = getResources().getDrawable(R.drawable.tv_small_white);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Green - TV";
        i.resourceID_or_DatabaseID = R.drawable.tv_green;
        i.icon = getResources().getDrawable(R.drawable.tv_small_green);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Red - TV";
        i.resourceID_or_DatabaseID = R.drawable.tv_red;
        i.icon = getResources().getDrawable(R.drawable.tv_small_red);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Blue - TV";
        i.resourceID_or_DatabaseID = R.drawable.tv;
        i.icon = getResources().getDrawable(R.drawable.tv_small);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "White - Music";
        i.resourceID_or_DatabaseID = R.drawable.music_white;
        i.icon = getResources().getDrawable(R.drawable.music_small_white);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Green - Music";
        i.resourceID_or_DatabaseID = R.drawable.music_green;
        i.icon = getResources().getDrawable(R.drawable.music_small_green);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Red - Music";
        i.resourceID_or_DatabaseID = R.drawable.music_red;
        i.icon = getResources().getDrawable(R.drawable.music_small_red);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Blue - Music";
        i.resourceID_or_DatabaseID = R.drawable.music;
        i.icon = getResources().getDrawable(R.drawable.music_small);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "White - Games";
        i.resourceID_or_DatabaseID = R.drawable.games_white;
        i.icon = getResources().getDrawable(R.drawable.games_small_white);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Green - Games";
        i.resourceID_or_DatabaseID = R.drawable.games_green;
        i.icon = getResources().getDrawable(R.drawable.games_small_green);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Red - Games";
        i.resourceID_or_DatabaseID = R.drawable.games_red;
        i.icon = getResources().getDrawable(R.drawable.games_small_red);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Blue - Games";
        i.resourceID_or_DatabaseID = R.drawable.games;
        i.icon = getResources().getDrawable(R.drawable.games_small);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "White - Internet";
        i.resourceID_or_DatabaseID = R.drawable.world_white;
        i.icon = getResources().getDrawable(R.drawable.world_small_white);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Green - Internet";
        i.resourceID_or_DatabaseID = R.drawable.world_green;
        i.icon = getResources().getDrawable(R.drawable.world_small_green);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Red - Internet";
        i.resourceID_or_DatabaseID = R.drawable.world_red;
        i.icon = getResources().getDrawable(R.drawable.world_small_red);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Blue - Internet";
        i.resourceID_or_DatabaseID = R.drawable.world;
        i.icon = getResources().getDrawable(R.drawable.world_small);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "White - Folder";
        i.resourceID_or_DatabaseID = R.drawable.folder_white;
        i.icon = getResources().getDrawable(R.drawable.folder_small_white);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Green - Folder";
        i.resourceID_or_DatabaseID = R.drawable.folder_green;
        i.icon = getResources().getDrawable(R.drawable.folder_small_green);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Red - Folder";
        i.resourceID_or_DatabaseID = R.drawable.folder_red;
        i.icon = getResources().getDrawable(R.drawable.folder_small_red);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Blue - Folder";
        i.resourceID_or_DatabaseID = R.drawable.folder;
        i.icon = getResources().getDrawable(R.drawable.folder_small);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "White - Store";
        i.resourceID_or_DatabaseID = R.drawable.trolley_white;
        i.icon = getResources().getDrawable(R.drawable.trolley_small_white);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Green - Store";
        i.resourceID_or_DatabaseID = R.drawable.trolley_green;
        i.icon = getResources().getDrawable(R.drawable.trolley_small_green);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Red - Store";
        i.resourceID_or_DatabaseID = R.drawable.trolley_red;
        i.icon = getResources().getDrawable(R.drawable.trolley_small_red);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Blue - Store";
        i.resourceID_or_DatabaseID = R.drawable.trolley;
        i.icon = getResources().getDrawable(R.drawable.trolley_small);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "White - Apps";
        i.resourceID_or_DatabaseID = R.drawable.apps_white_n;
        i.icon = getResources().getDrawable(R.drawable.apps_small_white_n);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Green - Apps";
        i.resourceID_or_DatabaseID = R.drawable.apps_green;
        i.icon = getResources().getDrawable(R.drawable.apps_small_green);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Red - Apps";
        i.resourceID_or_DatabaseID = R.drawable.apps_red;
        i.icon = getResources().getDrawable(R.drawable.apps_small_red);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Blue - Apps";
        i.resourceID_or_DatabaseID = R.drawable.apps;
        i.icon = getResources().getDrawable(R.drawable.apps_small);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "White - Cloud";
        i.resourceID_or_DatabaseID = R.drawable.cloud_white;
        i.icon = getResources().getDrawable(R.drawable.cloud_small_white);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Green - Cloud";
        i.resourceID_or_DatabaseID = R.drawable.cloud_green;
        i.icon = getResources().getDrawable(R.drawable.cloud_small_green);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Red - Cloud";
        i.resourceID_or_DatabaseID = R.drawable.cloud_red;
        i.icon = getResources().getDrawable(R.drawable.cloud_small_red);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Blue - Cloud";
        i.resourceID_or_DatabaseID = R.drawable.cloud;
        i.icon = getResources().getDrawable(R.drawable.cloud_small);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "White - Cassette";
        i.resourceID_or_DatabaseID = R.drawable.cassette_white;
        i.icon = getResources().getDrawable(R.drawable.cassette_small_white);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Green - Cassette";
        i.resourceID_or_DatabaseID = R.drawable.cassette_green;
        i.icon = getResources().getDrawable(R.drawable.cassette_small_green);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Red - Cassette";
        i.resourceID_or_DatabaseID = R.drawable.cassette_red;
        i.icon = getResources().getDrawable(R.drawable.cassette_small_red);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Blue - Cassette";
        i.resourceID_or_DatabaseID = R.drawable.cassette;
        i.icon = getResources().getDrawable(R.drawable.cassette_small);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "White - Email";
        i.resourceID_or_DatabaseID = R.drawable.email_white;
        i.icon = getResources().getDrawable(R.drawable.email_small_white);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Green - Email";
        i.resourceID_or_DatabaseID = R.drawable.email_green;
        i.icon = getResources().getDrawable(R.drawable.email_small_green);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Red - Email";
        i.resourceID_or_DatabaseID = R.drawable.email_red;
        i.icon = getResources().getDrawable(R.drawable.email_small_red);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Blue - Email";
        i.resourceID_or_DatabaseID = R.drawable.email;
        i.icon = getResources().getDrawable(R.drawable.email_small);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "White - People";
        i.resourceID_or_DatabaseID = R.drawable.people_white;
        i.icon = getResources().getDrawable(R.drawable.people_small_white);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Green - People";
        i.resourceID_or_DatabaseID = R.drawable.people_green;
        i.icon = getResources().getDrawable(R.drawable.people_small_green);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Red - People";
        i.resourceID_or_DatabaseID = R.drawable.people_red;
        i.icon = getResources().getDrawable(R.drawable.people_small_red);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Blue - People";
        i.resourceID_or_DatabaseID = R.drawable.people;
        i.icon = getResources().getDrawable(R.drawable.people_small);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "White - Person";
        i.resourceID_or_DatabaseID = R.drawable.person_white;
        i.icon = getResources().getDrawable(R.drawable.person_small_white);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Green - Person";
        i.resourceID_or_DatabaseID = R.drawable.person_green;
        i.icon = getResources().getDrawable(R.drawable.person_small_green);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Red - Person";
        i.resourceID_or_DatabaseID = R.drawable.person_red;
        i.icon = getResources().getDrawable(R.drawable.person_small_red);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Blue - Person";
        i.resourceID_or_DatabaseID = R.drawable.person;
        i.icon = getResources().getDrawable(R.drawable.person_small);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "White - Share";
        i.resourceID_or_DatabaseID = R.drawable.share_white;
        i.icon = getResources().getDrawable(R.drawable.share_small_white);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Green - Share";
        i.resourceID_or_DatabaseID = R.drawable.share_green;
        i.icon = getResources().getDrawable(R.drawable.share_small_green);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Red - Share";
        i.resourceID_or_DatabaseID = R.drawable.share_red;
        i.icon = getResources().getDrawable(R.drawable.share_small_red);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Blue - Share";
        i.resourceID_or_DatabaseID = R.drawable.share;
        i.icon = getResources().getDrawable(R.drawable.share_small);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "White - Contacts";
        i.resourceID_or_DatabaseID = R.drawable.contacts_white;
        i.icon = getResources().getDrawable(R.drawable.contacts_small_white);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Green - Contacts";
        i.resourceID_or_DatabaseID = R.drawable.contacts_green;
        i.icon = getResources().getDrawable(R.drawable.contacts_small_green);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Red - Contacts";
        i.resourceID_or_DatabaseID = R.drawable.contacts_red;
        i.icon = getResources().getDrawable(R.drawable.contacts_small_red);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Blue - Contacts";
        i.resourceID_or_DatabaseID = R.drawable.contacts;
        i.icon = getResources().getDrawable(R.drawable.contacts_small);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "White - Settings";
        i.resourceID_or_DatabaseID = R.drawable.settings_white_n;
        i.icon = getResources().getDrawable(R.drawable.settings_small_white_n);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Green - Settings";
        i.resourceID_or_DatabaseID = R.drawable.settings_green;
        i.icon = getResources().getDrawable(R.drawable.settings_small_green);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Red - Settings";
        i.resourceID_or_DatabaseID = R.drawable.settings_red;
        i.icon = getResources().getDrawable(R.drawable.settings_small_red);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

        i = new AppDrawer_AND_Profile_Object();
        i.label = "Blue - Settings";
        i.resourceID_or_DatabaseID = R.drawable.settings;
        i.icon = getResources().getDrawable(R.drawable.settings_small);
        apps.add(positionOfDrawable, i);
        positionOfDrawable++;

    }

    /**
     * Builds the adapter over apps on the main thread. It must run after loadApps has filled the
     * list and after onViewCreated has set gridViewList, since getView reads both. getView binds
     * each cell by reading apps.get(position) directly, not through getItem, so apps must keep the
     * same entries in the same order for as long as the adapter is in use.
     */
    private void loadListView() {
        // The layout id passed to ArrayAdapter is the same one getView inflates itself; because
        // getView is overridden, the base class's own text binding is never used.
        adapter = new ArrayAdapter<AppDrawer_AND_Profile_Object>(getContext(),
                R.layout.gridviewitem_textrightoficon,
                apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // A recycled view is reused as it is, so every field set below, background
                // included, must be set again on each call; otherwise a reused cell would keep
                // values from the entry it showed before.
                if (convertView == null)
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.gridviewitem_textrightoficon, null);

                ImageView imageView = convertView.findViewById(R.id.item_icon);
                // The cell shows the small preview drawable, not the tile image whose id is stored
                // in resourceID_or_DatabaseID.
                imageView.setImageDrawable(apps.get(position).icon);

                TextView textView = convertView.findViewById(R.id.item_label);
                textView.setText(apps.get(position).label);

                TextView app_name = convertView.findViewById(R.id.item_app_name);
                app_name.setText(apps.get(position).name);

                // Only the label is forced to white; the view filled from the entry's name keeps
                // whatever colour its layout gives it.
                textView.setTextColor(Color.WHITE);

                // The label size in sp is one less than the size HomeActivityHelper.getTextSize
                // reads through the database helper, e.g. a stored 16 gives 15 sp; the helper
                // opened in onCreate must therefore exist before the first cell is drawn.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, HomeActivityHelper.getTextSize(SQLDatabase) - 1);

                // Two checks are needed: the position must be the tracked selection, and that
                // selection must also be the grid's own current one. While the grid is unfocused
                // mSelectedItem is -1, so no cell matches. After a move from 3 to 4,
                // onItemSelected sets 4, cell 4 gets the frame, and cell 3 falls to the else
                // branch on the redraw.
                if (position == mSelectedItem && mSelectedItem == gridViewList.getSelectedItemPosition()) {
                    convertView.setBackground(getResources().getDrawable(R.drawable.focus_white_square_corners));
                } else {
                    // Clearing the background here also removes a frame left on a recycled cell
                    // that was highlighted at its previous position.
                    convertView.setBackgroundColor(Color.TRANSPARENT);
                }

                return convertView;
            }
        };
    }

    /**
     * Called only from the posted main-thread step in loadAppsInThread, after loadListView. The
     * adapter is attached before the listeners are added, because both grid listeners call
     * adapter.notifyDataSetChanged.
     */
    public void setListAdapter() {
        // setAdapter makes the grid ask getView for its visible positions; until this call the
        // grid has no cells.
        gridViewList.setAdapter(adapter);
        // The click listener reads apps and the mode at click time, so a click resolves to the
        // entry at that grid position in the final, reordered list.
        addClickListener();
        addOnFocusChange(gridViewList);
        // requestFocusFromTouch takes focus even while the device is in touch mode, leaving it so
        // the selection can show, and requestFocus then takes focus for D-pad navigation. A focus
        // change fires the focus listener just added, which restores mLastSelectedItem and
        // redraws.
        gridViewList.requestFocusFromTouch();
        gridViewList.requestFocus();
    }

    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getContext().getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Keeps mSelectedItem in step with the grid's keyboard selection and with its focus, and
     * forces a redraw after each change, because the frame is drawn in getView from mSelectedItem.
     */
    private void addOnFocusChange(AdapterView gridViewList) {
        gridViewList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Records the newly selected position; the redraw that follows makes getView move
                // the frame to it.
                mSelectedItem = pos;
                adapter.notifyDataSetChanged();
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // -1 matches no position, so the redraw clears the frame from every cell.
                mSelectedItem = -1;
                adapter.notifyDataSetChanged();
            }
        });

        //detect when the focus is set to the list and restore the last selected item
        gridViewList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Saves the tracked position when focus leaves and restores it when focus returns. For
            // example, moving from cell 7 to another view and back sets mSelectedItem to -1 in
            // between and then to 7 again; the frame reappears on 7 when the grid's own selection
            // is also 7.
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mSelectedItem = mLastSelectedItem;
                } else {
                    //save the last selected position
                    mLastSelectedItem = mSelectedItem;
                    //remove selected item so the focus is lost
                    mSelectedItem = -1;
                }
                // Redraws after either branch, since the frame in getView depends on
                // mSelectedItem.
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Installs the pick handler. It looks up apps.get(position) at click time, so it depends on
     * the grid still showing the list that loadApps built, in the same order.
     */
    private void addClickListener() {
        gridViewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // This app's own package name: the artwork ids are drawables of this package, and
                // the tile editor receives the package together with the id.
                String packageName = getContext().getPackageName();

                // The id stored when the entry was built; the preview drawable in icon is not
                // passed on.
                int imageRef = apps.get(position).resourceID_or_DatabaseID;

                // Only mode 2 goes to the profile editor; modes 0 and 1, and any other value, fall
                // to the else branch and update the tile editor.
                if (IsTile_0__IsChannelIcon_1__IsProfileIcon_2 == 2) { //profile
                    // The profile editor receives the drawable as the URI that
                    // HomeActivityHelper.getURIFromResourceID builds from the resource id, and it
                    // is given focus before this screen is closed.
                    CreateEditProfileFragment.getInstance().updateDrawable(HomeActivityHelper.getURIFromResourceID(getContext(), imageRef));
                    CreateEditProfileFragment.getInstance().requestFocus();
                    // Closes this screen with popBackStack(1, 1, 0), unlike the (0, 1, 0) used
                    // when building the grid fails. A host that is not HomeActivity makes the cast
                    // fail; then only tag 44 is logged, and this screen stays open.
                    try {
                        ((HomeActivity) getActivity()).popBackStack(1, 1, 0);
                    } catch (Exception e) {
                        Log.d("DXITag", "44: " + e);
                    }
                } //square/rectangle tile
                else {
                    // The tile editor receives this package's name, the resource id as decimal
                    // text from String.valueOf, and the type string "drawableresource", together
                    // with fixed values for the remaining arguments.
                    CreateEditTileFragment.getInstance().updateDrawable(packageName, String.valueOf(imageRef), 0, "drawableresource", null, 1);
                    // Focus goes back to the tile editor before this screen is popped, the same
                    // order as in the profile branch; tag 45 marks a failed pop here.
                    CreateEditTileFragment.getInstance().requestFocus();
                    try {
                        ((HomeActivity) getActivity()).popBackStack(1, 1, 0);
                    } catch (Exception e) {
                        Log.d("DXITag", "45: " + e);
                    }
                }

            }
        });
    }
}
