/*
 * Shows one list of icon-and-label entries and forwards the chosen entry to the hosting activity
 * or to HomeActivityHelper. The entries are picked by the integer menu code in the fragment
 * arguments. onCreate reads the arguments into fields. onCreateView uses whichMenu to fill
 * list_options and wraps it in an ArrayAdapter. onViewCreated attaches that adapter, installs the
 * selection, focus and click listeners, and pulls focus into the list. A click is dispatched on
 * the same whichMenu value and on the entry's name, and the call receives the rowID, tileID and
 * image-source fields that onCreate stored. mSelectedItem and mLastSelectedItem are shared between
 * the listeners and getView, so the highlighted row follows D-pad selection and comes back when
 * focus returns.
 */
package ellanix.primaltvlauncher;

import android.app.Fragment;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import ellanix.primaltvlauncher.utils.AppDrawer_AND_Profile_Object;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the framework android.app.Fragment, not the androidx one. Most click branches cast
 * getActivity() to HomeActivity, so this fragment is only usable inside that activity.
 */
public class OptionsFragment extends Fragment {

    /**
     * Read only when menu 3 is built, to decide through the "hideExit" value whether Help and Exit
     * are offered.
     */
    private SharedPreference prefs;
    /**
     * Both hold decimal integers as strings. Several click handlers pass them through
     * Integer.parseInt, so a non-numeric value throws when such an entry is clicked.
     */
    private String rowID,tileID;
    /**
     * Never parsed here; it is handed unchanged to the image-source fragments of menus 5, 6, 7 and
     * 20.
     */
    private String tileDimension;
    /**
     * The field has the same name as its class. In an expression such as
     * SQLDatabase.getRowType(...) Java resolves the simple name to this field, so the call runs on
     * the instance. After new, the name refers to the type.
     */
    private SQLDatabase SQLDatabase;
    /**
     * mSelectedItem is the row drawn with the focus background, and -1 means no row.
     * mLastSelectedItem keeps the selection while the list is unfocused. Both start at 0, so the
     * first row is the one highlighted before any selection event arrives.
     */
    private int mSelectedItem,mLastSelectedItem;
    private ListView options;
    private TextView helpText,profileName,textLargeMedium;
    /**
     * Backing list for the adapter. It is rebuilt from scratch on every onCreateView call, so a
     * recreated view never shows doubled entries.
     */
    private List<AppDrawer_AND_Profile_Object> list_options;
    private ArrayAdapter<AppDrawer_AND_Profile_Object> adapter;
    /**
     * Read with getInt, which yields 0 when the argument is absent. It is forwarded to the
     * icon-pack and application-icon tile creators.
     */
    private int createSpecificSizeTile;
    /**
     * Passed unchanged to the included-icon, icon-pack and image-URL handlers of menus 5, 6 and
     * 20. It is read with getInt, so it defaults to 0.
     */
    private int IsTile_0__IsChannelIcon_1__IsProfileImage_2;
    /**
     * Parsed from a string argument and used only by the icon-pack click in menu 7. It stays 0
     * when that argument is not supplied.
     */
    private int isChannelIcon;
    /**
     * Determines which list of options is shown inside the list view.
     */
    int whichMenu;

    FragmentActivity listener;
    /**
     * Compared with "1" when menu 3 is built; that value switches the first entry's label to the
     * closing text.
     */
    String EditModeEnabled;
    /**
     * Stores the label actually shown as the first entry of menu 3. The click handler then matches
     * name against this field and reacts to whichever of the two texts was displayed.
     */
    String editMode;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every argument read sits in one try block, so the first exception skips all the reads
        // after it and leaves those fields at their defaults. For example, a missing "whichMenu"
        // string makes parseInt throw, so rowID and tileID stay null and whichMenu stays 0. No
        // branch in onCreateView handles 0, so the list is shown empty. Any exception, including
        // one from getArguments() returning null, is only logged under the "DXITag" tag.
        try{
            prefs = new SharedPreference(getContext());
            // Creates the database helper only when the field is still null, so an existing
            // instance is reused if onCreate runs again on this object.
            if(SQLDatabase == null){
            SQLDatabase = new SQLDatabase(getContext());
            }
            // The menu code arrives as a string and is parsed here; for example "4" selects the
            // edit-row menu. Codes with no branch in onCreateView, such as 10 to 13, produce an
            // empty list.
            whichMenu = Integer.parseInt(getArguments().getString("whichMenu"));
            rowID = getArguments().getString("rowID");
            tileID = getArguments().getString("tileID");
            // Falls back to "0" so that the later Integer.parseInt(tileID) calls for tile and
            // widget deletion get a valid number when no tile was given.
            if(tileID == null || tileID.equals("")){
                tileID = "0"; //default when no tileID is passed in
            }

            EditModeEnabled = getArguments().getString("EditModeEnabled");
            tileDimension = getArguments().getString("tileDimension");
            //passed in as an int rather than a string
            createSpecificSizeTile = getArguments().getInt("createSpecificSizeTile");

            // getInt returns 0 when the key is missing, so the value handed to the image-source
            // calls is 0 by default.
            IsTile_0__IsChannelIcon_1__IsProfileImage_2 = getArguments().getInt("IsTile_0__IsChannelIcon_1__IsProfileImage_2");
            // Parsed only when present. An absent key leaves isChannelIcon at 0 instead of
            // throwing inside parseInt.
            if(getArguments().getString("isChannelIcon") != null){
                isChannelIcon = Integer.parseInt(getArguments().getString("isChannelIcon"));
            }
        } catch (Exception e){Log.d("DXITag", "120: " + e);}

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        View rootView = inflater.inflate(R.layout.custom_dialog_dark_bg, container, false);
        options = (ListView) rootView.findViewById(R.id.options);
        helpText = (TextView) rootView.findViewById(R.id.helpText);
        profileName = (TextView) rootView.findViewById(R.id.textLargeTop);
        textLargeMedium = (TextView) rootView.findViewById(R.id.textLargeMedium);

