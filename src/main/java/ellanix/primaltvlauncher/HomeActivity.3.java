package ellanix.primaltvlauncher;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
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
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Home screen that builds one view row per saved row, plus an add-section row that is visible in
 * edit mode.
 */
public class HomeActivity extends Activity implements View.OnClickListener, View.OnLongClickListener {
    Button button;
    private SharedPreference prefs;
    private LinearLayout mainAppsContainer, addRowLinearLayout;
    /**
     * Set to 1 in edit mode and 0 otherwise. It is static, so every instance of the activity
     * shares it.
     */
    private static int EditModeEnabled = 0;
    private static volatile SQLDatabase sqlDatabase;
    /**
     * Pixel padding for each edit-row button. The same amount is handed to their focus listener.
     */
    private  int paddingForEditRowOptionsAmount = 9;


    // Aligns the row, its tiles and its title bar according to the row's saved alignment setting.
    public void centerRow(LinearLayout l1, FlexboxLayout FlexboxLayout1, LinearLayout l2, TextView channelName, int rowWorkingOn) {
        // Title padding is reset on every call, so repeated alignment does not build it up.
        if (channelName != null) {
            channelName.setPadding(12, 15, 10, 15);
        }


        if (l1 != null) {
            LinearLayout el1 = l1;
            LinearLayout.LayoutParams el1Param = (LinearLayout.LayoutParams) el1.getLayoutParams();
            if (sqlDatabase.getIsRowCentered(rowWorkingOn).toLowerCase().contains("left")) {
                el1Param.gravity = Gravity.LEFT;
                if (FlexboxLayout1 != null) {
                    FlexboxLayout1.setJustifyContent(JustifyContent.FLEX_START);
                }

            } else if (sqlDatabase.getIsRowCentered(rowWorkingOn).toLowerCase().contains("right")) {
                el1Param.gravity = Gravity.RIGHT;
                if (FlexboxLayout1 != null) {
                    FlexboxLayout1.setJustifyContent(JustifyContent.FLEX_END);
                }

            } else {
                if (FlexboxLayout1 != null) {
                    FlexboxLayout1.setJustifyContent(JustifyContent.CENTER);
                }

            }
            // This runs after the left/right branch on purpose. "Left-center" matches "left" and
            // then "center", so the row box is centered while its tiles stay FLEX_START;
            // "Right-center" likewise gives a centered box with FLEX_END tiles.
            if (sqlDatabase.getIsRowCentered(rowWorkingOn).toLowerCase().contains("center")) {
                el1Param.gravity = Gravity.CENTER;
            }


            el1.setLayoutParams(el1Param);
        }


        // Unlike the contains() checks above, these compare exact, case-sensitive values. Any
        // alignment string other than these five leaves the gravity of l1 and l2 unchanged.
        if (sqlDatabase.getIsRowCentered(rowWorkingOn).equals("Center")) {
            if (l1 != null) {
                l1.setGravity(Gravity.CENTER);
                if (l2 != null) {
                    l2.setGravity(Gravity.CENTER);
                }

            }
        } else if (sqlDatabase.getIsRowCentered(rowWorkingOn).equals("Right")) {
            if (l1 != null) {
                l1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                if (l2 != null) {
                    l2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }

            }
        } else if (sqlDatabase.getIsRowCentered(rowWorkingOn).equals("Left-center")) {
            if (l1 != null) {
                l1.setGravity(Gravity.CENTER);
                if (l2 != null) {
                    l2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }

            }
        } else if (sqlDatabase.getIsRowCentered(rowWorkingOn).equals("Right-center")) {
            if (l1 != null) {
                l1.setGravity(Gravity.CENTER);
                if (l2 != null) {
                    l2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }

            }
        } else if (sqlDatabase.getIsRowCentered(rowWorkingOn).equals("Left")) {
            if (l1 != null) {
                l1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                if (l2 != null) {
                    l2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }

            }
        }


        showHideRowNameAndSectionControls(rowWorkingOn, l2);

    }

