/*
 * Shows a landscape settings screen for the launcher and loads each control's state in onCreate
 * from two stores: the SharedPreference wrapper (PINs, back button, browser, long-click options)
 * and SQLDatabase parameters (tile look, text, wallpaper, ordering). Each options section stays
 * hidden until its header button is pressed; the header then reveals the section and stops taking
 * clicks. A few actions take effect at once: the primary-function toggle, the mapped key, the
 * forgot-PIN confirmation and clearing wallpapers. Every other value is written back only in
 * my_finish, which the back key also runs, and my_finish returns flags telling the caller whether
 * wallpapers or tile rounding changed. Key mapping works with AccServMapButton: tapping the
 * mapped-button field asks the service to listen, and the captured code comes back as a local
 * "my-keycode" broadcast, whose receiver is registered only between onResume and onPause.
 */
package ellanix.primaltvlauncher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

public class Settings extends Activity {

    /**
     * Holds this activity so the anonymous listeners below can call getSystemService and
     * startActivity, where a bare "this" would mean the listener object.
     */
    Activity context = this;
    /**
     * Static so the static FOCUS_BLOCK_DESCENDANTS can reach it without a Settings reference; each
     * onCreate reassigns it, so it points at the most recently created screen.
     */
    private static LinearLayout settingsMainParent;
    private SharedPreference prefs;
    private EditText profile_name;
    private ScrollView scroll;
    private ArrayAdapter_Color myColorAdapter;
    private ArrayAdapter_Color myColorAdapter_with_transparent_and_theme_color;
    private ArrayAdapter_Color myAdapter_With_Transparent;
    private Spinner tile_border_color_spinner, tile_border_round_amount_spinner, order_apps_within_tile, bottom_bar_height, app_drawer_text_size, tile_border_color_size_spinner, wallpaper_cycle_time;
    private Spinner channel_name_text_size,text_color_spinner,app_settings_color_spinner;
    private EditText admin_pin;
    private CheckBox use_included_browser, back_button, auto_focus_first_tile, hide_apps_title_bar, profiles_pin,
            disable_pulsing_tile_border, auto_hide_system_bar_icons, use_bing_wallpaper,
            disable_pulsing_widget_border, disable_long_click_menus, disable_forgot_pin,requestDesktopSite,
            disable_long_click_on_home_screen_tiles, show_reddit_nsfw, app_drawer_pin, settings_pin, hide_exit_option,show_app_name_within_drawer, disable_button_primary_function,start_launcher_on_boot, showProfileSwitcherButton,disableNew_AND_EditButton;
    private SQLDatabase sqlDatabase;
    private TextView wallpaper_savedpath, requestDesktopSite_text, reddit_refresh_cyle_text, accessibility_help_text2, wallpaper_cycle_time_text;
    private Button show_default_launcher_options,show_appearance_options,
            show_wallpaper_options, show_map_button_options, clear_mapped_button, show_pin_options, hide_apps, export_configuration,import_configuration
            ,accessibility_help_text,show_profile_options;
    /**
     * Built at the end of onCreate and registered only while the activity is resumed, so key codes
     * that arrive while paused are not delivered.
     */
    private BroadcastReceiver mMessageReceiver;// receives key codes from the accessibility service
    /**
     * True from a tap on the mapped-button field until the first key-code broadcast is handled;
     * the receiver ignores broadcasts while it is false.
     */
    private boolean newButtonBeingAssignedToLaunchLauncher = false;
    private static TextView curent_mapped_button;
    /**
     * Set to 1 in my_finish only when the corner-rounding spinner position differs from the one
     * loaded, and returned to the caller as an intent extra.
     */
    private int int_tileRoundEdgesChanged;// Only reload tiles if changed
    /**
     * Set to 1 by any wallpaper action (Bing toggle, picking or clearing wallpapers) and never
     * reset, so toggling Bing on and off again still reports a change.
     */
    private int int_wallpaperChanged = 0;// as above
    private int tile_border_color_spinner_previously_set_item = 0;
    /**
     * Position snapshot taken right after loading; my_finish compares the final position against
     * it.
     */
    private int tile_border_round_amount_spinner_previously_set_item = 0;
    private Spinner app_settings_icons_location_spinner;
    private Spinner font_spinner;
    private static RelativeLayout settingsMainParentRoot;
    private LinearLayout settings_center_fragment_placeholder_ll;
    private FragmentManager mFragmentManager;

    /**
     * Fallback used when the stored App_Settings_Icons_Gravity value is the empty string.
     */
    String AppSettingsGravity = "Right";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        this.setContentView(R.layout.settings);

        // Both stores use the application context, so they do not hold a reference to this
        // activity.
        prefs = new SharedPreference(getApplicationContext());
        if(sqlDatabase == null) sqlDatabase = new SQLDatabase(getApplicationContext());

        settingsMainParent = (LinearLayout) findViewById(R.id.settingsMainParent);
        profile_name = (EditText) findViewById(R.id.profile_name);
        scroll = (ScrollView) findViewById(R.id.scroll);
        wallpaper_savedpath = (TextView) findViewById(R.id.wallpaper_savedpath);
        tile_border_color_spinner  = (Spinner) findViewById(R.id.tile_border_color_spinner);
        tile_border_round_amount_spinner  = (Spinner) findViewById(R.id.tile_border_round_amount_spinner);
        tile_border_color_size_spinner  = (Spinner) findViewById(R.id.tile_border_color_size_spinner);
        text_color_spinner  = (Spinner) findViewById(R.id.text_color_spinner);
        app_settings_color_spinner  = (Spinner) findViewById(R.id.app_settings_color_spinner);
        app_drawer_text_size  = (Spinner) findViewById(R.id.app_drawer_text_size);
        channel_name_text_size  = (Spinner) findViewById(R.id.channel_name_text_size);
        use_included_browser  = (CheckBox) findViewById(R.id.use_included_browser);
        settingsMainParentRoot = (RelativeLayout) findViewById(R.id.settingsMainParentRoot);
        disableNew_AND_EditButton = (CheckBox) findViewById(R.id.disableNew_AND_EditButton);
        show_default_launcher_options =  (Button) findViewById(R.id.show_default_launcher_options);