        // A new list on each call. The adapter created at the end of this method wraps this exact
        // list, and getView reads entries from it by position.
        list_options = new ArrayList<>();
        // This first entry object is filled by most branches. Menus 7, 14 and 16–19 build their own
        // entries and never add it.
        final AppDrawer_AND_Profile_Object object = new AppDrawer_AND_Profile_Object();

        //Add row or item from + symbol
        if(whichMenu ==1){
            // name is the key the click handler compares against, and label is the text the row
            // shows. They match in most menus but differ in menus 7, 9 and 14, where name carries
            // a package, widget type or provider component.
            object.label = "Application";
            object.name = "Application";
            object.icon = getResources().getDrawable(R.drawable.app_drawer_add_application);
            list_options.add(object);
            AppDrawer_AND_Profile_Object object2 = new AppDrawer_AND_Profile_Object();
            object2.label = "Custom tile";
            object2.name = "Custom tile";
            object2.icon = getResources().getDrawable(R.drawable.custom_tile);
            list_options.add(object2);
            AppDrawer_AND_Profile_Object object3 = new AppDrawer_AND_Profile_Object();
            object3.label = "Widget";
            object3.name = "Widget";
            object3.icon = getResources().getDrawable(R.drawable.add_widget);
            list_options.add(object3);
        }

        //Edit tile options
        else if(whichMenu ==2) {
            object.label = "Edit tile";
            object.name = "Edit tile";
            object.icon = getResources().getDrawable(R.drawable.edit_view);
            list_options.add(object);
            AppDrawer_AND_Profile_Object object2 = new AppDrawer_AND_Profile_Object();
            object2.label = "Move tile";
            object2.name = "Move tile";
            object2.icon = getResources().getDrawable(R.drawable.move_view);
            list_options.add(object2);
            AppDrawer_AND_Profile_Object object3 = new AppDrawer_AND_Profile_Object();
            object3.label = "Delete tile";
            object3.name = "Delete tile";
            object3.icon = getResources().getDrawable(R.drawable.delete_view);
            list_options.add(object3);
            AppDrawer_AND_Profile_Object object4 = new AppDrawer_AND_Profile_Object();
            object4.label = "Row options";
            object4.name = "Row options";
            object4.icon = getResources().getDrawable(R.drawable.edit_home_screen_primal);
            list_options.add(object4);
        }

        //Main options menu
        else if(whichMenu ==3) {
            editMode = "Open admin mode";
            // Only the exact string "1" selects "Close admin mode"; any other value keeps "Open
            // admin mode".
            if(EditModeEnabled.equals("1")){
                editMode = "Close admin mode";
            }
            object.label = editMode;
            object.name = editMode;
            object.icon = getResources().getDrawable(R.drawable.edit_view);
            list_options.add(object);
            AppDrawer_AND_Profile_Object object2 = new AppDrawer_AND_Profile_Object();
            object2.label = "Profiles";
            object2.name = "Profiles";
            object2.icon = getResources().getDrawable(R.drawable.profile);
            list_options.add(object2);
            AppDrawer_AND_Profile_Object object3 = new AppDrawer_AND_Profile_Object();
            object3.label = "App settings";
            object3.name = "App settings";
            object3.icon = getResources().getDrawable(R.drawable.edit_profile_primal);
            list_options.add(object3);
            AppDrawer_AND_Profile_Object object4 = new AppDrawer_AND_Profile_Object();
            object4.label = "Android settings";
            object4.name = "Android settings";
            object4.icon = getResources().getDrawable(R.drawable.android_settings);
            list_options.add(object4);
            // The Notifications entry is offered only when this helper reports Android TV channel
            // support. Otherwise the list goes straight on to Help and Exit.
            if(HomeActivityHelper.isDeviceRunningAndroidTVandSupportsChannels(getContext())) {
                AppDrawer_AND_Profile_Object object6 = new AppDrawer_AND_Profile_Object();
                object6.label = "Notifications";
                object6.name = "Notifications";
                object6.icon = getResources().getDrawable(R.drawable.notifications);
                list_options.add(object6);
            }
            // A stored value of 0 adds both Help and Exit, and any other value hides the pair
            // together. The Help entry reuses the Android-settings icon.
            if(prefs.getInt("hideExit") == 0) {
                AppDrawer_AND_Profile_Object object5 = new AppDrawer_AND_Profile_Object();
                object5.label = "Help";
                object5.name = "Help";
                object5.icon = getResources().getDrawable(R.drawable.android_settings);
                list_options.add(object5);
                AppDrawer_AND_Profile_Object object5b = new AppDrawer_AND_Profile_Object();
                object5b.label = "Exit";
                object5b.name = "Exit";
                object5b.icon = getResources().getDrawable(R.drawable.exit_application);
                list_options.add(object5b);
            }
        }