    private void showHideRowNameAndSectionControls(int rowWorkingOn, LinearLayout l2)
    {
        // The add-section row (-1) has no title bar, so it is skipped.
        if (rowWorkingOn != -1) {
            try {
                if (sqlDatabase.getRowName(rowWorkingOn).length() > 0 || (EditModeEnabled == 1)) {
                    l2.setVisibility(View.VISIBLE);
                    // Child 0 is the title and child 1 the edit-controls strip, matching the order
                    // addRow adds them. The title bar shows when the row has a name or edit mode
                    // is on; the edit controls show only in edit mode. A null name or missing
                    // child lands in the catch and is only logged.
                    l2.getChildAt(0).setVisibility(View.VISIBLE);


                    if (EditModeEnabled == 1) {
                        l2.getChildAt(1).setVisibility(View.VISIBLE);
                    } else {
                        l2.getChildAt(1).setVisibility(View.GONE);
                    }


                } else {
                    if (sqlDatabase.getRowName(rowWorkingOn).length() > 0) {
                        l2.setVisibility(View.VISIBLE);
                        l2.getChildAt(0).setVisibility(View.VISIBLE);
                    }

                    l2.getChildAt(1).setVisibility(View.GONE);
                }
            }
            catch (Exception e)
            {
                Log.d("DXITag","Exception 404 " + rowWorkingOn);
            }
        }
    }

    public void loadSavedTileIcons ()
    {
        // The add-section row is built first, with no tiles and default sizes. Its padding is
        // never read from the database.
        addRow(-1,0,null, prefs.getInt("DefaultRowHeight"), "0,0", "0,0", "Center",null,null,null,null,null,null,null,0,0);

        try{
            ArrayList<?> rows = HomeActivityHelper.GetValues("tblrow", -1, sqlDatabase, 0);
            int size = rows.size();

            // An exception on any row, such as a bad padding string or an unparsable id, ends the
            // loop, so later rows are not shown. Focus is still wired for the rows already added.
            for (int i = 0; i < size; i++) {
                int rowWorkingOn = Integer.parseInt(rows.get(i).toString());

                addRow(rowWorkingOn,1,null,sqlDatabase.getRowHeight(rowWorkingOn),sqlDatabase.getPaddingLeftRightRow(rowWorkingOn),sqlDatabase.getRowSpacing(rowWorkingOn), sqlDatabase.getIsRowCentered(rowWorkingOn),
                        null,null,null,sqlDatabase.getRowType(rowWorkingOn),sqlDatabase.getSubredditname(rowWorkingOn),sqlDatabase.getRedditNoOfResults(rowWorkingOn),sqlDatabase.getRedditOrderBy(rowWorkingOn),sqlDatabase.getShowTileName(rowWorkingOn),sqlDatabase.getIsRowHidden(rowWorkingOn));

            }

        }
        catch(Exception e)
        {
            Log.d("DXITag", "96: "  + e);
        }


        setNextFocusLeftRightUpDownAllRowsMaster();

    }

