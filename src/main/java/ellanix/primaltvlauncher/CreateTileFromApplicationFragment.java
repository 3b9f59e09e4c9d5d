/*
 * Lists launchable apps whose package name is not already in the tile table and lets the user pick
 * one to become a tile or to export its icon. onCreate reads the fragment arguments and starts a
 * background load. loadApps queries the package manager for launcher, leanback and home
 * activities, and the result is then bound to a one-column grid on the main thread by loadListView
 * and setListAdapter. The selection and focus listeners share mSelectedItem and mLastSelectedItem
 * with the adapter's getView to draw a highlight on one cell. A click hands the chosen app's
 * package, label and resource IDs to HomeActivity, and the argument mode decides which extra
 * values go with them.
 */
package ellanix.primaltvlauncher;

import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import ellanix.primaltvlauncher.utils.AppDrawer_AND_Profile_Object;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CreateTileFromApplicationFragment extends Fragment
{
    private GridView installedAppList;
    private SharedPreference prefs;
    private LinearLayout items_ll;
    private List<AppDrawer_AND_Profile_Object> apps;
    private String rowID;
    /**
     * Position of the highlighted cell. It is -1 while the grid has no selection or no focus, and
     * 0 before any selection event arrives.
     */
    private int mSelectedItem;
    /**
     * Keeps mSelectedItem across a focus loss so the highlight returns when the grid regains
     * focus.
     */
    private int mLastSelectedItem;
    private ArrayAdapter<AppDrawer_AND_Profile_Object> adapter;
    private SQLDatabase SQLDatabase;
    /**
     * Parsed from a string argument rather than read as an int. It is only read when
     * exportingIconToImage is 0 and otherwise stays 0.
     */
    private int quickAddApplication;
    private int exportingIconToImage;
    private String ListName;
    private String appPackageName1 = "";
    private String label1 = "";
    private int createSpecificSizeTile;
    /**
     * Set on every onCreate, so getInstance returns the most recently created fragment, which may
     * no longer be shown.
     */
    private static CreateTileFromApplicationFragment instance;
    private View rootView;
    private PackageManager manager;
    FragmentActivity listener;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            instance = this;
            prefs = new SharedPreference(getContext());
            //Initialize a class that creates and updates the sqlite database and set a global reference to it.
            if(SQLDatabase== null)
            {
                SQLDatabase = new SQLDatabase(getContext());
            }

            // Bundle.getInt yields 0 for a missing key, so a caller that omits these keys gets
            // tile-creation mode and a size value of 0.
            exportingIconToImage = getArguments().getInt("exportingIconToImage");
            createSpecificSizeTile = getArguments().getInt("createSpecificSizeTile");

            // In export mode rowID stays null and quickAddApplication stays 0, and the click
            // handler forwards those defaults.
            if(exportingIconToImage == 0) {
                //Get the value of the row ID for the tile that was clicked in the current playlist
                rowID = getArguments().getString("rowID");
                //Get the value if this tile should be added to the quickview playlist
                quickAddApplication = Integer.parseInt(getArguments().getString("quickAddApplication"));
            }

            // Called from onCreate, before onCreateView has inflated rootView. The spinner changes
            // are therefore posted to the main thread instead of being run inline.
            loadAppsInThread();
        }
        catch(Exception e)
        {
            Log.d("DXITag","16: " + e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the grid layout
        return rootView = inflater.inflate(R.layout.gridview1column, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        installedAppList = (GridView) view.findViewById(R.id.items);
        items_ll = (LinearLayout) view.findViewById(R.id.items_ll);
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



    public void loadAppsInThread() {
        // Created on the calling thread, which is the main thread when called from onCreate. The
        // runnable posted to it after loadApps therefore runs on the main thread, where views may
        // be touched.
        final Handler mHandler = new Handler();
        new Thread( new Runnable() {
            public void run() {
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                try
                {
                    //Show loading progress spinner
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rootView.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
                        }
                    });
                }
                catch(Exception e)
                {
                    Log.d("DXITag","17: " + e);
                }
                // The package-manager queries and icon loading run here on the worker thread.
                loadApps();
                mHandler.post( new Runnable() {
                    public void run() {
                        try
                        {
                            //Hide loading progress spinner
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    rootView.findViewById(R.id.progressBar1).setVisibility(View.GONE);
                                }
                            });
                        }
                        catch(Exception e)
                        {
                            Log.d("DXITag","18: " + e);
                        }
                        // If building or attaching the adapter throws, the fragment is popped from
                        // HomeActivity's back stack instead, and any failure of that call is
                        // ignored.
                        try
                        {
                            loadListView();
                            setListAdapter();
                        }
                        catch(Exception e)
                        {

                            try {
                                ((HomeActivity) getActivity()).popBackStack(0, 1, 0);
                            }
                            catch (Exception ex)
                            {

                            }
                        }
                    }
                } );
            }
        }).start();
    }

    public void loadApps()
    {
        //Get list of ALL tiles in playlists
        ArrayList<String> allTilesInPlaylist = HomeActivityHelper.GetValues("tbltile_item", -2, SQLDatabase,0);

        // Runs on the loading thread: the context is taken once, as getContext() turns null when
        // the user leaves the screen before the list is built.
        final Context context = getContext();
        if (context == null)
            return;
        manager = context.getPackageManager();
        apps = new ArrayList<AppDrawer_AND_Profile_Object>();

        Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> launcherActivities = manager.queryIntentActivities(launcherIntent, 0);

        Intent leanbackIntent = new Intent(Intent.ACTION_MAIN, null);
        leanbackIntent.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        List<ResolveInfo> leanbackActivities = manager.queryIntentActivities(leanbackIntent, 0);

        Intent homeIntent = new Intent(Intent.ACTION_MAIN, null);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> homeActivities = manager.queryIntentActivities(homeIntent, 0);

        // The three queries can return the same app more than once. Duplicates at package level
        // are dropped by duplicateCheck in the loop.
        Set<ResolveInfo> merged = new HashSet<>();
        merged.addAll(launcherActivities);
        merged.addAll(leanbackActivities);
        merged.addAll(homeActivities);

        //To check for duplicates
        Set<String> duplicateCheck = new HashSet<String>();
        // HashSet iteration order is unspecified, so when a package has several entry activities,
        // which one supplies the label and icons is not fixed. The list is sorted afterwards.
        for(ResolveInfo ri:merged)
        {
            AppDrawer_AND_Profile_Object app = new AppDrawer_AND_Profile_Object();

            app.label = ri.loadLabel(manager);
            app.name = ri.activityInfo.packageName;
            app.iconResourceID = ri.activityInfo.getIconResource();
            app.icon = ri.activityInfo.loadIcon(manager);
            app.bannerResourceID = ri.activityInfo.getBannerResource();
            // A banner or logo is loaded only when the activity declares one (resource ID not 0).
            // Otherwise the field stays null and getView falls back to the next image.
            if(app.bannerResourceID != 0)
            {
                app.banner = ri.activityInfo.loadBanner(manager);
            }
            app.logoResourceID = ri.activityInfo.getLogoResource();
            if(app.logoResourceID != 0)
            {
                app.logo = ri.activityInfo.loadLogo(manager);
            }
            if(!Arrays.asList(new ArrayList[]{allTilesInPlaylist}).contains(app.name.toString()))
            {
                // Skip packages that were already added or have no label
                if (!duplicateCheck.contains(ri.activityInfo.packageName) && app.label.length() > 0)
                {
                    duplicateCheck.add(ri.activityInfo.packageName);
                    // A null tile list admits no apps at all, so the grid then shows only the
                    // placeholder added below.
                    if (allTilesInPlaylist != null && !allTilesInPlaylist.contains(ri.activityInfo.packageName))
                    {
                        apps.add(app);
                    }
                }
            }
        }
        // Uses AppDrawer_AND_Profile_Object's own ordering.
        Collections.sort(apps);
        // Adds a placeholder so the grid is never empty. Clicking it passes "Empty Tile" as both
        // the package name and the label.
        if(apps.isEmpty())
        {
            AppDrawer_AND_Profile_Object emptyProfile = new AppDrawer_AND_Profile_Object();
            emptyProfile.label  = "Empty Tile";
            emptyProfile.name  = "Empty Tile";
            emptyProfile.icon = context.getResources().getDrawable(R.drawable.app_icon);
            apps.add(emptyProfile);
        }
    }

    public static Uri resourceToUri(Context context, int resID)
    {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                context.getResources().getResourcePackageName(resID) + '/' +
                context.getResources().getResourceTypeName(resID) + '/' +
                context.getResources().getResourceEntryName(resID) );
    }

    private void loadListView()
    {
        //noinspection ConstantConditions
        adapter = new ArrayAdapter<AppDrawer_AND_Profile_Object>(getContext(), R.layout.application_text_icon_banner_list_item_for_createtileforapplication, apps)
        {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // Reuses convertView when the grid supplies one, so every image, text and
                // background below must be set again on each call.
                View v = convertView;

                if(v == null)
                {
                    LayoutInflater vi = getActivity().getLayoutInflater();
                    v = vi.inflate(R.layout.application_text_icon_banner_list_item_for_createtileforapplication, null);
                }

                ImageView appIcon = (ImageView)v.findViewById(R.id.item_icon);
                appIcon.setImageDrawable(apps.get(position).icon);

                ImageView appBanner = (ImageView)v.findViewById(R.id.item_banner);
                // The banner is preferred over the logo. With neither, the image is cleared so a
                // recycled cell does not keep another app's picture.
                if(apps.get(position).banner!=null)
                {
                    appBanner.setImageDrawable(apps.get(position).banner);
                }
                else if(apps.get(position).logo!=null)
                {
                    appBanner.setImageDrawable(apps.get(position).logo);
                }
                else
                {
                    appBanner.setImageDrawable(null);
                }

                TextView appLabel = (TextView)v.findViewById(R.id.item_label);
                appLabel.setText(apps.get(position).label);
                appLabel.setTextColor(Color.WHITE);
                // Text is drawn one sp smaller than the size stored in the database.
                appLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,HomeActivityHelper.getTextSize(SQLDatabase)-1);

                // A cell is highlighted only when it is both the tracked item and the grid's
                // current selection. While the grid is unfocused mSelectedItem is -1, so no cell
                // matches.
                if(position == mSelectedItem && mSelectedItem == installedAppList.getSelectedItemPosition())
                {
                    v.setBackground(getResources().getDrawable(R.drawable.focus_white_square_corners));
                }
                else
                {
                    v.setBackgroundColor(Color.TRANSPARENT);
                }

                return v;
            }
        };
    }
    public void setListAdapter()
    {
        installedAppList.setAdapter(adapter);
        addClickListener();
        addOnFocusChange(installedAppList);

        // Requesting focus both ways lets the grid take focus whether or not the device is in
        // touch mode.
        installedAppList.requestFocusFromTouch();
        installedAppList.requestFocus();
    }

    private void addOnFocusChange(AdapterView adapterView)
    {
        adapterView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mSelectedItem = position;
                // Redraws the visible cells so the old highlight is removed and the new one is
                // drawn.
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mSelectedItem = -1;
                adapter.notifyDataSetChanged();
            }
        });
        adapterView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Example: cell 3 is selected and focus leaves, so mLastSelectedItem becomes 3 and
                // mSelectedItem becomes -1. When focus returns, mSelectedItem is 3 again.
                if(hasFocus)
                {
                    mSelectedItem = mLastSelectedItem;
                }
                else
                {
                    mLastSelectedItem = mSelectedItem;
                    mSelectedItem = -1;
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Focuses the surrounding layout rather than the grid itself.
     */
    public void requestFocus()
    {
        items_ll.requestFocus();
        items_ll.requestFocusFromTouch();
    }

    public static CreateTileFromApplicationFragment getInstance()
    {
        return instance;
    }

    private void addClickListener()
    {
        installedAppList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // All values come from the apps list that the adapter shows, so position indexes
                // the same entry that was drawn.
                String packageName = apps.get(position).name.toString();
                String appName = apps.get(position).label.toString();
                int iconResourceID = apps.get(position).iconResourceID;
                int bannerResourceID = apps.get(position).bannerResourceID;
                int logoResourceID = apps.get(position).logoResourceID;

                // In tile mode the size argument is forwarded. In export mode 0 is passed in its
                // place, next to the null rowID and zero quickAddApplication that onCreate left.
                if(exportingIconToImage == 0) {
                    ((HomeActivity) getActivity()).createTileFromApplicationResource_Icon_Banner_Logo2(rowID, appName, packageName,iconResourceID, bannerResourceID,logoResourceID, quickAddApplication, exportingIconToImage, createSpecificSizeTile,0);
                }
                else
                {
                    ((HomeActivity) getActivity()).createTileFromApplicationResource_Icon_Banner_Logo2(rowID, appName, packageName,iconResourceID, bannerResourceID,logoResourceID, quickAddApplication, exportingIconToImage ,0,0);
                }
            }
        });
    }
}
