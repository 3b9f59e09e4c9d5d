/*
 * Builds and runs the launcher's home screen. It reads rows and tiles from SQLDatabase and turns
 * each into a view: image tiles, app widgets, digital and analog clocks, Reddit feeds and
 * watch-next feeds. Views are found again by string tags such as rowID + "TilesContainer", and
 * each tile's wrapper LinearLayout uses the database tile ID as its view ID, so database IDs and
 * view IDs must stay in step. Static fields (EditModeEnabled, lastFocusedItem, mFragmentManager,
 * sqlDatabase) are shared with fragments and helpers. Every fragment opener follows one order:
 * popBackStack, replace a placeholder, addToBackStack, FOCUS_BLOCK_DESCENDANTS,
 * commitAllowingStateLoss; popBackStack later re-enables the home views and refocuses
 * lastFocusedItem. onCreate loads the profile, and onResume starts a loop that rechecks the
 * wallpaper, Reddit rows and watch-next rows every ten minutes.
 */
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
import android.animation.ArgbEvaluator;
import android.widget.TextView;
import com.google.android.flexbox.FlexboxLayout;
import java.util.ArrayList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.JustifyContent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import android.database.Cursor;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.PopupWindow;
import androidx.tvprovider.media.tv.TvContractCompat;
import androidx.tvprovider.media.tv.WatchNextProgram;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import android.content.ComponentName;
import android.transition.Fade;
import java.util.HashSet;
import android.app.Fragment;
import android.graphics.drawable.TransitionDrawable;

/**
 * The View.OnClickListener and View.OnLongClickListener methods at the end of the class have empty
 * bodies. Tiles, widgets and edit controls get their own anonymous listeners in
 * setTileClickListener, setTileLongClickListener and
 * SetClickListenerANDCreateLinearLayoutSurroundingWidget, so this activity itself never handles a
 * click.
 */