        findViewById(R.id.disable_back_button_ll).setVisibility(View.VISIBLE);
        wallpaper_cycle_time_text = (TextView) findViewById(R.id.wallpaper_cycle_time_text);
        settings_center_fragment_placeholder_ll = (LinearLayout) findViewById(R.id.settings_center_fragment_placeholder_ll);


        requestDesktopSite = (CheckBox) findViewById(R.id.requestDesktopSite);
        requestDesktopSite_text = (TextView) findViewById(R.id.requestDesktopSite_text);
        order_apps_within_tile = (Spinner) findViewById(R.id.order_apps_within_tile);
        bottom_bar_height = (Spinner) findViewById(R.id.bottom_bar_height);
        wallpaper_cycle_time = (Spinner) findViewById(R.id.wallpaper_cycle_time);
        use_bing_wallpaper = (CheckBox) findViewById(R.id.use_bing_wallpaper);
        back_button  = (CheckBox) findViewById(R.id.disable_back_button);
        curent_mapped_button  = (TextView) findViewById(R.id.curent_mapped_button);
        disable_button_primary_function  = (CheckBox) findViewById(R.id.disable_button_primary_function);
        start_launcher_on_boot  = (CheckBox) findViewById(R.id.start_launcher_on_boot);
        accessibility_help_text  = (Button) findViewById(R.id.accessibility_help_text);
        app_settings_icons_location_spinner = (Spinner) findViewById(R.id.app_settings_icons_location_spinner);
        font_spinner = (Spinner) findViewById(R.id.font_spinner);


