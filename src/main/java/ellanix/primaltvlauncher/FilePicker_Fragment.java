/*
 * Shows a checklist of wallpapers and lets the user tick or untick each one for the current
 * profile. The list merges the image files bundled under the "wallpapers" assets folder with the
 * wallpaper names stored in the database. onCreate sets up preferences and the database helper and
 * records the static instance. onViewCreated wires the back arrow and builds the list through
 * listWallpapersWithinDirectory, which refreshList also calls to rebuild both the list and its
 * adapter. The first row opens an image-pick dialog; any other row goes through
 * addRemoveWallpaperToDB, which inserts or removes that wallpaper's database record.
 */
package ellanix.primaltvlauncher;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import ellanix.primaltvlauncher.utils.AppDrawer_AND_Profile_Object;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * <p>
 * This fragment handles displaying the File Picker list within Primal TV Launcher
 */
public class FilePicker_Fragment extends Fragment {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at that same fragment,
     * so getInstance returns the most recently created live fragment, or null.
     */
    private static FilePicker_Fragment instance   ;
    private LinearLayout backArrow;
    private ListView lv;
    private LinearLayout file_viewer_list_main_section ;
    /**
     * Rows backing the adapter; after each rebuild, index 0 is the Add Wallpaper row and the rest
     * are wallpapers in sorted name order.
     */
    private ArrayList<String> wallpapers;
    /**
     * Holds the name of the last clicked row, which the click handler compares against the Add
     * Wallpaper label.
     */
    private String path = "root";
    private int tileID = 0,
            ImagesForTile_0__FileViewer_1__ImportDB_2__LoadprofileDBs_3__PickWallpaper_4__PickWallpaperForRow_5__PickWallpaperForTile_6__PickImageForProfile_7 = 0 ,
            viewingDrives = 0,
            optionSelected = 0,
            someFilesSkippedAsTheyAlreadyExisted = 0;
    private String CopyCutFileName ;
    private File CopyCutFileFolder;
    private String CopyCutDirectory;
    private int CopyAction_1__CutAction_2 ;
    private TextView  path_to_cut_copy ;
    private String mCurrentPath ;
    private String mCurrentDrive;
    private ArrayAdapter<AppDrawer_AND_Profile_Object> adapterDrives;
    private List<AppDrawer_AND_Profile_Object> apps;
    private String mLongClickedDirectoryORFile;
    private ArrayList<String> deviceVolumesWithoutIcons;
    private ArrayList<String> deviceVolumesAndWallpapers;
    private boolean canWriteOnDrive = false;
    private int IsTile_0__IsChannelIcon_1__IsProfileIcon_2;
    private ArrayAdapter<AppDrawer_AND_Profile_Object> adapter;
    private ArrayList<AppDrawer_AND_Profile_Object> allItems;
    private SharedPreference prefs;
    private SQLDatabase SQLDatabase ;
    private LinearLayout progressBarContainer;
    /**
     * Every known wallpaper name (database names for all profiles plus bundled asset names),
     * deduplicated and sorted before rows are built from it.
     */
    private ArrayList<String> wallpapersOnAllProfiles;
    /**
     * Names already ticked for the current profile; a row gets its checkbox set when its name
     * appears here.
     */
    private ArrayList<String> wallpapersAlreadyAdded;
    /**
     * Bundled asset file names; starts as an empty list so the merge into wallpapersOnAllProfiles
     * still works when listing the assets throws.
     */
    private ArrayList<String> inc_wallpapers;
    private View v;

    FragmentActivity listener;


