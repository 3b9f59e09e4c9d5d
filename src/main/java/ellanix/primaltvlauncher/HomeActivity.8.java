package ellanix.primaltvlauncher;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;

public class HomeActivity extends Activity implements View.OnClickListener, View.OnLongClickListener {

    private Handler mHandler;

    private static FragmentManager mFragmentManager;

    private SharedPreference prefs;
    private static volatile SQLDatabase SQLDatabase_2;

    private App_Widget_Host myAppWidgetHost;

    private static NestedScrollView NestedScrollViewContainer;

    public static int PickingImagesFromFileManager = 0;//test at onResume
   
    public static int tempDisableFocusFirstTile = 0;

    private static int isWidgetTouched = 0;
    static int onResumeWallpaperRan = 0;
    private static String currentWallpaper = "";

    public int getNumberOfOpenFragments() {
        if (mFragmentManager != null) {
            if (mFragmentManager.getBackStackEntryCount() > 0) {
                return mFragmentManager.getBackStackEntryCount();
            }
        }
        return 0;
    }

    /**
     * With more than one entry, descendants stay blocked because a fragment remains open. With one
     * or none, they are re-enabled. Only one entry is popped either way.
     */
    public void closeAnyOpenFragment() {
        try {
            if (mFragmentManager != null) {
                if (mFragmentManager.getBackStackEntryCount() > 1) {
                    popBackStack(1, 1, 0);
                } else {
                    popBackStack(0, 1, 0);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each call pops at most one back-stack entry. Passing 1 as calledFromAnotherMethod skips
     * ENABLE_DESCENDANTS, so home-screen focus stays blocked while another fragment is about to
     * open. closeLastFragmentInStack 1 pops the top entry when the stack is not empty.
     * closeLastFragmentInStack 2 pops only when more than one entry exists.
     */
    public void popBackStack(int calledFromAnotherMethod, int closeLastFragmentInStack, int closeAllFragments) {

        try {
            RedditFullScreenPreviewFragment.getInstance().requestFocus();
        } catch (Exception e) {
        }

        try {

            if (calledFromAnotherMethod != 1) {
                ENABLE_DESCENDANTS();
            }

            if (mFragmentManager != null) {
                if (mFragmentManager.getBackStackEntryCount() > 0 && closeLastFragmentInStack == 1 && closeAllFragments == 0) {
                    mFragmentManager.popBackStackImmediate();
                    if(mFragmentManager.getBackStackEntryCount() > 0) {
                        // The fragment at index count - 1 is taken as the new top. With two
                        // entries left, index 1 is read. Only the create/edit row and tile
                        // fragments get focus back.
                        Fragment currentFragment = mFragmentManager.getFragments().get(mFragmentManager.getBackStackEntryCount() - 1);
                        if (currentFragment instanceof CreateEditRowFragment) {
                            ((CreateEditRowFragment) currentFragment).requestFocus();
                        }
                        if (currentFragment instanceof CreateEditTileFragment) {
                            ((CreateEditTileFragment) currentFragment).requestFocus();
                        }
                    }
                } else if (closeAllFragments == 1 || closeLastFragmentInStack == 2 && mFragmentManager.getBackStackEntryCount() > 1) {
                    mFragmentManager.popBackStackImmediate();
                }
            }

            // Focus returns to the last focused home item only if that view is still in the
            // layout.
            if (findViewById(p_LastFocusedItem) != null) {
                findViewById(p_LastFocusedItem).requestFocus();
            }

        } catch (Exception e) {
            // On any failure a single plain pop is still attempted, so the top fragment closes.
            try {
                mFragmentManager.popBackStackImmediate();
            } catch (Exception ea) {
            }
        }
    }

    /**
     * Menu numbers map to fragments as follows. 1 is options, 2 is the app checklist, 3 is tile
     * actions and 4 is tile from application. Any other number, an empty stack or an exception
     * gives false.
     */
    public boolean isFragmentAlreadyOpen(int fragmentMenuNumber) {
        //used to check particular fragments in order to prevent more then one of the same fragment from opening
        try {
            if (mFragmentManager.getBackStackEntryCount() > 0) {
                Fragment currentFragment = (Fragment) mFragmentManager.getFragments().get(mFragmentManager.getBackStackEntryCount() - 1);//GETS THE TOP FRAGMENT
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
     * Only touches no child consumed reach here. A press on empty space closes the top fragment.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mFragmentManager != null) {
                if (mFragmentManager.getBackStackEntryCount() > 0) {
                    popBackStack(0, 1, 0);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * While a widget has flagged a touch, the apps container's parents are told not to intercept,
     * so the scroll view does not steal the gesture. The flag is cleared on ACTION_UP or on any
     * event arriving with the flag at 0.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {

            if (isWidgetTouched == 1 && ev.getAction() != MotionEvent.ACTION_UP) {
                ((ViewGroup) findViewById(R.id.MainAppsContainer)).requestDisallowInterceptTouchEvent(true);
            } else {
                setWidgetTouched(0);
                ((ViewGroup) findViewById(R.id.MainAppsContainer)).requestDisallowInterceptTouchEvent(false);
            }

        return super.dispatchTouchEvent(ev);
    }

    public static void setWidgetTouched(int i) {
        isWidgetTouched = i;
    }

    public void onDestroy() {
        try {
            if (myAppWidgetHost != null) {
                myAppWidgetHost.stopListening();
            }
        } catch (NullPointerException ex) {
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing runs while an image is being picked from a file manager, so returning from the
        // picker does not refocus or reset the screen.
        if (PickingImagesFromFileManager == 0) {
            ENABLE_DESCENDANTS();
            if (mHandler == null) {
                mHandler = new Handler();
            }
            // The first refresh check runs 3.5 s after resume, then reposts itself every 600000
            // ms, which is 10 minutes.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    checkToSeeIfCurrentWallpaperShouldBeChanged();
                    if (SQLDatabase_2.getNumberOfRedditRows() >= 1) {
                        checkToSeeIfRedditRowsShouldBeRefreshed();
                    }
                    if (SQLDatabase_2.getNumberOfWatchNextRows() >= 1) {
                        checkToSeeIfWatchNextShouldBeRefreshed();
                    }
                    mHandler.postDelayed(this, 600000);
                }
            }, 3500);

            // The flag is set before loading, so the wallpaper is applied at most once until
            // something resets the static flag. No wallpaper is applied while none is recorded.
            if (onResumeWallpaperRan == 0 && !currentWallpaper.equals("")) {
                onResumeWallpaperRan = 1;
                HomeActivityHelper.originalWallpaperMethod(currentWallpaper, getApplicationContext(), (ImageView) findViewById(R.id.activity_home_wallpaper), SQLDatabase_2);
            }

            if(SQLDatabase_2 == null){
                SQLDatabase_2 = SQLDatabase.getInstance(this);
            }
            if(prefs == null){
                prefs = new SharedPreference(getApplicationContext());



            }

            initiateKeyToLoadLauncher(0);
            requestFirstTileItem();
        }
    }

    private static int p_LastFocusedItem;
    private static int firstTileItem;

    /**
     * The first tile's view id is cached in a static field, and 0 means not yet found. The view is
     * scrolled to the top before focusing so the tile is on screen. After focusing, one open
     * fragment is popped. tempDisableFocusFirstTile is reset on every path, so setting it skips
     * just one auto-focus.
     */
    private void requestFirstTileItem() {//focuses the first tile of the profile unless temporarily disabled
        if (SQLDatabase_2.getParamValueInt("auto_focus_first_tile") == 1 && tempDisableFocusFirstTile == 0) {
            try {

                if (firstTileItem == 0) {
                    firstTileItem = SQLDatabase_2.getFirstTileIDinProfile();
                }

                if (firstTileItem != 0) {
                    NestedScrollViewContainer.scrollTo(0, 0);
                    findViewById(firstTileItem).requestFocus();
                    findViewById(firstTileItem).getParent().requestChildFocus(findViewById(firstTileItem), findViewById(firstTileItem));
                    try {
                        if (mFragmentManager != null) {
                            mFragmentManager.popBackStackImmediate();
                        }
                    } catch (Exception eas) {
                    }

                }

            } catch (Exception e) {
                Log.d("DXITag", "requestFirstTileItem " + e);
            }
            tempDisableFocusFirstTile = 0;
        } else {
            tempDisableFocusFirstTile = 0;
        }

    }

    /**
     * A stored key of 0 means no launcher key is mapped. The accessibility toast shows only when
     * called from settings. The settings reach the service only while its instance exists.
     */
    private void initiateKeyToLoadLauncher(int fromSettings) {

        if (prefs.getInt("keyToLoadLauncher") != 0) {
            if (fromSettings == 1 && !HomeActivityHelper.isAccessibilityServiceEnabled(getApplicationContext(), AccServMapButton.class)) {
                HomeActivityHelper.showCustomToast(getApplicationContext(), this.getLayoutInflater(), "Please enable Primal TV Launcher within Android settings > Accessibility", 1);
            }
            if (AccServMapButton.instance != null) {
                AccServMapButton.instance.keyToLoadLauncher(prefs.getInt("keyToLoadLauncher"));
                AccServMapButton.instance.disable_button_primary_function(prefs.getInt("disable_button_primary_function"));
            }
        }


    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    public void onClick(View clickedTile) {
    }

    @Override
    public boolean onLongClick(View longClickedTile) {
        return false;
    }

    /**
     * Analog clock tiles only get their margins set. Text clocks also get font, size, colour and
     * shadow. A null TextView is looked up as the tile's first child.
     */
    public void configure_clock(TextView tvClockTV, int tileID) {
        if (!SQLDatabase_2.getImageType(tileID).startsWith("Analogclockwidget-")) {
            Typeface clockFont = Typeface.DEFAULT;

            if (tvClockTV == null) {
                tvClockTV = (TextView) ((LinearLayout) findViewById(tileID)).getChildAt(0);
            }

            if (!SQLDatabase_2.getFont(tileID).equals("Default")) {
                // The font name maps to the asset file fonts/<name>.ttf.
                clockFont = Typeface.createFromAsset(getAssets(), "fonts/" + SQLDatabase_2.getFont(tileID) + ".ttf");
            }
            tvClockTV.setTextSize(Float.parseFloat(SQLDatabase_2.getFontSize(tileID)));
            tvClockTV.setTextColor(Color.WHITE);
            // White stays if no colour is stored or the stored string is not a parseable colour.
            if (SQLDatabase_2.getTextColor(tileID) != null) {
                try {
                    tvClockTV.setTextColor(Color.parseColor(SQLDatabase_2.getTextColor(tileID)));
                } catch (Exception ee) {
                }
            }

            tvClockTV.setTypeface(clockFont);

            tvClockTV.setShadowLayer(1, 2, 2, Color.BLACK);

            try {
                if (SQLDatabase_2.getPaddingLeftRightTile(tileID) != null) {
                    // Padding is stored as "left,right". For example, "10,20" gives a left margin
                    // of 10 and a right margin of 20. A malformed value leaves the margins
                    // unchanged.
                    String[] setLeftRightPadding = SQLDatabase_2.getPaddingLeftRightTile(tileID).split(",");
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvClockTV.getLayoutParams();
                    params.setMargins(Integer.parseInt(setLeftRightPadding[0]), 0, Integer.parseInt(setLeftRightPadding[1]), 0); //substitute parameters for left, top, right, bottom
                    tvClockTV.setLayoutParams(params);
                }
            } catch (Exception eb) {
            }

        } else {

            try {
                if (SQLDatabase_2.getPaddingLeftRightTile(tileID) != null) {

                    AnalogClockView acw11 = (AnalogClockView) ((ViewGroup) findViewById(tileID)).getChildAt(0);
                    String[] setLeftRightPadding = SQLDatabase_2.getPaddingLeftRightTile(tileID).split(",");
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) acw11.getLayoutParams();
                    params.setMargins(Integer.parseInt(setLeftRightPadding[0]), 0, Integer.parseInt(setLeftRightPadding[1]), 0); //substitute parameters for left, top, right, bottom
                    acw11.setLayoutParams(params);
                }
            } catch (Exception e) {
                Log.d("DXITag", "Exception error " + e);
            }
        }

    }

    /**
     * The fragment-opening methods below use mFragmentManager directly, so this must have run
     * before any of them.
     */
    public FragmentManager getMyFragmentManager() {
        if (mFragmentManager == null) {
            mFragmentManager = getFragmentManager();
        }
        return mFragmentManager;
    }

    /**
     * Each opener follows one pattern. It closes the top fragment, replaces a placeholder, adds to
     * the back stack and blocks home-screen focus before committing. commitAllowingStateLoss lets
     * the commit go through even after the activity state has been saved.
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
        // isChannelIcon is put as a String here but as an int in ImageURLFragment, and each
        // receiver must read it with the matching getter.
        args.putString("isChannelIcon", String.valueOf(isChannelIcon));
        args.putInt("createSpecificSizeTile", createSpecificSizeTile);
        myF.setArguments(args);
        transaction.replace(R.id.right_of_screen_fragment_placeholder_60, myF);
        transaction.addToBackStack("CreateTileFromIconPackFragment");
        FOCUS_BLOCK_DESCENDANTS();
        transaction.commitAllowingStateLoss();
    }

    public void PickIconPackFragment(String tileID, String rowID, String tileDimension, int isChannelIcon, int createSpecificSizeTile) {
        popBackStack(0, 1, 0);
        Fragment myF = new OptionsFragment();
        Bundle args = new Bundle();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        args.putString("rowID", rowID);
        args.putString("tileID", tileID);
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

    public void addAppsToTile(String tileID, String rowID) {


        if (isFragmentAlreadyOpen(2) == false) {

            HomeActivityHelper.clearPreviouslyLoadedApps();

            // This pops the top entry only when more than one is open, and it leaves descendants
            // blocked for the fragment opened next.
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

    public void addActionsToTile(String tileID, String rowID, int listSavedProfiles, int requestedFromOptionsFragment) {
        // The options fragment is closed first only when the request came from it.
        if (requestedFromOptionsFragment == 1) {
            closeAnyOpenFragment();
        }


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

    public void addBookMarkToTile(String tileID, String rowID, int isDownloadingProfile) {
        closeAnyOpenFragment();
        Fragment myF = new CreateTileFromURL_AddWebsiteURL_fragment();
        Bundle args = new Bundle();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        args.putString("tileID", tileID);
        args.putString("rowID", rowID);
        args.putInt("addingBookmarkToTile1__downloadProfile2", isDownloadingProfile);
        myF.setArguments(args);
        transaction.replace(R.id.right_of_screen_fragment_placeholder_60, myF);
        transaction.addToBackStack("addBookMarkToTile");
        FOCUS_BLOCK_DESCENDANTS();
        transaction.commitAllowingStateLoss();

    }

    public void installedOrIncludedWidget(String rowID) {
        popBackStack(0, 1, 0);
        Fragment myF = new OptionsFragment();
        Bundle args = new Bundle();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        args.putString("rowID", rowID);
        args.putString("whichMenu", String.valueOf(9));
        myF.setArguments(args);
        transaction.replace(R.id.left_of_screen_fragment_placeholder_33, myF);
        transaction.addToBackStack("installedOrIncludedWidget");
        FOCUS_BLOCK_DESCENDANTS();
        transaction.commitAllowingStateLoss();
    }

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
        hideHomeScreen();

    }

    public void exit_application() {


        // The database checkpoint is saved before the process ends. A failure there does not stop
        // the exit.
        try {
            SQLDatabase_2.saveDBCheckpoint();
        } catch (Exception ef) {
        }

        finish();
        // Ending the process also clears every static field, such as the cached first tile and the
        // wallpaper flag.
        System.exit(0);

    }

    /**
     * When createNewProfile1yes is 1, the home screen is hidden. When isProfileNew1New_2Edit is 0,
     * the fragment fills the screen. Any other value places it in the centre.
     */
    public void createEditProfileFragment(int createNewProfile1yes, int isProfileNew1New_2Edit) {
        closeAnyOpenFragment();
        Fragment myF = new CreateEditProfileFragment();

        if (createNewProfile1yes == 1) {
            hideHomeScreen();
        }

        Bundle args = new Bundle();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The Bundle is attached before it is filled. The later puts still land in the same Bundle
        // object the fragment holds.
        myF.setArguments(args);
        args.putInt("newProfile", createNewProfile1yes);
        args.putInt("existingProfileID", isProfileNew1New_2Edit);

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

    public void downloadANYfile(String urlForTileActvity) {

        closeAnyOpenFragment();
        Intent launcher = new Intent(getApplicationContext(), WebBrowser.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context.
        // REORDER_TO_FRONT brings an existing browser instance forward instead of stacking another
        // one.
        launcher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        launcher.putExtra("URL", urlForTileActvity);
        launcher.putExtra("downloadProfile", 1);
        getApplicationContext().startActivity(launcher);

    }

    public NestedScrollView getNestedScrollview(){
       return NestedScrollViewContainer;
    }


}
