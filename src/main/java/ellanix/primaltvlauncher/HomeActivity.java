package ellanix.primaltvlauncher;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Instrumentation;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import java.util.List;

public class HomeActivity extends Activity implements
        View.OnClickListener,
        View.OnLongClickListener {

    //**************************************************************************************ApplicationSpecific
    // for widgets
    final static int APPWIDGET_HOST_ID = 2048;

    //NestedScrollView - is scrollview that can also be scrolled using TV remote or keyboard arrow keys, Regular ScrollView doesn't allow that
    private static NestedScrollView NestedScrollViewContainer;
    private static RelativeLayout mSuperMainContainer;
    private static int disableSound = 0;

    public static int tempDisableFocusFirstTile = 0;
    private static String currentWallpaper = "";
    private static int firstTileItem = 0;
    static int onResumeWallpaperRan = 0;
    private static int p_LastFocusedItem = 0;
    public static int PickingImagesFromFileManager = 0;

    //request codes
    private static final int REQUEST_PICK_APPWIDGET = 9;
    private static final int REQUEST_CREATE_APPWIDGET = 5;

    private static int EditModeEnabled = 0;

    //**************************************************************************************Static
    private static FragmentManager mFragmentManager;
    private static int tempRowWorkingOnValue_for_widget = 0;

    /**
     * These are static so the static helpers and other screens can reach them. They point to
     * whichever HomeActivity was created last.
     */
    private static volatile SQLDatabase SQLDatabase_2;
    private static int isWidgetTouched = 0;

    //**************************************************************************************Global
    private String ListName = "";
    private AppWidgetManager myAppWidgetManager;

    private ImageButton app_drawer_icon, settings_icon, profile_icon, refresh_icon;

    private View app_drawer_icon_container, settings_icon_container, profile_icon_container, refresh_icon_container;

    private View root;

    private int paddingForEditRowOptionsAmount = 9;

    private GradientDrawable shape, shapeSquare;
    private LinearLayout mainAppsContainer, bottom_bar, addRowLinearLayout;

    private SharedPreference prefs;

    private int channelIconSizeReductionAmount = 0;
    private int AddRowButtonID = -1;
    private int preventRunningMoreThanOnce = 0;
    public static int hasMoveRow_1__OR__moveTile_2__happened = 0;
    private String moveRow_Tag__moveTile_ID = null;

    //host of widgets
    private App_Widget_Host myAppWidgetHost;

    private int tempDisableChangingWallpaper = 0;

    private Instrumentation m_Instrumentation;

    private ValueAnimator colorAnimation;

    private MotionEvent simulationEvent;
    private int clicks;

    private Handler handler2;
    private Runnable r2;

    private Handler handlerToLoadAppDrawer;

    private Handler mHandler;

    Button button;

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            //ignore failures while restoring the saved state
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {

        }
    }

    //=========================================
    private static int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 1;


    private static final int MAKE_BROWSABLE_REQUEST_CODE = 9001;

    public static void onResumeWallpaperRan0() {
        onResumeWallpaperRan = 0;
    }

    public static ViewGroup get_mSuperMainContainer() {
        return mSuperMainContainer;
    }

    // keeps focus away from the home screen views behind an open fragment
    public static void FOCUS_BLOCK_DESCENDANTS() {

        // The container is null until onCreate has run.
        if (mSuperMainContainer != null) {
            mSuperMainContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }

    }

    /**
     * Undoes hideHomeScreen: sound back on, container visible, focus allowed into it again. Before
     * onCreate the container is null and the exception is ignored.
     */
    public static void ENABLE_DESCENDANTS() {
        try {
            disableSound = 0;
            HomeActivity.get_mSuperMainContainer().setVisibility(View.VISIBLE);
            HomeActivity.get_mSuperMainContainer().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        } catch (Exception e) {

        }
    }

    /**
     * Also silences the up/down navigation sound while the home screen is gone.
     */
    public static void hideHomeScreen() {
        try {
            disableSound = 1;
            HomeActivity.get_mSuperMainContainer().setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //******************************************************************Initialize WidgetManager & Host AND start listening for widget updates

        //Get widget manager
        myAppWidgetManager = AppWidgetManager.getInstance(this);

        // start the host for widgets to update when new data is available
        myAppWidgetHost = new App_Widget_Host(this, APPWIDGET_HOST_ID);

        try {
            // A failure here is ignored so the home screen still loads.
            myAppWidgetHost.startListening();
        } catch (Exception e) {

        }


        root = LayoutInflater.from(HomeActivity.this).inflate(R.layout.activity_home, null);
        setContentView(root);

        //get activity's fragment manager
        mFragmentManager = getFragmentManager();

        //******************************************************************Initialize Shared preferences
        prefs = new SharedPreference(getApplicationContext());
        SQLDatabase_2 = SQLDatabase.getInstance(this);

        // Lists must exist before switchProfileORLoadDefault loads tiles from them.
        HomeActivityHelper.initiateListsIfEmpty(prefs, SQLDatabase_2, getApplicationContext());

        //******************************************************************find layout containers
        mSuperMainContainer = findViewById(R.id.superMainViewContainer);
        NestedScrollViewContainer = findViewById(R.id.scrollView1);
        mainAppsContainer = findViewById(R.id.MainAppsContainer);
        bottom_bar = findViewById(R.id.bottom_bar);

        app_drawer_icon_container = findViewById(R.id.app_drawer_icon_container);
        settings_icon_container = findViewById(R.id.settings_icon_container);
        profile_icon_container = findViewById(R.id.profile_icon_container);
        refresh_icon_container = findViewById(R.id.refresh_icon_container);

        app_drawer_icon = findViewById(R.id.app_drawer_icon);
        settings_icon = findViewById(R.id.settings_icon);
        profile_icon = findViewById(R.id.profile_icon);
        refresh_icon = findViewById(R.id.refresh_icon);

        SetOnFocusChangeListener(app_drawer_icon_container, null);
        SetOnFocusChangeListener(settings_icon_container, null);
        SetOnFocusChangeListener(profile_icon_container, null);
        SetOnFocusChangeListener(refresh_icon_container, null);


        //load the current profile's tiles and wallpaper
        switchProfileORLoadDefault(1, 0);

        try {
            handlerToLoadAppDrawer = new Handler();

            // This runs on the main thread two seconds after creation, so the first layout is
            // drawn before the app list is built.
            handlerToLoadAppDrawer.postDelayed(new Runnable() {
                public void run() {
                    //loadAppDrawerAutomatically
                    HomeActivityHelper.getInstalledAppsExcludingHidden(getPackageManager(), getApplicationContext());
                }
            }, 2000);
        } catch (Exception e) {

        }


        //ask for permissions to list live tv listings
        if (ContextCompat.checkSelfPermission(HomeActivity.this, "android.permission.READ_TV_LISTINGS") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(HomeActivity.this, new String[]{"android.permission.READ_TV_LISTINGS"}, 1);
        }


        // launchValue is 0 only on the very first launch. It is set to 1 before the dialog
        // appears, so the welcome shows once even if the dialog never opens.
        if (prefs.getInt("launchValue") == 0) {
            prefs.putIntInPreferences(1, "launchValue");

            new Handler().postDelayed(new Runnable() {
                public void run() {

                    final AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this, android.app.AlertDialog.THEME_HOLO_DARK);
                    builder.setTitle("Welcome");
                    builder.setMessage("\nWe have built a default home screen profile upon launch for you! \n\nYou can easily create new profiles and layouts by selecting the 'Profiles' option.\n\nNote that you can disable back button exiting within 'Primal TV Launcher Settings'!\n\nHelp can be found within the 'Primal TV Launcher Settings' option in the app drawer.");
                    LayoutInflater layoutInfl = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View alertlayout = layoutInfl.inflate(R.layout.alertdiag_layout, null);
                    builder.setView(alertlayout);

                    builder.setNeutralButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                    builder.show();
                }
            }, 1000);

        }

    }

    /**
     * Returns 1 while edit mode is on and 0 otherwise.
     */
    public static int IsEditModeEnabled() {
        return EditModeEnabled;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        //play a navigation sound on up/down presses while the home screen is shown
        if (disableSound == 0 && event.getAction() == KeyEvent.ACTION_DOWN
                && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {
            // The same sound is played for both up and down. The event still goes to super, so
            // navigation itself is unchanged.
            mainAppsContainer.playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
        }
        return super.dispatchKeyEvent(event);

    }

    /**
     * Starts the provider's configuration activity when it has one; otherwise goes straight to the
     * create step.
     */
    void ConfigureWidget(Intent data, int appWidgetId) {
        AppWidgetProviderInfo appWidgetInfo = myAppWidgetManager.getAppWidgetInfo(appWidgetId);
        if (appWidgetInfo.configure != null) {

            try {
                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                intent.setComponent(appWidgetInfo.configure);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // The result arrives under REQUEST_CREATE_APPWIDGET. Both fallbacks below call
                // onActivityResult with RESULT_OK themselves, so every path ends in the same
                // handler.
                startActivityForResult(intent, REQUEST_CREATE_APPWIDGET);
            } catch (Exception e) {
                //configuration could not be started, add the widget directly
                onActivityResult(REQUEST_CREATE_APPWIDGET, Activity.RESULT_OK, data);
            }

        } else {
            //no configuration activity, add the widget directly
            onActivityResult(REQUEST_CREATE_APPWIDGET, Activity.RESULT_OK, data);
        }
    }

    /**
     * Reloads the current profile. runMinimal 1 (used from onCreate) skips cache clearing, closing
     * fragments and removing tiles, since nothing is loaded yet. launchIntoEditMode 1 opens edit
     * mode only when settings_pin is 0.
     */
    public void switchProfileORLoadDefault(int runMinimal, int launchIntoEditMode) {

        //********************Clear the caches
        if (runMinimal == 0) {
            Glide.get(getApplicationContext()).clearMemory();

            Runtime.getRuntime().gc();
        }

        //disable wallpaper change first to prevent wallpaper being loaded again
        tempDisableChangingWallpaper = 1;


        // These are reset so the profile being loaded does not inherit the previous profile's
        // first tile or wallpaper.
        firstTileItem = 0;
        currentWallpaper = "";

        //***********************************************EditMode
        //Close edit mode if it is on only if we are disabling it. On launch we always disable it
        //launchIntoEditMode = 0 we dont want edit mode ON, so disable it
        //launchIntoEditMode = 1 we want EDIT mode enabled. if it is enabled, do not launch edit mode else if not enabled enable it
        if (EditModeEnabled == 1 && launchIntoEditMode == 0) {

            //because it is one, to leave edit mode call it
            openCloseEditLayout(null);

        } else if (EditModeEnabled == 0 && launchIntoEditMode == 1 && prefs.getInt("settings_pin") == 0) {

            //because it is not enabled and we want enable it by calling it
            openCloseEditLayout(null);
        }
        //***********************************************EditMode

        //style the bottom bar and set its height before the tiles are loaded
        apply_color_tint_to_app_and_settings_icons_AND_configure_bottom_row_height();

        //Remove current tiles if Any but not when loading the app for first time

        if (runMinimal == 0) {
            closeAnyOpenFragment();
            mainAppsContainer.removeAllViews();
        }


        //Load all tiles of the current list
        loadSavedTileIcons();

        //Enable the wallpaper for changes
        tempDisableChangingWallpaper = 0;

        // The stored time of the last wallpaper change is cleared before the wallpaper is set
        // again.
        prefs.putStringInPreferences(null, "dateTimeLastWallpaperChanged");

        setBackgroundImageWallpaperOnLaunchForLeanback(0, 0, 0);

        // This runs last, after the tiles exist.
        requestFirstTileItem();


    }

    private void apply_color_tint_to_app_and_settings_icons_AND_configure_bottom_row_height() {
        shape = null;
        shapeSquare = null;

        try {
            app_drawer_icon.setImageResource(R.drawable.app_drawer_add_application);
            settings_icon.setImageResource(R.drawable.edit_profile_primal);
            profile_icon.setImageResource(R.drawable.profile_act_home);
            refresh_icon.setImageResource(R.drawable.refresh_act_home);

            // The stored color must be accepted by Color.parseColor. If it is not, the catch below
            // leaves the icons untinted and also skips the auto-hide, background and focus setup
            // that follow.
            app_drawer_icon.setColorFilter(Color.parseColor(SQLDatabase_2.getParamValue("app_and_settings_icon_color")), PorterDuff.Mode.MULTIPLY);
            settings_icon.setColorFilter(Color.parseColor(SQLDatabase_2.getParamValue("app_and_settings_icon_color")), PorterDuff.Mode.MULTIPLY);
            profile_icon.setColorFilter(Color.parseColor(SQLDatabase_2.getParamValue("app_and_settings_icon_color")), PorterDuff.Mode.MULTIPLY);
            refresh_icon.setColorFilter(Color.parseColor(SQLDatabase_2.getParamValue("app_and_settings_icon_color")), PorterDuff.Mode.MULTIPLY);

            //hide the bar icons unless the bar has focus
            if (SQLDatabase_2.getParamValueInt("AutoHideSystemBarIcons") == 1 && !settings_icon_container.isFocused()) {
                // With auto-hide on, the icons are drawn transparent unless the settings container
                // holds focus.
                app_drawer_icon.setImageResource(R.drawable._transparent);
                settings_icon.setImageResource(R.drawable._transparent);
                profile_icon.setImageResource(R.drawable._transparent);
                refresh_icon.setImageResource(R.drawable._transparent);
                bottom_bar.setBackgroundColor(Color.TRANSPARENT);
            } else {
                app_drawer_icon.setImageResource(R.drawable.app_drawer_add_application);
                settings_icon.setImageResource(R.drawable.edit_profile_primal);
                profile_icon.setImageResource(R.drawable.profile_act_home);
                refresh_icon.setImageResource(R.drawable.refresh_act_home);

                // Null, empty or "Transparent" all give a transparent bar. Any other color gets
                // the alpha from systemBarTransparencyAmount.
                if (SQLDatabase_2.getParamValue("system_bar_background_color") != null
                        && !SQLDatabase_2.getParamValue("system_bar_background_color").equals("")
                        && !SQLDatabase_2.getParamValue("system_bar_background_color").equals("Transparent")) {
                    bottom_bar.setBackgroundColor(Color.parseColor(HomeActivityHelper.addTransparencyToColor(SQLDatabase_2.getParamValue("system_bar_background_color"),
                            SQLDatabase_2.getParamValueInt("systemBarTransparencyAmount"))));
                } else {
                    bottom_bar.setBackgroundColor(Color.TRANSPARENT);
                }
            }

            setNextFocusForBottomBarIcons();
        } catch (Exception e) {
            Log.d("DXITag", "color tint: " + e);
        }

        try {
            // The height is stored as a dp string. For example, "48" at a density of 2.0 becomes
            // 96 px. A value that does not parse skips both the height and the gravity below,
            // leaving the layout's own values.
            float bottomBarHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    Float.parseFloat(SQLDatabase_2.getParamValue("bottom_bar_height")),
                    getResources().getDisplayMetrics());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottom_bar.getLayoutParams();
            layoutParams.height = (int) bottomBarHeight;
            bottom_bar.setLayoutParams(layoutParams);

            // An empty value keeps the current gravity. Anything other than "Left" or "Center"
            // means right.
            if (!SQLDatabase_2.getParamValue("App_Settings_Icons_Gravity").equals("")) {
                if (SQLDatabase_2.getParamValue("App_Settings_Icons_Gravity").equals("Left")) {
                    bottom_bar.setGravity(Gravity.LEFT);
                } else if (SQLDatabase_2.getParamValue("App_Settings_Icons_Gravity").equals("Center")) {
                    bottom_bar.setGravity(Gravity.CENTER);
                } else {
                    bottom_bar.setGravity(Gravity.RIGHT);
                }
            }
        } catch (Exception e) {
            Log.d("DXITag", "bottom bar height: " + e);
        }
    }

    /**
     * Focus wraps onto itself at both ends so it cannot leave the bar sideways. The refresh icon
     * is hidden every time this runs.
     */
    public void setNextFocusForBottomBarIcons() {
        //keep focus from leaving the bar at either end
        profile_icon_container.setNextFocusLeftId(profile_icon_container.getId());
        refresh_icon_container.setVisibility(View.GONE);
        app_drawer_icon_container.setNextFocusRightId(app_drawer_icon_container.getId());
    }

    public static FragmentManager get_mFragmentManager() {
        return mFragmentManager;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This rebuilds the database and preferences if either is null when onStart runs.
        if (SQLDatabase_2 == null) {
            SQLDatabase_2 = new SQLDatabase(getApplicationContext());
        }
        if (prefs == null) {
            prefs = new SharedPreference(getApplicationContext());
        }

        initiateKeyToLoadLauncher(1);
    }

    /**
     * Android TV devices with channel support get the launcher's own provider list instead of the
     * system picker.
     */
    public void chooseInstalledWidget(int rowID) {

        if (HomeActivityHelper.isDeviceRunningAndroidTVandSupportsChannels(getApplicationContext())) {
            chooseInstalledWidgetTVList(rowID);
        } else {
            try {
                // Allocate an AppWidgetId for the new widget
                int appWidgetId = myAppWidgetHost.allocateAppWidgetId();

                Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);

                pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

                // The row is kept in a static field because the picker's result arrives later,
                // without it.
                tempRowWorkingOnValue_for_widget = rowID;

                startActivityForResult(pickIntent, REQUEST_PICK_APPWIDGET);
            } catch (ActivityNotFoundException e) {
                // Thrown when no activity handles ACTION_APPWIDGET_PICK.
                Toast.makeText(HomeActivity.this, "Devices with leanback launcher do not support third party widgets.", Toast.LENGTH_LONG).show();
            }
        }
    }

    //for tv devices
    public void chooseInstalledWidgetTVList(int rowID)
    {
        List<AppWidgetProviderInfo> appWidgetInfo = AppWidgetManager.getInstance(getApplicationContext()).getInstalledProviders();

        // With no installed providers, only a toast is shown and no fragment is opened.
        if (appWidgetInfo.size() == 0) {
            HomeActivityHelper.showCustomToast(getApplicationContext(), getLayoutInflater(), "Please install some applications which includes widgets", 1);
        }
        else
        {
            popBackStack(0,1,0);
            OptionsFragment newFragment = new OptionsFragment();
            Bundle args = new Bundle();
            FragmentTransaction transaction = mFragmentManager.beginTransaction();


            args.putString("rowID", String.valueOf(rowID));
            args.putString("whichMenu", "14");

            newFragment.setArguments(args);
            transaction.replace(R.id.left_of_screen_fragment_placeholder_50, newFragment);
            transaction.addToBackStack("OptionsFragmentchooseInstalledWidgetTVList");

            // Home screen focus is blocked before the commit so the remote cannot land on tiles
            // behind the fragment.
            HomeActivity.FOCUS_BLOCK_DESCENDANTS();

            // commitAllowingStateLoss lets the transaction go through even after the activity
            // state has been saved.
            transaction.commitAllowingStateLoss();

        }
    }

    public void chooseInstalledWidgetTV(String rowID, String componentString, String configureIfTrue) {
        try {
            tempRowWorkingOnValue_for_widget = Integer.parseInt(rowID);

            List<AppWidgetProviderInfo> appWidgetInfo = myAppWidgetManager.getInstalledProviders();
            AppWidgetProviderInfo candidate = null;
            for (AppWidgetProviderInfo info : appWidgetInfo) {
                String componentSTR = componentString;
                // The component string is taken to look like
                // "ComponentInfo{com.example/com.example.ClockWidget}". Everything after the last
                // "/" is kept and "}" is dropped, which leaves "com.example.ClockWidget". With no
                // "/", lastIndexOf gives -1, so the whole string is kept.
                componentSTR = componentSTR.substring(componentSTR.lastIndexOf("/") + 1).replace("}", "");

                // Only the class name is compared, never the package, and the first matching
                // provider wins.
                if (info.provider.getClassName().equals(componentSTR)) {
                    candidate = info;
                    break;
                }
            }
            int appWidgetId = myAppWidgetHost.allocateAppWidgetId();

            boolean PermissionGranted;

            // If no provider matched, candidate is still null here. The exception that follows
            // ends in the catch below, which shows the "Unable to add widget" toast.
            if (myAppWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, candidate.provider)) {
                PermissionGranted = true;
            } else {
                PermissionGranted = false;
            }

            // This is read only after the bind attempt, because the widget id has provider info
            // only once it is bound.
            AppWidgetProviderInfo get_provider_info = AppWidgetManager.getInstance(getBaseContext()).getAppWidgetInfo(appWidgetId);


            if (PermissionGranted) {

                //configure point of a widget is the widget settings
                if (!configureIfTrue.equals("") == true) {

                    // Any non-empty configureIfTrue means configure first. An empty string adds
                    // the widget straight away.
                    Intent widgetConfigure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                    widgetConfigure.setComponent(get_provider_info.configure);
                    ConfigureWidget(widgetConfigure, appWidgetId);
                } else {

                    CreateWidgetAndSaveToDB(appWidgetId);
                }
            } else {
                //binding not allowed, open the help screen
                closeAnyOpenFragment();
                Intent intent = new Intent(HomeActivity.this, Help.class);
                intent.putExtra("launch", 2);
                // REORDER_TO_FRONT brings an existing Help instance forward rather than stacking a
                // new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        } catch (Exception e) {
            Log.d("DXITag WidgetTV", "Unable to add widgets");
            HomeActivityHelper.showCustomToast(getApplicationContext(), getLayoutInflater(), "Unable to add widget", 0);
        }
    }
}
