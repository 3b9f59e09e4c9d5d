/*
 * Builds a checkbox grid of launchable apps for one tile id and writes each tick straight to the
 * database. onCreate opens the database and starts a background thread that queries PackageManager
 * and reads the tile's current items. The grid is then filled on the main thread, through a
 * Handler created in onCreate. That main-thread step uses v and installedAppList, which
 * onCreateView and onViewCreated set; any exception there is logged under DXITag. Clicks toggle
 * the item in the shared apps list, add it to or remove it from the tile, and tell the editing
 * screen or the app drawer to refresh.
 */
package ellanix.primaltvlauncher;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import ellanix.primaltvlauncher.utils.AppDrawer_AND_Profile_Object;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the installed launchable apps, each with a checkbox. Ticking one adds it to the tile as an
 * "app" item and unticking removes it. tileID "-1" is a tile not saved yet (its items wait under
 * -1 until the tile is saved); "-2" is the hidden-apps list, opened from Settings, which lists
 * every app, hidden ones ticked.
 */
public class AppsListWithCheckBoxFragment extends Fragment {

    /**
     * mSelectedItem is the highlighted position, or -1 while the grid is unfocused.
     * mLastSelectedItem keeps the position during that time so the highlight comes back when focus
     * returns.
     */
    private int mSelectedItem, mLastSelectedItem;
    private GridView installedAppList;
    private List<AppDrawer_AND_Profile_Object> apps;
    private ArrayAdapter<AppDrawer_AND_Profile_Object> adapter;
    private View v;
    private String tileID;
    private SQLDatabase sqlDatabase;
    /**
     * Package names already stored as items of this tile; used to pre-tick rows.
     */
    private ArrayList<String> appsAlreadyAdded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a string and parsed to an int for every database call.
        tileID = getArguments().getString("tileID");
        try {
            // The database is opened only here. A failure is logged and leaves sqlDatabase null.
            if (sqlDatabase == null) {
                sqlDatabase = new SQLDatabase(getContext());
            }
        } catch (Exception e) {
            Log.d("DXITag", "AppsList db: " + e);
        }
        // Loading starts before the view exists; only the posted main-thread part touches views.
        loadAppsInThread();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.gridview1column, container, false);
        return v;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        installedAppList = (GridView) view.findViewById(R.id.items);
        TextView title = view.findViewById(R.id.title);
        // "-2" is the hidden-apps list and gets its own title.
        title.setText(tileID.equals("-2") ? "Hide apps" : "Apps");
    }

    /**
     * Builds the list off the main thread, then sets the adapter on the main thread.
     */
    public void loadAppsInThread() {
        // new Handler() binds to the looper of the thread running onCreate, the main thread, so
        // the posted runnable runs there.
        final Handler mHandler = new Handler();
        new Thread(new Runnable() {
            public void run() {
                // Runs off the main thread and fills apps and appsAlreadyAdded before anything is
                // posted.
                loadApps();
                mHandler.post(new Runnable() {
                    public void run() {
                        try {
                            // Hides the spinner, then builds and attaches the adapter.
                            v.findViewById(R.id.progressBar1).setVisibility(View.GONE);
                            loadListView();
                            setListAdapter();
                        } catch (Exception e) {
                            Log.d("DXITag", "AppsList list: " + e);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Apps answering the launcher or leanback launcher intent, once per package, sorted by label.
     * A tile is not offered the hidden apps.
     */
    public void loadApps() {
        PackageManager packageManager = getContext().getPackageManager();
        // Items of this tile, read from tbltile_item.
        appsAlreadyAdded = HomeActivityHelper.GetValues("tbltile_item", Integer.parseInt(tileID), sqlDatabase, 1);
        ArrayList<String> hiddenApps = new ArrayList<>();
        if (!tileID.equals("-2")) {
            // Only a normal tile excludes hidden apps. For the hidden-apps list this stays empty,
            // so every app appears.
            hiddenApps = HomeActivityHelper.GetValues("tbltile_item", -2, sqlDatabase, 0);
        }

        // Combines phone-style and TV (leanback) launcher activities. One app can answer both
        // queries.
        List<ResolveInfo> launchable = new ArrayList<>(packageManager.queryIntentActivities(new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER), 0));
        launchable.addAll(packageManager.queryIntentActivities(new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER), 0));

        // Records packages already added, so each app appears once. Its first match, from the
        // launcher query, supplies the label and icon.
        Set<String> seen = new HashSet<>();
        apps = new ArrayList<>();
        for (ResolveInfo ri : launchable) {
            String packageName = ri.activityInfo.packageName;
            if (seen.contains(packageName) || hiddenApps.contains(packageName)) {
                continue;
            }
            seen.add(packageName);
            AppDrawer_AND_Profile_Object item = new AppDrawer_AND_Profile_Object();
            item.label = ri.loadLabel(packageManager);
            item.name = packageName;
            item.icon = ri.activityInfo.loadIcon(packageManager);
            if (appsAlreadyAdded.contains(packageName)) {
                // Pre-ticks apps already on the tile, so unticking one removes it.
                item.checkbox = 1;
            }
            apps.add(item);
        }
        // Orders the list by the objects' own compareTo.
        Collections.sort(apps);
    }

    private void loadListView() {
        // The adapter wraps the same apps list that clicks change, so a toggled tick survives the
        // row being re-bound.
        adapter = new ArrayAdapter<AppDrawer_AND_Profile_Object>(getContext(), R.layout.application_checkbox_icon_text_list_item_for_checkbox_items, apps) {
            @Override
            public View getView(int position, View convertView, final ViewGroup parent) {
                View row = convertView;
                // Recycles convertView and inflates a new row only when none is given.
                if (row == null) {
                    row = getActivity().getLayoutInflater().inflate(R.layout.application_checkbox_icon_text_list_item_for_checkbox_items, null);
                }

                ((ImageView) row.findViewById(R.id.item_icon)).setImageDrawable(apps.get(position).icon);

                TextView label = row.findViewById(R.id.item_label);
                label.setText(apps.get(position).label);
                label.setTextColor(Color.WHITE);
                // Labels are one unit smaller than the launcher's text-size setting, in sp.
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, (HomeActivityHelper.getTextSize(sqlDatabase) - 1));

                // A row is highlighted only when it matches both mSelectedItem and the grid's own
                // selection, so no row stays highlighted after focus leaves (mSelectedItem is -1).
                if (position == mSelectedItem && mSelectedItem == installedAppList.getSelectedItemPosition()) {
                    row.setBackground(getResources().getDrawable(R.drawable.focus_white_square_corners));
                } else {
                    row.setBackgroundColor(Color.TRANSPARENT);
                }

                ((CheckBox) row.findViewById(R.id.item_checkbox)).setChecked(apps.get(position).isSelected());
                return row;
            }
        };
    }

    public void setListAdapter() {
        installedAppList.setAdapter(adapter);
        addClickListener();
        addOnFocusChange(installedAppList);
        // requestFocusFromTouch leaves touch mode, so the grid shows a D-pad selection;
        // requestFocus then gives it focus.
        installedAppList.requestFocusFromTouch();
        installedAppList.requestFocus();
    }

    private void addOnFocusChange(AdapterView list) {
        list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                mSelectedItem = pos;
                // Every row is re-bound, so the highlight moves from the old row to the new one.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mSelectedItem = -1;
                adapter.notifyDataSetChanged();
            }
        });

        list.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // On regaining focus, the position saved at focus loss is restored.
                    mSelectedItem = mLastSelectedItem;
                } else {
                    // On losing focus, the position is saved and the highlight cleared.
                    mLastSelectedItem = mSelectedItem;
                    mSelectedItem = -1;
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void addClickListener() {
        installedAppList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p, View view, int pos, long id) {
                // Flips the model first, then sets the visible checkbox from it, so the two stay
                // in step.
                apps.get(pos).changeTickedValue();
                ((CheckBox) view.findViewById(R.id.item_checkbox)).setChecked(apps.get(pos).isSelected());

                if (apps.get(pos).isSelected()) {
                    // The item is stored under the tile id as given. For "-1" it waits under -1
                    // until the tile is saved.
                    SQLDatabase.addItemToTile(Integer.parseInt(tileID), "app", apps.get(pos).name, null);
                } else {
                    sqlDatabase.removeAppFromTile(Integer.parseInt(tileID), "app", apps.get(pos).name);
                }

                if (tileID.equals("-2")) {
                    // The app drawer rebuilds its list with the new hidden apps.
                    HomeActivityHelper.clearPreviouslyLoadedApps();
                } else {
                    // For a normal tile, tells the tile editor to refresh its app list.
                    CreateEditTileFragment.getInstance().updateAppList(1);
                }
            }
        });
    }
}