    public FilePicker_Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        try {
            prefs = new SharedPreference(getContext());
           // Keeps an existing database helper if the field is already set, so only the first
           // creation opens one.
           if (SQLDatabase == null)
            SQLDatabase = new SQLDatabase(getContext());
        } catch (Exception e) {
            try {
                // A failure here is only logged; the toast below appears only if the logging call
                // itself throws.
                Log.d("DXITag", "7: "+e);
            } catch (Exception e1) {
                Log.d("DXITagFile", "27: Error: "+e1);
                Toast.makeText(getContext(), "27: Error: "+e1, Toast.LENGTH_SHORT).show();
            }
        }
       }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // inflate the layout for this fragment
        v = inflater.inflate(R.layout.file_manager_layout, container, false);

        progressBarContainer = (LinearLayout) v.findViewById(R.id.progressBarContainer);
        backArrow = (LinearLayout) v.findViewById(R.id.backArrow);
        lv = (ListView) v.findViewById(R.id.list);
        // These views are found here, before onViewCreated, because onViewCreated and the list
        // builder use backArrow and lv straight away.
        file_viewer_list_main_section = (LinearLayout) v.findViewById(R.id.file_viewer_list_main_section);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backArrowPressed();
            }
        });
        lv.setTextFilterEnabled(true);
        // Runs after the views are bound, since the list builder attaches its adapter to lv and
        // points focus links at backArrow.
        listWallpapersWithinDirectory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Comparing with this keeps an older fragment being destroyed from clearing a newer
        // fragment's reference.
        if (instance == this) instance = null;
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
     * Flips the row object's ticked value and the visible checkbox, then acts on the new checkbox
     * state. When ticked, it inserts the wallpaper with its display name and image data looked up
     * by name, plus a final flag of 1. If the insert throws, it flips the ticked value back,
     * unchecks the box and shows a toast, so the row and the database stay in step. When unticked,
     * it removes the record.
     */
    private void addRemoveWallpaperToDB(String wallpaperName, View view, int position) {
        apps.get(position).changeTickedValue();

        CheckBox cb = (CheckBox)view.findViewById(R.id.item_checkbox);
        cb.setChecked(!cb.isChecked());

        if (cb.isChecked()) {
            //Add wallpaper
            try {
                SQLDatabase.insertWallpaper(wallpaperName, SQLDatabase.getBackGroundWallpaperName(wallpaperName), SQLDatabase.getWallpaperBytesForPath(wallpaperName), 1);
            } catch(Exception e){
                // Undoes the toggle made at the top of the method so the row model again matches
                // the unchecked box.
                apps.get(position).changeTickedValue();
                cb.setChecked(false);
                HomeActivityHelper.showCustomToast(getContext(), getLayoutInflater(), "Something went wrong, try using a smaller image", Toast.LENGTH_SHORT);
            }
        } else
        {
            //Remove wallpaper
            SQLDatabase.removeWallpaper(wallpaperName);
            if (!wallpaperName.startsWith("_-dxi-_")) //If default wallpaper we don't need to delete the wallpaper or update any lists
                listWallpapersWithinDirectory();
        }
    }

    /**
     * Tries three teardown steps in turn, each in its own try block so that an exception in one
     * does not stop the next. First it removes this fragment through the activity's fragment
     * manager and re-enables descendants. Then it calls popBackStack(1, 1, 1) and re-enables
     * descendants again. Finally it removes this fragment once more.
     */
    public void backArrowPressed() {
        try {
            getActivity().getFragmentManager().beginTransaction().remove(this).commit();
            ((HomeActivity)getActivity()).ENABLE_DESCENDANTS();
        } catch (Exception e) { }

        try {
            ((HomeActivity)getActivity()).popBackStack(1, 1, 1) ;
            ((HomeActivity)getActivity()).ENABLE_DESCENDANTS();
        } catch (Exception e) { }

        try {
            getActivity().getFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception e) { }

    }

    /**
     * Returns null before any fragment has been created or after the latest one is destroyed.
     */
    public static FilePicker_Fragment getInstance() {
        return instance;
    }

    /**
     * Rebuilds the rows from scratch. It reads the asset names, the names ticked for this profile,
     * and the names stored for all profiles. It merges the assets into the all-profiles list,
     * deduplicates and sorts it, then adds the Add row followed by one row per name. Finally it
     * creates a new adapter and re-registers the click and focus handling.
     */
    private void listWallpapersWithinDirectory()   {
        // Clears in place rather than replacing the list, so the adapter built below and any
        // earlier reference keep pointing at the same list.
        if(apps==null){
            apps = new ArrayList<AppDrawer_AND_Profile_Object>();
        }
        else
            apps.clear();
        inc_wallpapers = new ArrayList<String>();
        try
        {
            String[] list = getContext().getAssets().list("wallpapers");
            inc_wallpapers = new ArrayList<String>(Arrays.asList(list));
        }
        catch (Exception e)
        {

            Log.d("DXITag", "Wallpapers not found");
        }

        //Get a list of wallpapers that have already been added to this profile
        wallpapersAlreadyAdded = null;
        wallpapersAlreadyAdded = HomeActivityHelper.GetValues("wallpapersAddedForProfile", -2, SQLDatabase, 0);

        wallpapersOnAllProfiles = null;
        wallpapersOnAllProfiles = HomeActivityHelper.GetValues("wallpapersAddedForAllProfiles", -2, SQLDatabase, 0);
        //Add bundled wallpapers to wallpaperOnAllProfiles but do not add them to another list to avoid duplication in DB
        wallpapersOnAllProfiles.addAll(inc_wallpapers);

        //Remove duplicates
        HashSet<String> hs = new HashSet<>();
        // A HashSet drops repeated names but loses their order, which is why the sort follows. For
        // example, database names [b, a] plus asset [a] become the set {a, b}.
        hs.addAll(wallpapersOnAllProfiles);
        wallpapersOnAllProfiles.clear();
        wallpapersOnAllProfiles.addAll(hs);

        // Sorts in natural String order, which is case-sensitive. Because '_' falls between
        // uppercase and lowercase letters, prefixed default names group after names starting with
        // digits or capitals and before names starting with lowercase letters.
        Collections.sort(wallpapersOnAllProfiles);

        AppDrawer_AND_Profile_Object addNewWallpaper = new AppDrawer_AND_Profile_Object();
        addNewWallpaper.label = "\u2795" + "   Add Wallpaper";
        addNewWallpaper.name = "\u2795" + "   Add Wallpaper";
        // The flag makes getView hide this row's checkbox and use the add icon; the click handler
        // identifies the row by its name instead.
        addNewWallpaper.isAddWallpaper = 1 ;
        apps.add(addNewWallpaper);

        for (int i = 0 ; i < wallpapersOnAllProfiles.size() ; i++) {
            AppDrawer_AND_Profile_Object wallpapersOnAllProfile = new AppDrawer_AND_Profile_Object();

            //Default wallpapers should be addressed as wallpaperName without the _-dxi-_ prefix
            boolean isDefaultWallpaper = false ;

            if (wallpapersOnAllProfiles.get(i).startsWith("_-dxi-_"))
            {
                isDefaultWallpaper = true ;
            }

            if (isDefaultWallpaper)
            {
                // Strips every occurrence of the prefix and capitalizes the first remaining
                // character; for example, "_-dxi-_forest.jpg" gets the label "Forest.jpg".
                String wallpaperWithoutPrefix = wallpapersOnAllProfiles.get(i).replace("_-dxi-_","") ;
                wallpapersOnAllProfile.label = wallpaperWithoutPrefix.substring(0, 1).toUpperCase() + wallpaperWithoutPrefix.substring(1);
            }
            else {
                // For a user-added wallpaper, the label comes from the display name stored in the
                // database; the raw name stays in .name.
                wallpapersOnAllProfile.label = SQLDatabase.getBackGroundWallpaperName(wallpapersOnAllProfiles.get(i));
            }
            wallpapersOnAllProfile.name = wallpapersOnAllProfiles.get(i);
            // The ticked state comes only from the current profile's list, even though rows come
            // from every profile.
            if (wallpapersAlreadyAdded != null) {
                if (wallpapersAlreadyAdded.contains(wallpapersOnAllProfiles.get(i)))
                    wallpapersOnAllProfile.checkbox = 1;
            }

            apps.add(wallpapersOnAllProfile);
        }

        adapter = new ArrayAdapter<AppDrawer_AND_Profile_Object>(getContext(),
                R.layout.application_checkbox_icon_text_list_item_for_checkbox_items, apps) {
            // Each bind picks an image source for Glide according to the row type. The Add row
            // uses a drawable resource URI. Prefixed names use the asset URI of the file with the
            // same name. GIFs use a fixed placeholder drawable. Any other wallpaper uses the
            // string returned by getWallpaperBytesForPath for its name.
            public View getView(final int position, View convertView, ViewGroup parent) {
                String wallpaper = "";
                // Re-use the view if possible
                View view = convertView;
                // Reuses the recycled view when one is supplied; otherwise it inflates a new one
                // without a parent.
                if (view == null)
                    view = getActivity().getLayoutInflater().inflate(R.layout.application_checkbox_icon_text_list_item_for_checkbox_items, null);

                // Setup
                final ImageView appIcon = (ImageView) view.findViewById(R.id.item_icon);
                final TextView appName = (TextView) view.findViewById(R.id.item_label);
                appName.setText(apps.get(position).label);
                appName.setTextColor(getResources().getColor(R.color.DimGray));
                appName.setTextSize(TypedValue.COMPLEX_UNIT_SP,HomeActivityHelper.getTextSize(SQLDatabase));
                final CheckBox appCheckbox = (CheckBox) view.findViewById(R.id.item_checkbox);
                // Set on every bind because a recycled view still carries the checkbox state of
                // whatever row it showed before.
                appCheckbox.setChecked(apps.get(position).isSelected());

                if (apps.get(position).isAddWallpaper == 1 )
                {
                    view.findViewById(R.id.item_checkbox).setVisibility(View.GONE);
                    wallpaper = "android.resource://" + getContext().getPackageName() + "/" + R.drawable.wallpaper_add;
                }
                else if (apps.get(position).name.toString().startsWith("_-dxi-_")) {
                    // Visibility is set in every branch because a recycled view may come from the
                    // Add row, which had its checkbox hidden.
                    view.findViewById(R.id.item_checkbox).setVisibility(View.VISIBLE);
                    wallpaper = "file:///android_asset/wallpapers/" + apps.get(position).name.toString();
                }
                else {
                    view.findViewById(R.id.item_checkbox).setVisibility(View.VISIBLE);
                    // Uppercasing first makes the extension check case-insensitive; for example,
                    // "Cat.Gif" becomes "CAT.GIF" and matches.
                    if (apps.get(position).name.toString().toUpperCase().matches(".*\\.GIF")) {
                        wallpaper = "android.resource://" + getContext().getPackageName() + "/" + R.drawable.wallpaper_gif;
                    }
                    else {
                        wallpaper = SQLDatabase.getWallpaperBytesForPath(apps.get(position).name.toString());
                    }
                }

                    // thumbnail(0.1f) shows a tenth-size load while the full image loads, and the
                    // file icon appears if loading fails.
                    Glide.with(getContext())
                            .asDrawable()
                            .load(wallpaper)
                            .thumbnail(0.1f)
                            .dontAnimate()
                            .error(R.drawable.file_small_white)
                            .into(appIcon);

                return view;
            }

        };

        lv.setAdapter(adapter);

        // Left or Down from the list moves focus to the back arrow. The back arrow's own Left, Up
        // and Down links point to itself, so those presses keep focus there.
        lv.setNextFocusLeftId(backArrow.getId());
        lv.setNextFocusDownId(backArrow.getId());

        backArrow.setNextFocusLeftId(backArrow.getId());
        backArrow.setNextFocusUpId(backArrow.getId());
        backArrow.setNextFocusDownId(backArrow.getId());

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


                path = apps.get(position).name.toString() ;

                // The Add row's name equals this label string, so this branch matches that row, or
                // any wallpaper that happens to carry the same name.
                if (path.equals("\u2795" + "   Add Wallpaper")) {
                    AlertDialog.Builder alertDiag = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_DARK);
                    alertDiag.setTitle("Image Pickers");
                    alertDiag.setMessage("\nPlease note that some image pickers do not work as expected. You may need to install an alternative file browser from the app store.");
                    final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View alert_diag_layout = inflater.inflate(R.layout.alertdiag_layout, null);
                    alertDiag.setView(alert_diag_layout);
                    alertDiag.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The dialog is dismissed before the image picker is started with
                            // request code 105.
                            dialogInterface.dismiss();
                            //Spawn intent to load wallpaper for database
                            HomeActivityHelper.pickImage(105, getContext(), getActivity(), 0);
                        }
                    });
                    alertDiag.show();
                } else {
                    addRemoveWallpaperToDB(path, view, position);
                }

            }});
        // After a rebuild this always holds, because the Add row is always present.
        if (lv.getCount() > 0) {
            lv.requestFocus();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Public entry point that rebuilds the rows and adapter from the assets and the database.
     */
    public void refreshList() {
        listWallpapersWithinDirectory();
    }

    /**
     * Shows the progress overlay and pulls focus onto it. Pointing all four focus directions at
     * itself keeps D-pad presses from moving focus elsewhere while it is visible.
     */
    public void showProgressBarSpinner() {
        progressBarContainer.setVisibility(View.VISIBLE);
        progressBarContainer.requestFocusFromTouch();
        progressBarContainer.requestFocus();
        progressBarContainer.setNextFocusDownId(progressBarContainer.getId());
        progressBarContainer.setNextFocusUpId(progressBarContainer.getId());
        progressBarContainer.setNextFocusLeftId(progressBarContainer.getId());
        progressBarContainer.setNextFocusRightId(progressBarContainer.getId());
    }

    public void hideProgressBarSpinner() {
        // Only hides the overlay; focus is not moved back to the list.
        progressBarContainer.setVisibility(View.GONE);
    }
}