        //Edit row options
        else if(whichMenu ==4) {
            object.label = "Edit section";
            object.name = "Edit section";
            object.icon = getResources().getDrawable(R.drawable.edit_view);
            list_options.add(object);
            AppDrawer_AND_Profile_Object object2 = new AppDrawer_AND_Profile_Object();
            object2.label = "Move row";
            object2.name = "Move row";
            object2.icon = getResources().getDrawable(R.drawable.move_view);
            list_options.add(object2);
            AppDrawer_AND_Profile_Object object3 = new AppDrawer_AND_Profile_Object();
            object3.label = "Delete row";
            object3.name = "Delete row";
            object3.icon = getResources().getDrawable(R.drawable.delete_view);
            list_options.add(object3);
            //Reddit rows don't get this option
            if(!(SQLDatabase.getRowType((Integer.parseInt(rowID))).equals("reddit"))) {
                AppDrawer_AND_Profile_Object object4 = new AppDrawer_AND_Profile_Object();
                object4.label = "Add item to row";
                object4.name = "Add item to row";
                object4.icon = getResources().getDrawable(R.drawable.additem);
                list_options.add(object4);
            }

            // Added whatever the row type is, so it is always the last entry of menu 4.
            AppDrawer_AND_Profile_Object object5b = new AppDrawer_AND_Profile_Object();
            object5b.label = "Add new row";
            object5b.name = "Add new row";
            object5b.icon = getResources().getDrawable(R.drawable.included_image);
            list_options.add(object5b);
        }

        //Tile image source options
        else if(whichMenu ==5 || whichMenu ==6) {
            object.label = "Application icon";
            object.name = "Application icon";
            object.icon = getResources().getDrawable(R.drawable.app_drawer_add_application);
            list_options.add(object);
            AppDrawer_AND_Profile_Object object2 = new AppDrawer_AND_Profile_Object();
            object2.label = "Included icon";
            object2.name = "Included icon";
            object2.icon = getResources().getDrawable(R.drawable.included_image);
            list_options.add(object2);
            AppDrawer_AND_Profile_Object object3 = new AppDrawer_AND_Profile_Object();
            object3.label = "Icon pack";
            object3.name = "Icon pack";
            object3.icon = getResources().getDrawable(R.drawable.icon_pack);
            list_options.add(object3);
            AppDrawer_AND_Profile_Object object4 = new AppDrawer_AND_Profile_Object();
            object4.label = "Local image";
            object4.name = "Local image";
            object4.icon = getResources().getDrawable(R.drawable.local_image);
            list_options.add(object4);
            AppDrawer_AND_Profile_Object object5 = new AppDrawer_AND_Profile_Object();
            object5.label = "Image URL";
            object5.name = "Image URL";
            object5.icon = getResources().getDrawable(R.drawable.image_url);
            list_options.add(object5);
            // Both menus share the first five entries. Only menu 5 gets the sixth entry, "No
            // image", so menu 6 lists five rows.
            if(whichMenu == 5){
                AppDrawer_AND_Profile_Object object6 = new AppDrawer_AND_Profile_Object();
                object6.label = "No image";
                object6.name = "No image";
                object6.icon = getResources().getDrawable(R.drawable.no_image);
                list_options.add(object6);
            }
        }