public class HomeActivity extends Activity implements
        View.OnClickListener,
        View.OnLongClickListener {

    //**************************************************************************************ApplicationSpecific
    // for widgets
    final static int APPWIDGET_HOST_ID = 2048;

    //NestedScrollView - is scrollview that can also be scrolled using TV remote or keyboard arrow keys, Regular ScrollView doesn't allow that
    private static NestedScrollView NestedScrollViewContainer;
    /**
     * Static so that the static helpers (FOCUS_BLOCK_DESCENDANTS, ENABLE_DESCENDANTS,
     * hideHomeScreen) can reach the home views without an activity reference. It is null until
     * onCreate runs findViewById, which is why those helpers check for null or catch the
     * exception.
     */
    private static RelativeLayout mSuperMainContainer;
    /**
     * 1 while the home screen is hidden behind a full-screen fragment, 0 otherwise.
     * dispatchKeyEvent reads it so the up/down navigation sound only plays while the home rows are
     * on screen.
     */
    private static int disableSound = 0;

    /**
     * One-shot suppression flag. When another class sets it to nonzero, the next
     * requestFirstTileItem call skips focusing the first tile. That call always resets it to 0,
     * whichever branch it takes.
     */
    public static int tempDisableFocusFirstTile = 0;
    /**
     * Path of the wallpaper last handed to the loader. The empty string means nothing is shown
     * yet. setBackgroundImageWallpaperOnLaunchForLeanback skips reloading a path equal to this
     * one, and uses zero fade delay while this is still empty.
     */
    private static String currentWallpaper = "";
    /**
     * Cached view ID of the profile's first tile; 0 means it has not been looked up yet. It is
     * reset on profile load and when a move starts, so requestFirstTileItem asks the database
     * again.
     */
    private static int firstTileItem = 0;
    /**
     * Set to 1 after onResume has reapplied currentWallpaper directly. The focus listeners reset
     * it to 0, so the next resume reapplies the wallpaper only if focus moved since the last one.
     */
    static int onResumeWallpaperRan = 0;
    /**
     * View ID to refocus when a fragment or popup closes. Click handlers store the clicked view's
     * ID here before opening a menu, and popBackStack calls requestFocus on it when the view still
     * exists.
     */
    private static int lastFocusedItem = 0;
    /**
     * While nonzero, onResume does nothing at all: no refresh loop, no wallpaper and no first-tile
     * focus, so returning from an image picker leaves the open screen alone. onBackPressed clears
     * it.
     */
    public static int PickingImagesFromFileManager = 0;

    //request codes
    private static final int REQUEST_PICK_APPWIDGET = 9;
    /**
     * Request codes for the system widget flow. onActivityResult also handles 1111 (the Settings
     * activity) and 100 to 105 (image picks), which are literals rather than named constants.
     */
    private static final int REQUEST_CREATE_APPWIDGET = 5;

    /**
     * 0 or 1. Within this class only openCloseEditLayout changes it, and it takes its direction
     * from the add-section row's visibility rather than from this value.
     */
    private static int EditModeEnabled = 0;

    //**************************************************************************************Static
    private static FragmentManager mFragmentManager;
    /**
     * The row that a widget being picked or bound will join. It is set before the picker starts
     * because the activity result carries only the widget ID; CreateWidgetAndSaveToDB reads it
     * when the result arrives.
     */
    private static int widgetRowID = 0;

    /**
     * Static and volatile because the static getTransitionDrawable reads it, and the Reddit
     * loader's runnables use it after a hop through a background thread. Volatile makes a write
     * from one thread visible to the others.
     */
    private static volatile SQLDatabase sqlDatabase;
    /**
     * 1 while a widget is being touched. dispatchTouchEvent keeps MainAppsContainer from
     * intercepting the gesture until ACTION_UP arrives, then clears the flag.
     */
    private static int isWidgetTouched = 0;

    //**************************************************************************************Global
    private String ListName = "";
    /**
     * Used to look up provider info for bound widget IDs and to bind IDs in
     * chooseInstalledWidgetTV.
     */
    private AppWidgetManager myAppWidgetManager;

    /**
     * Icon images inside the bottom bar. Their drawables are swapped for a transparent one when
     * bar icons auto-hide, and their color filters come from app_and_settings_icon_color.
     */
    private ImageButton app_drawer_icon, settings_icon, profile_icon, refresh_icon;

    /**
     * Focusable wrappers around the bar icons. Focus listeners and next-focus IDs are set on these
     * containers rather than on the icons.
     */
    private View app_drawer_icon_container, settings_icon_container, profile_icon_container, refresh_icon_container;

    /**
     * The inflated activity_home layout. Every findViewWithTag lookup for rows and tile containers
     * searches from here.
     */
    private View root;

    /**
     * Pixel padding applied around every edit-control ImageButton, both for row controls and in
     * the tile popup menu.
     */
    private int paddingForEditRowOptionsAmount = 9;

    /**
     * Shared drawables. shape is the widget border redrawn by the pulse animation; shapeSquare is
     * the focus outline for bar containers and edit controls. Both are cleared when the bar is
     * restyled, so the next focus rebuilds them with the current colors.
     */
    private GradientDrawable shape, shapeSquare;
    /**
     * addRowLinearLayout is the "Add section" row built by addRow(-1, ...). Its visibility doubles
     * as the edit-mode state that openCloseEditLayout reads to decide which way to toggle.
     */
    private LinearLayout mainAppsContainer, bottom_bar, addRowLinearLayout;

    /**
     * Key/value preference store for flags such as launchValue, the PINs and the last-refresh
     * timestamps.
     */
    private SharedPreference prefs;

    private int channelIconSizeReductionAmount = 0;
    /**
     * View ID of the add-section row; -1 until addRow builds it. In edit mode the bar containers
     * point their up-focus here.
     */
    private int AddRowButtonID = -1;
    /**
     * Set to 1 only while openEditOptionsForWidget shows the popup. Any WidgetClickListener call
     * made during that time falls to the hint branch instead of opening a second popup.
     */
    private int preventRunningMoreThanOnce = 0;
    /**
     * Move state: 0 means no move, 1 means a row is highlighted, 2 means a tile is highlighted.
     * onBackPressed clears the highlight whenever this is nonzero, and the clearing branch uses it
     * to pick the row or tile path.
     */
    public static int hasMoveRow_1__OR__moveTile_2__happened = 0;
    /**
     * Row ID used as a tag prefix (row moves) or tile view ID as a string (tile moves), kept so
     * that the highlight can be cleared after the move fragment closes.
     */
    private String moveRow_Tag__moveTile_ID = null;

    //host of widgets
    private App_Widget_Host myAppWidgetHost;

    /**
     * While 1, setBackgroundImageWallpaperOnLaunchForLeanback returns at once. It is set around
     * profile loads and edit-mode toggles, where focus jumps between many views and would
     * otherwise trigger wallpaper changes.
     */
    private int tempDisableChangingWallpaper = 0;

    private Instrumentation m_Instrumentation;

    /**
     * Border pulse for the focused widget. There is a single field, so a focus loss cancels
     * whichever animation was started last.
     */
    private ValueAnimator colorAnimation;

    private MotionEvent simulationEvent;
    /**
     * Back presses counted inside the double-press window of onBackPressed; a pending runnable
     * resets it to 0.
     */
    private int clicks;

    /**
     * A new Handler and reset runnable are created on every counted back press.
     */
    private Handler doubleBackHandler;
    private Runnable resetBackPresses;

    /**
     * Holds the delayed runnable that builds the installed-app list two seconds after onCreate.
     */
    private Handler handlerToLoadAppDrawer;

    /**
     * Runs the periodic refresh loop that onResume starts. It is cleared at each resume and in
     * onDestroy, so at most one loop stays scheduled.
     */
    private Handler mHandler;

    Button button;

    /**
     * The existing comment explains the catch; the home views are rebuilt from the database in
     * onCreate, so swallowing a failure here still leaves a usable screen.
     */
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

    /**
     * Lets other classes force the next onResume to reapply the current wallpaper directly.
     */
    public static void resetOnResumeWallpaperRan() {
        onResumeWallpaperRan = 0;
    }

    /**
     * Returns the static container; it is null before the first onCreate.
     */
    public static ViewGroup getSuperMainContainer() {
        return mSuperMainContainer;
    }

    // keeps focus away from the home screen views behind an open fragment
    public static void FOCUS_BLOCK_DESCENDANTS() {

        // The null check lets fragments call this even before onCreate has found the container.
        if (mSuperMainContainer != null) {
            mSuperMainContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }

    }

    /**
     * Undoes both hideHomeScreen and FOCUS_BLOCK_DESCENDANTS. FOCUS_AFTER_DESCENDANTS lets the
     * tiles take focus before the container itself. A null container throws inside the try and is
     * ignored.
     */
    public static void ENABLE_DESCENDANTS() {
        try {
            // Turning the sound back on first means up/down presses play again as soon as the rows
            // are back.
            disableSound = 0;
            HomeActivity.getSuperMainContainer().setVisibility(View.VISIBLE);
            HomeActivity.getSuperMainContainer().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        } catch (Exception e) {

        }
    }

    /**
     * Used before full-screen fragments such as the app drawer and profile switcher. It mutes
     * navigation sounds and removes the home views from layout with GONE rather than INVISIBLE.
     */
    public static void hideHomeScreen() {
        try {
            disableSound = 1;
            HomeActivity.getSuperMainContainer().setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    /**
     * Order matters here. The widget host must exist before any widget rows load, the database and
     * prefs must exist before the layout lookups that follow use them, and
     * switchProfileORLoadDefault builds the rows only after every container field is set.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //******************************************************************Initialize WidgetManager & Host AND start listening for widget updates

        //Get widget manager
        myAppWidgetManager = AppWidgetManager.getInstance(this);

        // start the host for widgets to update when new data is available
        myAppWidgetHost = new App_Widget_Host(this, APPWIDGET_HOST_ID);

        try {
            // Without listening, host views created later would not receive widget updates. A
            // failure is ignored so the rest of the home screen still loads.
            myAppWidgetHost.startListening();
        } catch (Exception e) {

        }


        // Inflated once and kept in root so the tag lookups used throughout the class search the
        // same tree that is shown.
        root = LayoutInflater.from(HomeActivity.this).inflate(R.layout.activity_home, null);
        setContentView(root);

        //get activity's fragment manager
        mFragmentManager = getFragmentManager();

        //******************************************************************Initialize Shared preferences
        prefs = new SharedPreference(getApplicationContext());
        // The singleton must be assigned before initiateListsIfEmpty and before any row or
        // parameter read below.
        sqlDatabase = SQLDatabase.getInstance(this);

        // Runs with prefs and the database already set, and before the first profile load reads
        // any rows.
        HomeActivityHelper.initiateListsIfEmpty(prefs, sqlDatabase, getApplicationContext());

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

        // A null background view means each container draws its own focus outline. The same
        // listener also shows and hides the auto-hidden bar icons.
        SetOnFocusChangeListener(app_drawer_icon_container, null);
        SetOnFocusChangeListener(settings_icon_container, null);
        SetOnFocusChangeListener(profile_icon_container, null);
        SetOnFocusChangeListener(refresh_icon_container, null);


        //load the current profile's tiles and wallpaper
        switchProfileORLoadDefault(1, 0);

        // The profile load above passed runMinimal 1, which skips the cache clear and the view
        // removal because nothing is built yet. The installed-app list is then built two seconds
        // later on the main thread's handler, after that first load was requested.
        try {
            handlerToLoadAppDrawer = new Handler();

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
            // Request code 1 is also used by add_or_editRowFragment1, which asks for the same
            // permission before opening a watch-next row.
            ActivityCompat.requestPermissions(HomeActivity.this, new String[]{"android.permission.READ_TV_LISTINGS"}, 1);
        }


        // launchValue 0 means first launch. It is set to 1 before the dialog is posted, so the
        // welcome message shows at most once even if the delayed runnable never runs.
        if (prefs.getInt("launchValue") == 0) {
            prefs.putIntInPreferences(1, "launchValue");

            // Posted one second later so the dialog appears after the first layout.
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    // Dark Holo theme with a custom view inflated from alertdiag_layout; the
                    // neutral button only dismisses the dialog.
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
     * Static read access for fragments and helpers that need to know whether edit mode is on.
     */
    public static int IsEditModeEnabled() {
        return EditModeEnabled;
    }

    /**
     * Passes every event on unchanged and only adds a sound. Key repeats also arrive as
     * ACTION_DOWN, so holding up or down plays the sound repeatedly.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        //play a navigation sound on up/down presses while the home screen is shown
        if (disableSound == 0 && event.getAction() == KeyEvent.ACTION_DOWN
                && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {
            // The sound is played through mainAppsContainer so it follows the view's sound-effect
            // setting.
            mainAppsContainer.playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
        }
        return super.dispatchKeyEvent(event);

    }

    /**
     * If the provider declares a configuration activity, it is launched and the
     * REQUEST_CREATE_APPWIDGET result reaches onActivityResult. Otherwise onActivityResult is
     * called directly with the given data. Either way that branch reads EXTRA_APPWIDGET_ID from
     * the intent's extras and calls CreateWidgetAndSaveToDB.
     */
    void ConfigureWidget(Intent data, int appWidgetId) {
        AppWidgetProviderInfo appWidgetInfo = myAppWidgetManager.getAppWidgetInfo(appWidgetId);
        // configure is the provider's optional settings activity component.
        if (appWidgetInfo.configure != null) {

            try {
                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                intent.setComponent(appWidgetInfo.configure);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // The widget ID rides in the intent so the configuration activity knows which
                // instance to set up.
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
     * runMinimal 0 is a full reload: it clears the image memory cache, closes fragments and
     * removes every row before rebuilding. runMinimal 1 is used from onCreate, where none of that
     * exists yet. launchIntoEditMode 1 asks to end with edit mode on, which happens only when
     * settings_pin is 0.
     */
    public void switchProfileORLoadDefault(int runMinimal, int launchIntoEditMode) {

        //********************Clear the caches
        if (runMinimal == 0) {
            // Clearing Glide's memory cache makes the new profile's tile images decode fresh
            // instead of reusing bitmaps from the old one.
            Glide.get(getApplicationContext()).clearMemory();

            Runtime.getRuntime().gc();
        }

        //disable wallpaper change first to prevent wallpaper being loaded again
        tempDisableChangingWallpaper = 1;


        // Resetting both makes the new profile's first tile be looked up again and forces its
        // wallpaper to load with no fade, even if the path is the same.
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
            // Only on a full reload: open fragments are closed and every row view, including the
            // old add-section row, is removed before loadSavedTileIcons rebuilds them.
            closeAnyOpenFragment();
            mainAppsContainer.removeAllViews();
        }


        //Load all tiles of the current list
        loadSavedTileIcons();

        //Enable the wallpaper for changes
        tempDisableChangingWallpaper = 0;

        // Clearing the last-change time means the next wallpaper check finds no parsable date and
        // treats the cycle as due.
        prefs.putStringInPreferences(null, "dateTimeLastWallpaperChanged");

        // Row 0 and tile 0 select the profile-wide wallpaper; IgnoreTileWallpaper 0 keeps the
        // normal tile/row/global lookup.
        setBackgroundImageWallpaperOnLaunchForLeanback(0, 0, 0);

        // Runs after the rows are built so that the first tile's view exists to receive focus.
        requestFirstTileItem();


    }

    /**
     * Restyles the bottom bar from database parameters: icon tint, auto-hide, background color,
     * height and gravity. The two try blocks are independent, so a bad color still lets the height
     * and gravity apply, and the reverse.
     */
    private void apply_color_tint_to_app_and_settings_icons_AND_configure_bottom_row_height() {
        // Dropping the cached outlines makes the next focus rebuild them with the current border
        // color and bar height.
        shape = null;
        shapeSquare = null;

        try {
            app_drawer_icon.setImageResource(R.drawable.app_drawer_add_application);
            settings_icon.setImageResource(R.drawable.edit_profile_primal);
            profile_icon.setImageResource(R.drawable.profile_act_home);
            refresh_icon.setImageResource(R.drawable.refresh_act_home);

            // MULTIPLY scales each icon pixel by the parameter color, so white icon art takes on
            // the chosen color.
            app_drawer_icon.setColorFilter(Color.parseColor(sqlDatabase.getParamValue("app_and_settings_icon_color")), PorterDuff.Mode.MULTIPLY);
            settings_icon.setColorFilter(Color.parseColor(sqlDatabase.getParamValue("app_and_settings_icon_color")), PorterDuff.Mode.MULTIPLY);
            profile_icon.setColorFilter(Color.parseColor(sqlDatabase.getParamValue("app_and_settings_icon_color")), PorterDuff.Mode.MULTIPLY);
            refresh_icon.setColorFilter(Color.parseColor(sqlDatabase.getParamValue("app_and_settings_icon_color")), PorterDuff.Mode.MULTIPLY);

            //hide the bar icons unless the bar has focus
            if (sqlDatabase.getParamValueInt("AutoHideSystemBarIcons") == 1 && !settings_icon_container.isFocused()) {
                // A transparent image keeps each ImageButton in place and still focusable, so the
                // bar keeps its layout while looking empty.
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

                // The background is applied only for a non-empty value other than "Transparent".
                // addTransparencyToColor merges in systemBarTransparencyAmount before the string
                // is parsed.
                if (sqlDatabase.getParamValue("system_bar_background_color") != null
                        && !sqlDatabase.getParamValue("system_bar_background_color").equals("")
                        && !sqlDatabase.getParamValue("system_bar_background_color").equals("Transparent")) {
                    bottom_bar.setBackgroundColor(Color.parseColor(HomeActivityHelper.addTransparencyToColor(sqlDatabase.getParamValue("system_bar_background_color"),
                            sqlDatabase.getParamValueInt("systemBarTransparencyAmount"))));
                } else {
                    bottom_bar.setBackgroundColor(Color.TRANSPARENT);
                }
            }

            // Re-pins the bar's end-of-row focus and hides the refresh container on each restyle.
            setNextFocusForBottomBarIcons();
        } catch (Exception e) {
            Log.d("DXITag", "color tint: " + e);
        }

        try {
            // bottom_bar_height is stored in dp and converted to pixels for the current screen;
            // for example 40 dp at density 2.0 gives 80 px. A non-numeric value throws and is
            // logged, leaving height and gravity unchanged.
            float bottomBarHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    Float.parseFloat(sqlDatabase.getParamValue("bottom_bar_height")),
                    getResources().getDisplayMetrics());
            // The cast requires bottom_bar to sit inside a LinearLayout in activity_home.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottom_bar.getLayoutParams();
            layoutParams.height = (int) bottomBarHeight;
            bottom_bar.setLayoutParams(layoutParams);

            // An empty value keeps the layout's own gravity. "Left" and "Center" must match
            // exactly; any other non-empty value gives right alignment.
            if (!sqlDatabase.getParamValue("App_Settings_Icons_Gravity").equals("")) {
                if (sqlDatabase.getParamValue("App_Settings_Icons_Gravity").equals("Left")) {
                    bottom_bar.setGravity(Gravity.LEFT);
                } else if (sqlDatabase.getParamValue("App_Settings_Icons_Gravity").equals("Center")) {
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
     * Focus pressed left on the profile container, or right on the app drawer container, stays
     * where it is instead of leaving the bar.
     */
    public void setNextFocusForBottomBarIcons() {
        //keep focus from leaving the bar at either end
        profile_icon_container.setNextFocusLeftId(profile_icon_container.getId());
        // The refresh container is hidden every time this runs, including after rows are added or
        // removed.
        refresh_icon_container.setVisibility(View.GONE);
        app_drawer_icon_container.setNextFocusRightId(app_drawer_icon_container.getId());
    }

    /**
     * Static so fragments can begin their own transactions on the activity's manager.
     */
    public static FragmentManager getHomeFragmentManager() {
        return mFragmentManager;
    }

    /**
     * Reinstates the database and prefs if they are null by the time the activity starts again,
     * then passes 1 so initiateKeyToLoadLauncher may show its accessibility reminder.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (sqlDatabase == null) {
            sqlDatabase = new SQLDatabase(getApplicationContext());
        }
        if (prefs == null) {
            prefs = new SharedPreference(getApplicationContext());
        }

        initiateKeyToLoadLauncher(1);
    }

    /**
     * Devices that report TV channel support get the in-app provider list. Other devices get the
     * system widget picker, whose result arrives in onActivityResult as REQUEST_PICK_APPWIDGET.
     */
    public void chooseInstalledWidget(int rowID) {

        if (HomeActivityHelper.isDeviceRunningAndroidTVandSupportsChannels(getApplicationContext())) {
            chooseInstalledWidgetTVList(rowID);
        } else {
            try {
                // Allocate an AppWidgetId for the new widget
                int appWidgetId = myAppWidgetHost.allocateAppWidgetId();

                // The pick intent carries the freshly allocated ID. A cancelled pick comes back
                // through onActivityResult, which deletes that ID again.
                Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);

                pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

                // Stored before the picker starts because only the widget ID returns in the
                // result.
                widgetRowID = rowID;

                // REQUEST_PICK_APPWIDGET routes the result to ConfigureWidget.
                startActivityForResult(pickIntent, REQUEST_PICK_APPWIDGET);
            } catch (ActivityNotFoundException e) {
                // Shown when no activity handles the pick action on this device.
                Toast.makeText(HomeActivity.this, "Devices with leanback launcher do not support third party widgets.", Toast.LENGTH_LONG).show();
            }
        }
    }

    //for tv devices
    public void chooseInstalledWidgetTVList(int rowID)
    {
        // Lists every installed widget provider; with none, only a toast is shown.
        List<AppWidgetProviderInfo> appWidgetInfo = AppWidgetManager.getInstance(getApplicationContext()).getInstalledProviders();

        if (appWidgetInfo.size() == 0) {
            HomeActivityHelper.showCustomToast(getApplicationContext(), getLayoutInflater(), "Please install some applications which includes widgets", Toast.LENGTH_LONG);
        }
        else
        {
            // Closes the top fragment and re-enables the home views before the new fragment blocks
            // them again.
            popBackStack(0,1,0);
            OptionsFragment newFragment = new OptionsFragment();
            Bundle args = new Bundle();
            FragmentTransaction transaction = mFragmentManager.beginTransaction();


            args.putString("rowID", String.valueOf(rowID));
            // Menu "14" is the OptionsFragment menu that lists installed providers for this row.
            args.putString("whichMenu", "14");

            newFragment.setArguments(args);
            // Placed in the left_of_screen_fragment_placeholder_50 container.
            transaction.replace(R.id.left_of_screen_fragment_placeholder_50, newFragment);
            transaction.addToBackStack("OptionsFragmentchooseInstalledWidgetTVList");

            HomeActivity.FOCUS_BLOCK_DESCENDANTS();

            // commitAllowingStateLoss commits even after the activity state has been saved, at the
            // cost of losing the transaction if that state is later restored.
            transaction.commitAllowingStateLoss();

        }
    }

    /**
     * Binds the chosen provider without the system picker. componentString is matched by class
     * name, configureIfTrue non-empty routes through configuration, and any failure, including no
     * matching provider, lands in the catch and shows the "Unable to add widget" toast.
     */
    public void chooseInstalledWidgetTV(String rowID, String componentString, String configureIfTrue) {
        try {
            // The row ID comes in as a string and must parse as an int, or the catch handles it.
            widgetRowID = Integer.parseInt(rowID);

            List<AppWidgetProviderInfo> appWidgetInfo = myAppWidgetManager.getInstalledProviders();
            AppWidgetProviderInfo candidate = null;
            for (AppWidgetProviderInfo info : appWidgetInfo) {
                String componentSTR = componentString;
                // Takes the text after the last "/" and drops "}", so a string shaped like
                // "{p/q.W}" becomes "q.W", the provider's class name.
                componentSTR = componentSTR.substring(componentSTR.lastIndexOf("/") + 1).replace("}", "");

                // Providers are matched by class name only and the first match wins; with no match
                // candidate stays null and its use below throws into the catch.
                if (info.provider.getClassName().equals(componentSTR)) {
                    candidate = info;
                    break;
                }
            }
            // A fresh ID is allocated from this launcher's host for each attempt.
            int appWidgetId = myAppWidgetHost.allocateAppWidgetId();

            boolean PermissionGranted;

            // bindAppWidgetIdIfAllowed binds at once only if the app already holds the bind
            // permission or the user has allowed it; otherwise it returns false.
            if (myAppWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, candidate.provider)) {
                PermissionGranted = true;
            } else {
                PermissionGranted = false;
            }

            // Read after binding, so its configure component reflects the bound provider.
            AppWidgetProviderInfo providerInfo = AppWidgetManager.getInstance(getBaseContext()).getAppWidgetInfo(appWidgetId);


            if (PermissionGranted) {

                //configure point of a widget is the widget settings
                if (!configureIfTrue.equals("")) {

                    // The intent names the configuration component; ConfigureWidget decides
                    // whether it actually launches.
                    Intent widgetConfigure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                    widgetConfigure.setComponent(providerInfo.configure);
                    ConfigureWidget(widgetConfigure, appWidgetId);
                } else {

                    // No configuration was requested, so the widget is sized and saved straight
                    // away.
                    CreateWidgetAndSaveToDB(appWidgetId);
                }
            } else {
                //binding not allowed: release the unused widget id and open the help screen
                myAppWidgetHost.deleteAppWidgetId(appWidgetId);
                closeAnyOpenFragment();
                // The help screen opens with launch 2 and FLAG_ACTIVITY_REORDER_TO_FRONT, which
                // brings an existing Help instance forward instead of stacking a new one.
                Intent intent = new Intent(HomeActivity.this, Help.class);
                intent.putExtra("launch", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        } catch (Exception e) {
            // Any exception in the whole sequence ends here, after the toast.
            Log.d("DXITag WidgetTV", "Unable to add widgets");
            HomeActivityHelper.showCustomToast(getApplicationContext(), getLayoutInflater(), "Unable to add widget", Toast.LENGTH_SHORT);
        }
    }



    /**
     * Sizes a newly bound widget from its provider info and stores it in the row held in
     * widgetRowID. Tile id 0 makes addWidget create the database row, and the
     * null layout makes it find the row container by tag.
     */
    private void CreateWidgetAndSaveToDB(final int appWidgetId) {
        // Used only for its sizing helper; addWidget builds the real host view later.
        App_Widget_Info newAppWidget = new App_Widget_Info(appWidgetId);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());

        AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
        // Providers that declare no resize minimum report 0, hence the fallbacks below.
        int minResizeWidth = appWidgetInfo.minResizeWidth;
        int minResizeHeight = appWidgetInfo.minResizeHeight;
        int minWidth = appWidgetInfo.minWidth;
        int minHeight = appWidgetInfo.minHeight;
        // With minWidth 250 and minResizeWidth 0, the resize width becomes 250.
        if (minResizeWidth == 0) {
            minResizeWidth = minWidth;
        }
        if (minResizeHeight == 0) {
            minResizeHeight = minHeight;
        }


        // The midpoint between the two widths; for example minWidth 250 and minResizeWidth 110
        // give (250 + 110) / 2 = 180.
        int width = (minWidth + minResizeWidth) / 2;
        // With minHeight 100 and minResizeHeight 80 this is (100 + 80) / 2 = 90. With
        // minResizeHeight 0 it falls back to minHeight, giving (100 + 100) / 2 = 100.
        int height = (minHeight + minResizeHeight) / 2;


        // Cell size, gaps and preview size come from dimension resources and feed the cell
        // calculation.
        int cellWidth = getResources().getDimensionPixelSize(R.dimen.workspace_cell_width);
        int cellHeight = getResources().getDimensionPixelSize(R.dimen.workspace_cell_height);
        int widthGap = getResources().getDimensionPixelSize(R.dimen.workspace_width_gap);
        int heightGap = getResources().getDimensionPixelSize(R.dimen.workspace_height_gap);
        int previewCellSize = getResources().getDimensionPixelSize(R.dimen.preview_cell_size);

        // Index 0 is the width and index 1 the height; together they become the stored tile
        // dimensions that addWidget reads back.
        int[] widgetSize = newAppWidget.getLauncherCellDimensions(width, height, cellWidth, cellHeight, widthGap, heightGap, previewCellSize);

        // Stored as "width,height"; addWidget splits on the comma and parses both parts as ints.
        String tileDimensions = widgetSize[0] + "," + widgetSize[1];
        // Both sizes are stored after the fallback to minWidth and minHeight above.
        String widgetDimensions = minResizeWidth + "," + minResizeHeight;
        // The provider's label becomes the tile name, and the widget ID is passed as imageID,
        // which addWidget stores as the tile's source and reads back.
        addWidget(String.valueOf(widgetRowID), appWidgetInfo.loadLabel(this.getPackageManager()).toString(), "widget", appWidgetId, tileDimensions, 0, null, widgetDimensions, null, null, null);
    }

    /**
     * Creates the database tile when tileID is 0, then builds the view for the tile's ImageType:
     * "widget" gives a hosted app widget, "clockwidget" or "clockwidgetwithdate" a digital clock,
     * and a "Analogclockwidget-" prefix an analog clock. rowLayout null means the row container is
     * found by tag. Any failure removes the tile.
     */
    public void addWidget(String rowID, String tileName, String ImageType, int imageID, String tileDimensions,
                          int tileID, FlexboxLayout rowLayout, String widgetDimensions, String url, String type, String folderPath_tagName) {
        // Closes the fragment that started the add and re-enables the home views.
        popBackStack(0, 1, 0);


        if (tileID == 0) {
            // The widget ID string is written as the tile's image/widget source, and
            // widgetDimensions and tileDimensions are saved with it.
            SQLDatabase.CreateTile(Integer.parseInt(rowID), tileName, widgetDimensions, null, url, type, folderPath_tagName, null, null, null, ImageType, String.valueOf(imageID), null, null, 0, tileDimensions, 0, getApplicationContext(), null, null);
            // The ID of the tile just inserted, read back so the view can carry it.
            tileID = SQLDatabase.getLastInsertedID("tbltile");
        }


        try {
            int appWidgetId = 0;
            // The stored source must parse as an int for every type here, clocks included; a parse
            // failure goes to the catch below, which removes the tile.
            appWidgetId = Integer.parseInt(sqlDatabase.getImageOrWidgetSrc(tileID));

            // For tiles loaded from the database, ImageType comes from the stored tile, while
            // imageID is 0 and unused here.
            if (ImageType.equals("widget")) {
                AppWidgetProviderInfo appWidgetInfo = myAppWidgetManager.getAppWidgetInfo(appWidgetId);
                // A null info means the widget ID no longer maps to a provider, so the tile is
                // dropped with a toast.
                if (appWidgetInfo != null) {
                    App_Widget_Info newAppWidget = new App_Widget_Info(appWidgetId);
                    newAppWidget.hostView = myAppWidgetHost.createView(this, appWidgetId, appWidgetInfo);
                    // The host view's tag is the row ID. The wrapper's focus listener parses it
                    // for the border size and wallpaper, and WidgetClickListener copies it to the
                    // wrapper.
                    newAppWidget.hostView.setTag(String.valueOf(rowID));
                    newAppWidget.hostView.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));


                    // Attaches the bound widget to the host view so it starts showing content.
                    newAppWidget.hostView.setAppWidget(appWidgetId, appWidgetInfo);

                    // Stored as "width,height" in pixels; for "360,180" the widget view gets 360
                    // by 180 inside its wrapper.
                    String storedDimensions = sqlDatabase.getTileDimensions(tileID);
                    String arrayTileDimensions[] = storedDimensions.split(",");

                    // Rows being built pass their container; later additions look it up by tag.
                    if (rowLayout != null) {
                        rowLayout.addView(SetClickListenerANDCreateLinearLayoutSurroundingWidget(newAppWidget.hostView, Integer.parseInt(arrayTileDimensions[0]), Integer.parseInt(arrayTileDimensions[1]), tileID, false));
                    } else {

                        FlexboxLayout rowLayoutContainer = root.findViewWithTag(rowID + "TilesContainer");

                        rowLayoutContainer.addView(SetClickListenerANDCreateLinearLayoutSurroundingWidget(newAppWidget.hostView, Integer.parseInt(arrayTileDimensions[0]), Integer.parseInt(arrayTileDimensions[1]), tileID, false));
                    }

                } else {
                    // The widget ID no longer resolves, so the tile and its database row are
                    // removed.
                    HomeActivityHelper.showCustomToast(getApplicationContext(), getLayoutInflater(), "Unable to load widget. Widget has been removed.", Toast.LENGTH_SHORT);
                    removeWidget(tileID, Integer.parseInt(rowID));
                }

            } else if (ImageType.equals("clockwidget") || ImageType.equals("clockwidgetwithdate")) {
                // The constructor flag selects time only (0) or time with date (1).
                TextView digitalClock = null;
                if (ImageType.equals("clockwidget")) {
                    digitalClock = new CustomDigitalClock(this, 0); // Pass 0 for clockwidget
                } else {
                    digitalClock = new CustomDigitalClock(this, 1); // Pass 1 for clockwidgetwithdate
                }

                digitalClock.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));
                digitalClock.setTag(rowID);
                digitalClock.setGravity(Gravity.CENTER);
                // 30 px side padding keeps the clock text off the wrapper's edges.
                digitalClock.setPadding(30, 0, 30, 0);


                if (rowLayout != null) {
                    // Width 0 becomes WRAP_CONTENT in the wrapper, and matchWrapContent true
                    // replaces the row-height argument with MATCH_PARENT, so the clock fills the
                    // row's height.
                    rowLayout.addView(SetClickListenerANDCreateLinearLayoutSurroundingWidget(digitalClock, 0, sqlDatabase.getRowHeight(Integer.parseInt(rowID)), tileID, true));

                } else {
                    FlexboxLayout rowLayoutContainer = root.findViewWithTag(rowID + "TilesContainer");
                    rowLayoutContainer.addView(SetClickListenerANDCreateLinearLayoutSurroundingWidget(digitalClock, 0, sqlDatabase.getRowHeight(Integer.parseInt(rowID)), tileID, true));
                }


                // Runs after the clock is added because configure_clock casts getLayoutParams to
                // LinearLayout.LayoutParams, which only exist once the view sits in the wrapper.
                configure_clock(digitalClock, tileID);


            } else if (ImageType.startsWith("Analogclockwidget-")) {
                // The analog clock receives the tile ID itself; its margins are applied only when
                // configure_clock is called later.
                AnalogClockView clockView  = new AnalogClockView(this, tileID);
                clockView.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));
                clockView.setTag(rowID);


                if (rowLayout != null) {
                    rowLayout.addView(SetClickListenerANDCreateLinearLayoutSurroundingWidget(clockView, 0, sqlDatabase.getRowHeight(Integer.parseInt(rowID)), tileID, true));
                } else {
                    FlexboxLayout rowLayoutContainer = root.findViewWithTag(rowID + "TilesContainer");
                    rowLayoutContainer.addView(SetClickListenerANDCreateLinearLayoutSurroundingWidget(clockView, 0, sqlDatabase.getRowHeight(Integer.parseInt(rowID)), tileID, true));
                }
            }
        } catch (Exception e) {
            // Any exception above, such as a missing row container or bad stored dimensions,
            // removes the tile from the screen and the database.
            HomeActivityHelper.showCustomToast(getApplicationContext(), getLayoutInflater(), "Unable to load widget. Widget has been removed.", Toast.LENGTH_SHORT);
            removeWidget(tileID, Integer.parseInt(rowID));
        }

        // Rewires left/right focus for the row so the new view joins the D-pad chain.
        setNextFocusLeftRight(Integer.parseInt(rowID));
    }


    /**
     * Wraps a widget or clock in a focusable LinearLayout whose ID is the tile ID. The wrapper
     * blocks descendant focus, so D-pad focus lands on it and not inside the widget. Both the
     * inner view and the wrapper get click listeners: type 1 for the inner view, type 2 for the
     * wrapper. Focus starts a pulsing border drawn on the inner view.
     */
    public LinearLayout SetClickListenerANDCreateLinearLayoutSurroundingWidget(final View v, int arrayTileDimension1, int arrayTileDimension2, int tileID, boolean matchWrapContent) {

        // Clocks pass true, so their height always becomes MATCH_PARENT whatever value was given.
        if (matchWrapContent) {
            arrayTileDimension2 = LinearLayout.LayoutParams.MATCH_PARENT;
        }

        // Direct touches land on the inner view rather than the wrapper, so it needs its own
        // handlers.
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WidgetClickListener(v, 1, 1);
                return true;
            }
        });

        // Type 1 tells WidgetClickListener that the view is the inner widget and its parent is the
        // wrapper.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WidgetClickListener(v, 1, 0);
            }
        });

        // Create a LinearLayout to hold the widget view
        LinearLayout linearLayout = new LinearLayout(this);
        // Using the tile ID as the view ID lets resizeWidget, removeWidget and configure_clock
        // find the wrapper with findViewById(tileID).
        linearLayout.setId(tileID);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params;
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        linearLayout.setLayoutParams(params);
        linearLayout.setFocusable(true);
        // On focus, a border that pulses between the configured color and a darker one is drawn
        // over the inner view. On blur, the animation stops and the border is cleared.
        linearLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, boolean focused) {
                try {

                    if (focused) {
                        // The wrapper's first child is the widget or clock; without it there is
                        // nothing to outline.
                        if (((ViewGroup) view).getChildAt(0) != null) {

                            // Base width is increaseBorderSize plus 8, adjusted by row height
                            // below.
                            int borderWidth = sqlDatabase.getParamValueInt("increaseBorderSize") + 8;
                            // The inner view's tag holds the row ID as set in addWidget; a
                            // non-numeric tag throws and is only logged.
                            int channelRowHeightForThisChannel = sqlDatabase.getRowHeight(Integer.parseInt(((ViewGroup) view).getChildAt(0).getTag().toString()));
                            // Row heights up to 150 use +6, up to 200 use +7, up to 250 use +8,
                            // and taller rows keep the base +8. With increaseBorderSize 2 and a
                            // row height of 180, the border is 9 px.
                            if (channelRowHeightForThisChannel <= 150) {
                                borderWidth = sqlDatabase.getParamValueInt("increaseBorderSize") + 6;
                            } else if (channelRowHeightForThisChannel > 150 && channelRowHeightForThisChannel <= 200) {
                                borderWidth = sqlDatabase.getParamValueInt("increaseBorderSize") + 7;
                            } else if (channelRowHeightForThisChannel > 200 && channelRowHeightForThisChannel <= 250) {
                                borderWidth = sqlDatabase.getParamValueInt("increaseBorderSize") + 8;
                            }


                            // TileBorderColor must parse as a color, or the catch logs and no
                            // border is drawn.
                            int startColor = Color.parseColor(sqlDatabase.getParamValue("TileBorderColor"));
                            // For a stored "#RRGGBB" this builds "#ccRRGGBB", the same color at
                            // alpha 0xcc, and then darkens it as the pulse's far end.
                            int endColor = HomeActivityHelper.darkenColor(Color.parseColor("#cc" + sqlDatabase.getParamValue("TileBorderColor").replace("#", "")));
                            // ArgbEvaluator blends each channel, including alpha, between the two
                            // colors.
                            colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
                            // Each half of the pulse lasts 1.5 seconds; the repeat settings below
                            // run it back and forth forever.
                            colorAnimation.setDuration(1500);
                            final int finalBorderWidth = borderWidth;
                            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animator) {
                                    // One drawable is shared by all widgets and rebuilt only when
                                    // it was cleared, since just one wrapper can hold focus at a
                                    // time.
                                    if (shape == null) {
                                        shape = new GradientDrawable();
                                    }

                                    shape.setShape(GradientDrawable.RECTANGLE);
                                    // Radius roundTileCorners + 1 matches the rounding used for
                                    // tile images.
                                    shape.setCornerRadius(sqlDatabase.getParamValueInt("roundTileCorners") + 1);
                                    // Set the background color of the GradientDrawable
                                    shape.setColor(Color.TRANSPARENT);
                                    // The stroke takes the color for the current frame while the
                                    // fill stays transparent, so only the outline shows.
                                    shape.setStroke(finalBorderWidth, (int) animator.getAnimatedValue());


                                    // Drawn as the foreground so the outline sits above the
                                    // widget's own content.
                                    if (((ViewGroup) view).getChildAt(0) != null) {
                                        ((ViewGroup) view).getChildAt(0).setForeground(shape);
                                    }
                                }
                            });
                            // INFINITE with REVERSE makes the color go start to end and back
                            // again, over and over.
                            colorAnimation.setRepeatCount(ValueAnimator.INFINITE);
                            colorAnimation.setRepeatMode(ValueAnimator.REVERSE);
                            colorAnimation.start();

                            // Pausing right after start keeps the border at the first frame, which
                            // is the start color, with no pulse.
                            if (sqlDatabase.getParamValueInt("disableBorderPulseWidgets") == 1) {
                                colorAnimation.pause();
                            }

                            // Switches the wallpaper to the one saved for this widget's row, if it
                            // has one.
                            if (((ViewGroup) view).getChildAt(0).getTag() != null) {
                                setBackgroundImageWallpaperOnLaunchForLeanback(Integer.parseInt(((ViewGroup) view).getChildAt(0).getTag().toString()), 0, 0);
                            }

                        }
                    } else {
                        // Cancels the animation stored in the field, then removes both the border
                        // and any background color.
                        if (((ViewGroup) view).getChildAt(0) != null) {
                            // If no animation was ever started, this throws and the catch logs it.
                            colorAnimation.cancel();
                            ((ViewGroup) view).getChildAt(0).setForeground(null);
                            ((ViewGroup) view).getChildAt(0).setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                } catch (Exception e) {
                    Log.d("DXITag", "Widget focus issues ahh");
                }
            }
        });
        linearLayout.setClickable(true);


        // Width and height for the inner view; widgets pass stored pixel sizes, clocks pass 0 and
        // MATCH_PARENT.
        LinearLayout.LayoutParams ParamsNEW = new LinearLayout.LayoutParams(
                arrayTileDimension1,
                arrayTileDimension2
        );
        // A width of 0 means the content sizes itself, as with clocks.
        if (arrayTileDimension1 == 0) {
            ParamsNEW = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    arrayTileDimension2
            );
        }

        // Stored as "left,right" and applied as horizontal margins; for "10,20" the view gets 10
        // px on the left and 20 px on the right.
        String getPadRightLeft = sqlDatabase.getPaddingLeftRightTile(tileID);

        if (getPadRightLeft != null) {
            String arrayPadLeftRight[] = getPadRightLeft.split(",");

            // Both parts must parse as ints; a bad value throws back to the caller's catch.
            ParamsNEW.setMargins(Integer.parseInt(arrayPadLeftRight[0]), 0, Integer.parseInt(arrayPadLeftRight[1]), 0);
        }

        // The params are given at addView time, so the inner view is laid out by them.
        linearLayout.addView(v, ParamsNEW);
        // Type 2 means the clicked view is the wrapper itself.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastFocusedItem = v.getId();
                WidgetClickListener(v, 2, 0);
            }
        });

        // Returning true consumes the long press so no click follows it.
        linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                lastFocusedItem = v.getId();
                WidgetClickListener(v, 2, 1);
                return true;
            }
        });

        // Keeps D-pad focus on the wrapper so the border and click handling always come from the
        // wrapper's listeners.
        linearLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        return linearLayout;
    }

    /**
     * type 1 means the view is the inner widget, type 2 the wrapper. IsLongClick is 1 for long
     * presses. When edit mode is on, or a long press is allowed by disable_long_click_on_tiles
     * being 0, the edit popup opens; otherwise a hint toast may show.
     */
    public void WidgetClickListener(View view, int type, int IsLongClick) {


        View widget;
        View wrapper;
        // Both cases end with the same pair: the wrapper, which carries the tile ID, and the
        // widget, which carries the row ID tag.
        if (type == 1) {
            wrapper = (ViewGroup) view.getParent();// get linear layout
            widget = view;
        } else {
            widget = ((ViewGroup) view).getChildAt(0); // get widget
            wrapper = view;
        }


        // preventRunningMoreThanOnce 0 is required in both branches, so no second popup opens
        // while one is being set up.
        if ((EditModeEnabled == 1 && preventRunningMoreThanOnce == 0) || (IsLongClick == 1 && preventRunningMoreThanOnce == 0 && prefs.getInt("disable_long_click_on_tiles") == 0)) {
            lastFocusedItem = view.getId();
            // The wrapper gets the row ID as its tag because openEditMenuForTiles reads the row
            // from getTag and the tile from getId of the view it is given.
            wrapper.setTag(widget.getTag().toString()); // widget clicked goes into tag
            openEditOptionsForWidget(wrapper);
        } else {
            // The hint shows for the first 20 such clicks; the counter then stops increasing and
            // the toast never shows again.
            if (prefs.getInt("hasShownOpenAdminToast") < 20) {
                HomeActivityHelper.showCustomToast(getApplicationContext(), getLayoutInflater(), "Open home screen configuration to configure", Toast.LENGTH_SHORT);
                prefs.putIntInPreferences(prefs.getInt("hasShownOpenAdminToast") + 1, "hasShownOpenAdminToast");
            }
        }
    }

    /**
     * The guard is raised only while the popup is built and shown; isWidget 1 makes the popup's
     * settings and delete buttons use the widget actions.
     */
    private void openEditOptionsForWidget(View wrapper) {
        preventRunningMoreThanOnce = 1;
        openEditMenuForTiles(wrapper, 0, 1, null);
        preventRunningMoreThanOnce = 0;
    }

    /**
     * Applies a new pixel size and left/right margins to a widget's inner view, then saves both.
     * The arguments must be numeric strings, with widgetPadding as "left,right"; a bad value
     * throws to the caller.
     */
    public void resizeWidget(int tileID, String tileWidth, String tileHeight, String widgetPadding) {

        // The wrapper's view ID is the tile ID.
        LinearLayout widgetParentLin = findViewById(tileID);
        View widget = widgetParentLin.getChildAt(0);
        LinearLayout.LayoutParams paramsNew = (LinearLayout.LayoutParams) widget.getLayoutParams();
        // Height and width replace the inner view's current params in place.
        paramsNew.height = Integer.parseInt(tileHeight);
        paramsNew.width = Integer.parseInt(tileWidth);
        // A padding of "8,12" gives an 8 px left margin and a 12 px right margin.
        String arrayPadLeftRight[] = widgetPadding.split(",");
        paramsNew.setMargins(Integer.parseInt(arrayPadLeftRight[0]), 0, Integer.parseInt(arrayPadLeftRight[1]), 0);

        widget.setLayoutParams(paramsNew);

        String tileDimensions = tileWidth + "," + tileHeight;

        // The dimensions are saved in the same "width,height" form that addWidget parses.
        sqlDatabase.UpdateTileDimensions(tileID, tileDimensions);
        sqlDatabase.UpdatePaddingLeftRightTile(tileID, widgetPadding);
    }


    /**
     * Removes the wrapper view, releases the host widget ID when the tile's stored source is
     * non-empty, then deletes the tile row. Any exception is logged and stops the remaining steps.
     */
    public void removeWidget(int tileID, int rowID) {
        popBackStack(0, 1, 0);

        try {
            // The wrapper carries the tile ID; it may already be gone, hence the null check.
            ViewGroup tile = findViewById(tileID); // view is linear layout
            if (tile != null) {
                tile.removeAllViews();
                ((ViewGroup) tile.getParent()).removeView(tile);
            }

            // Releasing the ID stops the host from keeping a binding for a widget that is no
            // longer shown.
            if (myAppWidgetHost != null) {
                // An empty source means there is no widget ID to release.
                if (!sqlDatabase.getImageOrWidgetSrc(tileID).equals("")) {
                    myAppWidgetHost.deleteAppWidgetId(Integer.parseInt(sqlDatabase.getImageOrWidgetSrc(tileID)));
                }
            }
            // Deleted last, after the source has been read for the widget ID.
            sqlDatabase.deleteTile(tileID);
        } catch (Exception e) {
            Log.d("DXITag", "91: " + e);
        }
    }


    /**
     * Rewires left/right focus in every row returned by GetValues("tblrow", -1, ...).
     */
    public void setNextFocusLeftRightUpDownAllRowsMaster() {
        ArrayList allRows = HomeActivityHelper.GetValues("tblrow", -1, sqlDatabase, 0);

        for (int a = 0; a < allRows.size(); a++) {
            setNextFocusLeftRight(Integer.parseInt(allRows.get(a).toString()));
        }
    }

    /**
     * Chains each tile in the row to its neighbours for D-pad left/right; the ends point to
     * themselves so focus does not leave the row sideways. Reddit rows are skipped. For tiles A,
     * B, C: A goes left to A and right to B, B goes left to A and right to C, and C goes left to B
     * and right to C.
     */
    public void setNextFocusLeftRight(int rowID) {

        // Always 0 here and passed through to the focus helper.
        int centerTile = 0;
        String rowType = sqlDatabase.getRowType(rowID);

        // Reddit rows show a list view rather than tiles, so there is nothing to chain.
        if (!rowType.equals("reddit")) {
            FlexboxLayout rowLayoutContainer = root.findViewWithTag(rowID + "TilesContainer");


            if (rowLayoutContainer != null) {
                // The loop runs one past the last index; getChildAt returns null out of range, so
                // that pass, like index -1 on the first tile, adds nothing.
                for (int x = 0; x <= rowLayoutContainer.getChildCount(); x++) {
                    try {
                        View bt = rowLayoutContainer.getChildAt(x);
                        if (bt != null) {
                            // No previous child means this is the first tile, which keeps left
                            // focus on itself.
                            if (rowLayoutContainer.getChildAt(x - 1) != null) {
                                bt.setNextFocusLeftId(rowLayoutContainer.getChildAt(x - 1).getId());
                            } else {
                                // first tile keeps left focus on itself
                                bt.setNextFocusLeftId(rowLayoutContainer.getChildAt(x).getId());
                            }


                            // No next child means this is the last tile, which keeps right focus
                            // on itself.
                            if (rowLayoutContainer.getChildAt(x + 1) != null) {
                                bt.setNextFocusRightId(rowLayoutContainer.getChildAt(x + 1).getId());
                            } else {
                                bt.setNextFocusRightId(rowLayoutContainer.getChildAt(x).getId());
                            }

                            // Called with hasFocus false for every tile after its focus links
                            // change.
                            HomeActivityHelper.OnFocused_tileOnFocusMethod(bt, false, sqlDatabase, this, 0, centerTile, bt.getId(), rowID);


                        }
                    } catch (Exception e) {
                        Log.d("DXITag92", "92: " + e);
                    }
                }

            }
        }


    }

    /**
     * Two parts. For a given non-Reddit row (rowID not -1) it reapplies tile sizes, images and
     * label visibility. Then, only when updateAllRows is 0, it restyles every row title and
     * reapplies alignment, padding and hidden state for the given row. moveTileWhere passes 1 to
     * get the first part alone.
     */
    public void resizeTiles(int rowID, int updateAllRows) {
        try {
            View tile;
            TextView tileText;
            ArrayList tileIDS;
            int listedRowID;

            // rowID -1 skips the tile part and only restyles the titles, as addRow and removeRow
            // do.
            if (rowID != -1 && !sqlDatabase.getRowType(rowID).equals("reddit")) {
                tileIDS = HomeActivityHelper.GetValues("tbltile", rowID, sqlDatabase, 0);
                for (int a = 0; a < tileIDS.size(); a++) {
                    // The tile type decides whether there is an ImageButton to resize.
                    String type = sqlDatabase.getImageType(Integer.parseInt(tileIDS.get(a).toString()));
                    // Widget wrappers pass this test too, but their first child is not an
                    // ImageButton, so the instanceof check below skips them.
                    if (!type.equals("clockwidget")) {
                        LinearLayout tileLayout = this.findViewById(Integer.parseInt(tileIDS.get(a).toString()));
                        tile = tileLayout.getChildAt(0);
                        tileText = (TextView) tileLayout.getChildAt(1);
                        // The image button's tag holds its row ID; moveTileWhere retags a moved
                        // tile before calling here, so the tag must equal this row.
                        if (tile instanceof ImageButton && tile.getTag().toString().equals(Integer.toString(rowID))) {
                            tileLayout.setLayoutParams(getTileLinearLayoutParams(Integer.parseInt(tileIDS.get(a).toString()), rowID));
                            tile.setLayoutParams(getTileBtnParams(Integer.parseInt(tileIDS.get(a).toString()), rowID));
                            tile.invalidate();
                            // The image is reloaded at the new size so Glide's override matches
                            // the new params.
                            loadImageforTile(Integer.parseInt(tileIDS.get(a).toString()), rowID, (ImageButton) tile);


                            // showTileName: 1 keeps the label's space while hiding it, 2 shows it,
                            // and anything else, including 0, removes it from layout.
                            if (sqlDatabase.getShowTileName(rowID) == 1) {
                                tileText.setVisibility(View.INVISIBLE);
                            } else if (sqlDatabase.getShowTileName(rowID) == 2) {
                                tileText.setVisibility(View.VISIBLE);
                            } else {
                                tileText.setVisibility(View.GONE);
                            }

                        }
                    }

                }
            }

            // This list drives the title restyle below.
            tileIDS = HomeActivityHelper.GetValues("tblrow", 0, sqlDatabase, 0);

            // updateAllRows 0 means restyle; 1 skips this block.
            if (updateAllRows == 0) {
                TextView rowName_edit;
                for (int a = 0; a < tileIDS.size(); a++) {

                    listedRowID = Integer.parseInt(tileIDS.get(a).toString());
                    // Each title is found by row ID plus "rowSectionTitle"; size, text, color and
                    // font are all re-read so parameter changes take effect.
                    rowName_edit = root.findViewWithTag(tileIDS.get(a).toString() + "rowSectionTitle");
                    rowName_edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, HomeActivityHelper.getChannelNametextsize(sqlDatabase));
                    rowName_edit.setText(sqlDatabase.getRowName(listedRowID));
                    rowName_edit.setTextColor(Color.parseColor(sqlDatabase.getParamValue("textColor")));
                    // 0 means the regular configured font rather than the bold one used on the
                    // add-section row.
                    configureChannelNameFont(rowName_edit, 0);


                }

                // The row's views are found by tag, and any of them may be null for row types that
                // lack that view.
                LinearLayout rowParent = root.findViewWithTag(rowID + "RowParent");
                TextView rowTitle = root.findViewWithTag(rowID + "rowSectionTitle");
                LinearLayout rowParentWithTitle = root.findViewWithTag(rowID + "RowParentWithSectionTitle");
                LinearLayout titleBar = root.findViewWithTag(rowID + "rowSectionTitle_with_EditRowControls");
                FlexboxLayout tilesContainer = root.findViewWithTag(rowID + "TilesContainer");

                // Reapplies the row's saved alignment to the row, its tiles and its title bar.
                if (rowParent != null) {
                    centerRow(rowParent, tilesContainer, titleBar, rowTitle, rowID);
                }

                if (rowParentWithTitle != null) {
                    // Spacing is stored as "top,bottom" and padding as "left,right". With "10,20"
                    // and "30,40", setPadding receives left 30, top 10, right 40 and bottom 20.
                    String ArrayRowTopBottomPadding[] = sqlDatabase.getRowSpacing(rowID).split(",");
                    String ArrayRowLeftRightPadding[] = sqlDatabase.getPaddingLeftRightRow(rowID).split(",");

                    rowParentWithTitle.setPadding(Integer.parseInt(ArrayRowLeftRightPadding[0]), Integer.parseInt(ArrayRowTopBottomPadding[0]), Integer.parseInt(ArrayRowLeftRightPadding[1]), Integer.parseInt(ArrayRowTopBottomPadding[1]));
                }


                // Edit mode shows hidden rows with an overlay; otherwise hidden rows are removed
                // from layout.
                hideRowIfHidden(rowParentWithTitle, rowID);

            }

        } catch (java.lang.Exception e) {
            Log.d("DXITag", "94: " + e);
        }
    }





    // Aligns the row, its tiles and its title bar according to the row's saved alignment setting.
    public void centerRow(LinearLayout rowParent, FlexboxLayout tilesContainer, LinearLayout titleBar, TextView channelName, int rowWorkingOn) {
        // Fixed title padding in pixels: 12 left, 15 top, 10 right, 15 bottom.
        if (channelName != null) {
            channelName.setPadding(12, 15, 10, 15);
        }


        if (rowParent != null) {
            // The cast works even before the row is attached, because addRow gives RowParent
            // LinearLayout.LayoutParams before calling here.
            LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams) rowParent.getLayoutParams();
            // The first pass uses contains() on the lowercase value. Tracing "Right-center": it
            // contains "right", so the layout gravity becomes RIGHT and the tiles FLEX_END; it
            // also contains "center", so the layout gravity is then overridden to CENTER while the
            // tiles stay at FLEX_END.
            if (sqlDatabase.getIsRowCentered(rowWorkingOn).toLowerCase().contains("left")) {
                rowParams.gravity = Gravity.LEFT;
                if (tilesContainer != null) {
                    tilesContainer.setJustifyContent(JustifyContent.FLEX_START);
                }

            } else if (sqlDatabase.getIsRowCentered(rowWorkingOn).toLowerCase().contains("right")) {
                rowParams.gravity = Gravity.RIGHT;
                if (tilesContainer != null) {
                    tilesContainer.setJustifyContent(JustifyContent.FLEX_END);
                }

            } else {
                if (tilesContainer != null) {
                    tilesContainer.setJustifyContent(JustifyContent.CENTER);
                }

            }
            // Any value containing "center" ends with the row centred in its parent, after the
            // left/right choice above.
            if (sqlDatabase.getIsRowCentered(rowWorkingOn).toLowerCase().contains("center")) {
                rowParams.gravity = Gravity.CENTER;
            }


            // Setting the params again makes the parent lay the row out with the new gravity.
            rowParent.setLayoutParams(rowParams);
        }


        // Unlike the contains() checks above, these compare exact, case-sensitive values. Any
        // alignment string other than these five leaves both gravities unchanged.
        if (sqlDatabase.getIsRowCentered(rowWorkingOn).equals("Center")) {
            if (rowParent != null) {
                rowParent.setGravity(Gravity.CENTER);
                if (titleBar != null) {
                    titleBar.setGravity(Gravity.CENTER);
                }

            }
        } else if (sqlDatabase.getIsRowCentered(rowWorkingOn).equals("Right")) {
            if (rowParent != null) {
                rowParent.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                if (titleBar != null) {
                    titleBar.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }

            }
        } else if (sqlDatabase.getIsRowCentered(rowWorkingOn).equals("Left-center")) {
            if (rowParent != null) {
                rowParent.setGravity(Gravity.CENTER);
                if (titleBar != null) {
                    titleBar.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }

            }
        } else if (sqlDatabase.getIsRowCentered(rowWorkingOn).equals("Right-center")) {
            if (rowParent != null) {
                rowParent.setGravity(Gravity.CENTER);
                if (titleBar != null) {
                    titleBar.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }

            }
        } else if (sqlDatabase.getIsRowCentered(rowWorkingOn).equals("Left")) {
            if (rowParent != null) {
                rowParent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                if (titleBar != null) {
                    titleBar.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }

            }
        }


        // Refreshes the title bar after alignment because edit mode changes which of its children
        // show.
        showHideRowNameAndSectionControls(rowWorkingOn, titleBar);

    }

    /**
     * The title bar's child 0 is the title text and child 1 the edit controls, as built in addRow.
     * The bar shows when the row has a name or edit mode is on, and the controls show only in edit
     * mode.
     */
    private void showHideRowNameAndSectionControls(int rowWorkingOn, LinearLayout titleBar)
    {
        // The add-section row uses ID -1 and has no title bar, so it is skipped.
        if (rowWorkingOn != -1) {
            try {
                // An unnamed row still shows its bar in edit mode so that its controls can be
                // reached.
                if (sqlDatabase.getRowName(rowWorkingOn).length() > 0 || (EditModeEnabled == 1)) {
                    titleBar.setVisibility(View.VISIBLE);
                    titleBar.getChildAt(0).setVisibility(View.VISIBLE);


                    // The edit controls (settings, move, remove and, for SLC rows, add) are only
                    // reachable in edit mode.
                    if (EditModeEnabled == 1) {
                        titleBar.getChildAt(1).setVisibility(View.VISIBLE);
                    } else {
                        titleBar.getChildAt(1).setVisibility(View.GONE);
                    }


                } else {
                    // Reached when the name is empty and edit mode is off, so the whole bar is
                    // removed from layout.
                    titleBar.setVisibility(View.GONE);
                    if (sqlDatabase.getRowName(rowWorkingOn).length() > 0) {
                        titleBar.setVisibility(View.VISIBLE);
                        titleBar.getChildAt(0).setVisibility(View.VISIBLE);
                    }

                    titleBar.getChildAt(1).setVisibility(View.GONE);
                }
            }
            catch (Exception e)
            {
                Log.d("DXITag","Exception 404 " + rowWorkingOn);
            }
        }
    }

    /**
     * Builds the add-section row first, then each saved row with its tiles, then the focus links.
     * Because the add-section row is added first, it ends up as the container's last child, and
     * every later row is inserted before it.
     */
    public void loadSavedTileIcons ()
    {
        // ID -1 creates the add-section row with the default height, zero padding and centre
        // alignment; loadTiles 0 because it holds no tiles.
        addRow(-1,0,null, prefs.getInt("DefaultRowHeight"), "0,0", "0,0", "Center",null,null,null,null,null,null,null,0,0);

        try{
            // Row IDs come back in the order used for display, and each is rebuilt from its stored
            // settings.
            ArrayList<?> rows = HomeActivityHelper.GetValues("tblrow", -1, sqlDatabase, 0);
            int size = rows.size();

            for (int i = 0; i < size; i++) {
                int rowWorkingOn = Integer.parseInt(rows.get(i).toString());

                // loadTiles 1 makes addRow fill each tile row from the database as it builds the
                // row.
                addRow(rowWorkingOn,1,null,sqlDatabase.getRowHeight(rowWorkingOn),sqlDatabase.getPaddingLeftRightRow(rowWorkingOn),sqlDatabase.getRowSpacing(rowWorkingOn), sqlDatabase.getIsRowCentered(rowWorkingOn),
                        null,null,null,sqlDatabase.getRowType(rowWorkingOn),sqlDatabase.getSubredditname(rowWorkingOn),sqlDatabase.getRedditNoOfResults(rowWorkingOn),sqlDatabase.getRedditOrderBy(rowWorkingOn),sqlDatabase.getShowTileName(rowWorkingOn),sqlDatabase.getIsRowHidden(rowWorkingOn));

            }

        }
        catch(Exception e)
        {
            Log.d("DXITag", "96: "  + e);
        }


        // Runs once after all rows exist so every row's tiles are chained.
        setNextFocusLeftRightUpDownAllRowsMaster();

    }

    /**
     * existingRowId 0 creates a new database row first, -1 builds the add-section row, and any
     * other value rebuilds an existing row. The tree is RowParentWithSectionTitle, holding
     * RowParent, which holds the title bar and then the content: a flexbox for Reddit and
     * watch-next rows, or a wrapping flexbox inside two LinearLayouts for tile rows. Each view is
     * tagged with the row ID plus a suffix so later code can find it.
     */
    public void addRow(int existingRowId, int loadTiles, String rowName, int rowHeight, String paddingLeftRightRow, String rowSpacing, String rowCenter, String colour, String backgroundFileName, String logoFileName, String rowType,String customRedditFeedName, String redditNoOfResults, String redditOrderby,int showTileNameInRow,int isRowHidden)
    {
        int NewRowCreated = 0;
        // Only saveNewRow passes 0.
        if (existingRowId==0)
        {
            // The order value is one more than the current highest, so the new row sorts last.
            sqlDatabase.CreateRow(prefs,rowName,colour,backgroundFileName,logoFileName,rowHeight, paddingLeftRightRow ,rowSpacing,rowCenter, (int) SQLDatabase.getHighestRowOrderValuePLUS1(1,-1),rowType, customRedditFeedName,redditNoOfResults,redditOrderby,showTileNameInRow,isRowHidden);

            // The new row's ID replaces 0 in every tag below.
            existingRowId=SQLDatabase.getLastInsertedID("tblrow");
            NewRowCreated = 1;
        }


        // Outermost view of the row; removeRow and moveRowWhere move or remove this one view.
        LinearLayout RowParentWithSectionTitle = new LinearLayout(HomeActivity.this);
        RowParentWithSectionTitle.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rowParentWithSectionTitleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        // Fixed 70 px side margins; the row's own padding is added inside them.
        rowParentWithSectionTitleParams.setMargins(70, 0, 70, 0);
        RowParentWithSectionTitle.setLayoutParams(rowParentWithSectionTitleParams);
        // Tag rowID + "RowParentWithSectionTitle" is how openCloseEditLayout and moveRowWhere find
        // this view.
        RowParentWithSectionTitle.setTag(Integer.toString(existingRowId) + "RowParentWithSectionTitle");
        RowParentWithSectionTitle.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));


        // RowParent holds the title bar and content, and carries the move highlight foreground.
        LinearLayout RowParent = new LinearLayout(HomeActivity.this);
        RowParent.setOrientation(LinearLayout.VERTICAL);
        RowParent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,1.0f));
        RowParent.setTag(Integer.toString(existingRowId) + "RowParent");



        // Only real rows have stored spacing; the add-section row keeps its own padding.
        if (existingRowId != -1) {
            RowParent.setFocusable(false);
            // "top,bottom" spacing and "left,right" padding, both parsed as ints.
            String[] paddingSplit = sqlDatabase.getRowSpacing(existingRowId).split(",");
            String[] paddingleftRightSplit = sqlDatabase.getPaddingLeftRightRow(existingRowId).split(",");
            // With spacing "10,20" and padding "30,40", setPadding receives left 30, top 10, right
            // 40 and bottom 20.
            RowParentWithSectionTitle.setPadding(Integer.parseInt(paddingleftRightSplit[0]), Integer.parseInt(paddingSplit[0]), Integer.parseInt(paddingleftRightSplit[1]), Integer.parseInt(paddingSplit[1]));


        }
        RowParent.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));



        LinearLayout rowSectionTitle_with_EditRowControls = null;
        TextView rowSectionTitle = null;

        // The add-section row is one focusable RowParent holding a label. Clicking it opens the
        // add-row menu, and it is visible only in edit mode.
        if (existingRowId == -1) {
            String addNewAppSectionLabel = "   " + "+" + "   Add section   " + "+" + "   ";

            // Replaced on every profile reload; openCloseEditLayout reads this field's visibility
            // to decide which way to toggle.
            addRowLinearLayout = RowParent;


            // The label is centred across the full width and set at 18 sp.
            TextView addNewAppSectionTitle = new TextView(this);
            addNewAppSectionTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            addNewAppSectionTitle.setText(addNewAppSectionLabel);
            addNewAppSectionTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);// in sp, not pixels.
            addNewAppSectionTitle.setGravity(Gravity.CENTER);

            addNewAppSectionTitle.setTextColor(Color.WHITE);

            addNewAppSectionTitle.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));


            //set text font
            configureChannelNameFont(addNewAppSectionTitle,1);


            //add a click event to this button as well -

            addRowLinearLayout.setPadding(10,10,10,10);
            // 10 px padding on all sides gives the focus outline room around the label.
            addRowLinearLayout.addView(addNewAppSectionTitle);

            addRowLinearLayout.setFocusable(true);
            addRowLinearLayout.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));
            // The bar containers point up-focus at this ID while edit mode is on.
            AddRowButtonID = addRowLinearLayout.getId();

            // A null background view means the row draws its own outline; its "-1RowParent" tag is
            // excluded from the wallpaper lookup in that listener.
            SetOnFocusChangeListener(addRowLinearLayout, null);


            // Opens the menu for choosing a tile row, a Reddit row or a watch-next row.
            addRowLinearLayout.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addRowOrRedditOrWatchNext();
                }
            });

            // Built to match the current edit mode state, since a profile reload can happen with
            // edit mode on.
            if (EditModeEnabled==0) {
                addRowLinearLayout.setVisibility(View.GONE);

            }
            else
            {
                addRowLinearLayout.setVisibility(View.VISIBLE);

            }


        }
        else {

            // Horizontal bar holding the title (child 0) and the edit controls (child 1);
            // showHideRowNameAndSectionControls depends on that order.
            rowSectionTitle_with_EditRowControls = new LinearLayout(HomeActivity.this);
            rowSectionTitle_with_EditRowControls.setOrientation(LinearLayout.HORIZONTAL);
            rowSectionTitle_with_EditRowControls.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
            rowSectionTitle_with_EditRowControls.setTag(Integer.toString(existingRowId) + "rowSectionTitle_with_EditRowControls");
            rowSectionTitle_with_EditRowControls.setGravity(Gravity.CENTER_VERTICAL);
            rowSectionTitle_with_EditRowControls.setFocusable(false);
            rowSectionTitle_with_EditRowControls.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));



            // Section title for each Row
            rowSectionTitle = new TextView(HomeActivity.this);
            // One line with an end ellipsis keeps a long row name from pushing the controls off
            // screen.
            rowSectionTitle.setLines(1);
            rowSectionTitle.setEllipsize(TextUtils.TruncateAt.END);


            rowSectionTitle.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
            rowSectionTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);



            // Font applied before the text size and color are set.
            configureChannelNameFont(rowSectionTitle,0);



           // An empty name leaves the title bar hidden outside edit mode.
           String Rowname = sqlDatabase.getRowName(existingRowId);


           rowSectionTitle.setText(Rowname);

           rowSectionTitle.setTag(Integer.toString(existingRowId) + "rowSectionTitle");

           // The size comes from the helper's parameter lookup, in sp.
           rowSectionTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, HomeActivityHelper.getChannelNametextsize(sqlDatabase));// in sp, not pixels.
           rowSectionTitle.setTextColor(Color.parseColor(sqlDatabase.getParamValue("textColor")));



           rowSectionTitle.setFocusable(false);

           rowSectionTitle.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));



           rowSectionTitle_with_EditRowControls.addView(rowSectionTitle);


           //Edit row controls - row settings, move row, remove row and add item
           LinearLayout editRowControls = new LinearLayout(HomeActivity.this);
           // Horizontal strip of small buttons; all share the 30 dp height params below.
           editRowControls.setOrientation(LinearLayout.HORIZONTAL);
           // 30 dp converted to pixels for the current screen density.
           LinearLayout.LayoutParams editRowLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));

           editRowControls.setLayoutParams(editRowLayout);
           editRowControls.setGravity(Gravity.CENTER_VERTICAL);
           editRowControls.setFocusable(false);


           editRowControls.setPadding(5, 0, 5, 0);
           // Rounded background from a drawable resource behind all the buttons.
           editRowControls.setBackground(this.getResources().getDrawable(R.drawable.roundedcorners_foreditcontrols));
           editRowControls.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));


           //add an ImageButton for settings row
           ImageButton rowSetting = new ImageButton(HomeActivity.this);

           rowSetting.setLayoutParams(editRowLayout);
           // The tag is the row ID; the click handler and the focus listener (isEditRowContol 1)
           // both read it, the latter to find this row's tiles container.
           rowSetting.setTag(Integer.toString(existingRowId));
           rowSetting.setBackgroundColor(Color.TRANSPARENT);
           rowSetting.setImageResource(R.drawable.tile_row_settings);
           rowSetting.setAdjustViewBounds(true);
           rowSetting.setScaleType(ImageView.ScaleType.FIT_XY);
           rowSetting.setFocusable(true);
           // Opens the row editor for the row in the tag; null makes the editor read the row type
           // from the database.
           rowSetting.setOnClickListener(new Button.OnClickListener() {
               @Override
               public void onClick(View view) {
                   add_or_editRowFragment1(view.getTag().toString(),null);
               }
           });
           // Padding shrinks the icon inside the fixed 30 dp square.
           rowSetting.setPadding(paddingForEditRowOptionsAmount, paddingForEditRowOptionsAmount, paddingForEditRowOptionsAmount, paddingForEditRowOptionsAmount);

           // isEditRowContol 1 also highlights this row's tiles container while the button has
           // focus.
           SetOnFocusChangeListenerForEditOptions(rowSetting, paddingForEditRowOptionsAmount, 1);
           rowSetting.setTag(Integer.toString(existingRowId));
           rowSetting.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));



           //add an ImageButton for moving the row
           ImageButton moveRow = new ImageButton(HomeActivity.this);

           moveRow.setLayoutParams(editRowLayout);
           moveRow.setTag(Integer.toString(existingRowId));
           moveRow.setBackgroundColor(Color.TRANSPARENT);
           moveRow.setImageResource(R.drawable.move_row);
           moveRow.setAdjustViewBounds(true);
           moveRow.setScaleType(ImageView.ScaleType.FIT_XY);
           moveRow.setFocusable(true);
           // Starts a row move: tile ID "-1" and action 1.
           moveRow.setOnClickListener(new Button.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // The tag gives the row ID, which the move highlight uses as its tag prefix.
                   moveTileOrRow("-1",view.getTag().toString(),1);
               }
           });
           moveRow.setPadding(paddingForEditRowOptionsAmount, paddingForEditRowOptionsAmount, paddingForEditRowOptionsAmount, paddingForEditRowOptionsAmount);

           // Same focus highlight as the settings button.
           SetOnFocusChangeListenerForEditOptions(moveRow, paddingForEditRowOptionsAmount, 1);
           moveRow.setTag(Integer.toString(existingRowId));
           moveRow.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));



           //add an ImageButton for removing the row
           ImageButton removeRow = new ImageButton(HomeActivity.this);

           removeRow.setLayoutParams(editRowLayout);
           removeRow.setTag(Integer.toString(existingRowId));
           removeRow.setBackgroundColor(Color.TRANSPARENT);
           removeRow.setImageResource(R.drawable.exit_application);
           removeRow.setAdjustViewBounds(true);
           removeRow.setScaleType(ImageView.ScaleType.FIT_XY);
           removeRow.setFocusable(true);
           // Deletes the row view and its database row at once, with no confirmation step here.
           removeRow.setOnClickListener(new Button.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // The tag string is parsed back to the int row ID.
                   removeRow(Integer.parseInt(view.getTag().toString()));
               }
           });
           removeRow.setPadding(paddingForEditRowOptionsAmount, paddingForEditRowOptionsAmount, paddingForEditRowOptionsAmount, paddingForEditRowOptionsAmount);

           SetOnFocusChangeListenerForEditOptions(removeRow, paddingForEditRowOptionsAmount, 1);
           removeRow.setTag(Integer.toString(existingRowId));
           removeRow.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));

           // Settings, move and remove are always present, in that order.
           editRowControls.addView(rowSetting);
           editRowControls.addView(moveRow);
           editRowControls.addView(removeRow);


           // Only "SLC" rows get an add-item button; rowType must be non-null for every real row.
           if (rowType.equals("SLC")) {
               //add an ImageButton for adding app to the row
               ImageButton addAppToRow = new ImageButton(HomeActivity.this);


               addAppToRow.setLayoutParams(editRowLayout);
               addAppToRow.setTag(Integer.toString(existingRowId));
               addAppToRow.setBackgroundColor(Color.TRANSPARENT);
               addAppToRow.setImageResource(R.drawable.add_symbol);
               addAppToRow.setAdjustViewBounds(true);
               addAppToRow.setScaleType(ImageView.ScaleType.FIT_XY);
               addAppToRow.setFocusable(true);
               addAppToRow.setOnClickListener(new Button.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       addItemToRow(view.getTag().toString());
                   }
               });
               addAppToRow.setPadding(paddingForEditRowOptionsAmount, paddingForEditRowOptionsAmount, paddingForEditRowOptionsAmount, paddingForEditRowOptionsAmount);

               SetOnFocusChangeListenerForEditOptions(addAppToRow, paddingForEditRowOptionsAmount, 1);
               addAppToRow.setTag(Integer.toString(existingRowId));
               addAppToRow.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));


               editRowControls.addView(addAppToRow);

           }

           // Controls come after the title so that they sit to its right.
           rowSectionTitle_with_EditRowControls.addView(editRowControls);

           // The title bar is RowParent's first child, ahead of the content.
           RowParent.addView(rowSectionTitle_with_EditRowControls);
       }

        // Applied before the contents are built, so a hidden row never shows outside edit mode.
        hideRowIfHidden(RowParentWithSectionTitle,existingRowId);


        FlexboxLayout mainFlexBox;
        // Reddit rows get a non-wrapping flexbox that the loader fills with a list view.
        if (rowType!= null && rowType.equals("reddit"))
        {
            mainFlexBox = new FlexboxLayout(this);
            mainFlexBox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            mainFlexBox.setTag(Integer.toString(existingRowId) + "TilesContainer");
            mainFlexBox.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));
            mainFlexBox.setFocusable(false);
            RowParent.addView(mainFlexBox);
            // Loads on a background thread; refreshRemove 0 keeps the last-refresh time even if
            // the network is down.
            loadRedditForRow(existingRowId,mainFlexBox,0);
        }
        else if (rowType!= null && rowType.equals("watchnext"))
        {
            mainFlexBox = new FlexboxLayout(this);
            mainFlexBox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            mainFlexBox.setTag(Integer.toString(existingRowId) + "TilesContainer");
            mainFlexBox.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));
            mainFlexBox.setFocusable(false);
            RowParent.addView(mainFlexBox);

            // Final copies so the delayed runnable can capture them.
            final int rowWorkingOnF = existingRowId;
            final FlexboxLayout TilesContainerF = mainFlexBox;

            // Watch-next content is built one second later on the main thread, after the row is
            // attached.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {

                    loadWatchNextForRow(rowWorkingOnF,TilesContainerF);
                }
            }, 1000);

        }
        else {

            // Tile rows nest the flexbox inside two LinearLayouts, tagged "ScrollViewContainer"
            // and "TileAndAddSaveButtonContainer".
            LinearLayout ScrollViewContainer = new LinearLayout(HomeActivity.this);
            // RowParent's params are replaced with wrap-content in both directions for tile rows,
            // keeping the weight of 1.0.
            RowParent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            ScrollViewContainer.setTag(Integer.toString(existingRowId) + "ScrollViewContainer");
            ScrollViewContainer.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));
            ScrollViewContainer.setFocusable(false);
            RowParent.addView(ScrollViewContainer);



            // Holds the tiles flexbox on a horizontal line aligned left and centred vertically.
            final LinearLayout tileAndAddSaveButtonContainer = new LinearLayout(HomeActivity.this);
            tileAndAddSaveButtonContainer.setOrientation(LinearLayout.HORIZONTAL);
            tileAndAddSaveButtonContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            tileAndAddSaveButtonContainer.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
            tileAndAddSaveButtonContainer.setTag(Integer.toString(existingRowId) + "TileAndAddSaveButtonContainer");
            tileAndAddSaveButtonContainer.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));
            tileAndAddSaveButtonContainer.setFocusable(false);



            mainFlexBox = new FlexboxLayout(this);
            // WRAP moves tiles onto a new line when they no longer fit across.
            mainFlexBox.setFlexWrap(FlexWrap.WRAP);
            mainFlexBox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            mainFlexBox.setTag(Integer.toString(existingRowId) + "TilesContainer");
            mainFlexBox.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));
            mainFlexBox.setFocusable(false);


            // The flexbox tagged rowID + "TilesContainer" is where tiles are added, moved and
            // removed.
            tileAndAddSaveButtonContainer.addView(mainFlexBox);


            ScrollViewContainer.addView(tileAndAddSaveButtonContainer);

            // New rows pass 0 because they have no tiles yet.
            if (loadTiles == 1) {
                loadTilesForRow(Integer.toString(existingRowId), mainFlexBox, 0);
            }

        }



        // Alignment needs the flexbox and title bar, so it runs once the content is built.
        centerRow(RowParent, mainFlexBox, rowSectionTitle_with_EditRowControls, rowSectionTitle, existingRowId);



            // The row is then inserted into mainAppsContainer at index getChildCount() - 1, which
            // puts it just before the last child. With [Add] the new row goes to index 0, giving
            // [R1, Add], and the next to index 1, giving [R1, R2, Add]. On an empty container the
            // index is -1, which ViewGroup treats as "append", so the add-section row itself lands
            // at the end.
            RowParentWithSectionTitle.addView(RowParent);

        //add  the rowLinearLayout to the MainApps
        mainAppsContainer.addView(RowParentWithSectionTitle, mainAppsContainer.getChildCount() - 1);

        // Only brand-new rows need the bar focus re-pinned, the titles restyled and every row's
        // focus links rebuilt; rows loaded in bulk get these from loadSavedTileIcons.
        if (NewRowCreated == 1) {
            setNextFocusForBottomBarIcons();
            // rowID -1 skips the tile part and only restyles the titles.
            resizeTiles(-1, 0);
            setNextFocusLeftRightUpDownAllRowsMaster();
        }


    }

    /**
     * Edit mode keeps hidden rows on screen with a translucent blue foreground so they can still
     * be edited; outside edit mode they are removed from layout.
     */
    private void hideRowIfHidden(LinearLayout RowParentWithSectionTitle,int existingRowId)
    {
        // Edit mode shows every row and marks the hidden ones.
        if (EditModeEnabled==1)
        {
            RowParentWithSectionTitle.setVisibility(View.VISIBLE);

            if (sqlDatabase.getIsRowHidden(existingRowId)==1)
            {
                // The overlay color is the TransparentBlue resource.
                RowParentWithSectionTitle.setForeground(new ColorDrawable(getApplicationContext().getResources().getColor(R.color.TransparentBlue)));
            }
            else
            {
                RowParentWithSectionTitle.setForeground(null);
            }
        }
        else
        {
            // Outside edit mode, the hidden state alone decides GONE or VISIBLE.
            if (sqlDatabase.getIsRowHidden(existingRowId)==1)
            {
                RowParentWithSectionTitle.setVisibility(View.GONE);
            }
            else
            {
                RowParentWithSectionTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * boldTheChannelName 1 loads the bundled bold mono font, as used on the add-section label.
     * Otherwise the textFont parameter names a .ttf under fonts/ in the assets, and empty or
     * "Default" keeps monospace.
     */
    private void configureChannelNameFont(TextView ChannelName,int boldTheChannelName)
    {
        try {

            // Monospace is the result whenever no custom font is named.
            Typeface customFont = Typeface.MONOSPACE;
            // 1 is used only by the add-section label in this class.
            if (boldTheChannelName==1)
            {
                customFont = Typeface.createFromAsset(getAssets(), "fonts/UbuntuMono-Bold.ttf");
            }
            else {
                // Null, empty and "Default" all keep the monospace fallback.
                if (sqlDatabase.getParamValue("textFont") != null && !sqlDatabase.getParamValue("textFont").equals("") && !sqlDatabase.getParamValue("textFont").equals("Default")) {
                    customFont = Typeface.createFromAsset(getAssets(), "fonts/" + sqlDatabase.getParamValue("textFont") + ".ttf");
                }
            }
            // If loading the asset throws, neither the typeface nor the shadow is set, because the
            // catch skips both.
            ChannelName.setTypeface(customFont);
            ChannelName.setShadowLayer(1.2f, -1.0f, 1.0f, Color.BLACK);
        }
        catch (Exception e)
        {}
    }

    /**
     * Reloads every Reddit row, but at most once every two minutes. The new time is saved before
     * the loads start, and a loader that finds no connection clears it so the next call tries
     * again. CallingView is not read.
     */
    public void refreshAllRedditRows(View CallingView)
    {
        //refresh all Reddit rows, at most once every two minutes

        DateFormat format = new SimpleDateFormat("yyyyMMddhhmmssaa");


        // For example, a last refresh at 10:00 and now 10:01 gives 1 minute, which is under 2, so
        // nothing reloads.
        Date currentDateTime = new Date();
        Date previousDateTime = null;

        try {
            // A missing or unparsable stored time leaves previousDateTime null, which counts as
            // due.
            previousDateTime = format.parse(prefs.getString("dateTimeLastRedditRefreshed"));
        }
        catch (Exception e)
        {}

        try {

            // The null check comes first so minutesDifference never needs its null fallback here.
            if (previousDateTime == null || (minutesDifference(currentDateTime,previousDateTime)>=2)) {
                // Saved before the loads so that rapid repeat calls are throttled at once.
                prefs.putStringInPreferences(format.format(currentDateTime), "dateTimeLastRedditRefreshed");
                int rowWorkingOn;

                ArrayList<?> redditRows = HomeActivityHelper.GetValues("redditRows", -1, sqlDatabase, 0);
                int redditRowsSize = redditRows.size();

                for (int i = 0; i < redditRowsSize; i++) {
                    rowWorkingOn = Integer.parseInt(redditRows.get(i).toString());

                    // refreshRemove 1 lets a failed connectivity check clear the timestamp saved
                    // above.
                    loadRedditForRow(rowWorkingOn, null, 1);
                }
            }
        }
        catch(Exception ex)
        {}

    }



    /**
     * Replaces the row's contents with a new WatchNext list. A null container is looked up by tag,
     * and the row must exist or the lookup yields null and the call throws.
     */
    private void loadWatchNextForRow(int i , FlexboxLayout flexboxLayout){
        if(flexboxLayout == null) {
            // Refresh paths pass null and rely on this lookup.
            flexboxLayout = root.findViewWithTag(i + "TilesContainer");
        }
        // Old contents are removed first so the new list is the container's only child.
        flexboxLayout.removeAllViews();
        WatchNext watchNext = new WatchNext(getApplicationContext(), this,Integer.toString(i));
        flexboxLayout.addView(watchNext.getRecyclerView());
    }

    /**
     * Checks connectivity on a new thread, then builds the Reddit list view on the main thread,
     * whatever the check found. refreshRemove 1 means a failed check clears the last-refresh time
     * so refreshAllRedditRows will try again.
     */
    private void loadRedditForRow(int rowWorkingOn, FlexboxLayout passingTilesContainer, int refreshRemove){
        try{
            // Network checks run off the main thread; all view work is posted back with
            // runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // 5 means every probe failed; the other values (0 to 4) record which probe
                    // succeeded but are only compared against 5.
                    int numberIsInternetThere = 5;
                    // Probes stop at the first host that answers; the same hosts are tried twice,
                    // in order.
                    if (HomeActivityHelper.checkIfInternetIsWorking("reddit.com")){
                        numberIsInternetThere = 0;
                    }
                    else if (HomeActivityHelper.checkIfInternetIsWorking("google.com")){
                        numberIsInternetThere = 1;
                    }
                    else if (HomeActivityHelper.checkIfInternetIsWorking("bing.com")){
                        numberIsInternetThere = 2;
                    }
                    else if (HomeActivityHelper.checkIfInternetIsWorking("reddit.com")){
                        numberIsInternetThere = 3;
                    }
                    else if (HomeActivityHelper.checkIfInternetIsWorking("google.com")){
                        numberIsInternetThere = 4;
                    }

                    // no connection on an automatic refresh: clear the last refresh time
                    if (numberIsInternetThere == 5){
                        // Only automatic refreshes clear the timestamp; a row being built passes
                        // 0.
                        if (refreshRemove == 1){
                            prefs.putStringInPreferences(null, "dateTimeLastRedditRefreshed");
                        }
                    }

                    // View changes must happen on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                FlexboxLayout TilesContainer = passingTilesContainer;
                                // Refresh calls pass null, so the container is found by tag at the
                                // moment the view is built.
                                if (TilesContainer == null) {
                                    TilesContainer = root.findViewWithTag(rowWorkingOn + "TilesContainer");
                                }
                                if (TilesContainer != null) {
                                    // The Reddit list is built from the row's stored subreddit,
                                    // result count and sort order.
                                    Reddit reddit = new Reddit(getApplicationContext(), HomeActivity.this, Integer.toString(rowWorkingOn), sqlDatabase.getSubredditname(rowWorkingOn), sqlDatabase.getRedditNoOfResults(rowWorkingOn), sqlDatabase.getRedditOrderBy(rowWorkingOn));
                                    // The old list is removed before the new one is added, so the
                                    // row holds one list.
                                    TilesContainer.removeAllViews();
                                    TilesContainer.addView(reddit.getRecyclerView());
                                }
                            } catch (Exception L) {
                                Log.d("DXITag", "Reddit Refresh Rows code 1: " + L);
                            }
                        }
                    });
                }
            }).start();
        } catch (Exception L) {
            Log.d("DXITag", "Reddit Refresh Rows code 2: " + L);
        }
    }

    /**
     * Adds every stored tile of a row to its container. Types containing "widget" go to addWidget;
     * all others go to addTile. The container is looked up by tag when null.
     */
    public void loadTilesForRow(String ROWID, FlexboxLayout TilesContainer, int retry) {
        // The tile IDs come back in display order, so views are added in that order.
        ArrayList tilesForSpecificRow = HomeActivityHelper.GetValues("tbltile", Integer.parseInt(ROWID), sqlDatabase, 0);
        int NUMBER_OF_TILES = tilesForSpecificRow.size();
        // Callers outside addRow can pass null.
        if (TilesContainer == null) {
            TilesContainer = root.findViewWithTag(ROWID + "TilesContainer");
        }
        for (int i = 0; i < NUMBER_OF_TILES; i++) {
            int tileID = Integer.parseInt(tilesForSpecificRow.get(i).toString());
            // Each tile is marked as loaded in the database before its view is built.
            sqlDatabase.setTileLoaded(tileID);
            // "widget", "clockwidget", "clockwidgetwithdate" and the "Analogclockwidget-" types
            // all contain "widget".
            if ((sqlDatabase.getImageType(tileID) != null) && sqlDatabase.getImageType(tileID).contains("widget")){
                // imageID 0 and tileID set mean nothing is created; addWidget reads the widget ID
                // and sizes from the database.
                addWidget(ROWID, "null", sqlDatabase.getImageType(tileID), 0,null, tileID, TilesContainer, null,null,null,null);
            }
            else {
                // The quick-add mode 0 and the tile ID mean addTile builds the view from stored
                // data only; it still pops the top fragment for each tile.
                addTile(ROWID, "null", "null", "null", null, 0, "null", tileID, TilesContainer,0,0,null,null,null,null, null,null,1,null,null);
            }
        }
    }


    /**
     * Opens OptionsFragment menu "15" on the left third, from which the user picks the kind of row
     * to add.
     */
    public void addRowOrRedditOrWatchNext() {
        popBackStack(0,1,0);
        OptionsFragment fragment = new OptionsFragment();
        Bundle bundle = new Bundle();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The menu number selects which option list OptionsFragment shows.
        bundle.putString("whichMenu", "15");
        fragment.setArguments(bundle);
        // Placed in the left_of_screen_fragment_placeholder_33 container.
        transaction.replace(R.id.left_of_screen_fragment_placeholder_33, fragment);
        transaction.addToBackStack("OptionsFragment");
        FOCUS_BLOCK_DESCENDANTS();
        transaction.commitAllowingStateLoss();
    }

    /**
     * Opens the row editor; for watch-next rows it first makes sure READ_TV_LISTINGS is granted. A
     * null type is read from the database, which requires rowID to be a stored row.
     */
    public void add_or_editRowFragment1(String rowID,String specialRowType){
        // New special rows pass their type; existing rows pass null.
        if (specialRowType==null) {
            specialRowType = sqlDatabase.getRowType(Integer.parseInt(rowID));
        }
        popBackStack(0, 1,0);

        // Watch-next rows read TV listings, so the editor opens only once the permission is
        // granted.
        if (specialRowType.equals("watchnext")){
            // Request read permissions
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_TV_LISTINGS") != PackageManager.PERMISSION_GRANTED) {
                // When permission is missing the editor is not opened; the user must choose the
                // action again after granting it.
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_TV_LISTINGS"}, 1);
            } else {
                add_or_editRowFragment2(rowID,specialRowType);
            }

        }else {
            add_or_editRowFragment2(rowID,specialRowType);
        }
    }

    /**
     * Static so fragments can reopen the row editor. Type and default name are both the special
     * row type.
     */
    public static void add_or_editRowFragment2(String rowID,String specialRowType) {
        CreateEditRowFragment fragment = new CreateEditRowFragment();
        Bundle bundle = new Bundle();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        bundle.putString("rowID", rowID);
        bundle.putString("rowType", specialRowType);
        // The type doubles as the default row name passed to the editor.
        bundle.putString("defaultName", specialRowType);
        fragment.setArguments(bundle);
        // Placed in the left_of_screen_fragment_placeholder_40 container.
        transaction.replace(R.id.left_of_screen_fragment_placeholder_40, fragment);
        transaction.addToBackStack("add_or_editRowFragment");
        FOCUS_BLOCK_DESCENDANTS();
        transaction.commitAllowingStateLoss();
    }

    /**
     * Opens the image-source menu for a tile (menu "6"), a channel icon (menu "5") or a profile
     * image (menu "20"). It does nothing when an OptionsFragment is already on top.
     */
    public void CreateIconOrTileFromWhat_Fragment(int isTile_0__isChannelIcon_1__isProfileImage_2, String rowID, String tileID, String tileDimension, int createSpecificSizeTile, int addNewTileOrDeleteTile_1) {
        // Menu number 1 means OptionsFragment.
        if (isFragmentAlreadyOpen(1)) {
            return;
        }

        // calledFromAnotherMethod 1 keeps the home views blocked, and closeLastFragmentInStack 2
        // pops only when more than one fragment is open.
        popBackStack(1,2,0);
        OptionsFragment fragment = new OptionsFragment();
        Bundle bundle = new Bundle();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        bundle.putString("rowID", rowID);
        bundle.putString("tileID", tileID);
        bundle.putString("tileDimension", tileDimension);
        bundle.putInt("IsTile_0__IsChannelIcon_1__IsProfileImage_2", isTile_0__isChannelIcon_1__isProfileImage_2);

        // The first argument maps to a menu number: 1 to "5", 2 to "20", anything else to "6".
        if (isTile_0__isChannelIcon_1__isProfileImage_2 == 1) {
            bundle.putString("whichMenu","5");//load channel icons
        }
        else if (isTile_0__isChannelIcon_1__isProfileImage_2 == 2) {
            bundle.putString("whichMenu", "20");//load profile images
        }
        else {
            bundle.putString("whichMenu", "6");//create tile
        }
        bundle.putInt("createSpecificSizeTile", createSpecificSizeTile);
        fragment.setArguments(bundle);

        // Profile images open on the right: placeholder 55 when adding or deleting, 33a otherwise.
        // Everything else opens in the centre placeholder 40.
        if (isTile_0__isChannelIcon_1__isProfileImage_2 == 2) {
            if (addNewTileOrDeleteTile_1 == 1) {
                transaction.replace(R.id.right_of_screen_fragment_placeholder_55, fragment);
            } else {
                transaction.replace(R.id.right_of_screen_fragment_placeholder_33a, fragment);
            }
        } else {
            // Tiles and channel icons open in the centre.
            transaction.replace(R.id.center_of_screen_fragment_placeholder_40, fragment);
        }

        transaction.addToBackStack("CreateIconOrTileFromWhat_Fragment");
        FOCUS_BLOCK_DESCENDANTS();
        transaction.commitAllowingStateLoss();
    }


    /**
     * Opens an OptionsFragment with the given menu number on the left third, unless an
     * OptionsFragment is already on top.
     */
    public void showRedditFullScreenPreviewFragmentOptions_fragment(String whichMenu) {
        // Menu number 1 checks for OptionsFragment.
        if (isFragmentAlreadyOpen(1)) {
            return;
        }
        popBackStack(1,2,0);
        OptionsFragment fragment = new OptionsFragment();
        Bundle bundle = new Bundle();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        bundle.putString("whichMenu", whichMenu);
        fragment.setArguments(bundle);
        transaction.replace(R.id.left_of_screen_fragment_placeholder_33, fragment);
        transaction.addToBackStack("showRedditFullScreenPreviewFragmentOptions_fragment");
        FOCUS_BLOCK_DESCENDANTS();
        transaction.commitAllowingStateLoss();
    }



    /**
     * Creates a row from the editor's values. existingRowId 0 makes addRow insert the database
     * row, and loadTiles 0 since it is empty.
     */
    public void saveNewRow(String rowName, int height, String paddingLeftRight, String rowSpacing, String centerRow, String wallpaperFilePicker,String dimAmount, String blurAmount, String rowType, String subreddit, String noOfResults, String orderBy,int showTileName, int isRowHidden ){
        popBackStack(0,1,0);
        // The wallpaper path, dim and blur values fill addRow's colour, backgroundFileName and
        // logoFileName parameters, in that order.
        addRow(0,0,rowName,height,paddingLeftRight,rowSpacing, centerRow,wallpaperFilePicker,dimAmount,blurAmount, rowType,subreddit, noOfResults, orderBy, showTileName, isRowHidden);
    }


    /**
     * Writes every row setting inside one database transaction, then reloads Reddit or watch-next
     * content and reapplies sizes and titles. rowType must be non-null.
     */
    public void updateExistingRow(String rowName, int height, String paddingLeftRight, String rowSpacing,String rowID, String centerRow, String wallpaperFilePicker,String dimAmount, String blurAmount , String rowType, String subreddit, String noOfResults, String orderBy,int showTileName, int isRowHidden){
        popBackStack(0,1,0);
        try {
            // Grouping the updates lets them commit together.
            SQLDatabase.StartTransaction();
            sqlDatabase.updateRowName(Integer.parseInt(rowID), rowName);
            sqlDatabase.UpdateSubredditName(Integer.parseInt(rowID), subreddit);
            sqlDatabase.UpdateRedditNoOfResults(Integer.parseInt(rowID), noOfResults);
            sqlDatabase.UpdateRedditOrderBy(Integer.parseInt(rowID), orderBy);
            sqlDatabase.UpdateShowTileName(Integer.parseInt(rowID), showTileName);
            sqlDatabase.UpdateIsRowHidden(Integer.parseInt(rowID),isRowHidden);
            sqlDatabase.UpdateRowHeight(Integer.parseInt(rowID), height);
            sqlDatabase.UpdatePaddingLeftRightRow(Integer.parseInt(rowID), paddingLeftRight);
            sqlDatabase.UpdateRowSpacing(Integer.parseInt(rowID), rowSpacing);
            sqlDatabase.UpdateCenterRow(Integer.parseInt(rowID), centerRow);
            // The row wallpaper is written only when a blur value and a non-empty path are both
            // given.
            if (blurAmount!=null) {
                if (!blurAmount.equals("") && wallpaperFilePicker != null && wallpaperFilePicker.length() > 0) {
                    sqlDatabase.UpdateWallpaperRow(Integer.parseInt(rowID), wallpaperFilePicker, dimAmount, blurAmount);
                }
            }
            SQLDatabase.EndTransaction();
        } catch(Exception e){
            Log.d("DXITag", "updateExistingRow "+ e);
        }
        // Content rows are rebuilt so a changed subreddit, result count or sort order takes
        // effect.
        if (rowType.equals("reddit")) {
            loadRedditForRow(Integer.parseInt(rowID), null,0);
        }
        if (rowType.equals("watchnext")) {
            loadWatchNextForRow(Integer.parseInt(rowID), null);
        }
        // Reapplies tile sizes for the new height and restyles the titles, alignment and padding.
        resizeTiles(Integer.parseInt(rowID),0);
    }


    /**
     * Refreshes an existing tile's image, size and label after it is edited. The widgetID argument
     * is not read.
     */
    public void setImageForTileID(int tileID, int rowID, int widgetID) {

        // The tile wrapper's first child must be the ImageButton, so this is only for image tiles.
        ImageButton tileImage = (ImageButton) ((LinearLayout) findViewById(tileID)).getChildAt(0);
        loadImageforTile(tileID,rowID, tileImage);
        LinearLayout linearLayout = findViewById(tileID);

        ViewGroup.LayoutParams params = getTileLinearLayoutParams(tileID, rowID);
        linearLayout.setLayoutParams(params);

        ImageButton imageButton = (ImageButton) linearLayout.getChildAt(0);

        params = getTileBtnParams(tileID, rowID);
        imageButton.setLayoutParams(params);

        TextView textView = (TextView) linearLayout.getChildAt(1);

        // The label shows the stored tile name.
        textView.setText(sqlDatabase.getTileName(tileID));

        setNextFocusLeftRight(rowID);


    }


    /**
     * Adds one image tile: creates it in the database when tileID is 0, builds a vertical wrapper
     * (ID = tile ID, tag = row ID) holding an ImageButton and a label, and adds it to the row. The
     * quick-add modes are 1 (add), 2 (add then move) and 3 (add and close the application dialog);
     * modes 1 to 3 also attach dataA as the tile's app and move focus to the new tile.
     */
    public void addTile(String rowID, String tileName, String imageType, String dataA, String dataB, int sortOrder, String imageName, int tileID, FlexboxLayout TilesContainer, int quickAdd_1__quickAddThenMove_2__quickAddandCloseApplicationDiag_3, int createFlag, String clickAction, String longClickAction, String SwipeLeft, String SwipeRight, String SwipeUp, String SwipeDown, int tileLayout, String selectedEmbeddedApp, String appDetails){
        try {

            // Modes 1 and 3 pop the top fragment, and mode 3 pops a second one too; all other
            // modes pop once as well.
            if ((quickAdd_1__quickAddThenMove_2__quickAddandCloseApplicationDiag_3 == 1) || (quickAdd_1__quickAddThenMove_2__quickAddandCloseApplicationDiag_3 == 3)){
                popBackStack(0,1,0);
                if (quickAdd_1__quickAddThenMove_2__quickAddandCloseApplicationDiag_3 == 3) {
                    // closeAllFragments 1 pops one more entry.
                    popBackStack(0,1,1);
                }
            }
                else {
                // Rebuilding from stored tiles also passes through here, once per tile.
                popBackStack(0, 1, 0);
                }

            // tileID 0 means the tile does not exist yet and is created first
            if (tileID == 0) {
                // A resource name derived from dataA, dataB and the image type is stored with new
                // tiles when a type is given.
                String imageName_frompackage_activity_or_whatever = null;
                // With a null type no resource name is derived.
                if (null != imageType){
                    imageName_frompackage_activity_or_whatever = HomeActivityHelper.getImageResourceName(getApplicationContext(), dataA, dataB,imageType);
                }

            // The swipe and click actions are saved with the tile.
            SQLDatabase.CreateTile(Integer.parseInt(rowID), tileName, null, SwipeRight, null, null, null, clickAction, longClickAction, SwipeLeft, imageType, dataA, dataB, imageName_frompackage_activity_or_whatever, sortOrder, imageName, createFlag, getApplicationContext(),SwipeUp,SwipeDown);
                tileID = SQLDatabase.getLastInsertedID("tbltile");
                // Items that were saved under a temporary tile ID are moved to the new tile ID.
                sqlDatabase.updateTempTilesToNewTileID(tileID);

                // Quick-add modes link the tile to the app in dataA as its single item.
                if ((quickAdd_1__quickAddThenMove_2__quickAddandCloseApplicationDiag_3 == 1) || (quickAdd_1__quickAddThenMove_2__quickAddandCloseApplicationDiag_3 == 2) || (quickAdd_1__quickAddThenMove_2__quickAddandCloseApplicationDiag_3 == 3)){
                    SQLDatabase.addItemToTile(tileID,"app",dataA,null);
                }
            }

            // Vertical wrapper: image on top, label below, both centred.
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER);//centre icons
            // Flexbox params sized from the row height and the tile's "rectangle" flag, with the
            // stored left/right margins.
            ViewGroup.LayoutParams params = getTileLinearLayoutParams(tileID, Integer.parseInt(rowID));

            linearLayout.setLayoutParams(params);

            linearLayout.setFocusable(true);
            linearLayout.setClickable(true);

            // The tile ID as view ID lets setImageForTileID, removeTile and the move code find it
            // with findViewById.
            linearLayout.setId(tileID);
            // The row ID as tag is what the focus and click paths parse.
            linearLayout.setTag(rowID);

            SetOnFocusChangeListenerForTilesLinearLayout(linearLayout);
            setTileClickListener(linearLayout);
            setTileLongClickListener(linearLayout);

            // The image button is focusable, but the wrapper receives the clicks because the
            // button is made not clickable below.
            ImageButton imageButton = new ImageButton(getApplicationContext());
            imageButton.setFocusable(true);
            ViewGroup.LayoutParams imageButtonParams = getTileBtnParams(tileID, Integer.parseInt(rowID));
            imageButton.setLayoutParams(imageButtonParams);
            imageButton.setAdjustViewBounds(true);
            imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
            imageButton.setPadding(5, 5, 5, 5);
            // Not clickable, so presses reach the wrapper's listeners.
            imageButton.setClickable(false);
            imageButton.setTag(rowID);

            // Loaded asynchronously by Glide; the button shows the placeholder until the image
            // arrives.
            loadImageforTile(tileID,Integer.parseInt(rowID),imageButton);

            imageButton.setBackgroundColor(Color.TRANSPARENT);

            linearLayout.addView(imageButton);

            // TEXT BELOW TILE
            TextView tileLabel = new TextView(this);
            // The label starts INVISIBLE, which is the result for showTileName 1 and any value
            // other than 0 or 2.
            tileLabel.setLines(1);
            tileLabel.setPadding(5, 5, 5, 0);
            tileLabel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tileLabel.setTextColor(Color.parseColor(sqlDatabase.getParamValue("textColor")));
            tileLabel.setGravity(Gravity.CENTER);
            tileLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,HomeActivityHelper.getTextSize(sqlDatabase));
            tileLabel.setShadowLayer(1.2F, -1, 1, Color.BLACK);
            tileLabel.setText(sqlDatabase.getTileName(tileID));
            tileLabel.setClickable(false);
            // 0 removes the label from layout and 2 shows it, as set below.
            tileLabel.setVisibility(View.INVISIBLE);

            // FOR SCROLLING
            tileLabel.setMarqueeRepeatLimit(-1);
            // Marquee scrolling with an unlimited repeat (-1) needs a single, horizontally
            // scrolling line.
            tileLabel.setHorizontallyScrolling(true);
            tileLabel.setSingleLine();
            tileLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);

            // Same codes as in resizeTiles: 0 GONE, 2 VISIBLE, otherwise INVISIBLE.
            if (sqlDatabase.getShowTileName(Integer.parseInt(rowID)) == 0){
                tileLabel.setVisibility(View.GONE);
            }else if (sqlDatabase.getShowTileName(Integer.parseInt(rowID)) == 2){
                tileLabel.setVisibility(View.VISIBLE);
            }

            // The label is child 1; resizeTiles and setImageForTileID cast that index to TextView.
            linearLayout.addView(tileLabel);
            // end of text below tile

            int finalTileID = tileID;
            // Called from the main thread, runOnUiThread runs the block at once; from another
            // thread it is queued.
            runOnUiThread(new Runnable() { // Run on UI thread
                public void run() {

                    // A null container means the row is found by tag at this point.
                    if (TilesContainer != null) {
                        TilesContainer.addView(linearLayout);
                    } else {
                        FlexboxLayout flexboxLayout = root.findViewWithTag(rowID + "TilesContainer");
                        flexboxLayout.addView(linearLayout);
                    }

                    setNextFocusLeftRight(Integer.parseInt(rowID));

                    // New quick-add tiles take focus so the user sees where they landed.
                    if ((quickAdd_1__quickAddThenMove_2__quickAddandCloseApplicationDiag_3 == 1) || (quickAdd_1__quickAddThenMove_2__quickAddandCloseApplicationDiag_3 == 2) || (quickAdd_1__quickAddThenMove_2__quickAddandCloseApplicationDiag_3 == 3)){
                        // requestChildFocus travels up through the ancestors; the NestedScrollView
                        // scrolls the tile into view on the way.
                        linearLayout.getParent().requestChildFocus(linearLayout, linearLayout);
                    }

                    // Mode 2 goes straight into a tile move for the new tile.
                    if (quickAdd_1__quickAddThenMove_2__quickAddandCloseApplicationDiag_3 == 2){
                        moveTileOrRow(String.valueOf(finalTileID),rowID,2);
                    }
                }

            });



        }catch (Exception e){
            Log.d("DXITag","WENT WRONG " + e);
        }
    }


    /**
     * Square tiles are rowHeight by rowHeight. "rectangle" tiles are 1.76 times wider; a row
     * height of 150 gives 264 by 150.
     */
    private ViewGroup.LayoutParams getTileBtnParams(int tileID, int rowID){
        ViewGroup.LayoutParams params;
        // Any value other than "rectangle", or null, gives a square.
        if (sqlDatabase.getTileDimensions(tileID) != null && sqlDatabase.getTileDimensions(tileID).equals("rectangle")){
            params = new LinearLayout.LayoutParams((int) (sqlDatabase.getRowHeight(rowID ) * 1.76), sqlDatabase.getRowHeight(rowID));
        }
        else {
            params = new LinearLayout.LayoutParams(sqlDatabase.getRowHeight(rowID), sqlDatabase.getRowHeight(rowID));
        }
        return params;
    }

    /**
     * The wrapper's width matches the image button. Its height is wrap-content so the label fits
     * beneath it, and stored left/right padding becomes margins.
     */
    private ViewGroup.LayoutParams getTileLinearLayoutParams(int tileID, int rowID){
        FlexboxLayout.LayoutParams params;
        if (sqlDatabase.getTileDimensions(tileID) != null &&  sqlDatabase.getTileDimensions(tileID).equals("rectangle")){
            // For a row height of 150, a rectangle wrapper is 264 px wide.
            params = new FlexboxLayout.LayoutParams((int) (sqlDatabase.getRowHeight(rowID ) * 1.76), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        else {
            params = new FlexboxLayout.LayoutParams(sqlDatabase.getRowHeight(rowID), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // stored as "left,right"
        if (sqlDatabase.getPaddingLeftRightTile(tileID) != null){
            // For "10,20" the wrapper gets a 10 px left margin and a 20 px right margin.
            String[] split = sqlDatabase.getPaddingLeftRightTile(tileID).split(",");
            int paddingLeft = Integer.parseInt(split[0]);
            int paddingRight = Integer.parseInt(split[1]);
            params.setMargins(paddingLeft, 0, paddingRight, 0);
        }

        return params;
    }

    

    /**
     * Loads the tile's image into the button at the tile's pixel size with rounded corners. On
     * failure it shows a drawable built from the tile's stored data; with playGifOnFocusOnly 1, a
     * loaded GIF is stopped at its first frame.
     */
    private void loadImageforTile(int tileID, final int rowID, final ImageButton btn){

        int rowHeight = (sqlDatabase.getRowHeight(rowID));
        // Width starts equal to the height and is widened only for rectangles.
        int rowWidth = (sqlDatabase.getRowHeight(rowID));
        // getTileDimensions must return non-null here, unlike in the params helpers.
        if (sqlDatabase.getTileDimensions(tileID).equals("rectangle")) {
            rowWidth = (int) ((sqlDatabase.getRowHeight(rowID)) * 1.76);
        }
        // The stored value is handed to Glide as the load model.
        final String img_bytes = sqlDatabase.getImageBytes(tileID);

            // The signature uses the current time, so each call gets a new cache key and the image
            // is fetched again rather than reused. override matches the button's size, and
            // centerCrop fills it.
            RequestOptions options = new RequestOptions()
                    .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
                    .override(rowWidth,rowHeight)
                    .placeholder(R.drawable.ic_launcher360_transparrent)
                    .centerCrop();

            // A 10% thumbnail shows first while the full image loads; corners are rounded by
            // roundTileCorners + 1, matching the widget border.
            Glide.with(getApplicationContext())
                    .load(img_bytes)
                    .thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(options)
                    .transform(new RoundedCorners(sqlDatabase.getParamValueInt("roundTileCorners") + 1))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                    boolean isFirstResource) {
                            // The toast includes the exception text from Glide.
                            Toast.makeText(getApplicationContext(), "Glide was unable to load image: " + e, Toast.LENGTH_SHORT).show();
                            // The fallback drawable is built by ReturnTileButtonStates from the
                            // tile's name, colors, source, type and dimensions.
                            btn.setImageDrawable(ReturnTileButtonStates.loadAppIcons(sqlDatabase.getShowTileName(rowID),
                                    sqlDatabase.getParamValueInt("roundTileCorners"),
                                    sqlDatabase.getTileName(tileID),
                                    sqlDatabase.getParamValue("TileBorderColor"),
                                    sqlDatabase.getImageOrWidgetSrc(tileID),
                                    sqlDatabase.getImageResourceID(tileID),
                                    sqlDatabase.getImageResourceName(tileID),
                                    sqlDatabase.getCustomColor(tileID),
                                    sqlDatabase.getImageType(tileID),
                                    sqlDatabase.getTileDimensions(tileID),
                                    getApplicationContext(),
                                    sqlDatabase.getRowForTileId(tileID),
                                    sqlDatabase.getImageBytes(tileID)));
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            // This method has one major caveat - it only works for drawable resources
                            // that implement Animatable(ex. GifDrawable) and might not work for any
                            // custom drawables.
                            if (sqlDatabase.getParamValueInt("playGifOnFocusOnly") == 1) {
                                // Only Animatable resources whose source path ends in ".gif", in
                                // any case, are stopped.
                                if (resource instanceof Animatable
                                        && (sqlDatabase.getImageOrWidgetSrc(tileID).toUpperCase().matches(".*\\.GIF"))) {
                                    // The wait happens on its own thread so the main thread never
                                    // blocks.
                                    Thread t = new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            try {
                                                // A short delay gives the animation time to start
                                                // before the wait below begins.
                                                Thread.sleep(200);
                                            } catch (InterruptedException e) {

                                            }
                                            try {
                                                // Wait until the GIF starts, then stop it at its first frame.
                                                while (!((Animatable) resource).isRunning()) {
                                                }
                                                ((Animatable) resource).stop();
                                            } catch (Exception e) {

                                            }

                                        }
                                    });
                                    t.start();

                                }
                            }
                            return false;
                        }
                    })
                    .into(btn);

    }


    /**
     * Saves a tile's edited fields in one transaction, then refreshes its view through
     * setImageForTileID. Image fields are written only when imageChanged is 1. The wallpapers are
     * written only when Wallpaper_FRI_SUN is non-empty and the absolute path is non-empty.
     */
    public void updateExistingTile(final String rowID, final String tileName, final int imageChanged, final String tileType, final String imageSRC, final String imageResourceID, final String automaticallyDownloaded, final int customColor, final String tileDimensions, final String tileID, final int requirePIN, final String tileLeftRightPadding, final String Wallpaper_ABSOLUTE__Path, final String Wallpaper_MON_THU, final String Wallpaper_FRI_SUN) {

        // The editor fragment is closed before the update.
        popBackStack(0, 1, 0);

        try {
            //Update all items for this tile.
            SQLDatabase.StartTransaction();
            // The name is always updated.
            sqlDatabase.UpdateTileName(Integer.parseInt(tileID), tileName);

            // The source update, named to run last, comes after the type, resource and dimension
            // updates it belongs with.
            if (imageChanged == 1) {
                sqlDatabase.UpdateTileImageType(Integer.parseInt(tileID), tileType);
                sqlDatabase.UpdateTileImageResourceID(Integer.parseInt(tileID), imageResourceID);
                String ResourceName = HomeActivityHelper.getImageResourceName(getApplicationContext(), imageSRC, imageResourceID, tileType);
                sqlDatabase.UpdateTileImageResourceName(Integer.parseInt(tileID), ResourceName);
                sqlDatabase.UpdateTileCustomColor(Integer.parseInt(tileID), customColor);
                sqlDatabase.UpdateTileDimensions(Integer.parseInt(tileID), tileDimensions);
                sqlDatabase.UpdateTileImageSRC__MUST_BE_CALLED_LAST(Integer.parseInt(tileID), imageSRC, automaticallyDownloaded, getApplicationContext());

            }

            // Color, dimensions, PIN flag and padding are written whether or not the image
            // changed.
            sqlDatabase.UpdateTileCustomColor(Integer.parseInt(tileID), customColor);
            sqlDatabase.UpdateTileDimensions(Integer.parseInt(tileID), tileDimensions);
            sqlDatabase.UpdateRequirePIN(Integer.parseInt(tileID), requirePIN);
            sqlDatabase.UpdatePaddingLeftRightTile(Integer.parseInt(tileID), tileLeftRightPadding);
            
            // Both the Friday-to-Sunday value and the absolute path must be present for any tile
            // wallpaper to be stored.
            if (Wallpaper_FRI_SUN != null) {
                if (!Wallpaper_FRI_SUN.equals("") && Wallpaper_ABSOLUTE__Path != null && Wallpaper_ABSOLUTE__Path.length() > 0) {
                    sqlDatabase.UpdateWallpaperTile(Integer.parseInt(tileID), Wallpaper_ABSOLUTE__Path, Wallpaper_MON_THU, Wallpaper_FRI_SUN);
                }
            }
            // Ends the transaction opened above; the view refresh below runs even if an update
            // threw.
            SQLDatabase.EndTransaction();

        }  catch (Exception e) {
            Log.d("DXITag", "updateExistingTile " + e);
        }
        // Reloads the image and sizes and renames the label from the saved data.
        setImageForTileID(Integer.parseInt(tileID), Integer.parseInt(rowID),0);
    }



    /**
     * Sets the given button to open the add-item menu for the row ID in its tag.
     */
    public void OnClickListener_AddTileOrCustomAction(final ImageButton add_new_tile_button){

        //Set the ID of the button press and then load the options page!
        add_new_tile_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Recorded so focus returns to this button when the menu closes.
                lastFocusedItem = v.getId();
                addItemToRow(v.getTag().toString());

            }
        });
    }

    /**
     * Opens OptionsFragment menu "1" for the row on the left third.
     */
    public void addItemToRow(String rowID) {

        popBackStack(0, 1, 0);

        OptionsFragment dialogFragment = new OptionsFragment();
        Bundle args = new Bundle();

        FragmentTransaction ft = mFragmentManager.beginTransaction();
        args.putString("rowID", rowID);
        // Menu "1" is the list of things that can be added to a row.
        args.putString("whichMenu", "1");
        dialogFragment.setArguments(args);
        ft.replace(R.id.left_of_screen_fragment_placeholder_33, dialogFragment);
        ft.addToBackStack("OptionsFragment");
        FOCUS_BLOCK_DESCENDANTS();
        ft.commitAllowingStateLoss();
    }
    /**
     * Lets fragments choose where focus returns after popBackStack.
     */
    public static void setLastFocusedItem(int viewId) {
        lastFocusedItem = viewId;
    }


    /**
     * Sets the given button to open the row editor for the row ID in its tag.
     */
    public void OnClickListener_ConfigureRow(final ImageButton configure_row_button){
        //Open the row settings for the row stored in the button's tag.
        configure_row_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The tag holds the row ID as a string.
                String row_ID = v.getTag().toString();

                add_or_editRowFragment1(row_ID, null);
            }
        });
    }


    /**
     * In edit mode a tile click opens the edit popup; otherwise it runs the tile's action through
     * the PIN check (action 4).
     */
    public void setTileClickListener(View tile) {

        tile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Recorded so the popup or fragment can return focus here.
                lastFocusedItem = v.getId();
                // requestFocusFromTouch puts focus on the tile even in touch mode, so the focus
                // border and refocus both work after a touch.
                v.requestFocusFromTouch();

                // Edit mode takes over plain clicks as well as long presses.
                if (EditModeEnabled == 1) {
                    openEditMenuForTiles(v, 0, 0, null);
                } else {
                    // bypassCheckingIfPINIsNeeded 0 lets the tile's requirePIN flag ask for the
                    // PIN.
                    checkIfPINRequiredOpenAction(4, 0, v.getId());
                }
            }

        });
    }
    
    /**
     * The row-type flag decides the buttons: 0 gives settings, move and delete; 1 (Reddit) gives
     * settings, which opens the row's editor; 2 gives delete only; the edit-mode button is added
     * for any type while edit mode is off.
     */
    public void openEditMenuForTiles(final View tile_widget_Clicked, final int isNonTileRow_1Reddit_2WatchNext, final int isWidget, final String program_name) {
        // A horizontal strip of 30 dp buttons shown in a focusable popup over the tile.
        final LinearLayout edit_controls = new LinearLayout(this);
        edit_controls.setOrientation(LinearLayout.HORIZONTAL);

        // 30 dp converted to pixels, shared by the strip and each button.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        //Setting properties of LayoutParams
        edit_controls.setLayoutParams(layoutParams);
        edit_controls.setGravity(Gravity.CENTER_VERTICAL);
        edit_controls.setFocusable(false);
        edit_controls.setPadding(5, 0, 5, 0);
        edit_controls.setBackground(getResources().getDrawable(R.drawable.roundedcorners_foreditcontrols));
        edit_controls.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));
        // The last argument true makes the popup focusable, so D-pad keys go to its buttons.
        final PopupWindow popupWindow = new PopupWindow(edit_controls,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //Close the window when touched outside
        popupWindow.setOutsideTouchable(true);
        // With outside touch enabled, a tap outside dismisses the popup.
        popupWindow.setFocusable(true);

        //set background drawable to the popup menu
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Every row type except watch-next (2) gets the settings button.
        if (isNonTileRow_1Reddit_2WatchNext != 2) {
            ImageButton add_new = new ImageButton(this);
            add_new.setLayoutParams(layoutParams);
            add_new.setBackgroundColor(Color.TRANSPARENT);
            add_new.setImageResource(R.drawable.tile_row_settings);

            add_new.setAdjustViewBounds(true);
            add_new.setScaleType(ImageView.ScaleType.FIT_XY);
            add_new.setFocusable(true);
            add_new.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));
            add_new.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v4) {
                    popupWindow.dismiss();

                    // Widgets open the widget editor, plain tiles the tile editor, and Reddit rows
                    // the row editor.
                    if (isWidget == 1) {
                        EditWidgetFragment(tile_widget_Clicked.getId() + "", tile_widget_Clicked.getTag().toString());
                    } else {
                        // Type 0 is an ordinary tile.
                        if (isNonTileRow_1Reddit_2WatchNext == 0) {
                            editTile(tile_widget_Clicked.getId() + "", tile_widget_Clicked.getTag().toString());
                        } else {
                            // For Reddit rows the tag holds the row ID.
                            add_or_editRowFragment1(tile_widget_Clicked.getTag().toString(), null);
                        }

                    }
                }
            });

            add_new.setPadding(paddingForEditRowOptionsAmount,paddingForEditRowOptionsAmount,paddingForEditRowOptionsAmount,paddingForEditRowOptionsAmount);
            // isEditRowContol 0, so only the button's own outline changes on focus.
            SetOnFocusChangeListenerForEditOptions(add_new, paddingForEditRowOptionsAmount, 0);
            edit_controls.addView(add_new);

        }


        // Only ordinary tiles (type 0) can be moved from here.
        if (isNonTileRow_1Reddit_2WatchNext == 0) {
            ImageButton move_button = new ImageButton(this);
            move_button.setLayoutParams(layoutParams);
            move_button.setBackgroundColor(Color.TRANSPARENT);
            move_button.setImageResource(R.drawable.move_view);

            move_button.setAdjustViewBounds(true);
            move_button.setScaleType(ImageView.ScaleType.FIT_XY);
            move_button.setFocusable(true);
            move_button.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));
            move_button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v4) {
                    popupWindow.dismiss();
                    // Image tiles may carry an animation; a missing one throws and is ignored.
                    if (isWidget == 0) {
                        try {
                            // Cleared so the tile does not keep animating during the move.
                            tile_widget_Clicked.getAnimation().cancel();
                            tile_widget_Clicked.clearAnimation();
                        } catch (Exception e) {
                        }
                    }

                    // Setting 2 before the move lets onBackPressed clear the highlight.
                    hasMoveRow_1__OR__moveTile_2__happened = 2; // UPdate for MoveTile.
                    moveTileOrRow(tile_widget_Clicked.getId() + "", tile_widget_Clicked.getTag().toString(), 2);
                }
            });
            move_button.setPadding(paddingForEditRowOptionsAmount,paddingForEditRowOptionsAmount,paddingForEditRowOptionsAmount,paddingForEditRowOptionsAmount);
            SetOnFocusChangeListenerForEditOptions(move_button, paddingForEditRowOptionsAmount, 0);
            edit_controls.addView(move_button);
        }


        // Tiles (type 0) and watch-next entries (type 2) get delete; Reddit rows do not.
        if (isNonTileRow_1Reddit_2WatchNext == 0 || isNonTileRow_1Reddit_2WatchNext == 2) {
            ImageButton delete = new ImageButton(this);
            delete.setLayoutParams(layoutParams);
            delete.setBackgroundColor(Color.TRANSPARENT);
            delete.setImageResource(R.drawable.exit_application);
            delete.setAdjustViewBounds(true);
            delete.setScaleType(ImageView.ScaleType.FIT_XY);
            delete.setFocusable(true);
            delete.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));
            delete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v4) {
                    popupWindow.dismiss();
                    // Widget tiles release their widget ID through removeWidget.
                    if (isNonTileRow_1Reddit_2WatchNext == 0 && isWidget == 1) {
                        removeWidget(tile_widget_Clicked.getId(), Integer.parseInt(tile_widget_Clicked.getTag().toString()));
                    } else {
                        // Watch-next entries are not deleted: their program name is recorded as
                        // hidden for that row and the row is rebuilt without it.
                        if (isNonTileRow_1Reddit_2WatchNext == 2) {
                            // program_name is non-null only in the watch-next case.
                            sqlDatabase.addHiddenProgramName(program_name, Integer.parseInt(tile_widget_Clicked.getTag().toString()));
                            loadWatchNextForRow(Integer.parseInt(tile_widget_Clicked.getTag().toString()), null);
                        } else {
                            removeTile(tile_widget_Clicked.getId(), Integer.parseInt(tile_widget_Clicked.getTag().toString()));
                        }
                    }
                }
            });
            delete.setPadding(paddingForEditRowOptionsAmount,paddingForEditRowOptionsAmount,paddingForEditRowOptionsAmount,paddingForEditRowOptionsAmount);
            SetOnFocusChangeListenerForEditOptions(delete, paddingForEditRowOptionsAmount, 0);
            edit_controls.addView(delete);
        }

        // Offered only while edit mode is off, as a shortcut to enter it.
        if (EditModeEnabled == 0) {
            ImageButton edit_mode = new ImageButton(this);
            edit_mode.setLayoutParams(layoutParams);
            edit_mode.setBackgroundColor(Color.TRANSPARENT);
            edit_mode.setImageResource(R.drawable.edit_home_screen_primal);
            edit_mode.setAdjustViewBounds(true);
            edit_mode.setScaleType(ImageView.ScaleType.FIT_XY);
            edit_mode.setFocusable(true);
            edit_mode.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));
            edit_mode.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v4) {
                    popupWindow.dismiss();
                    // Toggles edit mode on.
                    openCloseEditLayout(null);
                }
            });
            edit_mode.setPadding(paddingForEditRowOptionsAmount,paddingForEditRowOptionsAmount,paddingForEditRowOptionsAmount,paddingForEditRowOptionsAmount);
            SetOnFocusChangeListenerForEditOptions(edit_mode, paddingForEditRowOptionsAmount, 0);
            edit_controls.addView(edit_mode);
        }

        //Show anchored to button
        LinearLayout t = (LinearLayout) tile_widget_Clicked;
        // Anchored at the tile's first child with a 10 px x-offset and a y-offset of minus 36 dp,
        // which moves the popup up from below the anchor to overlap the tile's lower edge. The
        // cast requires a LinearLayout wrapper.
        int popupOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        // Gravity.CENTER is the alignment passed for the drop-down position.
        popupWindow.showAsDropDown(t.getChildAt(0), 10, -popupOffset, Gravity.CENTER);

        // The first button takes focus 300 ms later, once the popup window is on screen.
        edit_controls.postDelayed(new Runnable() {
            public void run() {
                edit_controls.getChildAt(0).requestFocus();
                edit_controls.getChildAt(0).requestFocusFromTouch();
            }
        }, 300);


    }


    /**
     * Opens OptionsFragment menu "2" for one tile on the left third.
     */
    public void openEditOptionsMenuForTiles(int tileID, int rowID) {
        popBackStack(0,1,0);
        OptionsFragment dialogFragment = new OptionsFragment();
        Bundle args = new Bundle();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        args.putString("tileID", tileID+"");
        args.putString("rowID", rowID+"");
        // Menu "2" is the per-tile options list.
        args.putString("whichMenu", "2");
        dialogFragment.setArguments(args);
        ft.replace(R.id.left_of_screen_fragment_placeholder_33, dialogFragment);
        // The back-stack name includes the tile ID.
        ft.addToBackStack("OptionsFragment"+tileID);
        FOCUS_BLOCK_DESCENDANTS();
        ft.commitAllowingStateLoss();
    }


    /**
     * The long press opens the edit popup unless long presses are disabled and edit mode is off.
     */
    public void setTileLongClickListener(View tile){
        tile.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                lastFocusedItem = v.getId();
                // Edit mode always allows the popup, whatever the preference says.
                if(prefs.getInt("disable_long_click_on_tiles") == 0 || EditModeEnabled == 1 ) {
                    openEditMenuForTiles(v, 0, 0, null);
                    return true;
                }
                // Returning false leaves the press unconsumed, so normal click handling still
                // runs.
                return false;
            }
        });
    }

    /**
     * Opens OptionsFragment menu "4" for a row, under the same gate as tile long presses.
     */
    public void editRow(final String row_id_as_string) {


        // Blocked when long presses are disabled, unless edit mode is on.
        if(prefs.getInt("disable_long_click_on_tiles") == 0 || EditModeEnabled == 1 ) {

            popBackStack(0, 1, 0);
            OptionsFragment dialogFragment = new OptionsFragment();
            Bundle args = new Bundle();
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            args.putString("rowID", row_id_as_string);
            // Menu "4" is the row options list.
            args.putString("whichMenu", "4");
            dialogFragment.setArguments(args);
            ft.replace(R.id.left_of_screen_fragment_placeholder_33, dialogFragment);
            ft.addToBackStack("setOnclickListnerRowIconClicked" + row_id_as_string);
            FOCUS_BLOCK_DESCENDANTS();
            ft.commitAllowingStateLoss();

        }
    }

    /**
     * Advances to the next wallpaper when there is no valid last-change time, when the configured
     * cycle has elapsed, or when a Bing retry is pending with Bing wallpapers on. The new time is
     * saved at once.
     */
    private void checkToSeeIfCurrentWallpaperShouldBeChanged() {
        //WALLPAPER CODE!
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmssaa");
        Date date = new Date();
        Date LastwallpaperChangedTime = null;
        try {
            // A missing or unparsable value leaves the date null, which always counts as due.
            final String str_date = (prefs.getString("dateTimeLastWallpaperChanged"));
            LastwallpaperChangedTime = dateFormat.parse(str_date);
        } catch (Exception e) {
            //
        }

        // The cycle setting is stored as a name and converted to minutes by the helper.
        int minutesInt = HomeActivityHelper.getMinutesFromStringName(sqlDatabase.getParamValue("WallpaperCycleTime"));

        // With a 30-minute cycle, a last change at 10:00 and now 10:31 give 31, which is at least
        // 30, so the wallpaper changes.
        if (LastwallpaperChangedTime == null || (minutesDifference(date, LastwallpaperChangedTime) >= minutesInt) || (prefs.getInt("RetryBing") == 1 && (sqlDatabase.getParamValueInt("useBingWallpapers") == 1) )) {
            // Moves the database's wallpaper pointer; it is shown on the next wallpaper update.
            sqlDatabase.getSetNextWallpaperID();
            prefs.putStringInPreferences(dateFormat.format(date), "dateTimeLastWallpaperChanged");

            // With Bing wallpapers on, the current Bing image URL is fetched into the database.
            if (sqlDatabase.getParamValueInt("useBingWallpapers") == 1){
                GetBingWallpaper.putBingWallpaperURLinDB(sqlDatabase, prefs, getApplicationContext());
            }
        }
    }



    /**
     * Compares the saved watch-next names with the titles in the system Watch Next provider and
     * rebuilds the watch-next rows when they differ. An empty provider list never triggers a
     * rebuild.
     */
    private void checkToSeeIfWatchNextShouldBeRefreshed() {

        // The names the rows were last built from.
        final ArrayList<String> names = HomeActivityHelper.GetValues("watchnext_names", 0, sqlDatabase, 0);
        ArrayList<String> current_programs = new ArrayList<String>();

        // The query can return null when the provider is not available, hence the null checks.
        Cursor cursor = getContentResolver().query(TvContractCompat.WatchNextPrograms.CONTENT_URI, null, null, null, null);
            // Each row becomes a WatchNextProgram so its title can be read.
            if (cursor != null && cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    WatchNextProgram program = WatchNextProgram.fromCursor(cursor);
                    current_programs.add(program.getTitle());
                }
            }
            if (cursor != null) {
                cursor.close();
            }

            // Saved [A, B] and current [B, A] match, so nothing happens; current [A, B, C] differs
            // and triggers a rebuild.
            if (!listEqualsIgnoreOrder(names, current_programs) && current_programs.size() > 0)
            {
                refreshAllWatchNextRows();
            }
    }



    /**
     * Rebuilds every watch-next row from the provider.
     */
    public void refreshAllWatchNextRows() {
        ArrayList<String> rowIDs = HomeActivityHelper.GetValues("watchnextRows", -1, sqlDatabase, 0);
        int size = rowIDs.size();
        for (int i = 0; i < size; i++) {
            loadWatchNextForRow(Integer.parseInt(rowIDs.get(i)), null);
        }
    }

    /**
     * Compares the two lists as sets, so order and duplicates are ignored: [A, A, B] equals [B,
     * A].
     */
    public static <T> boolean listEqualsIgnoreOrder(List<T> list1, List<T> list2) {
        // Each list is copied into a new HashSet, and HashSet.equals compares the elements.
        return new HashSet<>(list1).equals(new HashSet<>(list2));
    }

    // Refreshes the Reddit rows once the configured refresh cycle has elapsed since the last refresh
    private void checkToSeeIfRedditRowsShouldBeRefreshed() {
        // Same 12-hour timestamp format as refreshAllRedditRows, so both can read the stored time.
        DateFormat format = new SimpleDateFormat("yyyyMMddhhmmssaa");
        Date now = new Date();
        Date lastRefreshed = null;
        try {
            lastRefreshed = format.parse(prefs.getString("dateTimeLastRedditRefreshed"));
        } catch (Exception e) {}
        // The configured cycle is converted from its stored name to minutes.
        int refreshCycleMinutes = HomeActivityHelper.getMinutesFromStringName(sqlDatabase.getParamValue("RedditRefreshCycleTime"));
        // refreshAllRedditRows applies its own two-minute floor, so a cycle under two minutes
        // behaves like two.
        if (lastRefreshed == null || minutesDifference(now, lastRefreshed) >= refreshCycleMinutes) {
            refreshAllRedditRows(null);
        }
    }

    /**
     * Whole minutes between two dates, ignoring order. A null second date returns 100000, so
     * callers treat it as long overdue.
     */
    private int minutesDifference(Date date1, Date date2) {
        // Only date2 is checked; date1 is always a fresh Date in the callers.
        if (date2 == null) {
            return 100000;
        }
        // Integer division truncates: 119 seconds gives 1 minute, and a clock set back still gives
        // a positive difference.
        return (int) Math.abs((date1.getTime() - date2.getTime()) / 60000);
    }

    /**
     * Everything depends on data being non-null, including releasing a cancelled widget ID.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent means no result is handled at all.
        if(data!=null) {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    // 1111 is the Settings activity, started from openAppSettings; each extra flag
                    // triggers one follow-up action.
                    case 1111:
                        // A wallpaper change clears currentWallpaper so the next image loads
                        // without a fade, then advances the pointer and applies it.
                        if(data.getIntExtra("int_wallpaperChanged",0)==1){
                            currentWallpaper = "";
                            sqlDatabase.getSetNextWallpaperID();
                            setBackgroundImageWallpaperOnLaunchForLeanback(0, 0,0);
                        }
                        // Rounded-edge changes need a full profile reload so every image is
                        // requested again.
                        if(data.getIntExtra("int_tileRoundEdgesChanged",0)==1){
                            switchProfileORLoadDefault(0,0);
                        }
                        // "-2" for both IDs opens the app list for hiding apps rather than for a
                        // tile.
                        if(data.getIntExtra("hide_apps",0)==1){
                            addAppsToTile("-2","-2");
                        }
                        if(data.getIntExtra("export_icon_to_image",0)==1){
                            createTileFromApplicationIconFragment(null,0,1,0,2); // rowID,quickAddApplication,exportingIconToImage,createSpecificSizeTile,openOnLeft
                        }
                        // Asks the system to choose the home app again.
                        if(data.getIntExtra("reset_default_launcher",0)==1){
                            resetPreferedLauncher();
                        }
                        // The bar style and titles are refreshed after every return from Settings.
                        apply_color_tint_to_app_and_settings_icons_AND_configure_bottom_row_height();
                        resizeTiles(-1,0);
                        break;
                    // The picked widget either opens its configuration activity or is added
                    // directly.
                    case REQUEST_PICK_APPWIDGET:
                        int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                        ConfigureWidget(data, appWidgetId);
                        break;
                    // Codes 100 to 105 are image picks, and the code tells the helper which image
                    // slot receives the file.
                    case 100:
                        HomeActivityHelper.RetrieveImageFromStorage(data, 100, getApplicationContext());
                        break;
                    case 101:
                        HomeActivityHelper.RetrieveImageFromStorage(data, 101, getApplicationContext());
                        break;
                    case 102:
                        HomeActivityHelper.RetrieveImageFromStorage(data, 102, getApplicationContext());
                        break;
                    case 103:
                        HomeActivityHelper.RetrieveImageFromStorage(data, 103, getApplicationContext());
                        break;
                    case 104:
                        HomeActivityHelper.RetrieveImageFromStorage(data, 104, getApplicationContext());
                        break;
                    case 105:
                        HomeActivityHelper.RetrieveImageFromStorage(data, 105, getApplicationContext());
                        break;
                    // Reached from a configuration activity or directly from ConfigureWidget.
                    case REQUEST_CREATE_APPWIDGET:
                        // getExtras must be non-null here.
                        Bundle extras = data.getExtras();
                        int createdWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                        CreateWidgetAndSaveToDB(createdWidgetId);

                }

            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled widget pick releases the allocated widget id. The default
                // of -1 marks a missing extra, and nothing is deleted then.
                if (requestCode == REQUEST_PICK_APPWIDGET) {
                    int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                    if (appWidgetId != -1) {
                        if (myAppWidgetHost != null) {
                            myAppWidgetHost.deleteAppWidgetId(appWidgetId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Briefly enables the ResetLauncherPref component, sends a HOME intent, and disables the
     * component again, without killing the app. Failures are ignored.
     */
    private void resetPreferedLauncher() {
        try {
            PackageManager packageManager = getPackageManager();
            // The component belongs to this app.
            ComponentName resetComponent = new ComponentName(this, ResetLauncherPref.class);
            packageManager.setComponentEnabledSetting(resetComponent,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            // ACTION_MAIN with CATEGORY_HOME is the intent the system uses to pick a home screen.
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            startActivity(homeIntent);
            // Disabled again right after the intent is sent.
            packageManager.setComponentEnabledSetting(resetComponent,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
        catch(Exception ex)
        {
        }
    }

    /**
     * Picks and shows the wallpaper for the focused tile or row. A Bing URL replaces the stored
     * wallpaper when enabled. IgnoreTileWallpaper 1 sets that wallpaper directly; otherwise a
     * tile's own wallpaper beats its row's, which beats the profile's. An unchanged path is not
     * reloaded, and with no wallpaper at all the view shows black.
     */
    public void setBackgroundImageWallpaperOnLaunchForLeanback(int rowID, int tileID, int IgnoreTileWallpaper) {
        // Skipped completely during profile loads and edit-mode toggles.
        if(tempDisableChangingWallpaper==0) {
            // Every call also checks the cycle, so a focus change can be what advances an overdue
            // wallpaper.
            checkToSeeIfCurrentWallpaperShouldBeChanged();
            String wallpaperPath = sqlDatabase.getIsLoadedWallpaperForBackground();
            // An empty URL keeps the stored wallpaper even when Bing is enabled.
            if (sqlDatabase.getParamValueInt("useBingWallpapers") == 1 && !sqlDatabase.getParamValue("BingWallpaperURL").equals("")) {
                wallpaperPath = sqlDatabase.getParamValue("BingWallpaperURL");
            }
            // The direct path skips the fade and does not update currentWallpaper.
            if (IgnoreTileWallpaper == 1 && !wallpaperPath.equals("") && sqlDatabase.getParamValueInt("useBingWallpapers") == 0) {
                HomeActivityHelper.setWallpaperDirectly(wallpaperPath, getApplicationContext(), ((ImageView) findViewById(ellanix.primaltvlauncher.R.id.activity_home_wallpaper)), sqlDatabase);
            } else {
                // Tile 0 or row 0 means no lookup at that level.
                if (tileID != 0 && sqlDatabase.getCustomWallpaperForTilePath(tileID) != null && !sqlDatabase.getCustomWallpaperForTilePath(tileID).equals("")) {
                    wallpaperPath = sqlDatabase.getCustomWallpaperForTilePath(tileID);
                } else if (rowID != 0 && sqlDatabase.getCustomWallpaperForRowPath(rowID) != null && !sqlDatabase.getCustomWallpaperForRowPath(rowID).equals("")) {
                    wallpaperPath = sqlDatabase.getCustomWallpaperForRowPath(rowID);
                }
                // Focusing tile 12 with wallpaper X while Y is showing loads X with a fade;
                // focusing another tile in the same row with no wallpaper of its own returns to
                // the row's or the profile's wallpaper.
                if (!wallpaperPath.equals("") && !currentWallpaper.equals(wallpaperPath)) {
                    // wallpaperFadeTime sets the cross-fade delay.
                    int delay = sqlDatabase.getParamValueInt("wallpaperFadeTime");
                    if (currentWallpaper.equals("")) {
                        delay = 0;
                    }
                    // Recorded before loading, so repeated focus on the same tile does not reload.
                    currentWallpaper = wallpaperPath;
                    HomeActivityHelper.setBackgroundImageWallpaperOnLaunchForLeanback(this, getApplicationContext(), ((ImageView) findViewById(ellanix.primaltvlauncher.R.id.activity_home_wallpaper)), wallpaperPath, delay, sqlDatabase);
                } else if (currentWallpaper.equals("") && wallpaperPath.equals("")) {
                    ((ImageView) findViewById(ellanix.primaltvlauncher.R.id.activity_home_wallpaper)).setImageResource(ellanix.primaltvlauncher.R.drawable.black);
                }
            }
        }
    }

    /**
     * Opens the app-icon picker. openOnLeft 1 uses the left 66a placeholder, otherwise the right
     * 60. A null rowID is passed on as the string "null", because String.valueOf of a null
     * reference gives that text.
     */
    public void createTileFromApplicationIconFragment(String rowID, int quickAddApplication, int exportingIconToImage, int createSpecificSizeTile, int openOnLeft) {
        popBackStack(0,1,0);
        final CreateTileFromApplicationFragment fragment = new CreateTileFromApplicationFragment();
        final Bundle Arguments = new Bundle();
        final FragmentTransaction ft = mFragmentManager.beginTransaction();
        // All values except the two ints travel as strings.
        Arguments.putString("rowID", String.valueOf(rowID));
        Arguments.putString("quickAddApplication", String.valueOf(quickAddApplication));
        Arguments.putInt("exportingIconToImage", exportingIconToImage);
        Arguments.putInt("createSpecificSizeTile", createSpecificSizeTile);

        fragment.setArguments(Arguments);
        // Only the settings "export icon" path passes 2, which lands on the right.
        if(openOnLeft == 1) {
            ft.replace(ellanix.primaltvlauncher.R.id.left_of_screen_fragment_placeholder_66a, fragment);
        }else{
            ft.replace(ellanix.primaltvlauncher.R.id.right_of_screen_fragment_placeholder_60, fragment);
        }
        ft.addToBackStack("createTileFromApplicationIconFragment");

        FOCUS_BLOCK_DESCENDANTS();
        ft.commitAllowingStateLoss();
    }
    /**
     * Opens the icon/banner/logo chooser for one app. It pops the top fragment only when this
     * chooser is already on top, for non-quick adds, or when editing; a quick add from another
     * list keeps that list open underneath.
     */
    public void createTileFromApplicationResource_Icon_Banner_Logo2(String rowID, String appName, String packageName, int iconResourceID, int bannerORlogoResourceID, int logoResourceID, int quickAddApplication, int exportingIconToImage, int createSpecificSizeTile, int editingTile) {
        // Menu number 4 checks for CreateTileFromApplicationFragment2.
        if(isFragmentAlreadyOpen(4) || quickAddApplication==0 || editingTile == 1) {
            popBackStack(0, 1, 0);
       }
        final CreateTileFromApplicationFragment2 fragment = new CreateTileFromApplicationFragment2();
        final Bundle Arguments = new Bundle();
        final FragmentTransaction ft = mFragmentManager.beginTransaction();
        Arguments.putString("rowID", rowID);
        Arguments.putString("iconResourceID", String.valueOf(iconResourceID));
        Arguments.putString("bannerORlogoResourceID", String.valueOf(bannerORlogoResourceID));
        Arguments.putString("logoResourceID", String.valueOf(logoResourceID));
        Arguments.putString("packageName", packageName);
        Arguments.putString("appName", appName);
        Arguments.putString("quickAddApplication", String.valueOf(quickAddApplication));
        Arguments.putInt("exportingIconToImage", exportingIconToImage);
        Arguments.putInt("createSpecificSizeTile", createSpecificSizeTile);
        fragment.setArguments(Arguments);
        // Quick adds use the narrower right 33a placeholder, the rest the right 60.
        if(quickAddApplication==1){
            ft.replace(ellanix.primaltvlauncher.R.id.right_of_screen_fragment_placeholder_33a, fragment);
        }else {
            ft.replace(ellanix.primaltvlauncher.R.id.right_of_screen_fragment_placeholder_60, fragment);
        }
        ft.addToBackStack("createTileFromApplicationResource_Icon_Banner_Logo2");

        FOCUS_BLOCK_DESCENDANTS();
        ft.commitAllowingStateLoss();
    }

    /**
     * Opens the included-tile chooser for a tile or channel logo. keepBackStack 0 pops the top
     * fragment first, and IsChannelIcon 2 uses the right 55 placeholder instead of the right 60.
     */
    public void createTile_or_ChannelLogo_FromIncludedTile(String tileID, String tileDimension, String rowID, int IsChannelIcon, int keepBackStack) {
        // keepBackStack 1 leaves the current fragment open underneath.
        if(keepBackStack==0) {
            popBackStack(0, 1, 0);
        }
        final CreateTileFromIncludedTileFragment fragment = new CreateTileFromIncludedTileFragment();
        final Bundle Arguments = new Bundle();
        final FragmentTransaction ft = mFragmentManager.beginTransaction();

        Arguments.putString("tileID", String.valueOf(tileID));
        Arguments.putString("rowID", String.valueOf(rowID));
        Arguments.putString("tileDimension", String.valueOf(tileDimension));
        Arguments.putString("IsChannelIcon", String.valueOf(IsChannelIcon));

        fragment.setArguments(Arguments);
        // Profile images (2) use the right 55 placeholder.
        if(IsChannelIcon==2){
            ft.replace(ellanix.primaltvlauncher.R.id.right_of_screen_fragment_placeholder_55, fragment);
        }else {
            ft.replace(ellanix.primaltvlauncher.R.id.right_of_screen_fragment_placeholder_60, fragment);
        }
        ft.addToBackStack("createTile_or_ChannelLogo_FromIncludedTile");
        FOCUS_BLOCK_DESCENDANTS();
        ft.commitAllowingStateLoss();
    }
    /**
     * Opens the tile editor for a row and tile on the left 40 placeholder.
     */
    public void CreateEditTileFragment(String rowID, String tileID){
        popBackStack(0,1,0);

        final CreateEditTileFragment fragment = new CreateEditTileFragment();
        final Bundle Arguments = new Bundle();
        final FragmentTransaction ft = mFragmentManager.beginTransaction();

        Arguments.putString("rowID", rowID);
        Arguments.putString("tileID", tileID);
        fragment.setArguments(Arguments);
        ft.replace(ellanix.primaltvlauncher.R.id.left_of_screen_fragment_placeholder_40, fragment);
        ft.addToBackStack("CreateEditTileFragment");

        FOCUS_BLOCK_DESCENDANTS();
        ft.commitAllowingStateLoss();
    }
    /**
     * Opens the widget editor in the same placeholder as the tile editor; widgetID is the tile ID.
     */
    public void EditWidgetFragment(String widgetID, String inRowID){
        popBackStack(0,1,0);

        final CreateEditWidgetFragment fragment = new CreateEditWidgetFragment();
        final Bundle Arguments = new Bundle();
        final FragmentTransaction ft = mFragmentManager.beginTransaction();

        Arguments.putString("rowID", inRowID);
        Arguments.putString("tileID", widgetID);
        fragment.setArguments(Arguments);
        ft.replace(ellanix.primaltvlauncher.R.id.left_of_screen_fragment_placeholder_40, fragment);
        ft.addToBackStack("EditWidgetFragment");

        FOCUS_BLOCK_DESCENDANTS();
        ft.commitAllowingStateLoss();
    }


    /**
     * The bottom-bar entry points record the clicked container for refocus, then run actions 1, 2
     * and 3 through the PIN check.
     */
    public void openAppDrawer(View view) {
        lastFocusedItem = (view.getId());
        checkIfPINRequiredOpenAction(1, 0,0);
    }

    public void openSettingsMenu(View view) {
        lastFocusedItem = (view.getId());
        checkIfPINRequiredOpenAction(2, 0,0);
    }

    public void openProfileMenu(View view) {
        lastFocusedItem = (view.getId());
        checkIfPINRequiredOpenAction(3, 0,0);
    }

    /**
     * Shows a PIN screen when one is needed, otherwise runs the action: 1 app drawer, 2 settings
     * menu, 3 profiles, 4 open a tile. A PIN is needed only outside edit mode, when not bypassed,
     * when admin_pin is set, and when that action's own flag is on (app_drawer_pin, settings_pin,
     * profiles_pin, or the tile's requirePIN).
     */
    public void checkIfPINRequiredOpenAction(int whichAction, int bypassCheckingIfPINIsNeeded,int tileID) {
        // Any open fragment is closed first, whichever branch runs.
        closeAnyOpenFragment();
        // A non-empty admin_pin is required for any of the per-action flags to matter.
        if (EditModeEnabled == 0 && bypassCheckingIfPINIsNeeded == 0 && prefs.getString("admin_pin").length() > 0 && ((((whichAction == 1 && prefs.getInt("app_drawer_pin") == 1) || (whichAction == 2 && prefs.getInt("settings_pin") == 1) || (whichAction == 3 && prefs.getInt("profiles_pin") == 1)) || (whichAction == 4 && sqlDatabase.getRequirePIN(tileID) == 1)))) {

            // The PIN fragment is given the action and tile ID.
            final EnterPINFragment fragment = new EnterPINFragment();
            final Bundle Arguments = new Bundle();
            final FragmentTransaction ft = mFragmentManager.beginTransaction();
            // 1 to 4, matching the branches below.
            Arguments.putInt("action", whichAction);
            Arguments.putInt("tileID", tileID);

            fragment.setArguments(Arguments);
            ft.replace(ellanix.primaltvlauncher.R.id.center_of_screen_fragment_placeholder_33, fragment);
            ft.addToBackStack("EnterPINFragment");
            FOCUS_BLOCK_DESCENDANTS();
            ft.commitAllowingStateLoss();
        }else {
            // The app drawer is full screen, so the home views are hidden.
            if (whichAction == 1) {
                // calledFromAnotherMethod 1 keeps the home views blocked while the drawer opens.
                popBackStack(1, 1, 0);
                final AppDrawer_TileDrawer_ChannelIcon__fragment_rv fragment = new AppDrawer_TileDrawer_ChannelIcon__fragment_rv();
                // Hiding first also mutes the navigation sound while the drawer is up.
                hideHomeScreen();
                Fade fade = new Fade();
                // 690 ms fade-in for the drawer.
                fade.setDuration(690);
                fragment.setEnterTransition(fade);
                final Bundle Arguments = new Bundle();
                final FragmentTransaction ft = mFragmentManager.beginTransaction();
                fragment.setArguments(Arguments);
                ft.replace(ellanix.primaltvlauncher.R.id.full_screen_fragment_placeholder, fragment);
                ft.addToBackStack("openAppDrawer");
                FOCUS_BLOCK_DESCENDANTS();
                ft.commitAllowingStateLoss();
                // executePendingTransactions runs the commit now, so the drawer exists when this
                // method returns.
                mFragmentManager.executePendingTransactions();
            } else if (whichAction == 2) {
                // The settings menu is told whether edit mode is on.
                popBackStack(0,1,0);
                OptionsFragment fragment = new OptionsFragment();
                Bundle Arguments = new Bundle();
                // Passed as a string argument.
                Arguments.putString("EditModeEnabled", String.valueOf(EditModeEnabled));
                Arguments.putString("whichMenu", "3");
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                fragment.setArguments(Arguments);
                ft.replace(ellanix.primaltvlauncher.R.id.left_of_screen_fragment_placeholder_33, fragment);
                ft.addToBackStack("openSettingsMenu");
                FOCUS_BLOCK_DESCENDANTS();
                ft.commitAllowingStateLoss();
                mFragmentManager.executePendingTransactions();
            }else if (whichAction == 3) {
                // The profile switcher is full screen.
                loadProfileOptionsFragment();
            }else if (whichAction == 4) {
                // Apps that are no longer installed are removed from the tile's list before
                // counting.
                HomeActivityHelper.removeUninstalledAppsFromTile(tileID,sqlDatabase,getPackageManager());
                ArrayList<String> tileItems = HomeActivityHelper.GetValues("tbltile_item", tileID, sqlDatabase, 0);
                // With exactly one item the tile opens it directly; with none or several it shows
                // the tile drawer.
                if (tileItems.size() == 1){
                    // The single item is the app, bookmark or action stored for the tile.
                    HomeActivityHelper.open__app_bookmark_action(tileID,tileItems.get(0),sqlDatabase,getApplicationContext(),prefs,0);
                }else {
                    popBackStack(0, 1, 0);
                    final AppDrawer_TileDrawer_ChannelIcon__fragment_rv fragment = new AppDrawer_TileDrawer_ChannelIcon__fragment_rv();
                    hideHomeScreen();
                    Fade fade = new Fade();
                    fade.setDuration(690);
                    fragment.setEnterTransition(fade);
                    final Bundle Arguments = new Bundle();
                    final FragmentTransaction ft = mFragmentManager.beginTransaction();
                    Arguments.putInt("tileID", tileID);
                    Arguments.putInt("openingFromGoogleLeanback", 0);
                    fragment.setArguments(Arguments);
                    // "ROWS" puts the drawer at the bottom; otherwise the column count picks the
                    // width of a side placeholder.
                    if(sqlDatabase.getParamValue("columns_in_tile_drawer").toUpperCase().equals("ROWS")){
                        ft.replace(ellanix.primaltvlauncher.R.id.bottom_of_screen, fragment);
                    }else{
                        // display_tile_drawer_on_left 0 uses the right side.
                        if(sqlDatabase.getParamValueInt("display_tile_drawer_on_left")==0) {
                            // "1 COLUMN" uses the 20 placeholder, "2 COLUMNS" the 40, and any
                            // other value the 60.
                            if(sqlDatabase.getParamValue("columns_in_tile_drawer").toUpperCase().equals("1 COLUMN")){
                                ft.replace(ellanix.primaltvlauncher.R.id.right_of_screen_fragment_placeholder_20, fragment);
                            }else if(sqlDatabase.getParamValue("columns_in_tile_drawer").toUpperCase().equals("2 COLUMNS")){
                                ft.replace(ellanix.primaltvlauncher.R.id.right_of_screen_fragment_placeholder_40, fragment);
                            }else{
                                ft.replace(ellanix.primaltvlauncher.R.id.right_of_screen_fragment_placeholder_60, fragment);
                            }
                        }else{
                            if(sqlDatabase.getParamValue("columns_in_tile_drawer").toUpperCase().equals("1 COLUMN")){
                                ft.replace(ellanix.primaltvlauncher.R.id.left_of_screen_fragment_placeholder_20, fragment);
                            }else if(sqlDatabase.getParamValue("columns_in_tile_drawer").toUpperCase().equals("2 COLUMNS")){
                                ft.replace(ellanix.primaltvlauncher.R.id.left_of_screen_fragment_placeholder_40, fragment);
                            }else{
                                ft.replace(ellanix.primaltvlauncher.R.id.left_of_screen_fragment_placeholder_60, fragment);
                            }
                        }
                    }
                    // The back-stack name includes the tile ID.
                    ft.addToBackStack("AppsListWithIconOnlyFragment__AppDrawer_AND_ChannelIcon" + tileID);
                    FOCUS_BLOCK_DESCENDANTS();
                    ft.commitAllowingStateLoss();
                    mFragmentManager.executePendingTransactions();
                }
            }
        }
    }

    /**
     * Opens the forgotten-PIN screen in the centre after closing any fragment.
     */
    public void forgotten_pin() {
        closeAnyOpenFragment();
        ForgottenPINFragment fragment = new ForgottenPINFragment();
        Bundle Arguments = new Bundle();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        fragment.setArguments(Arguments);
        ft.replace(ellanix.primaltvlauncher.R.id.center_of_screen_fragment_placeholder_33, fragment);
        ft.addToBackStack("ForgottenPINFragment");
        FOCUS_BLOCK_DESCENDANTS();
        ft.commitAllowingStateLoss();
    }

    /**
     * Settings returns its changes through onActivityResult with request code 1111.
     */
    public void openAppSettings(View view) {
        popBackStack(0,1,0);
        Intent intent = new Intent(this, Settings.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // FLAG_ACTIVITY_REORDER_TO_FRONT reuses an existing Settings instance rather than stacking
        // a new one.
        startActivityForResult(intent, 1111);
    }

    /**
     * Opens the system settings through the helper after closing any fragment.
     */
    public void openAndroidSettings(View view) {
        popBackStack(0,1,0);
        HomeActivityHelper.OpenAndroidSettings(getApplicationContext());
    }

    /**
     * Sends a raw action string; there is no fallback if no activity handles it.
     */
    public void openAndroidNotifications(View view) {
        Intent intent = new Intent();
        // A plain action string rather than a constant from the framework.
        intent.setAction("com.android.tv.action.OPEN_NOTIFICATIONS_PANEL");
        startActivity(intent);
    }


    // EDIT MODE TURNED ON AND OFF
    public void openCloseEditLayout(View button) {
        // Freezes the wallpaper while focus and visibility jump around during the toggle.
        tempDisableChangingWallpaper = 1;
        popBackStack(0,1,0);
        // The add-section row's visibility decides the direction: visible means edit mode is on
        // and is being turned off. With no add-section row built, EditModeEnabled stays as it was.
        if (addRowLinearLayout != null && addRowLinearLayout.getVisibility() == View.VISIBLE) {
            addRowLinearLayout.setVisibility(View.GONE);
            EditModeEnabled = 0;
            // View.NO_ID gives the bottom bar icons back their default upward focus.
            profile_icon_container.setNextFocusUpId(View.NO_ID);
            settings_icon_container.setNextFocusUpId(View.NO_ID);
            app_drawer_icon_container.setNextFocusUpId(View.NO_ID);

        } else if (addRowLinearLayout != null) {
            // Showing the add-section row is what turns edit mode on.
            addRowLinearLayout.setVisibility(View.VISIBLE);
            EditModeEnabled = 1;
            // Pressing up from the bottom bar lands on the add-section row while editing.
            profile_icon_container.setNextFocusUpId(AddRowButtonID);
            settings_icon_container.setNextFocusUpId(AddRowButtonID);
            app_drawer_icon_container.setNextFocusUpId(AddRowButtonID);
        }

        // Each row's title bar and hidden state is reapplied for the new mode.
        try {
            // Row IDs for the current profile.
            ArrayList list = HomeActivityHelper.GetValues("tblrow", 0, sqlDatabase, 0);
            for (int i = 0; i < list.size(); i++) {
                LinearLayout rowParent = root.findViewWithTag(list.get(i).toString() + "RowParentWithSectionTitle");
                LinearLayout rowControlContainer = root.findViewWithTag(list.get(i).toString() + "rowSectionTitle_with_EditRowControls");

                if (rowControlContainer != null) {
                    // Only rows with a title bar; content rows have one too, the add-section row
                    // does not.
                    showHideRowNameAndSectionControls(Integer.parseInt(list.get(i).toString()), rowControlContainer);
                }
                // Hidden rows become visible with an overlay, or are removed from layout again.
                hideRowIfHidden(rowParent, Integer.parseInt(list.get(i).toString()));

            }
        } catch (Exception e) {
            Log.d("DXITag", "97: " + e);
        }
        // Title bars changing visibility can change the tile layout, so focus links are rebuilt.
        setNextFocusLeftRightUpDownAllRowsMaster();
        // Wallpaper changes are allowed again once the toggle is done.
        tempDisableChangingWallpaper = 0;

        // The profile information dialog appears on every toggle until its OK button is pressed.
        if (prefs.getInt("hasShownProfileCreationNotification") == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
            builder.setTitle("Profiles");
            String message = this.getResources().getString(R.string.profile_information);
            builder.setMessage(message);

            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View alertDialogView = inflater.inflate(R.layout.alertdiag_layout, null);

            builder.setView(alertDialogView);
            builder.setPositiveButton("OK, got it!", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    // Only the positive button records that the dialog was seen.
                    prefs.putIntInPreferences(1, "hasShownProfileCreationNotification");
                }
            });

            builder.show();
        }

    }

    /**
     * Opens the tile editor after closing any open fragment; it is used from the tile popup.
     */
    public void editTile(String tileID, String rowId) {
        closeAnyOpenFragment();
        Fragment fragment = new CreateEditTileFragment();
        Bundle data = new Bundle();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        data.putString("rowID", rowId);
        data.putString("tileID", tileID);
        fragment.setArguments(data);
        ft.replace(R.id.left_of_screen_fragment_placeholder_40, fragment);
        ft.addToBackStack("editTile");
        FOCUS_BLOCK_DESCENDANTS();
        ft.commitAllowingStateLoss();
    }

    /**
     * With the first argument 1 it highlights a row's RowParent (type 1) or a tile wrapper (type
     * 2) and records which, so the clear call knows what to undo. With 0 it rebuilds focus links,
     * removes the recorded highlight and resets the move state.
     */
    public void setOrClearBackgroundColorForMoveRowOrTile(int setOrClearBackground_1_set_0_clear, String tile_to_set_background_ID, String row_to_set_background_Tag, int what_to_add_background_1_row_2_tile) {
        // The highlight uses the roundedcorners_for_move_tile_row drawable as a foreground.
        if (setOrClearBackground_1_set_0_clear == 1) { // SETTING THE MOVE HIGHLIGHT
            if (what_to_add_background_1_row_2_tile == 1) { // If MOVE ROW, ADD BACKGROUND TO ROW ONLY
                root.findViewWithTag(row_to_set_background_Tag + "RowParent").setForeground(getResources().getDrawable(R.drawable.roundedcorners_for_move_tile_row));
                hasMoveRow_1__OR__moveTile_2__happened = 1;
                moveRow_Tag__moveTile_ID = row_to_set_background_Tag;
            } else { // MOVE TILE, ADD BACKGROUND TO TILE ONLY
                // The tile ID string is parsed back to find the wrapper view.
                findViewById(Integer.parseInt(tile_to_set_background_ID)).setForeground(getResources().getDrawable(R.drawable.roundedcorners_for_move_tile_row));
                hasMoveRow_1__OR__moveTile_2__happened = 2;
                moveRow_Tag__moveTile_ID = tile_to_set_background_ID;
            }
        } else {  // CLEARING THE MOVE HIGHLIGHT
            // Focus links are rebuilt first, because a move changes tile order and rows.
            setNextFocusLeftRightUpDownAllRowsMaster();
            if (hasMoveRow_1__OR__moveTile_2__happened == 1) {
                root.findViewWithTag(moveRow_Tag__moveTile_ID + "RowParent").setForeground(null);
            } else {
                findViewById(Integer.parseInt(moveRow_Tag__moveTile_ID )).setForeground(null);
            }
            // Back to 0, so onBackPressed stops treating presses as ending a move.
            hasMoveRow_1__OR__moveTile_2__happened = 0;
        }
    }


    // THIS METHOD CALLED WHEN MOVE ROW BUTTON OR MOVE TILE BUTTON CLICKED
    public void moveTileOrRow(String tileID, String rowId, int tileRowAction) {
        // The first tile may change during a move, so the cached ID is cleared.
        firstTileItem = 0;

        // Highlights and records the moving item before the move fragment opens.
        setOrClearBackgroundColorForMoveRowOrTile(1,tileID,rowId,tileRowAction);

        // Pops the top fragment without re-enabling the home views.
        popBackStack(1,1,0);

        Fragment fragment = new MoveTileOrRowFragment();
        Bundle data = new Bundle();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        data.putString("rowID", rowId);
        data.putString("tileID", tileID);
        data.putInt("moreRow_1__moveTile_2", tileRowAction);
        fragment.setArguments(data);
        // Placed in the full-screen placeholder. Unlike the other openers, this one does not call
        // FOCUS_BLOCK_DESCENDANTS.
        ft.replace(R.id.full_screen_fragment_placeholder, fragment);
        ft.addToBackStack("moveTile2OrRow1");

        // Committed without executing immediately.
        ft.commitAllowingStateLoss();


    }


    /**
     * Moves a tile one step left or right within its row, or into the next row up or down, keeping
     * the views and the database in step. The neighbour lookup returns null, or null entries, when
     * there is nowhere to go, and nothing changes.
     */
    public void moveTileWhere(int currentTileID, int currentRowID, String whereToMoveTile) {


        // Left/right moves reorder the tile within its own row.
        if (whereToMoveTile.equals("left") || whereToMoveTile.equals("right")) {

            // Entry 0 is the neighbour's position and entry 1 the key passed to
            // UpdateTilePosition.
            ArrayList<String> neighbouringTileValues = sqlDatabase.getNeighbouringTileValues(currentTileID, sqlDatabase.getRowForTileId(currentTileID), whereToMoveTile);

            // Null means no neighbour in that direction, as at either end of a row.
            if (neighbouringTileValues != null) {
                String leftOrRightNeighbourPosition = neighbouringTileValues.get(0);
                String rowTileAndPrimaryKey = neighbouringTileValues.get(1);
                if (leftOrRightNeighbourPosition != null && rowTileAndPrimaryKey != null) {

                    View tempView = findViewById(currentTileID);
                    ViewGroup parent = (ViewGroup) findViewById(currentTileID).getParent();
                    // The index is taken before removal so the tile can be reinserted one step
                    // away.
                    int currentViewPosition = getCurrentPositionOfChildView(currentTileID, parent);

                    // For [A, B, C], moving B left removes it at index 1, leaving [A, C];
                    // inserting at 0 gives [B, A, C]. Moving B right inserts at 2 instead, giving
                    // [A, C, B].
                    parent.removeView(findViewById(currentTileID));

                    // The view change and the database swap describe the same step.
                    if (whereToMoveTile.equals("left")) {
                        parent.addView(tempView, currentViewPosition - 1);
                    } else if (whereToMoveTile.equals("right")) {
                        parent.addView(tempView, currentViewPosition + 1);

                    }

                    // The database order is updated to match the new view order.
                    sqlDatabase.UpdateTilePosition(currentTileID, Integer.parseInt(rowTileAndPrimaryKey), Integer.parseInt(leftOrRightNeighbourPosition));
                }

            }
        }


        // Up/down moves the tile into the neighbouring row.
        if (whereToMoveTile.equals("up") || whereToMoveTile.equals("down")) {
            // The lookup skips Reddit rows, and the type check below rejects them as well.
            ArrayList<String> neighbouringRowValues = sqlDatabase.getNeighbouringRowValuesWithoutReddit(sqlDatabase.getRowForTileId(currentTileID), whereToMoveTile);
            if (neighbouringRowValues != null) {
                String leftOrRightNeighbourPosition = neighbouringRowValues.get(0);
                String rowTileAndPrimaryKey = neighbouringRowValues.get(1);
                if (leftOrRightNeighbourPosition != null && rowTileAndPrimaryKey != null) {
                    // Reddit rows have no tiles container to receive the tile.
                    if (!sqlDatabase.getRowType(Integer.parseInt(rowTileAndPrimaryKey)).equals("reddit")) {
                        View tempView = findViewById(currentTileID);

                        // Both the wrapper and the image button carry the row ID; resizeTiles and
                        // the focus listener read these tags, so both must name the new row.
                        tempView.setTag(rowTileAndPrimaryKey);
                        ((LinearLayout) tempView).getChildAt(0).setTag(rowTileAndPrimaryKey);

                        ViewGroup parentOldRow = (ViewGroup) findViewById(currentTileID).getParent();
                        parentOldRow.removeView(findViewById(currentTileID));

                        FlexboxLayout newRowContainer = root.findViewWithTag(rowTileAndPrimaryKey + "TilesContainer");
                        // The tile is appended to the end of the new row.
                        newRowContainer.addView(tempView);
                        // The tile's row is updated in the database.
                        sqlDatabase.UpdateTileRow(currentTileID, Integer.parseInt(rowTileAndPrimaryKey));

                        // updateAllRows 1 resizes the moved tile to the new row's height without
                        // restyling the titles.
                        resizeTiles(Integer.parseInt(rowTileAndPrimaryKey), 1);
                    }
                }
            }
        }
        // Focus follows the moved tile, and requestChildFocus scrolls it into view; failures are
        // ignored.
        try {
            findViewById(currentTileID).getParent().requestChildFocus(findViewById(currentTileID), findViewById(currentTileID));
        } catch (Exception e) {
        }


    }

    /**
     * Moves a whole row one step up or down in both the view and the database; a null neighbour
     * means the row is already at that end.
     */
    public void moveRowWhere(int currentRowID, String whereToMoveRow) {

        // The lookup includes Reddit rows, unlike tile moves.
        ArrayList<String> neighbouringRowValues = sqlDatabase.getNeighbouringRowValuesWithReddit(currentRowID, whereToMoveRow);
        if (neighbouringRowValues != null) {
            String leftOrRightNeighbourPosition = neighbouringRowValues.get(0);
            String rowTileAndPrimaryKey = neighbouringRowValues.get(1);
            if (leftOrRightNeighbourPosition != null && rowTileAndPrimaryKey != null) {

                // The row view gets a fresh unique ID, which the position lookup and the refocus
                // below then use.
                root.findViewWithTag(currentRowID + "RowParentWithSectionTitle").setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));

                // That same ID is read back for the index lookup.
                int currentViewID = root.findViewWithTag(currentRowID + "RowParentWithSectionTitle").getId();

                LinearLayout tempView = root.findViewWithTag(currentRowID + "RowParentWithSectionTitle");

                LinearLayout parent = (LinearLayout) root.findViewWithTag(currentRowID + "RowParentWithSectionTitle").getParent();

                // Its index among mainAppsContainer's children.
                int currentViewPosition = getCurrentPositionOfChildView(currentViewID, parent);

                parent.removeView(root.findViewWithTag(currentRowID + "RowParentWithSectionTitle"));

                // For [R1, R2, R3, Add], moving R2 up removes index 1, leaving [R1, R3, Add];
                // inserting at 0 gives [R2, R1, R3, Add].
                if (whereToMoveRow.equals("up")) {
                    parent.addView(tempView, currentViewPosition - 1);
                } else if (whereToMoveRow.equals("down")) {
                    parent.addView(tempView, currentViewPosition + 1);

                }

                // The database row order is updated to match.
                sqlDatabase.UpdateRowPosition(currentRowID, Integer.parseInt(rowTileAndPrimaryKey));
                try {
                    findViewById(currentViewID).getParent().requestChildFocus(findViewById(currentViewID), findViewById(currentViewID));
                } catch (Exception e) {
                }

            }
            // Row order affects focus links, so they are rebuilt whenever a neighbour exists.
            setNextFocusLeftRightUpDownAllRowsMaster();
        }
    }


    /**
     * Linear search by view ID among the parent's children.
     */
    public int getCurrentPositionOfChildView(int id, ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).getId() == id) {
                return i;
            }
        }
        // A missing child also returns 0, the same as the first position.
        return 0; // Not Found
    }

    /**
     * Removes the tile view and its database row, then rebuilds focus links; the rowID argument is
     * not read.
     */
    public void removeTile(int tileID, int rowID) {
        popBackStack(0,1,0);
        // The tile wrapper must exist; a missing view throws here.
        ViewGroup tileParent = (ViewGroup) findViewById(tileID).getParent();
        tileParent.removeView(findViewById(tileID));
        // Database deletion follows the view removal.
        sqlDatabase.deleteTile(tileID);
        setNextFocusLeftRightUpDownAllRowsMaster();
    }

    /**
     * The RowParent's grandparent is mainAppsContainer; the whole RowParentWithSectionTitle is
     * removed from it, then the database row is deleted.
     */
    public void removeRow(int rowID) {
        popBackStack(0,1,0);
        // RowParent's parent is the outer row view, and that view's parent is the rows container.
        ViewGroup rowsContainer = (ViewGroup) root.findViewWithTag(rowID + "RowParent").getParent().getParent();
        // Removing the outer view removes the title bar and tiles together.
        rowsContainer.removeView((View) ((LinearLayout) root.findViewWithTag(rowID + "RowParent")).getParent());
        sqlDatabase.deleteRow(rowID);

        // rowID -1 restyles the remaining titles only.
        resizeTiles(-1, 0);
        setNextFocusLeftRightUpDownAllRowsMaster();

        setNextFocusForBottomBarIcons();
    }


    // HIGHLIGHTS THE FOCUSED VIEW (OR backgroundView IF GIVEN) AND SHOWS / HIDES THE BOTTOM BAR ICONS
    private void SetOnFocusChangeListener(final View currentView, final View backgroundView) {
        // On focus: shows auto-hidden bar icons and the bar color, applies the wallpaper for a
        // numeric tag, and draws the square outline. On blur: clears the outline and hides the
        // icons again when auto-hide is on. backgroundView, when given, receives the outline
        // instead.
        currentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    // Any focus change lets the next onResume reapply the wallpaper.
                    onResumeWallpaperRan = 0;

                    // The outline target switches to backgroundView when one was supplied.
                    if (backgroundView != null) {
                        v = backgroundView;
                    }
                    if (hasFocus) {
                        try {
                            // With auto-hide on, the icons and bar color come back only while
                            // something in the bar or the add-section row holds focus.
                            if (sqlDatabase.getParamValueInt("AutoHideSystemBarIcons") == 1) {

                                app_drawer_icon.setImageResource(R.drawable.app_drawer_add_application);
                                settings_icon.setImageResource(R.drawable.edit_profile_primal);
                                profile_icon.setImageResource(R.drawable.profile_act_home);
                                refresh_icon.setImageResource(R.drawable.refresh_act_home);

                                // An empty value or "Transparent" gives a fully transparent bar.
                                if (sqlDatabase.getParamValue("system_bar_background_color") == null || sqlDatabase.getParamValue("system_bar_background_color").equals("") || sqlDatabase.getParamValue("system_bar_background_color").equals("Transparent")) {
                                    bottom_bar.setBackgroundColor(Color.TRANSPARENT);
                                } else {
                                    bottom_bar.setBackgroundColor(Color.parseColor(HomeActivityHelper.addTransparencyToColor(sqlDatabase.getParamValue("system_bar_background_color"), sqlDatabase.getParamValueInt("systemBarTransparencyAmount"))));
                                }
                            }
                        } catch (Exception e) {
                            Log.d("DXITag", "What the hell " + e);
                        }
                        try {
                            // "-1RowParent" is the add-section row's tag; other tags are parsed as
                            // row IDs for the wallpaper, and a non-numeric tag throws into the
                            // inner catch, which also skips the outline.
                            if (currentView.getTag() != null && !currentView.getTag().equals("-1RowParent"))
                                setBackgroundImageWallpaperOnLaunchForLeanback(Integer.parseInt(currentView.getTag().toString()), currentView.getId(), 0);
                            // The outline is built once and shared until the bar is restyled.
                            if (shapeSquare == null) {
                                shapeSquare = new GradientDrawable();
                                shapeSquare.setShape(GradientDrawable.RECTANGLE);
                                shapeSquare.setColor(Color.TRANSPARENT);
                                // Stroke is 1 dp for bars up to 30 dp tall and 2 dp otherwise.
                                float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sqlDatabase.getParamValueInt("bottom_bar_height") <= 30 ? 1 : 2, getResources().getDisplayMetrics());
                                shapeSquare.setStroke((int) px, Color.parseColor(sqlDatabase.getParamValue("TileBorderColor")));
                            }

                            // The shared drawable becomes this view's background.
                            v.setBackground(shapeSquare);
                        } catch (Exception e) {
                            Log.d("DXITag", "What the hell 2 " + e);
                        }

                    } else {
                        // Blur always clears the outline, whatever auto-hide says.
                        v.setBackgroundColor(Color.TRANSPARENT);
                        // Auto-hide puts the transparent images and bar back when focus leaves.
                        if (sqlDatabase.getParamValueInt("AutoHideSystemBarIcons") == 1) {
                            app_drawer_icon.setImageResource(R.drawable._transparent);
                            settings_icon.setImageResource(R.drawable._transparent);
                            profile_icon.setImageResource(R.drawable._transparent);
                            refresh_icon.setImageResource(R.drawable._transparent);

                            bottom_bar.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                } catch (Exception e) {
                    Log.d("DXITag", "What the hell 2 " + e);
                }
            }
        });
    }


    /**
     * Outlines an edit-control button on focus. isEditRowContol 1 also highlights the row's tiles
     * container, found through the button's row-ID tag. Blur clears both.
     */
    private void SetOnFocusChangeListenerForEditOptions(final View currentView, final int padding, final int isEditRowContol) {
        currentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (hasFocus) {
                        // The row's tiles container is looked up by the tag at each focus change.
                        if (isEditRowContol == 1) {
                            ((FlexboxLayout) root.findViewWithTag(currentView.getTag().toString() + "TilesContainer")).setBackground(getResources().getDrawable(R.drawable.roundedcorners_for_move_tile_row));
                        }
                        // The outline drawable is shared with the bottom bar.
                        if (shapeSquare == null) {
                            shapeSquare = new GradientDrawable();
                            shapeSquare.setShape(GradientDrawable.RECTANGLE);
                            shapeSquare.setColor(Color.TRANSPARENT);
                            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sqlDatabase.getParamValueInt("bottom_bar_height") <= 30 ? 1 : 2, getResources().getDisplayMetrics());
                            shapeSquare.setStroke((int) px, Color.parseColor(sqlDatabase.getParamValue("TileBorderColor")));
                        }

                        v.setBackground(shapeSquare);
                        // The padding is set again after the background change, which can replace
                        // a view's padding.
                        v.setPadding(padding, padding, padding, padding);

                    } else {
                        // The highlight is removed from the same tiles container on blur.
                        if (isEditRowContol == 1) {
                            ((FlexboxLayout) root.findViewWithTag(currentView.getTag().toString() + "TilesContainer")).setBackgroundColor(Color.TRANSPARENT);
                        }

                        v.setBackgroundColor(Color.TRANSPARENT);
                    }
                } catch (Exception e) {
                    Log.d("DXITag", "What the hell 2 " + e);
                }
            }
        });
    }


    /**
     * Tile focus is handled by the helper, with the wrapper's tag parsed as the row ID.
     */
    public void SetOnFocusChangeListenerForTilesLinearLayout(View v) {
        final View view = v;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                onResumeWallpaperRan = 0;
                // The tag must be the numeric row ID set in addTile or moveTileWhere.
                HomeActivityHelper.OnFocused_tileOnFocusMethod(view, hasFocus, sqlDatabase, HomeActivity.this, 0,0,view.getId(),Integer.parseInt(view.getTag().toString()));
            }
        });
    }

    /**
     * Builds a two-layer transition from an 8 px outline in the tile border color to an 8 px red
     * outline, both with the tile corner radius. It reads the static sqlDatabase, so onCreate must
     * have run.
     */
    public static TransitionDrawable getTransitionDrawable() {
        GradientDrawable shapeSquare1 = new GradientDrawable();
        shapeSquare1.setShape(GradientDrawable.RECTANGLE);
        shapeSquare1.setCornerRadius(sqlDatabase.getParamValueInt("roundTileCorners") + 1);
        shapeSquare1.setColor(Color.TRANSPARENT);
        // Layer 0 is the normal border.
        shapeSquare1.setStroke(8, Color.parseColor(sqlDatabase.getParamValue("TileBorderColor")));

        GradientDrawable shapeSquare = new GradientDrawable();
        shapeSquare.setShape(GradientDrawable.RECTANGLE);
        shapeSquare.setCornerRadius(sqlDatabase.getParamValueInt("roundTileCorners") + 1);
        shapeSquare.setColor(Color.TRANSPARENT);
        // Layer 1 is red, reached when the transition runs forward.
        shapeSquare.setStroke(8, Color.RED);

        // Layer order decides the direction of the transition.
        Drawable[] layerDrawable = { shapeSquare1, shapeSquare};
        return new TransitionDrawable(layerDrawable);
    }

    /**
     * Back is handled in priority order: end a move, leave edit mode, exit the activity, or close
     * a fragment with a double-press check.
     */
    @Override
    public void onBackPressed() {
        // Any back press ends image-picking mode so onResume runs normally again.
        PickingImagesFromFileManager = 0;

        // During a move, back only clears the highlight and move state.
        if (hasMoveRow_1__OR__moveTile_2__happened != 0) {
            setOrClearBackgroundColorForMoveRowOrTile(0, null, null, 0);
        } else if (EditModeEnabled == 1 && getNumberOfOpenFragments() == 0) {
            openCloseEditLayout(null);

        } else if (EditModeEnabled == 0 && getNumberOfOpenFragments() == 0 && prefs.getInt("disableBackButton") == 0 && !HomeActivityHelper.isHomeApp(getApplicationContext())) {
            // Exits only with no fragments open, back-button exit allowed, and this app not set as
            // the home app.
            finish();
        } else {

            // Otherwise the top fragment closes first.
            closeAnyOpenFragment();

            try {
                // A second press within 250 ms of the first counts as a double press.
                clicks++;
                //HANDLER IS USED FOR DETECTING DOUBLE CLICK, NAMELY FOR DOUBLE BACK PRESS
                doubleBackHandler = new Handler();
                // A new handler and reset runnable are made on each press.
                resetBackPresses = new Runnable() {
                    @Override
                    public void run() {
                        clicks = 0;
                    }
                };

                // The first press schedules the reset 250 ms later.
                if (clicks == 1) {
                    // If no second press comes in time, the count returns to 0.
                    doubleBackHandler.postDelayed(resetBackPresses, 250);
                } else if (clicks == 2) {
                    //double press: focus the app drawer icon
                    clicks = 0;
                    // A double press sends focus to the app drawer icon and brings the home views
                    // back.
                    app_drawer_icon_container.requestFocus();
                    ENABLE_DESCENDANTS();

                }
            } catch (Exception e) {
            }
        }

    }



    /**
     * The back-stack entry count, or 0 when there is no manager.
     */
    public int getNumberOfOpenFragments() {
        if (mFragmentManager != null) {
            if (mFragmentManager.getBackStackEntryCount() > 0) {
                return mFragmentManager.getBackStackEntryCount();
            }
        }
        return 0;
    }

    /**
     * With more than one entry it pops one and keeps the home views blocked; with one or none it
     * pops (if any) and re-enables them. Two open fragments therefore leave one showing and home
     * still blocked.
     */
    public void closeAnyOpenFragment() {
        try {
            if (mFragmentManager != null) {
                // More than one entry means at least one fragment stays open.
                if (mFragmentManager.getBackStackEntryCount() > 1) {
                    popBackStack(1, 1, 0);
                } else {
                    // calledFromAnotherMethod 0 also re-enables the home views.
                    popBackStack(0, 1, 0);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * calledFromAnotherMethod 1 skips ENABLE_DESCENDANTS. closeLastFragmentInStack 1 with
     * closeAllFragments 0 pops the top entry and refocuses an editor below it. closeAllFragments 1
     * pops one entry. closeLastFragmentInStack 2 pops only when more than one entry exists.
     * Finally focus returns to lastFocusedItem when that view exists.
     */
    public void popBackStack(int calledFromAnotherMethod, int closeLastFragmentInStack, int closeAllFragments) {

        try {
            // Gives the Reddit preview focus when it has an instance; otherwise the exception is
            // ignored.
            RedditFullScreenPreviewFragment.getInstance().requestFocus();
        } catch (Exception e) {
        }

        try {

            // Other openers pass 1 so the home views stay blocked while one fragment replaces
            // another.
            if (calledFromAnotherMethod != 1) {
                ENABLE_DESCENDANTS();
            }

            if (mFragmentManager != null) {
                // The top entry is popped only when there is at least one.
                if (mFragmentManager.getBackStackEntryCount() > 0 && closeLastFragmentInStack == 1 && closeAllFragments == 0) {
                    // popBackStackImmediate pops now rather than later, so the count read next is
                    // already updated.
                    mFragmentManager.popBackStackImmediate();
                    // The new top is found by indexing the fragment list with the back-stack
                    // count.
                    if(mFragmentManager.getBackStackEntryCount() > 0) {
                        // That index assumes each back-stack entry added one fragment, in order.
                        Fragment currentFragment = mFragmentManager.getFragments().get(mFragmentManager.getBackStackEntryCount() - 1);
                        if (currentFragment instanceof CreateEditRowFragment) {
                            ((CreateEditRowFragment) currentFragment).requestFocus();
                        }
                        if (currentFragment instanceof CreateEditTileFragment) {
                            ((CreateEditTileFragment) currentFragment).requestFocus();
                        }
                    }
                } else if (closeAllFragments == 1 || closeLastFragmentInStack == 2 && mFragmentManager.getBackStackEntryCount() > 1) {
                    // popBackStackImmediate with no name removes a single entry, so
                    // closeAllFragments 1 pops just one here.
                    mFragmentManager.popBackStackImmediate();
                }
            }

            // The stored view may no longer exist, for example after a profile reload.
            if (findViewById(lastFocusedItem) != null) {
                findViewById(lastFocusedItem).requestFocus();
            }

        } catch (Exception e) {
            // After any exception one more pop is tried, and a failure there is ignored.
            try {
                mFragmentManager.popBackStackImmediate();
            } catch (Exception ea) {
            }
        }
    }

    /**
     * Reports whether the top fragment is of the type given by the menu number: 1 OptionsFragment,
     * 2 AppsListWithCheckBoxFragment, 3 AddActionsToTileFragment, 4
     * CreateTileFromApplicationFragment2. With no entries, or on an exception, it returns false.
     */
    public boolean isFragmentAlreadyOpen(int fragmentMenuNumber) {
        //used to check particular fragments in order to prevent more then one of the same fragment from opening
        try {
            // An empty back stack means nothing is open.
            if (mFragmentManager.getBackStackEntryCount() > 0) {
                // The top fragment is taken with the same count-based index as popBackStack.
                Fragment currentFragment = mFragmentManager.getFragments().get(mFragmentManager.getBackStackEntryCount() - 1);//GETS THE TOP FRAGMENT
                if (currentFragment instanceof OptionsFragment && fragmentMenuNumber == 1) {
                    return true;
                }
                if (currentFragment instanceof AppsListWithCheckBoxFragment && fragmentMenuNumber == 2) {
                    return true;
                }
                if (currentFragment instanceof AddActionsToTileFragment && fragmentMenuNumber == 3) {
                    return true;
                }
                if (currentFragment instanceof CreateTileFromApplicationFragment2 && fragmentMenuNumber == 4) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;

    }

    /**
     * A touch-down that no view consumed closes the top fragment.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mFragmentManager != null) {
                if (mFragmentManager.getBackStackEntryCount() > 0) {
                    // Closing also re-enables the home views.
                    popBackStack(0, 1, 0);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * While a widget is being touched, MainAppsContainer is told not to intercept, so the widget
     * keeps the gesture; ACTION_UP, or any event once the flag is 0, resets the flag and allows
     * interception again.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {

            // The flag is set from outside through setWidgetTouched.
            if (isWidgetTouched == 1 && ev.getAction() != MotionEvent.ACTION_UP) {
                ((ViewGroup) findViewById(R.id.MainAppsContainer)).requestDisallowInterceptTouchEvent(true);
            } else {
                // The flag is cleared on every pass through this branch.
                setWidgetTouched(0);
                ((ViewGroup) findViewById(R.id.MainAppsContainer)).requestDisallowInterceptTouchEvent(false);
            }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Static so widget views can raise the flag on touch-down.
     */
    public static void setWidgetTouched(int i) {
        isWidgetTouched = i;
    }

    /**
     * Stops widget updates and cancels the refresh loop before the activity is destroyed.
     */
    public void onDestroy() {
        try {
            if (myAppWidgetHost != null) {
                myAppWidgetHost.stopListening();
            }
        } catch (NullPointerException ex) {
        }
        // Removes the pending refresh runnable so it does not fire after destroy.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // The superclass call comes last, after both cleanups.
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Unless images are being picked: re-enables the home views, restarts the refresh loop,
     * reapplies the wallpaper if focus moved since the last resume, refreshes the accessibility
     * key and focuses the first tile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Returning from an image picker skips everything here.
        if (PickingImagesFromFileManager == 0) {
            ENABLE_DESCENDANTS();
            if (mHandler == null) {
                mHandler = new Handler();
            }
            // one refresh loop at a time: the one posted by an earlier resume is replaced
            mHandler.removeCallbacksAndMessages(null);
            // The loop first runs 3.5 seconds after resume and then reposts itself every 600000
            // ms, which is ten minutes.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    checkToSeeIfCurrentWallpaperShouldBeChanged();
                    // Reddit and watch-next checks run only when the profile has such rows.
                    if (sqlDatabase.getNumberOfRedditRows() >= 1) {
                        checkToSeeIfRedditRowsShouldBeRefreshed();
                    }
                    if (sqlDatabase.getNumberOfWatchNextRows() >= 1) {
                        checkToSeeIfWatchNextShouldBeRefreshed();
                    }
                    // Reposting from inside the runnable keeps the loop going until the handler is
                    // cleared.
                    mHandler.postDelayed(this, 600000);
                }
            }, 3500);

            // Reapplied once per resume, and only if a wallpaper was already chosen.
            if (onResumeWallpaperRan == 0 && !currentWallpaper.equals("")) {
                onResumeWallpaperRan = 1;
                // Set directly, with no fade and no cycle check.
                HomeActivityHelper.setWallpaperDirectly(currentWallpaper, getApplicationContext(), (ImageView) findViewById(R.id.activity_home_wallpaper), sqlDatabase);
            }

            if(sqlDatabase == null){
                sqlDatabase = SQLDatabase.getInstance(this);
            }
            if(prefs == null){
                prefs = new SharedPreference(getApplicationContext());



            }

            // 0 pushes the key settings without the accessibility reminder toast.
            initiateKeyToLoadLauncher(0);
            // Focuses the first tile unless another class suppressed it.
            requestFirstTileItem();
        }
    }

    /**
     * Focuses the first tile of the profile when auto_focus_first_tile is 1 and no one set
     * tempDisableFocusFirstTile. On success it also pops one fragment. Either way the suppression
     * flag is reset.
     */
    private void requestFirstTileItem() {//focuses the first tile of the profile unless temporarily disabled
        // auto_focus_first_tile 1 turns the behaviour on.
        if (sqlDatabase.getParamValueInt("auto_focus_first_tile") == 1 && tempDisableFocusFirstTile == 0) {
            try {

                // The database is asked only when no ID is cached.
                if (firstTileItem == 0) {
                    firstTileItem = sqlDatabase.getFirstTileIDinProfile();
                }

                if (firstTileItem != 0) {
                    // Scrolling to the top first keeps the first row in view.
                    NestedScrollViewContainer.scrollTo(0, 0);
                    findViewById(firstTileItem).requestFocus();
                    // requestChildFocus walks up the parents so the scroll view brings the tile
                    // into view.
                    findViewById(firstTileItem).getParent().requestChildFocus(findViewById(firstTileItem), findViewById(firstTileItem));
                    try {
                        if (mFragmentManager != null) {
                            // One fragment is popped immediately after the focus change.
                            mFragmentManager.popBackStackImmediate();
                        }
                    } catch (Exception eas) {
                    }

                }

            } catch (Exception e) {
                Log.d("DXITag", "requestFirstTileItem " + e);
            }
            // Reset in both branches, so the suppression lasts exactly one call.
            tempDisableFocusFirstTile = 0;
        } else {
            tempDisableFocusFirstTile = 0;
        }

    }

    /**
     * keyToLoadLauncher 0 means no key is mapped and nothing happens. Otherwise the key and the
     * disable_button_primary_function flag are pushed to the running AccServMapButton instance,
     * and fromSettings 1 shows a reminder when that service is not enabled.
     */
    private void initiateKeyToLoadLauncher(int fromSettings) {

        // The mapped key code is stored as an int preference.
        if (prefs.getInt("keyToLoadLauncher") != 0) {
            // Only onStart passes 1, so the reminder is not shown on every resume.
            if (fromSettings == 1 && !HomeActivityHelper.isAccessibilityServiceEnabled(getApplicationContext(), AccServMapButton.class)) {
                HomeActivityHelper.showCustomToast(getApplicationContext(), this.getLayoutInflater(), "Please enable Primal TV Launcher within Android settings > Accessibility", Toast.LENGTH_LONG);
            }
            // The instance is null when the accessibility service is not running, and then the
            // values are not pushed.
            if (AccServMapButton.instance != null) {
                AccServMapButton.instance.setKeyToLoadLauncher(prefs.getInt("keyToLoadLauncher"));
                AccServMapButton.instance.setDisableButtonPrimaryFunction(prefs.getInt("disable_button_primary_function"));
            }
        }


    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    /**
     * Empty: every clickable view in this class has its own listener.
     */
    @Override
    public void onClick(View clickedTile) {
    }

    /**
     * Returns false so the long press is not consumed here.
     */
    @Override
    public boolean onLongClick(View longClickedTile) {
        // false leaves the press to the view's default handling.
        return false;
    }

    /**
     * Applies a digital clock's font, size, color, shadow and margins from the tile's stored
     * settings. For analog clocks only the margins are applied. A null TextView is looked up as
     * the first child of the tile's wrapper.
     */
    public void configure_clock(TextView tvClockTV, int tileID) {
        // Analog clocks take the else branch.
        if (!sqlDatabase.getImageType(tileID).startsWith("Analogclockwidget-")) {
            Typeface clockFont = Typeface.DEFAULT;

            // Editors call this with null to restyle an existing clock.
            if (tvClockTV == null) {
                tvClockTV = (TextView) ((LinearLayout) findViewById(tileID)).getChildAt(0);
            }

            // A font other than "Default" is loaded from fonts/<name>.ttf in the assets; a missing
            // file throws to the caller.
            if (!sqlDatabase.getFont(tileID).equals("Default")) {
                clockFont = Typeface.createFromAsset(getAssets(), "fonts/" + sqlDatabase.getFont(tileID) + ".ttf");
            }
            // setTextSize(float) uses sp, so a stored "24" gives 24 sp.
            tvClockTV.setTextSize(Float.parseFloat(sqlDatabase.getFontSize(tileID)));
            tvClockTV.setTextColor(Color.WHITE);
            // White is the default; a stored color replaces it only if it parses.
            if (sqlDatabase.getTextColor(tileID) != null) {
                try {
                    tvClockTV.setTextColor(Color.parseColor(sqlDatabase.getTextColor(tileID)));
                } catch (Exception ee) {
                }
            }

            tvClockTV.setTypeface(clockFont);

            // A black shadow offset 2 px right and 2 px down.
            tvClockTV.setShadowLayer(1, 2, 2, Color.BLACK);

            try {
                // Margins need the clock to be attached already, since they use its
                // LinearLayout.LayoutParams.
                if (sqlDatabase.getPaddingLeftRightTile(tileID) != null) {
                    String[] setLeftRightPadding = sqlDatabase.getPaddingLeftRightTile(tileID).split(",");
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvClockTV.getLayoutParams();
                    params.setMargins(Integer.parseInt(setLeftRightPadding[0]), 0, Integer.parseInt(setLeftRightPadding[1]), 0); //substitute parameters for left, top, right, bottom
                    tvClockTV.setLayoutParams(params);
                }
            } catch (Exception eb) {
            }

        } else {

            // Only the left/right margins are applied to analog clocks.
            try {
                if (sqlDatabase.getPaddingLeftRightTile(tileID) != null) {

                    // The analog clock is the first child of the tile wrapper.
                    AnalogClockView analogClock = (AnalogClockView) ((ViewGroup) findViewById(tileID)).getChildAt(0);
                    String[] setLeftRightPadding = sqlDatabase.getPaddingLeftRightTile(tileID).split(",");
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) analogClock.getLayoutParams();
                    params.setMargins(Integer.parseInt(setLeftRightPadding[0]), 0, Integer.parseInt(setLeftRightPadding[1]), 0); //substitute parameters for left, top, right, bottom
                    analogClock.setLayoutParams(params);
                }
            } catch (Exception e) {
                Log.d("DXITag", "Exception error " + e);
            }
        }

    }

    /**
     * Sets the static manager on first use if onCreate has not yet done so.
     */
    public FragmentManager getMyFragmentManager() {
        if (mFragmentManager == null) {
            mFragmentManager = getFragmentManager();
        }
        return mFragmentManager;
    }

    /**
     * Opens the icon-pack icon chooser for a tile or channel icon on the right 60 placeholder;
     * every value travels as a string except createSpecificSizeTile.
     */
    public void CreateTileFromIconPackFragment(String packageName, String tileID, String rowID, String tileDimension, int isChannelIcon, int createSpecificSizeTile) {
        popBackStack(0, 1, 0);
        Fragment myF = new CreateTileFromIconPackFragment();
        Bundle args = new Bundle();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        args.putString("packageName", String.valueOf(packageName));
        args.putString("tileID", String.valueOf(tileID));
        args.putString("rowID", String.valueOf(rowID));
        args.putString("tileDimension", String.valueOf(tileDimension));
        args.putString("isChannelIcon", String.valueOf(isChannelIcon));
        args.putInt("createSpecificSizeTile", createSpecificSizeTile);
        myF.setArguments(args);
        transaction.replace(R.id.right_of_screen_fragment_placeholder_60, myF);
        transaction.addToBackStack("CreateTileFromIconPackFragment");
        FOCUS_BLOCK_DESCENDANTS();
        transaction.commitAllowingStateLoss();
    }

    /**
     * Opens OptionsFragment menu "7", the icon-pack list, in the centre.
     */
    public void PickIconPackFragment(String tileID, String rowID, String tileDimension, int isChannelIcon, int createSpecificSizeTile) {
        popBackStack(0, 1, 0);
        Fragment myF = new OptionsFragment();
        Bundle args = new Bundle();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        args.putString("rowID", rowID);
        args.putString("tileID", tileID);
        // The menu number is passed as the string "7".
        args.putString("whichMenu", String.valueOf(7));
        args.putString("tileDimension", tileDimension);
        args.putString("isChannelIcon", String.valueOf(isChannelIcon));
        args.putInt("createSpecificSizeTile", createSpecificSizeTile);
        myF.setArguments(args);
        transaction.replace(R.id.center_of_screen_fragment_placeholder_40, myF);
        transaction.addToBackStack("PickIconPackFragment");
        FOCUS_BLOCK_DESCENDANTS();
        transaction.commitAllowingStateLoss();
    }

    /**
     * Opens the image-URL screen on the right 60 placeholder; isChannelIcon travels as an int,
     * unlike in the icon-pack path.
     */
    public void ImageURLFragment(String tileID, String rowID, String tileDimension, int isChannelIcon) {
        popBackStack(0, 1, 0);
        Fragment myF = new CreateTileFromURL_AddWebsiteURL_fragment();
        Bundle args = new Bundle();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        args.putString("rowID", rowID);
        args.putString("tileID", tileID);
        args.putString("tileDimension", tileDimension);
        args.putInt("isChannelIcon", isChannelIcon);
        myF.setArguments(args);
        transaction.replace(R.id.right_of_screen_fragment_placeholder_60, myF);
        transaction.addToBackStack("ImageURLFragment");
        FOCUS_BLOCK_DESCENDANTS();
        transaction.commitAllowingStateLoss();
    }

    /**
     * Opens the app checklist for a tile, unless that checklist is already on top. The "-2" IDs
     * from the Settings result use the same screen for hiding apps.
     */
    public void addAppsToTile(String tileID, String rowID) {


        // Menu number 2 checks for AppsListWithCheckBoxFragment.
        if (isFragmentAlreadyOpen(2) == false) {

            // The helper's loaded app list is cleared so the checklist starts fresh.
            HomeActivityHelper.clearPreviouslyLoadedApps();

            // Pops only when more than one fragment is open, and keeps the home views blocked.
            popBackStack(1, 2, 0);

            Fragment myF = new AppsListWithCheckBoxFragment();
            Bundle args = new Bundle();
            FragmentTransaction transaction = mFragmentManager.beginTransaction();

            args.putString("rowID", rowID);
            args.putString("tileID", tileID);
            myF.setArguments(args);
            transaction.replace(R.id.right_of_screen_fragment_placeholder_60, myF);
            transaction.addToBackStack("addAppsToTile");
            FOCUS_BLOCK_DESCENDANTS();
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Opens the action list for a tile. requestedFromOptionsFragment 1 first closes the options
     * menu, and a list already on top is not opened twice.
     */
    public void addActionsToTile(String tileID, String rowID, int listSavedProfiles, int requestedFromOptionsFragment) {
        // Only calls from the options menu close the open fragment first.
        if (requestedFromOptionsFragment == 1) {
            closeAnyOpenFragment();
        }


        // Menu number 3 checks for AddActionsToTileFragment.
        if (isFragmentAlreadyOpen(3) == false) {
            popBackStack(1, 2, 0);
            Fragment myF = new AddActionsToTileFragment();
            Bundle args = new Bundle();
            FragmentTransaction transaction = mFragmentManager.beginTransaction();

            args.putString("rowID", rowID);
            args.putString("tileID", tileID);
            args.putInt("listSavedProfiles", listSavedProfiles);
            myF.setArguments(args);
            transaction.replace(R.id.right_of_screen_fragment_placeholder_60, myF);
            transaction.addToBackStack("addActionsToTile");
            FOCUS_BLOCK_DESCENDANTS();
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Reuses the URL fragment. The flag addingBookmarkToTile1__downloadProfile2 selects adding a
     * bookmark (1) or downloading a profile (2).
     */
    public void addBookMarkToTile(String tileID, String rowID, int isDownloadingProfile) {
        closeAnyOpenFragment();
        Fragment myF = new CreateTileFromURL_AddWebsiteURL_fragment();
        Bundle args = new Bundle();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        args.putString("tileID", tileID);
        args.putString("rowID", rowID);
        // The flag's meaning is spelled out in its key name.
        args.putInt("addingBookmarkToTile1__downloadProfile2", isDownloadingProfile);
        myF.setArguments(args);
        transaction.replace(R.id.right_of_screen_fragment_placeholder_60, myF);
        transaction.addToBackStack("addBookMarkToTile");
        FOCUS_BLOCK_DESCENDANTS();
        transaction.commitAllowingStateLoss();

    }

    /**
     * Opens OptionsFragment menu "9", the choice between installed and included widgets.
     */
    public void installedOrIncludedWidget(String rowID) {
        popBackStack(0, 1, 0);
        Fragment myF = new OptionsFragment();
        Bundle args = new Bundle();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        args.putString("rowID", rowID);
        // Menu "9" is passed as a string.
        args.putString("whichMenu", String.valueOf(9));
        myF.setArguments(args);
        transaction.replace(R.id.left_of_screen_fragment_placeholder_33, myF);
        transaction.addToBackStack("installedOrIncludedWidget");
        FOCUS_BLOCK_DESCENDANTS();
        transaction.commitAllowingStateLoss();
    }

    /**
     * Opens the full-screen profile switcher, then hides the home views behind it.
     */
    public void loadProfileOptionsFragment() {
        popBackStack(0, 1, 0);
        Fragment myF = new ProfileSwitcherFragment();
        Bundle args = new Bundle();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        myF.setArguments(args);
        transaction.replace(R.id.full_screen_fragment_placeholder, myF);
        transaction.addToBackStack("ProfileSwitcherFragment");
        FOCUS_BLOCK_DESCENDANTS();
        transaction.commitAllowingStateLoss();
        // Hidden after the commit; the transaction itself runs later.
        hideHomeScreen();

    }

    /**
     * Saves a database checkpoint, ignoring any failure, then finishes and ends the process.
     */
    public void exit_application() {


        try {
            // Called before the exit so the data is written out first.
            sqlDatabase.saveDBCheckpoint();
        } catch (Exception ef) {
        }

        finish();
        // System.exit ends the whole process, not only this activity.
        System.exit(0);

    }

    /**
     * Opens the profile editor. createNewProfile1yes 1 hides the home views.
     * isProfileNew1New_2Edit is passed as existingProfileID, and 0 selects the full-screen
     * placeholder instead of the centre 40a.
     */
    public void createEditProfileFragment(int createNewProfile1yes, int isProfileNew1New_2Edit) {
        closeAnyOpenFragment();
        Fragment myF = new CreateEditProfileFragment();

        // Only new profiles hide the home screen.
        if (createNewProfile1yes == 1) {
            hideHomeScreen();
        }

        Bundle args = new Bundle();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The Bundle is filled after setArguments; the fragment holds the same Bundle object, so
        // the values still reach it.
        myF.setArguments(args);
        // Used by the editor to tell a new profile from an edit.
        args.putInt("newProfile", createNewProfile1yes);
        args.putInt("existingProfileID", isProfileNew1New_2Edit);

        // 0 gives the full-screen layout.
        if (isProfileNew1New_2Edit == 0) {
            transaction.replace(R.id.full_screen_fragment_placeholder, myF);
        } else {
            transaction.replace(R.id.center_of_screen_fragment_placeholder_40a, myF);
        }

        transaction.addToBackStack("SaveProfileNameFragment");
        FOCUS_BLOCK_DESCENDANTS();
        transaction.commitAllowingStateLoss();

    }

    public void loadNextWallpaperFromWallpaper() {
    }

    /**
     * Opens the in-app browser for a download URL with the downloadProfile flag set.
     */
    public void downloadANYfile(String urlForTileActvity) {

        closeAnyOpenFragment();
        Intent launcher = new Intent(getApplicationContext(), WebBrowser.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an activity.
        launcher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        launcher.putExtra("URL", urlForTileActvity);
        launcher.putExtra("downloadProfile", 1);
        // Started through the application context.
        getApplicationContext().startActivity(launcher);

    }

    /**
     * The shared scroll view that requestFirstTileItem scrolls to the top.
     */
    public NestedScrollView getNestedScrollview(){
       return NestedScrollViewContainer;
    }
}