    public void addRow(int existingRowId, int loadTiles, String rowName, int rowHeight, String paddingLeftRightRow, String rowSpacing, String rowCenter, String colour, String backgroundFileName, String logoFileName, String rowType,String customRedditFeedName, String redditNoOfResults, String redditOrderby,int showTileNameInRow,int isRowHidden)
    {
        int NewRowCreated = 0;
        // An id of 0 means "create a new row": it is inserted with the next highest order value,
        // and its new id is read back straight after the insert. An id of -1 builds the
        // add-section row, which is never stored.
        if (existingRowId==0)
        {
            sqlDatabase.CreateRow(prefs,rowName,colour,backgroundFileName,logoFileName,rowHeight, paddingLeftRightRow ,rowSpacing,rowCenter, (int) SQLDatabase.getHighestRowOrderValuePLUS1(1,-1),rowType, customRedditFeedName,redditNoOfResults,redditOrderby,showTileNameInRow,isRowHidden);

            existingRowId=(int) SQLDatabase.getLastInsertedID("tblrow");
            NewRowCreated = 1;
        }


        LinearLayout RowParentWithSectionTitle = new LinearLayout(HomeActivity.this);
        RowParentWithSectionTitle.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rowParentWithSectionTitleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        rowParentWithSectionTitleParams.setMargins(70, 0, 70, 0);
        RowParentWithSectionTitle.setLayoutParams(rowParentWithSectionTitleParams);
        // Each tag starts with the row id, so the row's views can later be found by id plus role.
        RowParentWithSectionTitle.setTag(Integer.toString(existingRowId) + "RowParentWithSectionTitle");
        RowParentWithSectionTitle.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));


        LinearLayout RowParent = new LinearLayout(HomeActivity.this);
        RowParent.setOrientation(LinearLayout.VERTICAL);
        RowParent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,1.0f));
        RowParent.setTag(Integer.toString(existingRowId) + "RowParent");



        if (existingRowId != -1) {
            RowParent.setFocusable(false);
            // Both values are stored as "a,b" strings: spacing gives top,bottom and the left/right
            // value gives left,right. For example, spacing "5,10" and left/right "20,30" give
            // padding (20, 5, 30, 10). They are read from the database, not from the parameters.
            // Fewer than two parts or a non-number throws out of addRow.
            String[] paddingSplit = sqlDatabase.getRowSpacing(existingRowId).split(",");
            String[] paddingleftRightSplit = sqlDatabase.getPaddingLeftRightRow(existingRowId).split(",");
            RowParentWithSectionTitle.setPadding(Integer.parseInt(paddingleftRightSplit[0]), Integer.parseInt(paddingSplit[0]), Integer.parseInt(paddingleftRightSplit[1]), Integer.parseInt(paddingSplit[1]));


        }
        RowParent.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));



        LinearLayout rowSectionTitle_with_EditRowControls = null;
        TextView rowSectionTitle = null;

        if (existingRowId == -1) {
            String addNewAppSectionLabel = "   " + "+" + "   Add section   " + "+" + "   ";

            // The add-section row is kept in a field. Whether it shows depends on the edit mode at
            // the moment it is built.
            addRowLinearLayout = RowParent;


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
            addRowLinearLayout.addView(addNewAppSectionTitle);

            addRowLinearLayout.setFocusable(true);
            addRowLinearLayout.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));

            SetOnFocusChangeListener(addRowLinearLayout, null);


            addRowLinearLayout.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addRowOrRedditOrWatchNext();
                }
            });

            // The add-section row is hidden outside edit mode.
            if (EditModeEnabled==0) {
                addRowLinearLayout.setVisibility(View.GONE);

            }
            else
            {
                addRowLinearLayout.setVisibility(View.VISIBLE);

            }


        }
        else {

            rowSectionTitle_with_EditRowControls = new LinearLayout(HomeActivity.this);
            rowSectionTitle_with_EditRowControls.setOrientation(LinearLayout.HORIZONTAL);
            rowSectionTitle_with_EditRowControls.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
            rowSectionTitle_with_EditRowControls.setTag(Integer.toString(existingRowId) + "rowSectionTitle_with_EditRowControls");
            rowSectionTitle_with_EditRowControls.setGravity(Gravity.CENTER_VERTICAL);
            rowSectionTitle_with_EditRowControls.setFocusable(false);
            rowSectionTitle_with_EditRowControls.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));



            // Section title for each Row
            rowSectionTitle = new TextView(HomeActivity.this);
            ((TextView) rowSectionTitle).setLines(1);
            ((TextView) rowSectionTitle).setEllipsize(TextUtils.TruncateAt.valueOf("END"));


            rowSectionTitle.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
            ((TextView) rowSectionTitle).setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);



            configureChannelNameFont(rowSectionTitle,0);



           String Rowname = sqlDatabase.getRowName(existingRowId);


           ((TextView) rowSectionTitle).setText(Rowname);

           rowSectionTitle.setTag(Integer.toString(existingRowId) + "rowSectionTitle");

           ((TextView) rowSectionTitle).setTextSize(TypedValue.COMPLEX_UNIT_SP, HomeActivityHelper.getChannelNametextsize(sqlDatabase));// in sp, not pixels.
           ((TextView) rowSectionTitle).setTextColor(Color.parseColor(sqlDatabase.getParamValue("textColor")));



           rowSectionTitle.setFocusable(false);

           rowSectionTitle.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));



           rowSectionTitle_with_EditRowControls.addView(rowSectionTitle);


           //Edit row controls - row settings, move row, remove row and add item
           LinearLayout editRowControls = new LinearLayout(HomeActivity.this);
           editRowControls.setOrientation(LinearLayout.HORIZONTAL);
           // This one params object, 30dp high (60 px at density 2.0), is shared by the controls
           // strip and every button in it.
           LinearLayout.LayoutParams editRowLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));

           editRowControls.setLayoutParams(editRowLayout);
           editRowControls.setGravity(Gravity.CENTER_VERTICAL);
           editRowControls.setFocusable(false);


           editRowControls.setPadding(5, 0, 5, 0);
           editRowControls.setBackground(this.getResources().getDrawable(R.drawable.roundedcorners_foreditcontrols));
           editRowControls.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));


           //add an ImageButton for settings row
           ImageButton rowSetting = new ImageButton(HomeActivity.this);

           rowSetting.setLayoutParams(editRowLayout);
           // The tag must stay the plain row id string. The click handlers read it back, and
           // removeRow parses it with Integer.parseInt.
           rowSetting.setTag(Integer.toString(existingRowId));
           rowSetting.setBackgroundColor(Color.TRANSPARENT);
           rowSetting.setImageResource(R.drawable.tile_row_settings);
           rowSetting.setAdjustViewBounds(true);
           rowSetting.setScaleType(ImageView.ScaleType.FIT_XY);
           rowSetting.setFocusable(true);
           rowSetting.setOnClickListener(new Button.OnClickListener() {
               @Override
               public void onClick(View view) {
                   add_or_editRowFragment1(view.getTag().toString(),null);
               }
           });
           rowSetting.setPadding(paddingForEditRowOptionsAmount, paddingForEditRowOptionsAmount, paddingForEditRowOptionsAmount, paddingForEditRowOptionsAmount);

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
           moveRow.setOnClickListener(new Button.OnClickListener() {
               @Override
               public void onClick(View view) {
                   moveTileOrRow("-1",view.getTag().toString(),1);
               }
           });
           moveRow.setPadding(paddingForEditRowOptionsAmount, paddingForEditRowOptionsAmount, paddingForEditRowOptionsAmount, paddingForEditRowOptionsAmount);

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
           removeRow.setOnClickListener(new Button.OnClickListener() {
               @Override
               public void onClick(View view) {
                   removeRow(Integer.parseInt(view.getTag().toString()));
               }
           });
           removeRow.setPadding(paddingForEditRowOptionsAmount, paddingForEditRowOptionsAmount, paddingForEditRowOptionsAmount, paddingForEditRowOptionsAmount);

           SetOnFocusChangeListenerForEditOptions(removeRow, paddingForEditRowOptionsAmount, 1);
           removeRow.setTag(Integer.toString(existingRowId));
           removeRow.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));

           editRowControls.addView(rowSetting);
           editRowControls.addView(moveRow);
           editRowControls.addView(removeRow);


           // Only "SLC" rows get the add-item button, placed after settings, move and remove. A
           // null rowType on an existing row throws here.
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

           rowSectionTitle_with_EditRowControls.addView(editRowControls);

           RowParent.addView(rowSectionTitle_with_EditRowControls);
       }

        hideRowIfHidden(RowParentWithSectionTitle,existingRowId);


        FlexboxLayout mainFlexBox;
        // Reddit and watch-next rows use a flexbox that is not set to wrap. Every other type goes
        // to the last branch, including the add-section row whose rowType is null.
        if (rowType!= null && rowType.equals("reddit"))
        {
            mainFlexBox = new FlexboxLayout(this);
            mainFlexBox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            mainFlexBox.setTag(Integer.toString(existingRowId) + "TilesContainer");
            mainFlexBox.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));
            mainFlexBox.setFocusable(false);
            RowParent.addView(mainFlexBox);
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

            final int rowWorkingOnF = existingRowId;
            final FlexboxLayout TilesContainerF = mainFlexBox;

            // Watch-next tiles load one second later on the main thread. The row id and container
            // are copied into final locals so the delayed Runnable can use them.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {

                    loadWatchNextForRow(rowWorkingOnF,TilesContainerF);
                }
            }, 1000);

        }
        else {

            LinearLayout ScrollViewContainer = new LinearLayout(HomeActivity.this);
            // For tile rows, this replaces the MATCH_PARENT height set at creation with
            // WRAP_CONTENT.
            RowParent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            ScrollViewContainer.setTag(Integer.toString(existingRowId) + "ScrollViewContainer");
            ScrollViewContainer.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));
            ScrollViewContainer.setFocusable(false);
            RowParent.addView(ScrollViewContainer);



            final LinearLayout tileAndAddSaveButtonContainer = new LinearLayout(HomeActivity.this);
            tileAndAddSaveButtonContainer.setOrientation(LinearLayout.HORIZONTAL);
            tileAndAddSaveButtonContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            tileAndAddSaveButtonContainer.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
            tileAndAddSaveButtonContainer.setTag(Integer.toString(existingRowId) + "TileAndAddSaveButtonContainer");
            tileAndAddSaveButtonContainer.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));
            tileAndAddSaveButtonContainer.setFocusable(false);



            mainFlexBox = new FlexboxLayout(this);
            mainFlexBox.setFlexWrap(FlexWrap.WRAP);
            mainFlexBox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            mainFlexBox.setTag(Integer.toString(existingRowId) + "TilesContainer");
            mainFlexBox.setId(HomeActivityHelper.getUniqueViewID(sqlDatabase));
            mainFlexBox.setFocusable(false);


            tileAndAddSaveButtonContainer.addView(mainFlexBox);


            ScrollViewContainer.addView(tileAndAddSaveButtonContainer);

            // The add-section row passes 0 here, so its box stays empty.
            if (loadTiles == 1) {
                loadTilesForRow(Integer.toString(existingRowId), mainFlexBox, 0);
            }

        }



        // This is called only after the flexbox exists, so its justify setting can be applied. For
        // the add-section row, the title bar and title are null.
        centerRow(RowParent, mainFlexBox, rowSectionTitle_with_EditRowControls, rowSectionTitle, existingRowId);



            RowParentWithSectionTitle.addView(RowParent);

        //add  the rowLinearLayout to the MainApps
        mainAppsContainer.addView(RowParentWithSectionTitle, mainAppsContainer.getChildCount() - 1);

        // Focus wiring and tile resizing run here only for a row created just now. During
        // loadSavedTileIcons they are skipped per row, and focus is wired once after all rows
        // exist.
        if (NewRowCreated == 1) {
            setNextFocusForBottomBarIcons();
            resizeTiles(-1, 0);
            setNextFocusLeftRightUpDownAllRowsMaster();
        }


    }

    /**
     * In edit mode every row is shown, and hidden rows are tinted through the foreground so they
     * can still be edited. Outside edit mode, hidden rows are GONE and take no space.
     */
    private void hideRowIfHidden(LinearLayout RowParentWithSectionTitle,int existingRowId)
    {
        if (EditModeEnabled==1)
        {
            RowParentWithSectionTitle.setVisibility(View.VISIBLE);

            if (sqlDatabase.getIsRowHidden(existingRowId)==1)
            {
                RowParentWithSectionTitle.setForeground(new ColorDrawable(getApplicationContext().getResources().getColor(R.color.TransparentBlue)));
            }
            else
            {
                RowParentWithSectionTitle.setForeground(null);
            }
        }
        else
        {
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
     * A value of 1 selects the bundled bold font used by the add-section label. Otherwise the
     * textFont setting names an asset "fonts/<name>.ttf", and null, "" or "Default" keep
     * MONOSPACE. If loading fails, neither typeface nor shadow is set.
     */
    private void configureChannelNameFont(TextView ChannelName,int boldTheChannelName)
    {
        try {

            Typeface customFont = Typeface.MONOSPACE;
            if (boldTheChannelName==1)
            {
                customFont = Typeface.createFromAsset(getAssets(), "fonts/UbuntuMono-Bold.ttf");
            }
            else {
                if (sqlDatabase.getParamValue("textFont") != null && !sqlDatabase.getParamValue("textFont").equals("") && !sqlDatabase.getParamValue("textFont").equals("Default")) {
                    customFont = Typeface.createFromAsset(getAssets(), "fonts/" + sqlDatabase.getParamValue("textFont") + ".ttf");
                }
            }
            ChannelName.setTypeface(customFont);
            ChannelName.setShadowLayer(1.2f, -1.0f, 1.0f, Color.BLACK);
        }
        catch (Exception e)
        {}
    }

    /**
     * Refreshes every reddit row from stored settings, passing no container.
     */
    public void refreshAllRedditRows(View CallingView)
    {
        //refresh all Reddit rows, at most once every two minutes

        DateFormat format = new SimpleDateFormat("yyyyMMddhhmmssaa");


        Date currentDateTime = new Date();
        Date previousDateTime = null;

        try {
            previousDateTime = format.parse(prefs.getString("dateTimeLastRedditRefreshed"));
        }
        catch (Exception e)
        {}

        try {

            // Reddit rows reload at most once every two minutes, or whenever no stored time can be
            // parsed. The new time is saved before reloading, so a failure part-way still blocks
            // another try for two minutes.
            if (previousDateTime == null || (minutesDifference(currentDateTime,previousDateTime)>=2)) {
                prefs.putStringInPreferences(format.format(currentDateTime), "dateTimeLastRedditRefreshed");
                int rowWorkingOn;

                ArrayList<?> redditRows = HomeActivityHelper.GetValues("redditRows", -1, sqlDatabase, 0);
                int redditRowsSize = redditRows.size();

                for (int i = 0; i < redditRowsSize; i++) {
                    rowWorkingOn = Integer.parseInt(redditRows.get(i).toString());

                    loadRedditForRow(rowWorkingOn, null, 1);
                }
            }
        }
        catch(Exception ex)
        {}

    }

}
