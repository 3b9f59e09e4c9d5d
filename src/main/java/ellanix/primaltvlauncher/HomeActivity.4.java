package ellanix.primaltvlauncher;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.android.flexbox.FlexboxLayout;
import java.util.ArrayList;

public class HomeActivity extends Activity implements View.OnClickListener, View.OnLongClickListener{
    /**
     * Static, so the static add_or_editRowFragment2 can share the same database and fragment
     * manager.
     */
    private static volatile SQLDatabase SQLDatabase_2;
    private static FragmentManager mFragmentManager;
    Button button;
    private SharedPreference prefs;
    private View root;

    private void loadWatchNextForRow(int i , FlexboxLayout flexboxLayout){
        if(flexboxLayout == null) {
            // Rows are found by the tag "<rowID>TilesContainer". The row must already be in the
            // view tree, or the container below is null.
            flexboxLayout = root.findViewWithTag(i + "TilesContainer");
        }
        flexboxLayout.removeAllViews();
        WatchNext watchNext = new WatchNext(getApplicationContext(), this,Integer.toString(i));
        flexboxLayout.addView(watchNext.getRecyclerView());
    }

    private void loadRedditForRow(int rowWorkingOn, FlexboxLayout passingTilesContainer, int refreshRemove){
        try{
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // 5 means no host answered. Up to five checks run in order, and only the value
                    // 5 is read afterwards.
                    int numberIsInternetThere = 5;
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
                        // Only when refreshRemove is 1 is the last refresh time cleared on
                        // failure, so an automatic refresh is not recorded as done while offline.
                        if (refreshRemove == 1){
                            prefs.putStringInPreferences(null, "dateTimeLastRedditRefreshed");
                        }
                    }

                    // The Reddit list is rebuilt on the UI thread even when every connection check
                    // failed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                FlexboxLayout TilesContainer = passingTilesContainer;
                                if (TilesContainer == null) {
                                    TilesContainer = root.findViewWithTag(rowWorkingOn + "TilesContainer");
                                }
                                // The row may have been removed while the checks ran. In that case
                                // nothing is loaded.
                                if (TilesContainer != null) {
                                    Reddit reddit = new Reddit(getApplicationContext(), HomeActivity.this, Integer.toString(rowWorkingOn), SQLDatabase_2.getSubredditname(rowWorkingOn), SQLDatabase_2.getRedditNoOfResults(rowWorkingOn), SQLDatabase_2.getRedditOrderBy(rowWorkingOn));
                                    // Old views are removed only after the new Reddit list was
                                    // built, so a failure while building keeps the previous
                                    // content.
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
     * Reloads every tile stored for the row. Tiles whose image type contains "widget" are added as
     * widgets, and all others as tiles. ROWID must parse as an integer.
     */
    public void loadTilesForRow(String ROWID, FlexboxLayout TilesContainer, int retry) {
        ArrayList tilesForSpecificRow = HomeActivityHelper.GetValues("tbltile", Integer.parseInt(ROWID), SQLDatabase_2, 0);
        int NUMBER_OF_TILES = tilesForSpecificRow.size();
        if (TilesContainer == null) {
            TilesContainer = root.findViewWithTag(ROWID + "TilesContainer");
        }
        for (int i = 0; i < NUMBER_OF_TILES; i++) {
            int tileID = Integer.parseInt(tilesForSpecificRow.get(i).toString());
            SQLDatabase_2.setTileLoaded(tileID);
            if ((SQLDatabase_2.getImageType(tileID) != null) && SQLDatabase_2.getImageType(tileID).contains("widget")){
                addWidget(ROWID, "null", SQLDatabase_2.getImageType(tileID), 0,null, tileID, TilesContainer, null,null,null,null);
            }
            else {
                // tileID is non-zero here, so no database row is created and the "null" strings
                // are not stored. Mode 0 skips focus and app actions.
                addTile(ROWID, "null", "null", "null", null, 0, "null", tileID, TilesContainer,0,0,null,null,null,null, null,null,1,null,null);
            }
        }
    }


    public void addRowOrRedditOrWatchNext() {
        popBackStack(0,1,0);
        OptionsFragment fragment = new OptionsFragment();
        Bundle bundle = new Bundle();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        bundle.putString("whichMenu", "15");
        fragment.setArguments(bundle);
        transaction.replace(R.id.left_of_screen_fragment_placeholder_33, fragment);
        transaction.addToBackStack("OptionsFragment");
        FOCUS_BLOCK_DESCENDANTS();
        // commitAllowingStateLoss commits even after the activity state was saved, at the cost of
        // losing this change if the state is restored.
        transaction.commitAllowingStateLoss();
    }

    public void add_or_editRowFragment1(String rowID,String specialRowType){
        // A null type is read from the database. The result must be non-null for the equals call
        // below.
        if (specialRowType==null) {
            specialRowType = SQLDatabase_2.getRowType(Integer.parseInt(rowID));
        }
        popBackStack(0, 1,0);

        // watchnext rows need READ_TV_LISTINGS. When it is not granted, only the request (code 1)
        // is made, and the row fragment is not opened on this path.
        if (specialRowType.equals("watchnext")){
            // Request read permissions
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_TV_LISTINGS") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_TV_LISTINGS"}, 1);
            } else {
                add_or_editRowFragment2(rowID,specialRowType);
            }

        }else {
            add_or_editRowFragment2(rowID,specialRowType);
        }
    }

    /**
     * Static, so it can be called without an activity instance. It relies on mFragmentManager
     * having been set.
     */
    public static void add_or_editRowFragment2(String rowID,String specialRowType) {
        CreateEditRowFragment fragment = new CreateEditRowFragment();
        Bundle bundle = new Bundle();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        bundle.putString("rowID", rowID);
        bundle.putString("rowType", specialRowType);
        bundle.putString("defaultName", specialRowType);
        fragment.setArguments(bundle);
        transaction.replace(R.id.left_of_screen_fragment_placeholder_40, fragment);
        transaction.addToBackStack("add_or_editRowFragment");
        FOCUS_BLOCK_DESCENDANTS();
        transaction.commitAllowingStateLoss();
    }

    public void CreateIconOrTileFromWhat_Fragment(int isTile_0__isChannelIcon_1__isProfileImage_2, String rowID, String tileID, String tileDimension, int createSpecificSizeTile, int addNewTileOrDeleteTile_1) {
        if (isFragmentAlreadyOpen(1)) {
            return;
        }

        popBackStack(1,2,0);
        OptionsFragment fragment = new OptionsFragment();
        Bundle bundle = new Bundle();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        bundle.putString("rowID", rowID);
        bundle.putString("tileID", tileID);
        bundle.putString("tileDimension", tileDimension);
        bundle.putInt("IsTile_0__IsChannelIcon_1__IsProfileImage_2", isTile_0__isChannelIcon_1__isProfileImage_2);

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

        // Profile images open in one of two right-hand placeholders chosen by
        // addNewTileOrDeleteTile_1. Every other kind ignores that flag and opens in the centre.
        if (isTile_0__isChannelIcon_1__isProfileImage_2 == 2) {
            if (addNewTileOrDeleteTile_1 == 1) {
                transaction.replace(R.id.right_of_screen_fragment_placeholder_55, fragment);
            } else {
                transaction.replace(R.id.right_of_screen_fragment_placeholder_33a, fragment);
            }
        } else {
            transaction.replace(R.id.center_of_screen_fragment_placeholder_40, fragment);
        }

        transaction.addToBackStack("CreateIconOrTileFromWhat_Fragment");
        FOCUS_BLOCK_DESCENDANTS();
        transaction.commitAllowingStateLoss();
    }


    public void showRedditFullScreenPreviewFragmentOptions_fragment(String whichMenu) {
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



    public void saveNewRow(String rowName, int height, String paddingLeftRight, String rowSpacing, String centerRow, String wallpaperFilePicker,String dimAmount, String blurAmount, String rowType, String subreddit, String noOfResults, String orderBy,int showTileName, int isRowHidden ){
        popBackStack(0,1,0);
        addRow(0,0,rowName,height,paddingLeftRight,rowSpacing, centerRow,wallpaperFilePicker,dimAmount,blurAmount, rowType,subreddit, noOfResults, orderBy, showTileName, isRowHidden);
    }


    /**
     * All row fields are written between StartTransaction and EndTransaction. If any write throws,
     * EndTransaction is skipped and the error is only logged, but the row is still reloaded and
     * resized below.
     */
    public void updateExistingRow(String rowName, int height, String paddingLeftRight, String rowSpacing,String rowID, String centerRow, String wallpaperFilePicker,String dimAmount, String blurAmount , String rowType, String subreddit, String noOfResults, String orderBy,int showTileName, int isRowHidden){
        popBackStack(0,1,0);
        try {
            SQLDatabase.StartTransaction();
            SQLDatabase_2.updateRowName(Integer.parseInt(rowID), rowName);
            SQLDatabase_2.UpdateSubredditName(Integer.parseInt(rowID), subreddit);
            SQLDatabase_2.UpdateRedditNoOfResults(Integer.parseInt(rowID), noOfResults);
            SQLDatabase_2.UpdateRedditOrderBy(Integer.parseInt(rowID), orderBy);
            SQLDatabase_2.UpdateShowTileName(Integer.parseInt(rowID), showTileName);
            SQLDatabase_2.UpdateIsRowHidden(Integer.parseInt(rowID),isRowHidden);
            SQLDatabase_2.UpdateRowHeight(Integer.parseInt(rowID), height);
            SQLDatabase_2.UpdatePaddingLeftRightRow(Integer.parseInt(rowID), paddingLeftRight);
            SQLDatabase_2.UpdateRowSpacing(Integer.parseInt(rowID), rowSpacing);
            SQLDatabase_2.UpdateCenterRow(Integer.parseInt(rowID), centerRow);
            if (blurAmount!=null) {
                // The wallpaper is written only when blurAmount and wallpaperFilePicker are both
                // non-empty, so an empty picker leaves the stored wallpaper unchanged.
                if (!blurAmount.equals("") && wallpaperFilePicker != null && wallpaperFilePicker.length() > 0) {
                    SQLDatabase_2.UpdateWallpaperRow(Integer.parseInt(rowID), wallpaperFilePicker, dimAmount, blurAmount);
                }
            }
            SQLDatabase.EndTransaction();
        } catch(Exception e){
            Log.d("DXITag", "updateExistingRow "+ e);
        }
        // rowType must be non-null.
        if (rowType.equals("reddit")) {
            loadRedditForRow(Integer.parseInt(rowID), null,0);
        }
        if (rowType.equals("watchnext")) {
            loadWatchNextForRow(Integer.parseInt(rowID), null);
        }
        // Tiles are resized because the row height may have changed.
        resizeTiles(Integer.parseInt(rowID),0);
    }


    /**
     * The view with ID tileID must be a LinearLayout built by addTile: an ImageButton at child 0
     * and a TextView at child 1. Any other layout fails the casts.
     */
    public void setImageForTileID(int TileID, int rowID, int widgetID) {

        int tileID = TileID;
        int FROMROWID = rowID;

        ImageButton profileChildOrWidgetChild = (ImageButton) ((LinearLayout) findViewById(tileID)).getChildAt(0);
        loadImageforTile(tileID,FROMROWID, profileChildOrWidgetChild);
        LinearLayout linearLayout = findViewById(tileID);

        ViewGroup.LayoutParams params = getTileLinearLayoutParams(tileID, FROMROWID);
        linearLayout.setLayoutParams(params);

        ImageButton imageButton = (ImageButton) linearLayout.getChildAt(0);

        params = getTileBtnParams(tileID, FROMROWID);
        imageButton.setLayoutParams(params);

        TextView textView = (TextView) linearLayout.getChildAt(1);

        textView.setText(SQLDatabase_2.getTileName(tileID));

        // Tile sizes may have changed, so the row's focus links are rebuilt.
        setNextFocusLeftRight(FROMROWID);


    }


    public void addTile(String rowID, String tileName, String imageType, String dataA, String dataB, int sortOrder, String imageName, int tileID, FlexboxLayout TilesContainer, int quickAdd_1__quickAddThenMove_2__quickAddandCloseApplicationDiag_3, int createFlag, String clickAction, String longClickAction, String SwipeLeft, String SwipeRight, String SwipeUp, String SwipeDown, int tileLayout, String selectedEmbeddedApp, String appDetails){
        try {

            // Every mode calls popBackStack(0,1,0) once. Mode 3 also calls popBackStack(0,1,1).
            if ((quickAdd_1__quickAddThenMove_2__quickAddandCloseApplicationDiag_3 == 1) || (quickAdd_1__quickAddThenMove_2__quickAddandCloseApplicationDiag_3 == 3)){
                popBackStack(0,1,0);
                if (quickAdd_1__quickAddThenMove_2__quickAddandCloseApplicationDiag_3 == 3) {
                    popBackStack(0,1,1);
                }
            }
                else {
                popBackStack(0, 1, 0);
                }

            // tileID 0 means the tile does not exist yet and is created first
            if (tileID == 0) {
                String imageName_frompackage_activity_or_whatever = null;
                if (null != imageType){
                    imageName_frompackage_activity_or_whatever = HomeActivityHelper.getImageResourceName(getApplicationContext(), dataA, dataB,imageType);
                }

            SQLDatabase.CreateTile(Integer.parseInt(rowID), tileName, null, SwipeRight, null, null, null, clickAction, longClickAction, SwipeLeft, imageType, dataA, dataB, imageName_frompackage_activity_or_whatever, sortOrder, imageName, createFlag, getApplicationContext(),SwipeUp,SwipeDown);
                tileID = SQLDatabase.getLastInsertedID("tbltile");
                SQLDatabase_2.updateTempTilesToNewTileID(tileID);

                // Quick-add modes 1 to 3 also store an "app" action using dataA. Mode 0, used when
                // reloading existing tiles, never reaches this block because tileID is non-zero.
                if ((quickAdd_1__quickAddThenMove_2__quickAddandCloseApplicationDiag_3 == 1) || (quickAdd_1__quickAddThenMove_2__quickAddandCloseApplicationDiag_3 == 2) || (quickAdd_1__quickAddThenMove_2__quickAddandCloseApplicationDiag_3 == 3)){
                    SQLDatabase.addAppActionToTile__OR__addParamToDB(tileID,"app",dataA,null);
                }
            }

            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER);//centre icons
            ViewGroup.LayoutParams params = getTileLinearLayoutParams(tileID, Integer.parseInt(rowID));

            linearLayout.setLayoutParams(params);

            linearLayout.setFocusable(true);
            linearLayout.setClickable(true);

            // Giving the view the tile ID as its ID lets setImageForTileID find it again with
            // findViewById. The tag holds the row ID as a string.
            linearLayout.setId(tileID);
            linearLayout.setTag(rowID);

            SetOnFocusChangeListenerForTilesLinearLayout(linearLayout);
            setOnclickListner(linearLayout);
            setOnLongClickListner(linearLayout);

            ImageButton imageButton = new ImageButton(getApplicationContext());
            imageButton.setFocusable(true);
            ViewGroup.LayoutParams imageButtonParams = getTileBtnParams(tileID, Integer.parseInt(rowID));
            imageButton.setLayoutParams(imageButtonParams);
            imageButton.setAdjustViewBounds(true);
            imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
            imageButton.setPadding(5, 5, 5, 5);
            // The button is not clickable, so clicks go to the surrounding LinearLayout, which
            // carries the listeners.
            imageButton.setClickable(false);
            imageButton.setTag(rowID);

            loadImageforTile(tileID,Integer.parseInt(rowID),imageButton);

            imageButton.setBackgroundColor(0x00000000);

            linearLayout.addView(imageButton);

            // TEXT BELOW TILE
            TextView textVieww = new TextView(this);
            textVieww.setLines(1);
            textVieww.setPadding(5, 5, 5, 0);
            textVieww.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The stored textColor must be a colour string that Color.parseColor accepts.
            // Otherwise the exception skips the whole tile and is only logged below.
            textVieww.setTextColor(Color.parseColor(SQLDatabase_2.getParamValue("textColor")));
            textVieww.setGravity(Gravity.CENTER);
            textVieww.setTextSize(TypedValue.COMPLEX_UNIT_SP,HomeActivityHelper.getTextSize(SQLDatabase_2));
            textVieww.setShadowLayer(1.2F, -1, 1, Color.BLACK);
            textVieww.setText(SQLDatabase_2.getTileName(tileID));
            textVieww.setClickable(false);
            // The label starts INVISIBLE, so it keeps its space. A showTileName of 0 removes it
            // (GONE), 2 shows it, and any other value leaves it invisible.
            textVieww.setVisibility(View.INVISIBLE);

            // FOR SCROLLING
            textVieww.setMarqueeRepeatLimit(-1);
            textVieww.setHorizontallyScrolling(true);
            textVieww.setSingleLine();
            textVieww.setEllipsize(TextUtils.TruncateAt.MARQUEE);

            if (SQLDatabase_2.getShowTileName(Integer.parseInt(rowID)) == 0){
                textVieww.setVisibility(View.GONE);
            }else if (SQLDatabase_2.getShowTileName(Integer.parseInt(rowID)) == 2){
                textVieww.setVisibility(View.VISIBLE);
            }

            linearLayout.addView(textVieww);
            // end of text below tile

            int finalTileID = tileID;
            // Attaching the tile and moving focus must happen on the UI thread. If TilesContainer
            // is null, the row container is looked up by its tag.
            runOnUiThread(new Runnable() { // Run on UI thread
                public void run() {

                    if (TilesContainer != null) {
                        TilesContainer.addView(linearLayout);
                    } else {
                        FlexboxLayout flexboxLayout = root.findViewWithTag(rowID + "TilesContainer");
                        flexboxLayout.addView(linearLayout);
                    }

                    setNextFocusLeftRight(Integer.parseInt(rowID));

                    if ((quickAdd_1__quickAddThenMove_2__quickAddandCloseApplicationDiag_3 == 1) || (quickAdd_1__quickAddThenMove_2__quickAddandCloseApplicationDiag_3 == 2) || (quickAdd_1__quickAddThenMove_2__quickAddandCloseApplicationDiag_3 == 3)){
                        // Quick-added tiles take focus. Mode 2 then starts moving the new tile.
                        linearLayout.getParent().requestChildFocus(linearLayout, linearLayout);
                    }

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
     * A square tile is rowHeight by rowHeight. A "rectangle" tile is 1.76 times as wide,
     * truncated, so a height of 200 gives 352 by 200.
     */
    private ViewGroup.LayoutParams getTileBtnParams(int tileID, int rowID){
        ViewGroup.LayoutParams params;
        if (SQLDatabase_2.getTileDimensions(tileID) != null && SQLDatabase_2.getTileDimensions(tileID).equals("rectangle")){
            params = new LinearLayout.LayoutParams((int) (SQLDatabase_2.getRowHeight(rowID ) * 1.76), SQLDatabase_2.getRowHeight(rowID));
        }
        else {
            params = new LinearLayout.LayoutParams(SQLDatabase_2.getRowHeight(rowID), SQLDatabase_2.getRowHeight(rowID));
        }
        return params;
    }

    /**
     * The outer layout uses the same width as the button. Its height wraps so the label fits below
     * the image.
     */
    private ViewGroup.LayoutParams getTileLinearLayoutParams(int tileID, int rowID){
        FlexboxLayout.LayoutParams params;
        if (SQLDatabase_2.getTileDimensions(tileID) != null &&  SQLDatabase_2.getTileDimensions(tileID).equals("rectangle")){
            params = new FlexboxLayout.LayoutParams((int) (SQLDatabase_2.getRowHeight(rowID ) * 1.76), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        else {
            params = new FlexboxLayout.LayoutParams(SQLDatabase_2.getRowHeight(rowID), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // stored as "left,right"
        if (SQLDatabase_2.getPaddingLeftRightTile(tileID) != null){
            // The value must hold two integers. For example, "10,20" gives a left margin of 10, a
            // right margin of 20 and no top or bottom margin. A missing second part throws.
            String[] split = SQLDatabase_2.getPaddingLeftRightTile(tileID).split(",");
            int paddingLeft = Integer.parseInt(split[0]);
            int paddingRight = Integer.parseInt(split[1]);
            params.setMargins(paddingLeft, 0, paddingRight, 0);
        }

        return params;
    }
}
