package ellanix.primaltvlauncher;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.transition.Fade;
import android.view.View;
import android.widget.ImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class HomeActivity extends Activity implements View.OnClickListener, View.OnLongClickListener{
    /**
     * Static, so edit mode is shared by every instance of this activity. It also disables all PIN
     * prompts.
     */
    private static int EditModeEnabled = 0;
    private int tempDisableChangingWallpaper = 0;
    private static String currentWallpaper = "";
    private static int p_LastFocusedItem = 0;
    private SharedPreference prefs;
    private static FragmentManager mFragmentManager;
    private App_Widget_Host myAppWidgetHost;
    private volatile static SQLDatabase SQLDatabase_2;

    public void refreshAllWatchNextRows() {
        ArrayList<String> rowIDs = HomeActivityHelper.GetValues("watchnextRows", -1, SQLDatabase_2, 0);
        int size = rowIDs.size();
        for (int i = 0; i < size; i++) {
            // Each stored row id must be numeric, or parseInt throws NumberFormatException.
            loadWatchNextForRow(Integer.parseInt(rowIDs.get(i)), null);
        }
    }

    /**
     * Compares as sets, so duplicates and counts are ignored: [a, a, b] equals [a, b].
     */
    public static <T> boolean listEqualsIgnoreOrder(List<T> list1, List<T> list2) {
        return new HashSet<>(list1).equals(new HashSet<>(list2));
    }

    // Refreshes the Reddit rows once the configured refresh cycle has elapsed since the last refresh
    private void checkToSeeIfRedditRowsShouldBeRefreshed() {
        // The pattern uses "hh" (12-hour clock) with the "aa" AM/PM marker, so the stored string
        // must carry the marker or parsing fails. A failed or missing parse leaves lastRefreshed
        // null, which forces a refresh below.
        DateFormat format = new SimpleDateFormat("yyyyMMddhhmmssaa");
        Date now = new Date();
        Date lastRefreshed = null;
        try {
            lastRefreshed = format.parse(prefs.getString("dateTimeLastRedditRefreshed"));
        } catch (Exception e) {}
        int refreshCycleMinutes = HomeActivityHelper.getMinutesFromStringName(SQLDatabase_2.getParamValue("RedditRefreshCycleTime"));
        if (lastRefreshed == null || minutesDifference(now, lastRefreshed) >= refreshCycleMinutes) {
            refreshAllRedditRows(null);
        }
    }

    /**
     * Returns minutes between the two dates, ignoring which is later, so a stored time in the
     * future still counts as elapsed. Integer division truncates: 119,999 ms gives 1, not 2. A
     * null second date returns 100000, so any realistic refresh cycle counts as elapsed.
     */
    private int minutesDifference(Date date1, Date date2) {
        if (date2 == null) {
            return 100000;
        }
        return (int) Math.abs((date1.getTime() - date2.getTime()) / 60000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without an Intent are ignored entirely, including cancellations.
        if(data!=null) {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 1111:
                        if(data.getIntExtra("int_wallpaperChanged",0)==1){
                            // Clearing the cached path matters because the wallpaper call skips
                            // any path equal to currentWallpaper. An empty cache also makes that
                            // call use a zero fade delay.
                            currentWallpaper = "";
                            SQLDatabase_2.getSetNextWallpaperID();
                            setBackgroundImageWallpaperOnLaunchForLeanback(0, 0,0);
                        }
                        if(data.getIntExtra("int_tileRoundEdgesChanged",0)==1){
                            switchProfileORLoadDefault(0,0);
                        }
                        if(data.getIntExtra("hide_apps",0)==1){
                            addAppsToTile("-2","-2");
                        }
                        if(data.getIntExtra("export_icon_to_image",0)==1){
                            createTileFromApplicationIconFragment(null,0,1,0,2); // rowID,quickAddApplication,exportingIconToImage,createSpecificSizeTile,openOnLeft
                        }
                        if(data.getIntExtra("reset_default_launcher",0)==1){
                            resetPreferedLauncher();
                        }
                        // Runs after every successful return from settings, whatever flags were
                        // set.
                        apply_color_tint_to_app_and_settings_icons_AND_configure_bottom_row_height();
                        resizeTiles(-1,0);
                        break;
                    case 9:
                        // A missing widget id extra arrives as -1.
                        int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                        ConfigureWidget(data, appWidgetId);
                        break;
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
                    case 5:
                        Bundle extras = data.getExtras();
                        int appWidgetId2 = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                        CreateWidgetAndSaveToDB(appWidgetId2);

                }

            } else if (resultCode == 0) {
                // A cancelled result for request 9 releases the allocated widget id. The default
                // of -1 marks a missing extra, and nothing is deleted then.
                if (requestCode == 9) {
                    int appWidgetId1 = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                    if (appWidgetId1 != -1) {
                        if (myAppWidgetHost != null) {
                            myAppWidgetHost.deleteAppWidgetId(appWidgetId1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Enables the ResetLauncherPref component, sends a HOME intent while it is enabled, then
     * disables it again. The enable must come before startActivity for the intent to see it. Any
     * exception skips the remaining steps, including the disable.
     */
    private void resetPreferedLauncher() {
        try {
            PackageManager localPackageManager = getPackageManager();
            ComponentName localComponentName = new ComponentName(this, ResetLauncherPref.class);
            localPackageManager.setComponentEnabledSetting(localComponentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            Intent localIntent1 = new Intent("android.intent.action.MAIN");
            localIntent1.addCategory("android.intent.category.HOME");
            startActivity(localIntent1);
            localPackageManager.setComponentEnabledSetting(localComponentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
        catch(Exception ex)
        {
        }
    }

    /**
     * Source priority is tile wallpaper, then row wallpaper, then the Bing URL (if enabled and
     * non-empty), then the loaded background wallpaper. A nonzero tempDisableChangingWallpaper
     * suppresses every change.
     */
    public void setBackgroundImageWallpaperOnLaunchForLeanback(int rowID, int tileID, int IgnoreTileWallpaper) {
        if(tempDisableChangingWallpaper==0) {
            checkToSeeIfCurrentWallpaperShouldBeChanged();
            String Extra = SQLDatabase_2.getIsLoadedWallpaperForBackground();
            if (SQLDatabase_2.getParamValueInt("useBingWallpapers") == 1 && !SQLDatabase_2.getParamValue("BingWallpaperURL").equals("")) {
                Extra = SQLDatabase_2.getParamValue("BingWallpaperURL");
            }
            // With IgnoreTileWallpaper at 1 and Bing off, the image is set directly without
            // updating currentWallpaper. A later call with the same path will therefore not be
            // skipped.
            if (IgnoreTileWallpaper == 1 && !Extra.equals("") && SQLDatabase_2.getParamValueInt("useBingWallpapers") == 0) {
                HomeActivityHelper.originalWallpaperMethod(Extra, getApplicationContext(), ((ImageView) findViewById(ellanix.primaltvlauncher.R.id.activity_home_wallpaper)), SQLDatabase_2);
            } else {
                if (tileID != 0 && SQLDatabase_2.getCustomWallpaperForTilePath(tileID) != null && !SQLDatabase_2.getCustomWallpaperForTilePath(tileID).equals("")) {
                    Extra = SQLDatabase_2.getCustomWallpaperForTilePath(tileID);
                } else if (rowID != 0 && SQLDatabase_2.getCustomWallpaperForRowPath(rowID) != null && !SQLDatabase_2.getCustomWallpaperForRowPath(rowID).equals("")) {
                    Extra = SQLDatabase_2.getCustomWallpaperForRowPath(rowID);
                }
                if (!Extra.equals("") && !currentWallpaper.equals(Extra)) {
                    int delay = SQLDatabase_2.getParamValueInt("wallpaperFadeTime");
                    // The first wallpaper after an empty cache appears with no fade.
                    if (currentWallpaper.equals("")) {
                        delay = 0;
                    }
                    currentWallpaper = Extra;
                    HomeActivityHelper.setBackgroundImageWallpaperOnLaunchForLeanback(this, getApplicationContext(), ((ImageView) findViewById(ellanix.primaltvlauncher.R.id.activity_home_wallpaper)), Extra, delay, SQLDatabase_2);
                } else if (currentWallpaper.equals("") && Extra.equals("")) {
                    ((ImageView) findViewById(ellanix.primaltvlauncher.R.id.activity_home_wallpaper)).setImageResource(ellanix.primaltvlauncher.R.drawable.black);
                }
            }
        }
    }

    public void createTileFromApplicationIconFragment(String rowID, int quickAddApplication, int exportingIconToImage, int createSpecificSizeTile, int openOnLeft) {
        // Clears earlier panels so only this editor sits on the back stack.
        popBackStack(0,1,0);
        final CreateTileFromApplicationFragment fragment = new CreateTileFromApplicationFragment();
        final Bundle Arguments = new Bundle();
        final FragmentTransaction ft = mFragmentManager.beginTransaction();
        // String.valueOf(null) yields the text "null", not a null value. The settings result path
        // passes a null rowID, so the fragment receives "null".
        Arguments.putString("rowID", String.valueOf(rowID));
        Arguments.putString("quickAddApplication", String.valueOf(quickAddApplication));
        Arguments.putInt("exportingIconToImage", exportingIconToImage);
        Arguments.putInt("createSpecificSizeTile", createSpecificSizeTile);

        fragment.setArguments(Arguments);
        if(openOnLeft == 1) {
            ft.replace(ellanix.primaltvlauncher.R.id.left_of_screen_fragment_placeholder_66a, fragment);
        }else{
            ft.replace(ellanix.primaltvlauncher.R.id.right_of_screen_fragment_placeholder_60, fragment);
        }
        ft.addToBackStack("createTileFromApplicationIconFragment");

        // Focus is blocked on the home views before the fragment is shown, so the remote cannot
        // move focus behind it.
        FOCUS_BLOCK_DESCENDANTS();
        // commitAllowingStateLoss avoids an exception when committing after the state has been
        // saved. A transaction committed then may be lost on restore.
        ft.commitAllowingStateLoss();
    }
    public void createTileFromApplicationResource_Icon_Banner_Logo2(String rowID, String appName, String packageName, int iconResourceID, int bannerORlogoResourceID, int logoResourceID, int quickAddApplication, int exportingIconToImage, int createSpecificSizeTile, int editingTile) {
        // Quick add keeps the back stack, unless fragment 4 is already open or an existing tile is
        // being edited.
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
        // Quick add uses the narrower 33 placeholder; otherwise the 60 one is used.
        if(quickAddApplication==1){
            ft.replace(ellanix.primaltvlauncher.R.id.right_of_screen_fragment_placeholder_33a, fragment);
        }else {
            ft.replace(ellanix.primaltvlauncher.R.id.right_of_screen_fragment_placeholder_60, fragment);
        }
        ft.addToBackStack("createTileFromApplicationResource_Icon_Banner_Logo2");

        FOCUS_BLOCK_DESCENDANTS();
        ft.commitAllowingStateLoss();
    }

    public void createTile_or_ChannelLogo_FromIncludedTile(String tileID, String tileDimension, String rowID, int IsChannelIcon, int keepBackStack) {
        // Passing 1 keeps the current back stack, so this fragment opens on top of the caller.
        if(keepBackStack==0) {
            popBackStack(0, 1, 0);
        }
        final CreateTileFromIncludedTileFragment fragment = new CreateTileFromIncludedTileFragment();
        final Bundle Arguments = new Bundle();
        final FragmentTransaction ft = mFragmentManager.beginTransaction();

        // Same as above: a null tileID, rowID or tileDimension arrives as the string "null".
        Arguments.putString("tileID", String.valueOf(tileID));
        Arguments.putString("rowID", String.valueOf(rowID));
        Arguments.putString("tileDimension", String.valueOf(tileDimension));
        Arguments.putString("IsChannelIcon", String.valueOf(IsChannelIcon));

        fragment.setArguments(Arguments);
        // A value of 2 uses the 55 placeholder; 0, 1 and any other value use the 60 one.
        if(IsChannelIcon==2){
            ft.replace(ellanix.primaltvlauncher.R.id.right_of_screen_fragment_placeholder_55, fragment);
        }else {
            ft.replace(ellanix.primaltvlauncher.R.id.right_of_screen_fragment_placeholder_60, fragment);
        }
        ft.addToBackStack("createTile_or_ChannelLogo_FromIncludedTile");
        FOCUS_BLOCK_DESCENDANTS();
        ft.commitAllowingStateLoss();
    }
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


    public void openAppDrawer(View view) {
        // Static, so the id of the button that opened a menu survives across activity instances.
        p_LastFocusedItem = (view.getId());
        checkIfPINRequiredOpenAction(1, 0,0);
    }

    public void openSettingsMenu(View view) {
        p_LastFocusedItem = (view.getId());
        checkIfPINRequiredOpenAction(2, 0,0);
    }

    public void openProfileMenu(View view) {
        p_LastFocusedItem = (view.getId());
        checkIfPINRequiredOpenAction(3, 0,0);
    }

    /**
     * whichAction: 1 app drawer, 2 settings menu, 3 profiles, 4 open a tile. A PIN is asked only
     * when edit mode is off, no bypass is requested, an admin PIN is set, and the flag for that
     * action (or the tile's requirePIN for action 4) is 1. The entered PIN fragment receives the
     * same action and tileID.
     */
    public void checkIfPINRequiredOpenAction(int whichAction, int bypassCheckingIfPINIsNeeded,int tileID) {
        // Any open fragment is closed first, so the PIN screen or target never stacks on top of
        // another panel.
        closeAnyOpenFragment();
        if (EditModeEnabled == 0 && bypassCheckingIfPINIsNeeded == 0 && prefs.getString("admin_pin").length() > 0 && ((((whichAction == 1 && prefs.getInt("app_drawer_pin") == 1) || (whichAction == 2 && prefs.getInt("settings_pin") == 1) || (whichAction == 3 && prefs.getInt("profiles_pin") == 1)) || (whichAction == 4 && SQLDatabase_2.getRequirePIN(tileID) == 1)))) {

            final EnterPINFragment fragment = new EnterPINFragment();
            final Bundle Arguments = new Bundle();
            final FragmentTransaction ft = mFragmentManager.beginTransaction();
            Arguments.putInt("action", whichAction);
            Arguments.putInt("tileID", tileID);

            fragment.setArguments(Arguments);
            ft.replace(ellanix.primaltvlauncher.R.id.center_of_screen_fragment_placeholder_33, fragment);
            ft.addToBackStack("EnterPINFragment");
            FOCUS_BLOCK_DESCENDANTS();
            ft.commitAllowingStateLoss();
        }else {
            if (whichAction == 1) {
                popBackStack(1, 1, 0);
                final AppDrawer_TileDrawer_ChannelIcon__fragment_rv fragment = new AppDrawer_TileDrawer_ChannelIcon__fragment_rv();
                hideHomeScreen();
                Fade fade = new Fade();
                fade.setDuration(690);
                fragment.setEnterTransition(fade);
                final Bundle Arguments = new Bundle();
                final FragmentTransaction ft = mFragmentManager.beginTransaction();
                fragment.setArguments(Arguments);
                ft.replace(ellanix.primaltvlauncher.R.id.full_screen_fragment_placeholder, fragment);
                ft.addToBackStack("openAppDrawer");
                FOCUS_BLOCK_DESCENDANTS();
                ft.commitAllowingStateLoss();
                // Runs the commit now, so the fragment is attached before this method returns.
                mFragmentManager.executePendingTransactions();
            } else if (whichAction == 2) {
                popBackStack(0,1,0);
                OptionsFragment fragment = new OptionsFragment();
                Bundle Arguments = new Bundle();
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
                loadProfileOptionsFragment();
            }else if (whichAction == 4) {
                // Uninstalled apps are pruned before counting, so a tile left with one item opens
                // it directly instead of showing a one-entry drawer.
                HomeActivityHelper.removeUninstalledAppsFromTile(tileID,SQLDatabase_2,getPackageManager());
                ArrayList<String> allto = HomeActivityHelper.GetValues("tbltile_item", tileID, SQLDatabase_2, 0);
                if (allto.size() == 1){
                    HomeActivityHelper.open__app_bookmark_action(tileID,allto.get(0),SQLDatabase_2,getApplicationContext(),prefs,0);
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
                    // Layout names are compared upper-cased, so any casing matches. "ROWS" docks
                    // at the bottom. Otherwise the side follows display_tile_drawer_on_left, and
                    // any value other than "1 COLUMN" or "2 COLUMNS" uses the 60 placeholder.
                    if(SQLDatabase_2.getParamValue("columns_in_tile_drawer").toUpperCase().equals("ROWS")){
                        ft.replace(ellanix.primaltvlauncher.R.id.bottom_of_screen, fragment);
                    }else{
                        if(SQLDatabase_2.getParamValueInt("display_tile_drawer_on_left")==0) {
                            if(SQLDatabase_2.getParamValue("columns_in_tile_drawer").toUpperCase().equals("1 COLUMN")){
                                ft.replace(ellanix.primaltvlauncher.R.id.right_of_screen_fragment_placeholder_20, fragment);
                            }else if(SQLDatabase_2.getParamValue("columns_in_tile_drawer").toUpperCase().equals("2 COLUMNS")){
                                ft.replace(ellanix.primaltvlauncher.R.id.right_of_screen_fragment_placeholder_40, fragment);
                            }else{
                                ft.replace(ellanix.primaltvlauncher.R.id.right_of_screen_fragment_placeholder_60, fragment);
                            }
                        }else{
                            if(SQLDatabase_2.getParamValue("columns_in_tile_drawer").toUpperCase().equals("1 COLUMN")){
                                ft.replace(ellanix.primaltvlauncher.R.id.left_of_screen_fragment_placeholder_20, fragment);
                            }else if(SQLDatabase_2.getParamValue("columns_in_tile_drawer").toUpperCase().equals("2 COLUMNS")){
                                ft.replace(ellanix.primaltvlauncher.R.id.left_of_screen_fragment_placeholder_40, fragment);
                            }else{
                                ft.replace(ellanix.primaltvlauncher.R.id.left_of_screen_fragment_placeholder_60, fragment);
                            }
                        }
                    }
                    // The tile id is part of the back stack name, so each tile's drawer entry can
                    // be told apart.
                    ft.addToBackStack("AppsListWithIconOnlyFragment__AppDrawer_AND_ChannelIcon" + tileID);
                    FOCUS_BLOCK_DESCENDANTS();
                    ft.commitAllowingStateLoss();
                    mFragmentManager.executePendingTransactions();
                }
            }
        }
    }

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

    public void openAppSettings(View view) {
        popBackStack(0,1,0);
        Intent intent = new Intent(this, Settings.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The request code must match the 1111 case in onActivityResult for settings changes to be
        // applied.
        startActivityForResult(intent, 1111);
    }

    public void openAndroidSettings(View view) {
        popBackStack(0,1,0);
        HomeActivityHelper.OpenAndroidSettings(getApplicationContext());
    }

    public void openAndroidNotifications(View view) {
        Intent intent = new Intent();
        intent.setAction("com.android.tv.action.OPEN_NOTIFICATIONS_PANEL");
        startActivity(intent);
    }
}