        accessibility_help_text.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                openAccessSettings();
            }});

        // A stored 0 means no button is mapped, and the field is then left with its layout text.
        if(prefs.getInt("keyToLoadLauncher") !=0) curent_mapped_button.setText(String.valueOf(prefs.getInt("keyToLoadLauncher")));// Care as unmapping will update preferences with 0

        curent_mapped_button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // Set before the service is told to listen, so a broadcast arriving right away is
                // accepted by the receiver.
                newButtonBeingAssignedToLaunchLauncher = true;
                // The stored key is zeroed during capture, so the old key stops working even if no
                // new key is ever captured.
                prefs.putIntInPreferences(0, "keyToLoadLauncher");//this value is referred to within AccServ map button - resetting value while a new button is being selected
                curent_mapped_button.setText("");//reset

                curent_mapped_button.setText(" --- Press a button within 3 seconds ---");

                //Set receiver for buttons pressed to capture
                if(  AccServMapButton.instance != null)
                    AccServMapButton.instance.listenForNewButton(true);

            }});

          // The desktop-site option only applies to the included browser, so it starts disabled
          // and greyed whenever that browser is off.
          if (prefs.getInt("use_included_browser") == 1) use_included_browser.setChecked(true);
          else {
              requestDesktopSite.setEnabled(false);
              requestDesktopSite_text.setTextColor(getResources().getColor(R.color.gray));
          }

          if(prefs.getInt("requestDesktopSite") ==1)requestDesktopSite.setChecked(true);

          if(prefs.getInt("disableNew_AND_EditButton") ==1) disableNew_AND_EditButton.setChecked(true);
          if(prefs.getInt("disable_button_primary_function") ==1) disable_button_primary_function.setChecked(true);
          if(prefs.getInt("start_launcher_on_boot") ==1) start_launcher_on_boot.setChecked(true);

        // These lookups return the same views as above, so the listeners below attach to the
        // checkboxes whose state was just restored.
        disable_button_primary_function  = (CheckBox) findViewById(R.id.disable_button_primary_function);
        start_launcher_on_boot  = (CheckBox) findViewById(R.id.start_launcher_on_boot);


        // Unlike most options, this one is saved the moment it changes; my_finish does not write
        // this key again.
        disable_button_primary_function.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

               if (disable_button_primary_function.isChecked())
                   prefs.putIntInPreferences(1, "disable_button_primary_function");
                else
                   prefs.putIntInPreferences(0, "disable_button_primary_function");
                // Pushes the value just stored to the running service so the change applies
                // without leaving the screen.
                if(  AccServMapButton.instance != null)
                    AccServMapButton.instance.setDisableButtonPrimaryFunction(prefs.getInt("disable_button_primary_function"));


            }
        });


        // Only switches whether the desktop-site option is enabled; the browser choice itself is
        // stored in my_finish.
        use_included_browser.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(use_included_browser.isChecked()){
                 requestDesktopSite.setEnabled(true);
                 requestDesktopSite_text.setTextColor(getResources().getColor(R.color.White));
                }
                else{
                    requestDesktopSite.setEnabled(false);
                    requestDesktopSite_text.setTextColor(getResources().getColor(R.color.gray));

                }
            }});


        String[] colors = getResources().getStringArray(R.array.colors);//fetch array of available colours
        // One colour list serves the three spinners below, so they always offer the same choices.
        myColorAdapter = new ArrayAdapter_Color( this, android.R.layout.simple_spinner_item, colors);

        String[] colorsTransparent = getResources().getStringArray(R.array.colors_with_transparent);//fetch array of available colors and transparent
        myAdapter_With_Transparent = new ArrayAdapter_Color( this, android.R.layout.simple_spinner_item, colorsTransparent);


        app_settings_color_spinner.setAdapter(myColorAdapter);
        text_color_spinner.setAdapter(myColorAdapter);
        tile_border_color_spinner.setAdapter(myColorAdapter);

                 // getIndex falls back to position 0 when nothing matches, so an unknown or
                 // missing stored colour shows the first colour in the list.
                 tile_border_color_spinner.setSelection(getIndex(tile_border_color_spinner,(String.valueOf(sqlDatabase.getParamValue("TileBorderColor")))));//Populate with last set value
                 tile_border_color_spinner_previously_set_item = tile_border_color_spinner.getSelectedItemPosition();//used to track if the positions has changed and thus tile refresh is needed

                 // The stored integer is turned into text and matched against the spinner items
                 // ignoring case; for example, a stored 5 selects an item reading "5".
                 tile_border_round_amount_spinner.setSelection(getIndex(tile_border_round_amount_spinner,(String.valueOf(sqlDatabase.getParamValueInt("roundTileCorners")))));//Populate with last set value
                 tile_border_round_amount_spinner_previously_set_item = tile_border_round_amount_spinner.getSelectedItemPosition();//used to track if the positions has changed and thus tile refresh is needed

                 tile_border_color_size_spinner.setSelection(getIndex(tile_border_color_size_spinner,(String.valueOf(sqlDatabase.getParamValueInt("increaseBorderSize")))));//Populate with last set value

        app_settings_icons_location_spinner = (Spinner) findViewById(R.id.app_settings_icons_location_spinner);

                // An empty stored value keeps the "Right" default, which is then matched against
                // the spinner items like any stored value.
                if(!sqlDatabase.getParamValue("App_Settings_Icons_Gravity").equals("")) this.AppSettingsGravity = sqlDatabase.getParamValue("App_Settings_Icons_Gravity");
                app_settings_icons_location_spinner.setSelection(getIndex(app_settings_icons_location_spinner,AppSettingsGravity));//Populate with last set value



                // Only a non-empty stored font other than "Default" changes the selection;
                // otherwise the spinner keeps the selection its layout gives it.
                if(sqlDatabase.getParamValue("textFont") !=null && !sqlDatabase.getParamValue("textFont").equals("") && !sqlDatabase.getParamValue("textFont").equals("Default") ) font_spinner.setSelection(getIndex(font_spinner,(sqlDatabase.getParamValue("textFont"))));//Populate with last set value

                // This shows a fixed prompt, not the path of any saved wallpaper.
                wallpaper_savedpath.setText("\ud83d\uddbc\ufe0f \ufe0f  Select wallpapers using included or local files");

                // my_finish saves only the part of the item text from its last '#', and the value
                // read back here is matched against the full item text.
                app_settings_color_spinner.setSelection(getIndex(app_settings_color_spinner,String.valueOf(sqlDatabase.getParamValue("app_and_settings_icon_color"))));//Populate with last set value
                text_color_spinner.setSelection(getIndex(text_color_spinner,String.valueOf(sqlDatabase.getParamValue("textColor"))));//Populate with last set value

                app_drawer_text_size.setSelection(getIndex(app_drawer_text_size,(String.valueOf(sqlDatabase.getParamValue("textsize")))));

        // A stored 0 maps to "Alphabetically" and any other value maps to "Date/time added", the
        // same strings my_finish tests when saving.
        if(sqlDatabase.getParamValueInt("orderAppsByDate_insteadOfAlphabetically") == 0) order_apps_within_tile.setSelection(getIndex(order_apps_within_tile, "Alphabetically"));
        else order_apps_within_tile.setSelection(getIndex(order_apps_within_tile, "Date/time added"));


        if(prefs.getInt("disableBackButton") ==1) back_button.setChecked(true);



        // With Bing wallpapers the cycle time can't be chosen. NO_ID clears the explicit focus
        // target, so D-pad down does not aim at the disabled spinner.
        if (sqlDatabase.getParamValueInt("useBingWallpapers") == 1){
            use_bing_wallpaper.setChecked(true);
            wallpaper_cycle_time.setEnabled(false);// Bing wallpapers use a fixed cycle time
            wallpaper_cycle_time.setEnabled(false);
            wallpaper_savedpath.setNextFocusDownId(View.NO_ID);

        }

       // Checking Bing forces the "1 hour" cycle and locks the spinner; unchecking unlocks it and
       // points D-pad down from the path text at it again.
       use_bing_wallpaper.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){

                    wallpaper_cycle_time.setSelection(getIndex(wallpaper_cycle_time,"1 hour"));//Default cycle time for Bing wallpapers
                    wallpaper_cycle_time.setEnabled(false);
                    // Clearing the stored last-change time makes the cycle start over from the
                    // next wallpaper change.
                    prefs.putStringInPreferences(null, "dateTimeLastWallpaperChanged");//reset the cycle time

                    wallpaper_savedpath.setNextFocusDownId(View.NO_ID);
                }
                else {

                    wallpaper_cycle_time.setEnabled(true);
                    wallpaper_savedpath.setNextFocusDownId(wallpaper_cycle_time.getId());  }
                    // Sits outside the else, so both checking and unchecking mark the wallpapers
                    // as changed.
                    int_wallpaperChanged =1;
                                    }});

        // Same lookup rule as above: a stored value that matches no item selects position 0.
        bottom_bar_height.setSelection(getIndex(bottom_bar_height,(String.valueOf(sqlDatabase.getParamValue("bottom_bar_height")))));
        channel_name_text_size.setSelection(getIndex(channel_name_text_size,(String.valueOf(sqlDatabase.getParamValue("channelNametextsize")))));
       wallpaper_cycle_time.setSelection(getIndex(wallpaper_cycle_time,(String.valueOf(sqlDatabase.getParamValue("WallpaperCycleTime")))));

        show_wallpaper_options = (Button) findViewById(R.id.show_wallpaper_options);

        // Gives D-pad users a starting point at the wallpaper header when the screen opens.
        show_wallpaper_options.requestFocus();
        show_default_launcher_options =  (Button) findViewById(R.id.show_default_launcher_options);
        hide_apps =  (Button) findViewById(R.id.hide_apps);
        clear_mapped_button =  (Button) findViewById(R.id.clear_mapped_button);

    hide_apps.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {

            // Called before the fragment appears, so D-pad focus cannot wander into the settings
            // controls behind it.
            FOCUS_BLOCK_DESCENDANTS();


            HomeActivityHelper.clearPreviouslyLoadedApps();//In order to ensure that hidden apps still don't show

            AppsListWithCheckBoxFragment fragInfo = new AppsListWithCheckBoxFragment();
            Bundle args = new Bundle();
            settings_center_fragment_placeholder_ll.setVisibility(View.VISIBLE);//the placeholder is shared with other areas of this settings screen, so make it visible again
            // The fragment manager is fetched on first use and shared with pickWallpaper.
            if(mFragmentManager == null) mFragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            // Both IDs are passed as the text "-2", and the fragment reads them from its
            // arguments.
            args.putString("rowID", "-2");
            args.putString("tileID", "-2");
            fragInfo.setArguments(args);

            // The fragment replaces whatever is in the centre placeholder. The back-stack entry
            // lets the back key remove it, and commitAllowingStateLoss commits without an
            // exception even after the activity state has been saved.
            fragmentTransaction.replace(R.id.center_of_screen_fragment_placeholder_80, fragInfo);
            fragmentTransaction.addToBackStack("addAppsToTile");
            fragmentTransaction.commitAllowingStateLoss();

        }
    });

        show_pin_options = (Button) findViewById(R.id.show_pin_options);
        show_pin_options.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                    // Each section opens only once, because the button stops taking clicks. NO_ID
                    // drops its explicit down-focus target so D-pad navigation falls back to
                    // default focus search into the revealed section.
                    findViewById(R.id.pin_options).setVisibility(View.VISIBLE);
                    show_pin_options.setNextFocusDownId(View.NO_ID);
                    // Scrolls so the newly shown section comes into view.
                    HomeActivityHelper.scrollDownABit(scroll);
                    show_pin_options.setClickable(false);
            }});

        show_appearance_options = (Button) findViewById(R.id.show_appearance_options);
        show_appearance_options.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // Works like the PIN section: the section is shown once and the header then
                // ignores further clicks.
                findViewById(R.id.appearance_options).setVisibility(View.VISIBLE);
                HomeActivityHelper.scrollDownABit(scroll);
                show_appearance_options.setNextFocusDownId(View.NO_ID);
                show_appearance_options.setClickable(false);
            }});

        show_wallpaper_options.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // Unlike the PIN and appearance sections, this section and the default-launcher
                // section are revealed without scrolling.
                findViewById(R.id.wallpaper_options).setVisibility(View.VISIBLE);
                show_wallpaper_options.setNextFocusDownId(View.NO_ID);
                show_wallpaper_options.setClickable(false);
            }});

        show_default_launcher_options.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                findViewById(R.id.default_launcher_options).setVisibility(View.VISIBLE);
                show_default_launcher_options.setNextFocusDownId(View.NO_ID);
                show_default_launcher_options.setClickable(false);
            }});

        show_map_button_options = (Button) findViewById(R.id.show_map_button_options);
        show_map_button_options.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The acceptance dialog appears only while the flag is 0; clearMappedButton resets
                // the flag to 0, so after clearing, the dialog is shown again.
                if(prefs.getInt("HasAcceptedUsingAccessibility")==0)
                {
                    // Ask the user to accept the accessibility service use first
                    AlertDialog.Builder alert = new AlertDialog.Builder(Settings.this, AlertDialog.THEME_HOLO_DARK);
                    alert.setTitle("Accept accessibility use?");
                    alert.setMessage(getResources().getString(R.string.service_description));
                    // Uses the activity held in context, because "this" here is the click
                    // listener.
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    alert.setView( inflater.inflate(R.layout.alertdiag_layout, null));
                    alert.setPositiveButton("ACCEPT", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            dialog.dismiss();
                            // Stored before the panel opens, so later taps on the header skip the
                            // dialog.
                            prefs.putIntInPreferences(1, ("HasAcceptedUsingAccessibility"));// Has accepted that it uses accessibility service

                           openAccesibilityPanel();
                        }});

                    alert.setNegativeButton("DECLINE", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Declining leaves the flag at 0 and opens nothing.
                            dialog.cancel();
                         }
                    });

                    alert.show();

                    }
                else   openAccesibilityPanel();


            }});

        clear_mapped_button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                clearMappedButton();

            }});

        admin_pin = (EditText) findViewById(R.id.admin_pin);
        // The saved PIN is filled in before the watcher below is added, so restoring it does not
        // trigger the watcher.
        if(prefs.getString("admin_pin") !=null) admin_pin.setText(prefs.getString("admin_pin"));

        admin_pin.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            // Once a PIN has been saved, any edit that makes the field differ from it unchecks the
            // forgot-PIN option and stores 0. Disabling "Forgot PIN" must then be confirmed again
            // against the new PIN. The uncheck also runs the checkbox listener's else branch,
            // which shows the 4-digit toast if the field now holds fewer than 4 characters.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if(prefs.getString("admin_pin")!=null){
                    if( !admin_pin.getText().toString().equals(prefs.getString("admin_pin"))){
                        disable_forgot_pin.setChecked(false);
                        prefs.putIntInPreferences(0, "disable_forgot_pin");
                    }
                }
            }

        });
        // Each checkbox below starts checked only when its stored value is exactly 1; any other
        // value, including a missing one read as 0, leaves it unchecked.
        show_reddit_nsfw = (CheckBox) findViewById(R.id.show_reddit_nsfw);
        if(prefs.getInt("show_reddit_nsfw") ==1) show_reddit_nsfw.setChecked(true);

        app_drawer_pin = (CheckBox) findViewById(R.id.app_drawer_pin);
        if(prefs.getInt("app_drawer_pin") ==1) app_drawer_pin.setChecked(true);

        settings_pin = (CheckBox) findViewById(R.id.settings_pin);
        if(prefs.getInt("settings_pin") ==1)settings_pin.setChecked(true);

        profiles_pin = (CheckBox) findViewById(R.id.profiles_pin);
        if(prefs.getInt("profiles_pin") ==1) profiles_pin.setChecked(true);

        disable_long_click_menus = (CheckBox) findViewById(R.id.disable_long_click_menus);
        if(prefs.getInt("disable_long_click_menus") ==1) disable_long_click_menus.setChecked(true);

        disable_forgot_pin = (CheckBox) findViewById(R.id.disable_forgot_pin);
        if(prefs.getInt("disable_forgot_pin") ==1) disable_forgot_pin.setChecked(true);

        // Checking this option needs an admin PIN of at least 4 characters plus a confirmation
        // dialog; every other change ends in the else branch, which unchecks it and stores 0.
        disable_forgot_pin.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // A checked state with a PIN such as "1234" opens the dialog; a check with "12"
                // goes to the else branch and shows the toast instead.
                if(admin_pin.getText().toString().length() >= 4 && isChecked) {
                    final AlertDialog.Builder alert = new AlertDialog.Builder(Settings.this, AlertDialog.THEME_HOLO_DARK);
                    alert.setTitle("Are you sure you want to disable the 'Forgot PIN' option?");

                    // The dialog's input is compared with the text now in the admin PIN field, not
                    // with the saved PIN.
                    final EditText input = new EditText(getApplicationContext());
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    alert.setView(input);
                    input.setPadding(50, 25, 50, 25);
                    input.setHint("Enter current PIN");
                    input.setHintTextColor(Color.LTGRAY);
                    input.setTextColor(Color.WHITE);
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    alert.setView(input);

                    alert.setPositiveButton("Yes, I am sure!", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Check value then update admin pin
                            if (input.getText().toString().equals(admin_pin.getText().toString())) {
                                // The box is already checked here, so this call does not change
                                // its state and does not run the listener again.
                                disable_forgot_pin.setChecked(true);
                                prefs.putIntInPreferences(1, ("disable_forgot_pin"));
                                //Save in preferences - no app update loss
                                prefs.putStringInPreferences(admin_pin.getText().toString(), "admin_pin");

                            } else {
                                // Unchecking runs this listener again with isChecked false, which
                                // falls into the else branch and stores 0 a second time.
                                disable_forgot_pin.setChecked(false);
                                Toast.makeText(getApplicationContext(), "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                prefs.putIntInPreferences(0, ("disable_forgot_pin"));
                            }

                            dialog.dismiss();
                        }
                    });

                    alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // dialog.cancel() also calls the cancel listener below, which unchecks
                            // the box again.
                            disable_forgot_pin.setChecked(false);
                            prefs.putIntInPreferences(0, ("disable_forgot_pin"));

                            dialog.cancel();
                        }
                    });

                    // Back or an outside tap leaves the option off, as "No" does.
                    alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            // The uncheck runs the listener's else branch, which stores 0, so the
                            // flag is cleared without writing it here.
                            disable_forgot_pin.setChecked(false);
                        }
                    });

                    alert.show();
                }else{

                    // Reached both when the user unchecks the option and when a check is refused
                    // for a PIN shorter than 4 characters.
                    disable_forgot_pin  .setChecked(false);
                    prefs.putIntInPreferences(0, ("disable_forgot_pin"));
                    if(!(admin_pin.getText().toString().length() >=4)){
                        Toast.makeText(getApplicationContext(), "Please enter a 4 digit PIN.", Toast.LENGTH_SHORT).show();

                        disable_forgot_pin  .setChecked(false);
                        prefs.putIntInPreferences(0, ("disable_forgot_pin"));
                    }

                }
            }});





        // The options below come from two stores: the exit, long-click and PIN flags come from
        // preferences, and the tile and drawer look comes from SQLDatabase. my_finish writes each
        // one back to the same store it was read from.
        hide_exit_option = (CheckBox) findViewById(R.id.hide_exit_option);
        if(prefs.getInt("hideExit") ==1)  hide_exit_option.setChecked(true);

        auto_focus_first_tile = (CheckBox) findViewById(R.id.auto_focus_first_tile);
        if(sqlDatabase.getParamValueInt("auto_focus_first_tile") ==1) auto_focus_first_tile.setChecked(true);

        disable_pulsing_tile_border = (CheckBox) findViewById(R.id.disable_pulsing_tile_border);
        if(sqlDatabase.getParamValueInt("disableBorderPulse") ==1) disable_pulsing_tile_border.setChecked(true);

        hide_apps_title_bar = (CheckBox) findViewById(R.id.hide_apps_title_bar);
        if(sqlDatabase.getParamValueInt("hide_apps_title_bar") ==1)hide_apps_title_bar.setChecked(true);


        show_app_name_within_drawer = (CheckBox) findViewById(R.id.show_app_name_within_drawer);
        if(sqlDatabase.getParamValueInt("ShowAppNameUponFocusWithinAppDrawers") ==1) show_app_name_within_drawer.setChecked(true);

        disable_pulsing_widget_border = (CheckBox) findViewById(R.id.disable_pulsing_widget_border);
        if(sqlDatabase.getParamValueInt("disableBorderPulseWidgets") ==1) disable_pulsing_widget_border.setChecked(true);

        auto_hide_system_bar_icons = (CheckBox) findViewById(R.id.auto_hide_system_bar_icons);
        if(sqlDatabase.getParamValueInt("AutoHideSystemBarIcons")==1) auto_hide_system_bar_icons.setChecked(true);


        disable_long_click_on_home_screen_tiles = (CheckBox) findViewById(R.id.disable_long_click_on_home_screen_tiles);
        if(prefs.getInt("disable_long_click_on_tiles") ==1) disable_long_click_on_home_screen_tiles.setChecked(true);

        // Moves D-pad focus out of the PIN field: up goes to the hide-apps button and down goes to
        // the app drawer PIN box. Only key-down events are consumed; key-up and all other keys
        // return false and get normal handling.
        admin_pin.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN)
                {  hide_apps.requestFocus();
                    hide_apps.requestFocusFromTouch();
                    return true;}
                else
                if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN)
                {  app_drawer_pin.requestFocus();
                    app_drawer_pin.requestFocusFromTouch();
                    return true;}
                return false;

            }

        });


        mMessageReceiver = new BroadcastReceiver() {//RECEIVES BUTTON PRESS WHEN SET TO CAPTURE button
            @Override public void onReceive(Context context, Intent intent) {
                                if(newButtonBeingAssignedToLaunchLauncher==true){//Only take buttons while a new button is being assigned, otherwise presses can be captured accidentally

                                // A missing extra also reads as 0, which is handled as a clear.
                                int message = intent.getIntExtra("message",0);

                                if(message == 0){// i.e. when clearing the set mapped button
                                    // clearMappedButton also resets HasAcceptedUsingAccessibility,
                                    // so the acceptance dialog returns on the next visit to the
                                    // header.
                                    clearMappedButton();
                                }
                                else curent_mapped_button.setText(String.valueOf(message));

                                // Stores the captured code, or 0 for a clear, in the key the
                                // service and onCreate read.
                                prefs.putIntInPreferences(message, "keyToLoadLauncher");

                                // Only one key is taken per tap on the field; the service is then
                                // told to stop listening.
                                newButtonBeingAssignedToLaunchLauncher=false;

                                if(  AccServMapButton.instance != null)
                                    AccServMapButton.instance.listenForNewButton(false);
                                }
                            }
                        };
    }

    /**
     * Shows the mapping section only while AccServMapButton is enabled as an accessibility
     * service; otherwise it shows the help button and aims D-pad down at it. In that case the
     * header stays clickable, so the user can try again after enabling the service.
     */
    public void openAccesibilityPanel() {
        if(HomeActivityHelper.isAccessibilityServiceEnabled(getApplicationContext(), AccServMapButton.class)) {
                show_map_button_options.setNextFocusDownId(findViewById(R.id.curent_mapped_button).getId());// stops default focus staying on map button
                findViewById(R.id.map_button_options).setVisibility(View.VISIBLE);
                HomeActivityHelper.scrollDownABit(scroll);
                show_map_button_options.setClickable(false);
        }
        else
        {accessibility_help_text.setVisibility(View.VISIBLE);
            show_map_button_options.setNextFocusDownId(findViewById(R.id.accessibility_help_text).getId());// stops default focus staying on map button
        }


    }

    /**
     * Only results with data and RESULT_OK are handled, and only for request code 105; results of
     * the settings screens started with code 0 fall through.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && resultCode == RESULT_OK ) {

            if (requestCode == 105) {// This will return the saved image
                HomeActivityHelper.RetrieveImageFromStorage(data, requestCode, getApplicationContext());
            }

        }
    }



    /**
     * Public and static so code without a Settings reference can block focus; it does nothing if
     * no Settings screen has been created.
     */
    public static void FOCUS_BLOCK_DESCENDANTS(){
        if(settingsMainParent!=null)  settingsMainParent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    // Opens the accessibility settings, falling back to the main settings screen
    private void openAccessSettings() {
        // The query is made first so the specific accessibility screen is opened only when a
        // matching activity resolves.
        Intent accessibilitySettings=new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS, null);

        PackageManager manager = getPackageManager();
        List<ResolveInfo> apps = manager.queryIntentActivities(accessibilitySettings, 0);

        // The help button is hidden and focus goes back to the map header before leaving, so on
        // return the user can press the header to check the service again.
        accessibility_help_text.setVisibility(View.GONE);
        show_map_button_options.requestFocus();
        show_map_button_options.requestFocusFromTouch();
        // Opens accessibility settings only when the first resolved activity's text contains that
        // class name; otherwise, or if no activity resolves, it opens the main settings screen.
        if(!apps.isEmpty() && apps.get(0).toString().contains("Settings$AccessibilitySettingsActivity"))
        {
            Intent intent=new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
            if( !(context instanceof Activity))
            {intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);}
            try {
                context.startActivity(intent);}
            catch (ActivityNotFoundException ex) {
                Intent open = new Intent(android.provider.Settings.ACTION_SETTINGS);
                startActivityForResult(open, 0);
            }

        }
        else
        {Intent open = new Intent(android.provider.Settings.ACTION_SETTINGS);
            startActivityForResult(open, 0);
        }

    }

    /**
     * Clears the mapping in the field, in the stored key and in the running service, and resets
     * the accessibility acceptance flag.
     */
    private void clearMappedButton(){
        curent_mapped_button.setText("");
        prefs.putIntInPreferences(0, "keyToLoadLauncher");
        prefs.putIntInPreferences(0, "HasAcceptedUsingAccessibility");

        if(AccServMapButton.instance != null)
            AccServMapButton.instance.setKeyToLoadLauncher(0);
    }
    /**
     * Linear scan that returns the first item whose text equals myString ignoring case, or 0 when
     * none does or the spinner is empty. For items "Left" and "Right", "right" gives 1, but "Top"
     * gives 0, the same result as "Left", so a missing match cannot be told apart from the first
     * item.
     */
    private int getIndex(Spinner spinner, String myString) {
        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                break; // terminate loop
            }
        }
        return index;
    }

    //Wallpapers
    //-----------------

    public void pickWallpaper(View v){

                    // Choosing your own wallpapers turns Bing off. If Bing was on, this also runs
                    // the Bing listener's unchecked branch, which enables the cycle spinner as
                    // well.
                    use_bing_wallpaper.setChecked(false);
                    wallpaper_cycle_time.setEnabled(true);
                    int_wallpaperChanged = 1;

                            FilePicker_Fragment fragInfo = new FilePicker_Fragment();
                            Bundle args = new Bundle();

                            if(mFragmentManager == null) mFragmentManager = getFragmentManager();
                            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                // The file picker goes into the full-screen placeholder, not the centre one used
                // by the hidden-apps list.
                fragmentTransaction.replace(R.id.settings_full_screen_fragment_placeholder, fragInfo);
                            fragmentTransaction.addToBackStack("pickWallpapers");
                            fragmentTransaction.commitAllowingStateLoss();


                        }

    /**
     * Deletes the current profile's wallpapers at once rather than in my_finish, so leaving the
     * screen does not undo it.
     */
    public void ClearWallpaper(View v){

        int_wallpaperChanged = 1;

        HomeActivityHelper.showCustomToast(getApplicationContext(), getLayoutInflater(), "All wallpapers for this profile have been cleared", Toast.LENGTH_SHORT);

        sqlDatabase.deleteAllWallpapersForProfile(SQLDatabase.getCurrentLoadedProfileID());

    }

    //--------------Map button receiver --------------
    @Override
    protected void onStop() {
       // Listening stops whenever the screen is left, so a key pressed elsewhere is not captured
       // as the launcher key.
       if(  AccServMapButton.instance != null)
            AccServMapButton.instance.listenForNewButton(false);

        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered here and unregistered in onPause, so this pairing must stay symmetric or
        // LocalBroadcastManager will hold a stale receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,new IntentFilter("my-keycode"));

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(  AccServMapButton.instance != null)
            AccServMapButton.instance.listenForNewButton(false);
       // Unregister since the activity is about to be closed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

    }

    @Override
    public void onDestroy() {
        if(  AccServMapButton.instance != null)
            AccServMapButton.instance.listenForNewButton(false);

        super.onDestroy();

    }

    /**
     * Writes every control back to its store, then returns the two change flags to the caller and
     * closes. The values are saved only here, so any other way of leaving the screen does not save
     * them.
     */
    public void my_finish(View v){//if back button pressed or tick pressed
        // Only the text from the last '#' onward is saved; an item reading "Name #AABBCC" is
        // stored as "#AABBCC". Every item must contain '#', because lastIndexOf returns -1
        // otherwise and substring(-1) throws.
        sqlDatabase.updateParamValue("app_and_settings_icon_color",String.valueOf(app_settings_color_spinner.getSelectedItem().toString().substring(app_settings_color_spinner.getSelectedItem().toString().lastIndexOf("#"))) );
        sqlDatabase.updateParamValue("textColor",String.valueOf(text_color_spinner.getSelectedItem().toString().substring(text_color_spinner.getSelectedItem().toString().lastIndexOf("#"))) );
        // The border colour is saved as the full item text, which is what onCreate matches against
        // when loading it.
        sqlDatabase.updateParamValue("TileBorderColor",tile_border_color_spinner.getSelectedItem().toString());

        if (auto_focus_first_tile.isChecked()) {
            sqlDatabase.updateParamValue("auto_focus_first_tile", "1");}
        else {sqlDatabase.updateParamValue("auto_focus_first_tile", "0");};

        if (disable_pulsing_tile_border.isChecked()) {
            sqlDatabase.updateParamValue("disableBorderPulse", "1");}
        else {sqlDatabase.updateParamValue("disableBorderPulse", "0");};

        if (hide_apps_title_bar.isChecked()) {
            sqlDatabase.updateParamValue("hide_apps_title_bar", "1");
        }
        else {sqlDatabase.updateParamValue("hide_apps_title_bar", "0");};
        if (show_app_name_within_drawer.isChecked()) {
            sqlDatabase.updateParamValue("ShowAppNameUponFocusWithinAppDrawers", "1");}
        else {sqlDatabase.updateParamValue("ShowAppNameUponFocusWithinAppDrawers", "0");};

        if (use_bing_wallpaper.isChecked()) {
            sqlDatabase.updateParamValue("useBingWallpapers", "1");}
        else {sqlDatabase.updateParamValue("useBingWallpapers", "0");};

        if (back_button.isChecked()) {
            prefs.putIntInPreferences(1, "disableBackButton");}
        else {prefs.putIntInPreferences(0, "disableBackButton");};


        if (disable_pulsing_widget_border.isChecked()) {
            sqlDatabase.updateParamValue("disableBorderPulseWidgets", "1");}
        else {sqlDatabase.updateParamValue("disableBorderPulseWidgets", "0");};

        if (auto_hide_system_bar_icons.isChecked()) {
            sqlDatabase.updateParamValue("AutoHideSystemBarIcons", "1");
        }
        else {sqlDatabase.updateParamValue("AutoHideSystemBarIcons", "0");};

        sqlDatabase.updateParamValue("roundTileCorners",tile_border_round_amount_spinner.getSelectedItem().toString());

        // Example: loaded at position 2, changed to 3 gives 1; changed to 3 and back to 2 leaves
        // 0, so no tile reload is asked for.
        if(tile_border_round_amount_spinner.getSelectedItemPosition() != tile_border_round_amount_spinner_previously_set_item)
        {int_tileRoundEdgesChanged = 1;}//only changed

         sqlDatabase.updateParamValue("increaseBorderSize",tile_border_color_size_spinner.getSelectedItem().toString());
         sqlDatabase.updateParamValue("App_Settings_Icons_Gravity",app_settings_icons_location_spinner.getSelectedItem().toString());
         sqlDatabase.updateParamValue("textFont",font_spinner.getSelectedItem().toString());





       sqlDatabase.updateParamValue("textsize",app_drawer_text_size.getSelectedItem().toString());

        // Saved as 1 only for the exact text "Date/time added", mirroring how onCreate maps the
        // stored value back.
        if (order_apps_within_tile.getSelectedItem().toString().equals("Date/time added")) {
            sqlDatabase.updateParamValue("orderAppsByDate_insteadOfAlphabetically", "1");}
       else {sqlDatabase.updateParamValue("orderAppsByDate_insteadOfAlphabetically", "0");};

        sqlDatabase.updateParamValue("bottom_bar_height",bottom_bar_height.getSelectedItem().toString());
        sqlDatabase.updateParamValue("WallpaperCycleTime",wallpaper_cycle_time.getSelectedItem().toString());
        sqlDatabase.updateParamValue("channelNametextsize",channel_name_text_size.getSelectedItem().toString());


        if (use_included_browser.isChecked()) {
            prefs.putIntInPreferences(1, "use_included_browser");}
        else {prefs.putIntInPreferences(0, "use_included_browser");};

        if (requestDesktopSite.isChecked()) {
            prefs.putIntInPreferences(1, "requestDesktopSite");}
        else {prefs.putIntInPreferences(0, "requestDesktopSite");};



        if (start_launcher_on_boot.isChecked()) {
            prefs.putIntInPreferences(1, "start_launcher_on_boot");}
        else {prefs.putIntInPreferences(0, "start_launcher_on_boot");};

        if (disableNew_AND_EditButton.isChecked()) {
            prefs.putIntInPreferences(1, "disableNew_AND_EditButton");}
        else {prefs.putIntInPreferences(0, "disableNew_AND_EditButton");};


       if (show_reddit_nsfw.isChecked()) {
            prefs.putIntInPreferences(1, "show_reddit_nsfw");}
        else {prefs.putIntInPreferences(0, "show_reddit_nsfw");};

        // The PIN text is saved as it stands, including an empty field.
        prefs.putStringInPreferences(admin_pin.getText().toString(),"admin_pin");//Save in preferences - no app update loss

        if (app_drawer_pin.isChecked()) {
            prefs.putIntInPreferences(1, "app_drawer_pin");}
        else {prefs.putIntInPreferences(0, "app_drawer_pin");};

       if (settings_pin.isChecked()) {
            prefs.putIntInPreferences(1, "settings_pin");}
        else {prefs.putIntInPreferences(0, "settings_pin");};

        if (profiles_pin.isChecked()) {
            prefs.putIntInPreferences(1, "profiles_pin");}
        else {prefs.putIntInPreferences(0, "profiles_pin");};

        if (disable_long_click_menus.isChecked()) {
            prefs.putIntInPreferences(1, "disable_long_click_menus");}
        else {prefs.putIntInPreferences(0, "disable_long_click_menus");};

        if (disable_long_click_on_home_screen_tiles.isChecked()) {
            prefs.putIntInPreferences(1, "disable_long_click_on_tiles");}
        else {prefs.putIntInPreferences(0, "disable_long_click_on_tiles");};

        if (hide_exit_option.isChecked()) {
            prefs.putIntInPreferences(1, "hideExit");}
        else {prefs.putIntInPreferences(0, "hideExit");};

        // Reuses the intent that started this activity, so its own extras go back to the caller
        // along with the two flags.
        Intent returnIntent = getIntent();

        returnIntent.putExtra("int_wallpaperChanged", int_wallpaperChanged);
        returnIntent.putExtra("int_tileRoundEdgesChanged", int_tileRoundEdgesChanged);

        setResult(RESULT_OK, returnIntent);


        setResult(RESULT_OK, returnIntent);
        finish();

    }

    @Override
    public void onBackPressed() {

        // Back does not call super: it saves through my_finish, which finishes the activity
        // itself, so there is no path that leaves without saving.
        my_finish(null);
    }

    public void openHelp(View v){
        HomeActivityHelper.openHelp( getApplicationContext(),0);

    }
}