        //Icon pack options
        else if(whichMenu ==7) {
            // Uses the application context's PackageManager for the queries and for loading
            // labels. Icons are loaded later through getContext().
            PackageManager pm = this.getActivity().getApplicationContext().getPackageManager();
            final List<ResolveInfo> mApps = new ArrayList<>();
            // Collects activities answering any of six theme/icon-pack intent actions. One package
            // can answer several actions, so the same package may appear more than once in mApps.
            mApps.addAll(pm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), PackageManager.GET_META_DATA));
            mApps.addAll(pm.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), PackageManager.GET_META_DATA));
            mApps.addAll(pm.queryIntentActivities(new Intent("mobi.bbase.ahome.THEME"), PackageManager.GET_META_DATA));
            mApps.addAll(pm.queryIntentActivities(new Intent("com.rogro.GDE.THEME.1"), PackageManager.GET_META_DATA));
            mApps.addAll(pm.queryIntentActivities(new Intent("com.android.dxtop.launcher.THEME"), PackageManager.GET_META_DATA));
            mApps.addAll(pm.queryIntentActivities(new Intent("com.fede.launcher.THEME_ICONPACK"), PackageManager.GET_META_DATA));

            //package names already listed, to skip duplicates
            ArrayList<String> listedPackages = new ArrayList<>();

            for (ResolveInfo info : mApps) {
                // Keeps only the first ResolveInfo seen for each package. A pack that answers
                // several actions is listed once, with the label of the activity that matched
                // earliest in the query order above.
                if (!listedPackages.contains(info.activityInfo.packageName)) {
                    listedPackages.add(info.activityInfo.packageName);
                    AppDrawer_AND_Profile_Object iconPack = new AppDrawer_AND_Profile_Object();
                    // The row shows the matched activity's label. name carries the package name,
                    // which the menu 7 click passes on to CreateTileFromIconPackFragment.
                    iconPack.label = info.activityInfo.loadLabel(pm).toString();
                    iconPack.name = info.activityInfo.packageName;

                    try{
                        // getApplicationIcon throws when the package cannot be found. The catch
                        // then uses the generic icon-pack drawable, so the entry is still listed.
                        iconPack.icon=getContext().getPackageManager().getApplicationIcon(info.activityInfo.packageName);
                    } catch (Exception e){
                        iconPack.icon = getResources().getDrawable(R.drawable.icon_pack);
                    }
                    list_options.add(iconPack);
                }
            }
            // When no package matched, a single placeholder row is shown. Its name
            // "NoIconPacksInstalled" is the value the click handler skips.
            if(listedPackages.isEmpty()){
                AppDrawer_AND_Profile_Object noIconPacks = new AppDrawer_AND_Profile_Object();
                noIconPacks.label = "No icon packs installed";
                noIconPacks.name = "NoIconPacksInstalled";
                noIconPacks.icon = getResources().getDrawable(R.drawable.icon_pack);
                list_options.add(noIconPacks);
            }
        }

        //Widget options
        else if(whichMenu ==8) {
            object.label = "Edit widget";
            object.name = "Edit widget";
            object.icon = getResources().getDrawable(R.drawable.edit_view);
            list_options.add(object);
            AppDrawer_AND_Profile_Object object2 = new AppDrawer_AND_Profile_Object();
            object2.label = "Move widget";
            object2.name = "Move widget";
            object2.icon = getResources().getDrawable(R.drawable.move_view);
            list_options.add(object2);
            AppDrawer_AND_Profile_Object object3 = new AppDrawer_AND_Profile_Object();
            object3.label = "Delete widget";
            object3.name = "Delete widget";
            object3.icon = getResources().getDrawable(R.drawable.delete_view);
            list_options.add(object3);
            AppDrawer_AND_Profile_Object object4 = new AppDrawer_AND_Profile_Object();
            object4.label = "Row options";
            object4.name = "Row options";
            object4.icon = getResources().getDrawable(R.drawable.edit_home_screen_primal);
            list_options.add(object4);
        }
        //Add new widget options
        else if(whichMenu ==9) {
            // Here name is the widget type key that the click handler turns into an addWidget
            // call, while label is only the displayed text.
            object.label = "Digital clock";
            object.name = "Clock";
            object.icon = getResources().getDrawable(R.drawable.digital_clock_png);
            list_options.add(object);
            AppDrawer_AND_Profile_Object object2 = new AppDrawer_AND_Profile_Object();
            object2.label = "Digital clock with date";
            object2.name = "Clock with date";
            object2.icon = getResources().getDrawable(R.drawable.digital_clock_with_date_png);
            list_options.add(object2);
            AppDrawer_AND_Profile_Object object3 = new AppDrawer_AND_Profile_Object();
            object3.label = "Analog clock - outer ring";
            object3.name = "Analogclockwidget-outerring";
            object3.icon = getResources().getDrawable(R.drawable.clock_face_outer_ring_png);
            list_options.add(object3);
            AppDrawer_AND_Profile_Object object4 = new AppDrawer_AND_Profile_Object();
            object4.label = "Analog clock - hour notches";
            object4.name = "Analogclockwidget-hournotches";
            object4.icon = getResources().getDrawable(R.drawable.clock_face_hour_notches_png);
            list_options.add(object4);
            AppDrawer_AND_Profile_Object object5 = new AppDrawer_AND_Profile_Object();
            object5.label = "Analog clock - hours";
            object5.name = "Analogclockwidget-hours";
            object5.icon = getResources().getDrawable(R.drawable.clock_face_hours_png);
            list_options.add(object5);
            AppDrawer_AND_Profile_Object object6 = new AppDrawer_AND_Profile_Object();
            object6.label = "Analog clock - hands";
            object6.name = "Analogclockwidget-hands";
            object6.icon = getResources().getDrawable(R.drawable.clock_face_hours_png);
            list_options.add(object6);
            AppDrawer_AND_Profile_Object object7 = new AppDrawer_AND_Profile_Object();
            object7.label = "Analog clock - full";
            object7.name = "Analogclockwidget-full";
            object7.icon = getResources().getDrawable(R.drawable.clock_face_full_png);
            list_options.add(object7);
            AppDrawer_AND_Profile_Object object8 = new AppDrawer_AND_Profile_Object();
            object8.label = "Installed widget";
            object8.name = "Installed widget";
            object8.icon = getResources().getDrawable(R.drawable.add_widget);
            list_options.add(object8);
        }
        //Installed widget menu
        else if(whichMenu ==14) {
            // Lists every widget provider installed on the device. Each provider becomes one
            // entry, and nothing is deduplicated.
            AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(getContext());
            List<AppWidgetProviderInfo> providers = mAppWidgetManager.getInstalledProviders();
            for(AppWidgetProviderInfo item: providers){
                AppDrawer_AND_Profile_Object widget = new AppDrawer_AND_Profile_Object();
                widget.label = item.label;
                // name holds ComponentName.toString(), which has the form
                // "ComponentInfo{package/class}". That full string is what chooseInstalledWidgetTV
                // receives.
                widget.name = item.provider.toString();
                // Only providers that declare a configuration activity set ConfigureWidgetName.
                // For the others the field keeps whatever value the object already had.
                if(item.configure!=null){
                    widget.ConfigureWidgetName = item.configure.toString();
                }
                // Loads the provider icon at the screen's density so that it matches the other row
                // icons in scale.
                widget.icon  = item.loadIcon(getContext(),getResources().getDisplayMetrics().densityDpi);
                widget.checkbox = 0;
                list_options.add(widget);
            }
        }
        //New row type
        else if(whichMenu ==15) {
            // "App/tile section" and "Subreddit" are always present. "Watch next" sits between
            // them only on devices with channel support.
            object.label = "App/tile section";
            object.name = "App/tile section";
            object.icon = getResources().getDrawable(R.drawable.included_image);
            list_options.add(object);
        if(HomeActivityHelper.isDeviceRunningAndroidTVandSupportsChannels(getContext()))
        {
            AppDrawer_AND_Profile_Object object2 = new AppDrawer_AND_Profile_Object();
            object2.label = "Watch next";
            object2.name = "Watch next";
            object2.icon = getResources().getDrawable(R.drawable.image_url);
            list_options.add(object2);
        }
            AppDrawer_AND_Profile_Object object4 = new AppDrawer_AND_Profile_Object();
            object4.label = "Subreddit";
            object4.name = "Subreddit";
            object4.icon = getResources().getDrawable(R.drawable.image_url);
            list_options.add(object4);

        }
        //Full screen preview gallery options
        else if(whichMenu ==16 || whichMenu ==17 || whichMenu ==18  || whichMenu ==19) {
            // Menu 16 lists Next, Previous and Download. Menu 17 lists Next and Download, menu 18
            // lists Previous and Download, and menu 19 lists Download alone.
            if(whichMenu ==16 || whichMenu ==17)
            {
                AppDrawer_AND_Profile_Object object2 = new AppDrawer_AND_Profile_Object();
                object2.label = "Next";
                object2.name = "Next";
                object2.icon = getResources().getDrawable(R.drawable.included_image);
                list_options.add(object2);
            }

            if(whichMenu ==16 || whichMenu ==18)
            {
                AppDrawer_AND_Profile_Object object4 = new AppDrawer_AND_Profile_Object();
                object4.label = "Previous";
                object4.name = "Previous";
                object4.icon = getResources().getDrawable(R.drawable.included_image);
                list_options.add(object4);
            }
            if(whichMenu ==16 || whichMenu ==17 || whichMenu ==18  || whichMenu ==19) {
                // Download is added for each of the four gallery menus, so it is always the last
                // entry.
                AppDrawer_AND_Profile_Object object3 = new AppDrawer_AND_Profile_Object();
                object3.label = "Download";
                object3.name = "Download";
                object3.icon = getResources().getDrawable(R.drawable.included_image);
                list_options.add(object3);
            }

        }
        //Included icon or local image
        else if(whichMenu ==20) {
            // Menu 20 offers two of the image sources from menus 5 and 6, and its clicks reuse the
            // same calls with different picker values.
            object.label = "Included icon";
            object.name = "Included icon";
            object.icon = getResources().getDrawable(R.drawable.included_image);
            list_options.add(object);

            AppDrawer_AND_Profile_Object object2  = new AppDrawer_AND_Profile_Object();
            object2.label = "Local image";
            object2.name = "Local image";
            object2.icon = getResources().getDrawable(R.drawable.local_image);
            list_options.add(object2);

        }

        // The adapter overrides getView so that each row gets its icon, white label, computed text
        // size and selection background. It reads entries straight from list_options.
        adapter = new ArrayAdapter<AppDrawer_AND_Profile_Object>(getContext(), R.layout.application_icon_text_list_item__for_options ,list_options ) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // A recycled convertView is reused. A new row is inflated only when the
                    // ListView has none to recycle, and it is inflated without a parent.
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.application_icon_text_list_item__for_options, null);
                }

                ((ImageView) convertView.findViewById(R.id.item_icon)).setImageDrawable(list_options.get(position).icon);

                final TextView textView = (TextView) convertView.findViewById(R.id.item_label);
                textView.setText(list_options.get(position).label);

                textView.setVisibility(View.VISIBLE);

                textView.setTextColor(Color.WHITE);
                // The text is one sp smaller than the size HomeActivityHelper derives from the
                // database. For example, a stored size of 18 gives 17 sp labels.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, HomeActivityHelper.getTextSize(SQLDatabase) - 1);

                //highlight the selected item
                if(position == mSelectedItem && mSelectedItem == options.getSelectedItemPosition()){
                    // A row is highlighted only when it is mSelectedItem and the ListView's own
                    // selection agrees. After focus leaves, mSelectedItem is -1, which matches no
                    // position, so no row is drawn highlighted.
                    convertView.setBackground(getResources().getDrawable(R.drawable.focus_white_square_corners));

                } else{
                    // Recycled rows may still carry the focus background from an earlier position,
                    // so every row that is not selected is explicitly reset to transparent.
                    convertView.setBackgroundColor(Color.TRANSPARENT);
                }

                return convertView;
            }
        };
        return rootView;
    }

    ////////////////////////////////////////////////////////////////////////////
    // APPLY EVENT LISTENER TO LISTVIEW
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is only created at the end of onCreateView, so it is attached here once the
        // view exists.
        options.setAdapter(adapter);

        // The listeners must be installed before focus is requested below, so that the resulting
        // selection event already updates mSelectedItem.
        addOnFocusChange(options);
        addClickListener();

        // requestFocusFromTouch takes focus even while the device is in touch mode, so the D-pad
        // selection and its highlight appear right away. The plain requestFocus follows.
        options.requestFocusFromTouch();
        options.requestFocus();
    }

    ////////////////////////////////////////////////////////////////////////////
    // Listen for focus change or select item
    ///////////////////////////////////////////////////////////////////////////
    private void addOnFocusChange(AdapterView menu) {
        // Each selection change records the position and calls notifyDataSetChanged, so getView
        // runs again and moves the highlight to the new row.
        menu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) { //with selected highlight
                mSelectedItem = position;
                OptionsFragment.this.adapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {
                // -1 is never a valid position, so the redraw removes the highlight from every
                // row.
                mSelectedItem = -1;
                OptionsFragment.this.adapter.notifyDataSetChanged();
            }
        });

        /*
        ////////////////////////////////////////////////////////////////////////////////////////////
        // RESTORE THE SELECTED HIGHLIGHT WHEN THE FOCUS IS LOST AND RETURNED                      /
        ////////////////////////////////////////////////////////////////////////////////////////////
         */
        menu.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Together with getView, this keeps the highlight visible only while the list itself
            // has focus.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // On regaining focus, the position saved when focus left is restored, so the
                    // same row lights up again.
                    mSelectedItem = mLastSelectedItem;
                }
                else {
                    // The order matters: the current row is saved first and then cleared.
                    // Reversing the two lines would save -1 and lose the selection.
                    mLastSelectedItem = mSelectedItem;
                    mSelectedItem = -1;
                }
                OptionsFragment.this.adapter.notifyDataSetChanged();
            }
        });
    }

    private void addClickListener() {
        // Dispatch is on whichMenu first and then on the entry's name, never on its label. Each
        // whichMenu block is a separate if, but only the one matching the current code runs.
        options.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                list_options.get(position).label.toString();
                // This key decides the action. For menu 7 it is a package name, for menu 14 a
                // provider component string, and for the other menus one of the fixed names
                // assigned in onCreateView.
                String name = list_options.get(position).name.toString();
                String ConfigureWidgetName = list_options.get(position).ConfigureWidgetName.toString();

                //INSTALL APPLICATION / WIDGET / CUSTOM TILE
                if(whichMenu ==1) {

                    // The Application entry calls createTileFromApplicationIconFragment with the
                    // fixed values 1, 0, 0, 1. Menus 5 and 6 use 0, 0, createSpecificSizeTile, 2
                    // instead.
                    if (name.equals("Application")) {
                        ((HomeActivity) getActivity()).createTileFromApplicationIconFragment(rowID, 1, 0, 0, 1);
                    } else if (name.equals("Custom tile")) {
                        ((HomeActivity) getActivity()).CreateEditTileFragment(rowID, null);
                    } else if (name.equals("Widget")) {
                        ((HomeActivity) getActivity()).installedOrIncludedWidget(rowID);
                    }
                }

                //EDIT, MOVE, DELETE, ROW OPTIONS - TILE
                if(whichMenu ==2){
                    // Tile actions receive tileID, which defaults to "0". Move passes 2 as its
                    // last value, the same value the widget menu uses; the row move in menu 4
                    // passes 1.
                    if (name.equals("Edit tile")) {
                        ((HomeActivity) getActivity()).editTile(tileID,rowID);

                    }

                    else if (name.equals("Move tile")) {
                        ((HomeActivity) getActivity()).moveTileOrRow(tileID,rowID,2);
                    }
                    else if (name.equals("Delete tile")) {
                        ((HomeActivity) getActivity()).removeTile(Integer.parseInt(tileID), Integer.parseInt(rowID));
                    }
                    else if (name.equals("Row options")) {
                        ((HomeActivity) getActivity()).editRow(rowID);
                    }

                }
                //MAIN SETTINGS - ADMIN + OTHER SETTINGS + "EXIT"
                if(whichMenu ==3) {
                    // "Notifications" and "Exit" are checked before editMode. The editMode
                    // comparison matches whichever admin-mode label was built for the first entry.
                    if (name.equals("Notifications")) {
                        // The intent carries only the TV notifications-panel action and no
                        // component, so the system resolves which activity opens.
                        Intent intent = new Intent();
                        intent.setAction("com.android.tv.action.OPEN_NOTIFICATIONS_PANEL");
                        // Fragment.startActivity requires the fragment to be attached to its host,
                        // so the activity is started before closeAnyOpenFragment runs.
                        startActivity(intent);
                        ((HomeActivity) getActivity()).closeAnyOpenFragment();
                    }
                    else if (name.equals("Exit")) {
                        ((HomeActivity) getActivity()).exit_application();
                    }
                    else if (name.equals(editMode)) {
                        ((HomeActivity) getActivity()).openCloseEditLayout(null);
                    }
                    else if (name.equals("App settings")) {
                        ((HomeActivity) getActivity()).openAppSettings(null);
                    }
                    else if (name.equals("Profiles")) {
                        ((HomeActivity) getActivity()).loadProfileOptionsFragment();
                    }
                    else if (name.equals("Android settings")){
                        ((HomeActivity) getActivity()).openAndroidSettings(null);
                    }
                    else if(name.equals("Help")){
                        // Help goes through the static helper with the value 0 and does not cast
                        // the activity.
                        HomeActivityHelper.openHelp(getContext(),0);
                    }
                }

                //CREATE NEW ROW /EDIT ROW
                if(whichMenu ==4) {
                    //edit row
                    if (name.equals("Edit section")) {
                        // getRowType is checked for null before equals is called on its result, so
                        // a row with no stored type does not throw here. Either outcome calls
                        // add_or_editRowFragment1 with this rowID and a null second value.
                        if(SQLDatabase.getRowType((Integer.parseInt(rowID))) != null  && SQLDatabase.getRowType((Integer.parseInt(rowID))).equals("reddit")){
                            ((HomeActivity) getActivity()).add_or_editRowFragment1(rowID, null); //reddit row
                        }
                        else{
                            ((HomeActivity) getActivity()).add_or_editRowFragment1(rowID, null);
                        }
                    }

                    //MOVE ROW
                    else if (name.equals("Move row")) {
                        ((HomeActivity) getActivity()).moveTileOrRow(tileID, rowID, 1);


                    }

                    //DELETE ROW
                    else if (name.equals("Delete row")) {
                        ((HomeActivity) getActivity()).removeRow(Integer.parseInt(rowID));
                    }
                    //ADD ITEM TO ROW
                    else if (name.equals("Add item to row")){
                        ((HomeActivity) getActivity()).addItemToRow(rowID);
                    }

                    //ADD NEW ROW
                    else if (name.equals("Add new row")){
                        ((HomeActivity) getActivity()).addRowOrRedditOrWatchNext();
                    }
                }

                //APPLICATION ICON / NEW APP TILES / CUSTOM TILE SETTINGS (menu 5 for channel icons)
                if(whichMenu ==5 || whichMenu ==6) {
                    //Application icon
                    if (name.equals("Application icon")) {
                        ((HomeActivity) getActivity()).createTileFromApplicationIconFragment(rowID,0 ,0,createSpecificSizeTile, 2);
                    }

                    //Included icon
                    else if (name.equals("Included icon")) {
                        ((HomeActivity) getActivity()).createTile_or_ChannelLogo_FromIncludedTile(tileID, tileDimension, rowID, IsTile_0__IsChannelIcon_1__IsProfileImage_2, 0);
                    }

                    //Icon pack
                    else if (name.equals("Icon pack")) {
                        ((HomeActivity) getActivity()).PickIconPackFragment(tileID,rowID, tileDimension, IsTile_0__IsChannelIcon_1__IsProfileImage_2, createSpecificSizeTile);
                    }

                    //Local image
                    else if (name.equals("Local image")) {
                        // Starts the image picker with the value 100. Menu 20 calls the same
                        // helper with 104, so the two menus launch it with different first values.
                        HomeActivityHelper.pickImage(100,getContext(),getActivity(), 1);
                    }
                    //Image URL
                    else if(name.equals("Image URL")) {
                        ((HomeActivity)getActivity()).ImageURLFragment(tileID, rowID, tileDimension, IsTile_0__IsChannelIcon_1__IsProfileImage_2);
                    }
                }


                //ICON PACK - name holds the icon pack package name
                if(whichMenu ==7) {
                    // Skips the placeholder row. Every other entry forwards its package name
                    // together with isChannelIcon, not the
                    // IsTile_0__IsChannelIcon_1__IsProfileImage_2 value used by menus 5 and 6.
                    if (!(name.equals("NoIconPacksInstalled"))) {
                        ((HomeActivity) getActivity()).CreateTileFromIconPackFragment(name,tileID, rowID, tileDimension, isChannelIcon, createSpecificSizeTile);
                    }
                }

                //EDIT, MOVE, DELETE, ROW - WIDGET
                if(whichMenu ==8){
                    // Mirrors the tile menu 2 for widgets: move uses the same moveTileOrRow mode
                    // 2, and deletion parses both IDs before calling removeWidget.
                    if (name.equals("Edit widget")) {
                        ((HomeActivity)getActivity()).EditWidgetFragment(tileID, rowID);
                    }
                    else if (name.equals("Move widget")) {
                        ((HomeActivity) getActivity()).moveTileOrRow(tileID,rowID,2);
                    }
                    else if (name.equals("Delete widget")) {
                        ((HomeActivity) getActivity()).removeWidget(Integer.parseInt(tileID), Integer.parseInt(rowID));
                    }
                    else if (name.equals("Row options")) {
                        ((HomeActivity) getActivity()).editRow(rowID);
                    }
                }

                //WIDGET
                if(whichMenu ==9){
                    // Installed widget first hands the row to chooseInstalledWidget and then
                    // closes any open fragment. The digital clocks pass their own type string and
                    // font, and the analog variants pass their name as both type values with an
                    // empty font, all in white at "40".
                    if(name.equals("Installed widget")){
                        ((HomeActivity)getActivity()).chooseInstalledWidget(Integer.parseInt(rowID));
                        // Any exception from closing fragments is swallowed, so
                        // chooseInstalledWidget, which already ran, is not affected.
                        try{
                            ((HomeActivity)getActivity()).closeAnyOpenFragment();
                        } catch (Exception e){}
                    }
                    else if (name.equals("Clock")) {
                        ((HomeActivity)getActivity()).addWidget(rowID, "clockwidget", "clockwidget", 0, null, 0, null, null, "Rounded", "#FFFFFF", "40");
                    }
                    else if (name.equals("Clock with date")) {
                        ((HomeActivity) getActivity()).addWidget(rowID, "clockwidgetwithdate", "clockwidgetwithdate", 0, null, 0, null, null, "Goldman-Bold", "#FFFFFF", "40");
                    }
                    else if(name.startsWith("Analogclockwidget-")){
                        ((HomeActivity) getActivity()).addWidget(rowID, name, name, 0, null, 0, null, null, "", "#FFFFFF", "40");
                    }
                }

                //INSTALLED WIDGET TV
                if(whichMenu ==14){
                    ((HomeActivity)getActivity()).chooseInstalledWidgetTV(rowID,name, ConfigureWidgetName);
                }

                //ADD ROW OF THE CHOSEN TYPE
                if(whichMenu ==15){
                        // The App/tile section passes a null row with "SLC", while Watch next and
                        // Subreddit pass the current rowID together with their type string.
                        if(name.equals("App/tile section")) {
                            ((HomeActivity) getActivity()).add_or_editRowFragment1(null,"SLC");
                        }
                        else if(name.equals("Watch next")) {
                            ((HomeActivity) getActivity()).add_or_editRowFragment1(rowID,"watchnext");
                        }
                        else if(name.equals("Subreddit")) {
                            ((HomeActivity) getActivity()).add_or_editRowFragment1(rowID,"reddit");
                        }
                }

                //FULL SCREEN PREVIEW - NEXT/PREVIOUS/DOWNLOAD
                if(whichMenu ==16 || whichMenu ==17 || whichMenu ==18  || whichMenu ==19) {
                    // Each gallery action first pops the back stack with the values 1, 1, 1 and
                    // then acts on the preview fragment returned by
                    // RedditFullScreenPreviewFragment.getInstance().
                    if (name.equals("Next")) {
                        ((HomeActivity)getActivity()).popBackStack(1, 1, 1);
                        // The gallery moves forward with the direction string "next"; Previous
                        // below sends "previous" to the same method.
                        RedditFullScreenPreviewFragment.getInstance().changeImageInGallery("next");
                    } else if (name.equals("Previous")) {
                        ((HomeActivity)getActivity()).popBackStack(1, 1, 1);
                        RedditFullScreenPreviewFragment.getInstance().changeImageInGallery("previous");
                    } else if (name.equals("Download")) {
                        ((HomeActivity)getActivity()).popBackStack(1, 1, 1);
                        // Download takes no argument and acts on whatever the preview fragment
                        // instance is currently showing.
                        RedditFullScreenPreviewFragment.getInstance().downloadImage();
                    }


                }

                //INCLUDED ICON OR LOCAL IMAGE
                if(whichMenu ==20) {
                    // Uses the same included-icon call and values as menus 5 and 6, so the two
                    // menus behave alike for this entry.
                    if (name.equals("Included icon")) {
                        ((HomeActivity) getActivity()).createTile_or_ChannelLogo_FromIncludedTile(tileID, tileDimension, rowID, IsTile_0__IsChannelIcon_1__IsProfileImage_2, 0);
                    }
                    else if (name.equals("Local image")) {
                        // Same picker helper as menus 5 and 6, but started with 104 instead of
                        // 100.
                        HomeActivityHelper.pickImage(104,getContext(),getActivity(), 1);
                    }
                }
            }});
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

    private void loadAdapter() {

    }


}
