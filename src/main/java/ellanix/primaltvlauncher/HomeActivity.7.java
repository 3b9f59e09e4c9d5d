package ellanix.primaltvlauncher;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import com.google.android.flexbox.FlexboxLayout;
import java.util.ArrayList;

/**
 * Launcher home screen. Rows and tiles live in SQLDatabase_2; views are found by tags built from
 * the row id plus a suffix ("RowParent", "RowParentWithSectionTitle", "TilesContainer"), and tiles
 * are found by their view id.
 */
public class HomeActivity extends Activity implements View.OnClickListener, View.OnLongClickListener {

    private static volatile SQLDatabase SQLDatabase_2;


    // USED TO CHECKING IF EDIT MODE IS ON OR OFF
    private static int EditModeEnabled = 0;

    private View root;
    private LinearLayout addRowLinearLayout;
    private int AddRowButtonID = -1;

    private int clicks;
    private Handler handler2;
    private Runnable r2;
    private LinearLayout bottom_bar;
    private GradientDrawable shapeSquare;
    private SharedPreference prefs;
    private ImageButton app_drawer_icon;
    private ImageButton refresh_icon;
    private ImageButton settings_icon;
    private ImageButton profile_icon;
    private View app_drawer_icon_container;
    private View settings_icon_container;
    private View profile_icon_container;
    private static FragmentManager mFragmentManager;

    public static int PickingImagesFromFileManager = 0;
    private int tempDisableChangingWallpaper;

    private static int firstTileItem;
    private String moveRow_Tag__moveTile_ID = null;
    public static int hasMoveRow_1__OR__moveTile_2__happened = 0;

    static int onResumeWallpaperRan = 0;

    // EDIT MODE TURNED ON AND OFF
    public void openCloseEditLayout(View button) {
        // This stays 1 for the whole toggle and is set back to 0 below.
        tempDisableChangingWallpaper = 1;
        popBackStack(0,1,0);
        // The visible state of addRowLinearLayout decides the toggle, not EditModeEnabled. When
        // the layout is null neither branch runs and the mode stays as it was.
        if (addRowLinearLayout != null && addRowLinearLayout.getVisibility() == View.VISIBLE) {
            addRowLinearLayout.setVisibility(View.GONE);
            EditModeEnabled = 0;
            // -1 is View.NO_ID, which gives the bottom bar icons back their default upward focus.
            profile_icon_container.setNextFocusUpId(-1);
            settings_icon_container.setNextFocusUpId(-1);
            app_drawer_icon_container.setNextFocusUpId(-1);

        } else if (addRowLinearLayout != null) {
            addRowLinearLayout.setVisibility(View.VISIBLE);
            EditModeEnabled = 1;
            // In edit mode, pressing up from the bottom bar icons goes to the add-row button.
            profile_icon_container.setNextFocusUpId(AddRowButtonID);
            settings_icon_container.setNextFocusUpId(AddRowButtonID);
            app_drawer_icon_container.setNextFocusUpId(AddRowButtonID);
        }

        // A non-numeric row id throws inside the loop. It is logged, and the rows after it are
        // skipped.
        try {
            ArrayList list = HomeActivityHelper.GetValues("tblrow", 0, SQLDatabase_2, 0);
            for (int i = 0; i < list.size(); i++) {
                LinearLayout rowParent = (LinearLayout) root.findViewWithTag(list.get(i).toString() + "RowParentWithSectionTitle");
                LinearLayout rowControlContainer = (LinearLayout) root.findViewWithTag(list.get(i).toString() + "rowSectionTitle_with_EditRowControls");

                if (rowControlContainer != null) {
                    showHideRowNameAndSectionControls(Integer.parseInt(list.get(i).toString()), rowControlContainer);
                }
                hideRowIfHidden(rowParent, Integer.parseInt(list.get(i).toString()));

            }
        } catch (Exception e) {
            Log.d("DXITag", "97: " + e);
        }
        // Rebuilt after the visibility changes so focus never targets a hidden view.
        setNextFocusLeftRightUpDownAllRowsMaster();
        tempDisableChangingWallpaper = 0;

        // The flag is saved only from the OK button, so a dialog closed any other way appears
        // again on the next toggle.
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
                    prefs.putIntInPreferences(1, "hasShownProfileCreationNotification");
                }
            });

            builder.show();
        }

    }

    /**
     * Open fragments are closed first so only this edit fragment sits in the left placeholder.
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
        // Descendant focus is blocked before the commit.
        FOCUS_BLOCK_DESCENDANTS();
        // commitAllowingStateLoss lets the commit run even after the activity state is saved; such
        // a commit is not restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * The set flag is 1 to set and 0 to clear; the kind is 1 for a row and 2 for a tile. Setting
     * stores the kind and the tag or id in fields. Clearing ignores its arguments and uses those
     * stored values.
     */
    public void setOrClearBackgroundColorForMoveRowOrTile(int setOrClearBackground_1_set_0_clear, String tile_to_set_background_ID, String row_to_set_background_Tag, int what_to_add_background_1_row_2_tile) {
        if (setOrClearBackground_1_set_0_clear == 1) { // SETTING THE MOVE HIGHLIGHT
            if (what_to_add_background_1_row_2_tile == 1) { // If MOVE ROW, ADD BACKGROUND TO ROW ONLY
                root.findViewWithTag(row_to_set_background_Tag + "RowParent").setForeground(getResources().getDrawable(R.drawable.roundedcorners_for_move_tile_row));
                hasMoveRow_1__OR__moveTile_2__happened = 1;
                moveRow_Tag__moveTile_ID = row_to_set_background_Tag;
            } else { // MOVE TILE, ADD BACKGROUND TO TILE ONLY
                findViewById(Integer.parseInt(tile_to_set_background_ID)).setForeground(getResources().getDrawable(R.drawable.roundedcorners_for_move_tile_row));
                hasMoveRow_1__OR__moveTile_2__happened = 2;
                moveRow_Tag__moveTile_ID = tile_to_set_background_ID;
            }
        } else {  // CLEARING THE MOVE HIGHLIGHT
            // The focus links are rebuilt before the highlight is taken off.
            setNextFocusLeftRightUpDownAllRowsMaster();
            if (hasMoveRow_1__OR__moveTile_2__happened == 1) {
                root.findViewWithTag(moveRow_Tag__moveTile_ID + "RowParent").setForeground(null);
            } else {
                findViewById(Integer.parseInt(moveRow_Tag__moveTile_ID )).setForeground(null);
            }
            hasMoveRow_1__OR__moveTile_2__happened = 0;
        }
    }


    // THIS METHOD CALLED WHEN MOVE ROW BUTTON OR MOVE TILE BUTTON CLICKED
    public void moveTileOrRow(String tileID, String rowId, int tileRowAction) {
        firstTileItem = 0;

        // The highlight is set before the move fragment opens, so the back handler can clear it.
        setOrClearBackgroundColorForMoveRowOrTile(1,tileID,rowId,tileRowAction);

        popBackStack(1,1,0);

        Fragment fragment = new MoveTileOrRowFragment();
        Bundle data = new Bundle();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        data.putString("rowID", rowId);
        data.putString("tileID", tileID);
        data.putInt("moreRow_1__moveTile_2", tileRowAction);
        fragment.setArguments(data);
        ft.replace(R.id.full_screen_fragment_placeholder, fragment);
        ft.addToBackStack("moveTile2OrRow1");

        ft.commitAllowingStateLoss();


    }


    /**
     * "left" and "right" reorder within the row, and "up" and "down" move to a neighbouring row.
     * Any other value only requests focus again.
     */
    public void moveTileWhere(int currentTileID, int currentRowID, String whereToMoveTile) {


        if (whereToMoveTile.equals("left") || whereToMoveTile.equals("right")) {

            ArrayList<String> neighbouringTileValues = SQLDatabase_2.getNeighbouringTileValues(currentTileID, SQLDatabase_2.getRowForTileId(currentTileID), whereToMoveTile);

            // A null list or null entries mean there is no neighbour in that direction, and the
            // tile stays put.
            if (neighbouringTileValues != null) {
                String leftOrRightNeighbourPosition = neighbouringTileValues.get(0);
                String rowTileAndPrimaryKey = neighbouringTileValues.get(1);
                if (leftOrRightNeighbourPosition != null && rowTileAndPrimaryKey != null) {

                    // The view is held so it can be reinserted after removal.
                    View tempView = findViewById(currentTileID);
                    ViewGroup parent = (ViewGroup) findViewById(currentTileID).getParent();
                    // The index is read before removal. After removal the indices shift, so ±1
                    // lands on the right slot: a tile at index 2 goes back in at 1 (before its old
                    // left neighbour) or at 3 (after the tile that moved from 3 to 2).
                    int currentViewPosition = getCurrentPositionOfChildView(currentTileID, parent);

                    parent.removeView(findViewById(currentTileID));

                    if (whereToMoveTile.equals("left")) {
                        parent.addView(tempView, currentViewPosition - 1);
                    } else if (whereToMoveTile.equals("right")) {
                        parent.addView(tempView, currentViewPosition + 1);

                    }

                    // The database is updated only after the view has moved.
                    SQLDatabase_2.UpdateTilePosition(currentTileID, Integer.parseInt(rowTileAndPrimaryKey), Integer.parseInt(leftOrRightNeighbourPosition));
                }

            }
        }


        if (whereToMoveTile.equals("up") || whereToMoveTile.equals("down")) {
            ArrayList<String> neighbouringRowValues = SQLDatabase_2.getNeighbouringRowValuesWithoutReddit(SQLDatabase_2.getRowForTileId(currentTileID), whereToMoveTile);
            if (neighbouringRowValues != null) {
                String leftOrRightNeighbourPosition = neighbouringRowValues.get(0);
                String rowTileAndPrimaryKey = neighbouringRowValues.get(1);
                if (leftOrRightNeighbourPosition != null && rowTileAndPrimaryKey != null) {
                    // Tiles are never moved into rows of type "reddit".
                    if (!SQLDatabase_2.getRowType(Integer.parseInt(rowTileAndPrimaryKey)).equals("reddit")) {
                        View tempView = findViewById(currentTileID);

                        // The tile and its first child are retagged with the new row id because
                        // the focus listeners parse the tag as the row id. A stale tag would point
                        // the wallpaper and focus logic at the old row.
                        tempView.setTag(rowTileAndPrimaryKey);
                        ((LinearLayout) tempView).getChildAt(0).setTag(rowTileAndPrimaryKey);

                        ViewGroup parentOldRow = (ViewGroup) findViewById(currentTileID).getParent();
                        parentOldRow.removeView(findViewById(currentTileID));

                        FlexboxLayout newRowContainer = (FlexboxLayout) root.findViewWithTag(rowTileAndPrimaryKey + "TilesContainer");
                        newRowContainer.addView(tempView);
                        SQLDatabase_2.UpdateTileRow(currentTileID, Integer.parseInt(rowTileAndPrimaryKey));

                        // Only the destination row is resized.
                        resizeTiles(Integer.parseInt(rowTileAndPrimaryKey), 1);
                    }
                }
            }
        }
        // Brings the moved tile into view. A failure, such as a missing view, is ignored.
        try {
            findViewById(currentTileID).getParent().requestChildFocus(findViewById(currentTileID), findViewById(currentTileID));
        } catch (Exception e) {
        }


    }

    public void moveRowWhere(int currentRowID, String whereToMoveRow) {

        // Unlike tile moves, row moves take "reddit" rows into account as neighbours.
        ArrayList<String> neighbouringRowValues = SQLDatabase_2.getNeighbouringRowValuesWithReddit(currentRowID, whereToMoveRow);
        if (neighbouringRowValues != null) {
            String leftOrRightNeighbourPosition = neighbouringRowValues.get(0);
            String rowTileAndPrimaryKey = neighbouringRowValues.get(1);
            if (leftOrRightNeighbourPosition != null && rowTileAndPrimaryKey != null) {

                // The row view gets a fresh unique id here because getCurrentPositionOfChildView
                // matches children by id, while rows are otherwise found only by tag.
                root.findViewWithTag(currentRowID + "RowParentWithSectionTitle").setId(HomeActivityHelper.getUniqueViewID(SQLDatabase_2));

                int currentViewID = root.findViewWithTag(currentRowID + "RowParentWithSectionTitle").getId();

                LinearLayout tempView = (LinearLayout) root.findViewWithTag(currentRowID + "RowParentWithSectionTitle");

                LinearLayout parent = (LinearLayout) root.findViewWithTag(currentRowID + "RowParentWithSectionTitle").getParent();

                // The same ±1 index arithmetic as the tile move. For example, a row at index 4
                // moved up is reinserted at 3.
                int currentViewPosition = getCurrentPositionOfChildView(currentViewID, parent);

                parent.removeView(root.findViewWithTag(currentRowID + "RowParentWithSectionTitle"));

                if (whereToMoveRow.equals("up")) {
                    parent.addView(tempView, currentViewPosition - 1);
                } else if (whereToMoveRow.equals("down")) {
                    parent.addView(tempView, currentViewPosition + 1);

                }

                SQLDatabase_2.UpdateRowPosition(currentRowID, Integer.parseInt(rowTileAndPrimaryKey));
                try {
                    findViewById(currentViewID).getParent().requestChildFocus(findViewById(currentViewID), findViewById(currentViewID));
                } catch (Exception e) {
                }

            }
            // Focus links are rebuilt whenever a neighbour list came back, even if the row did not
            // move.
            setNextFocusLeftRightUpDownAllRowsMaster();
        }
    }


    public int getCurrentPositionOfChildView(int id, ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).getId() == id) {
                return i;
            }
        }
        // A view that is not found also gives 0, which cannot be told apart from the first child.
        return 0; // Not Found
    }

    public void removeTile(int tileID, int rowID) {
        popBackStack(0,1,0);
        // The view is removed before the database row is deleted.
        ViewGroup tileParent = (ViewGroup) findViewById(tileID).getParent();
        tileParent.removeView(findViewById(tileID));
        SQLDatabase_2.deleteTile(tileID);
        setNextFocusLeftRightUpDownAllRowsMaster();
    }

    public void removeRow(int rowID) {
        popBackStack(0,1,0);
        // The "RowParent" view's parent is the view removed here, and its grandparent is the
        // container.
        ViewGroup ScrollViewOneRow = (ViewGroup) root.findViewWithTag(rowID + "RowParent").getParent().getParent();
        ScrollViewOneRow.removeView((View) ((LinearLayout) root.findViewWithTag(rowID + "RowParent")).getParent());
        SQLDatabase_2.deleteRow(rowID);

        resizeTiles(-1, 0);
        setNextFocusLeftRightUpDownAllRowsMaster();

        // The bottom bar focus is updated because its upward target may have been in the removed
        // row.
        setNextFocusForBottomBarIcons();
    }


    // HIGHLIGHTS THE FOCUSED VIEW (OR backgroundView IF GIVEN) AND SHOWS / HIDES THE BOTTOM BAR ICONS
    private void SetOnFocusChangeListener(final View currentView, final View backgroundView) {
        // The highlight goes on backgroundView when one is given, otherwise on the focused view.
        currentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    onResumeWallpaperRan = 0;

                    if (backgroundView != null) {
                        v = backgroundView;
                    }
                    if (hasFocus) {
                        try {
                            // With AutoHideSystemBarIcons set to 1, the icons and bar colour show
                            // only while something has focus. They are swapped for transparent
                            // images on blur.
                            if (SQLDatabase_2.getParamValueInt("AutoHideSystemBarIcons") == 1) {

                                app_drawer_icon.setImageResource(R.drawable.app_drawer_add_application);
                                settings_icon.setImageResource(R.drawable.edit_profile_primal);
                                profile_icon.setImageResource(R.drawable.profile_act_home);
                                refresh_icon.setImageResource(R.drawable.refresh_act_home);

                                // An empty value or "Transparent" gives colour 0, which is fully
                                // transparent.
                                if (SQLDatabase_2.getParamValue("system_bar_background_color").equals("") || SQLDatabase_2.getParamValue("system_bar_background_color").equals("Transparent") || SQLDatabase_2.getParamValue("system_bar_background_color") == null) {
                                    bottom_bar.setBackgroundColor(0);
                                } else {
                                    bottom_bar.setBackgroundColor(Color.parseColor(HomeActivityHelper.addTransparencyToColor(SQLDatabase_2.getParamValue("system_bar_background_color"), SQLDatabase_2.getParamValueInt("systemBarTransparencyAmount"))));
                                }
                            }
                        } catch (Exception e) {
                            Log.d("DXITag", "What the hell " + e);
                        }
                        try {
                            // Tags other than "-1RowParent" must be a numeric row id. A
                            // non-numeric tag throws into the catch below, and the border is then
                            // not set either.
                            if (currentView.getTag() != null && !currentView.getTag().equals("-1RowParent"))
                                setBackgroundImageWallpaperOnLaunchForLeanback(Integer.parseInt(currentView.getTag().toString()), currentView.getId(), 0);
                            // One border drawable is built on first use and shared by every view.
                            // Later changes to the border colour or bar height are not picked up.
                            if (shapeSquare == null) {
                                shapeSquare = new GradientDrawable();
                                shapeSquare.setShape(GradientDrawable.RECTANGLE);
                                shapeSquare.setColor(Color.TRANSPARENT);
                                // The stroke is 1 dp when bottom_bar_height is at most 30,
                                // otherwise 2 dp. At density 2.0, 2 dp gives 4 px.
                                float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SQLDatabase_2.getParamValueInt("bottom_bar_height") <= 30 ? 1 : 2, getResources().getDisplayMetrics());
                                shapeSquare.setStroke((int) px, Color.parseColor(SQLDatabase_2.getParamValue("TileBorderColor")));
                            }

                            v.setBackground(shapeSquare);
                        } catch (Exception e) {
                            Log.d("DXITag", "What the hell 2 " + e);
                        }

                    } else {
                        v.setBackgroundColor(0);
                        if (SQLDatabase_2.getParamValueInt("AutoHideSystemBarIcons") == 1) {
                            app_drawer_icon.setImageResource(R.drawable._transparent);
                            settings_icon.setImageResource(R.drawable._transparent);
                            profile_icon.setImageResource(R.drawable._transparent);
                            refresh_icon.setImageResource(R.drawable._transparent);

                            bottom_bar.setBackgroundColor(0);
                        }
                    }
                } catch (Exception e) {
                    Log.d("DXITag", "What the hell 2 " + e);
                }
            }
        });
    }


    /**
     * When isEditRowContol is 1, the row's tiles container found by this view's tag is highlighted
     * too. The padding is set on focus and is not reset on blur.
     */
    private void SetOnFocusChangeListenerForEditOptions(final View currentView, final int padding, final int isEditRowContol) {
        currentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (hasFocus) {
                        if (isEditRowContol == 1) {
                            ((FlexboxLayout) root.findViewWithTag(currentView.getTag().toString() + "TilesContainer")).setBackground(getResources().getDrawable(R.drawable.roundedcorners_for_move_tile_row));
                        }
                        if (shapeSquare == null) {
                            shapeSquare = new GradientDrawable();
                            shapeSquare.setShape(GradientDrawable.RECTANGLE);
                            shapeSquare.setColor(Color.TRANSPARENT);
                            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SQLDatabase_2.getParamValueInt("bottom_bar_height") <= 30 ? 1 : 2, getResources().getDisplayMetrics());
                            shapeSquare.setStroke((int) px, Color.parseColor(SQLDatabase_2.getParamValue("TileBorderColor")));
                        }

                        v.setBackground(shapeSquare);
                        v.setPadding(padding, padding, padding, padding);

                    } else {
                        if (isEditRowContol == 1) {
                            ((FlexboxLayout) root.findViewWithTag(currentView.getTag().toString() + "TilesContainer")).setBackgroundColor(0);
                        }

                        v.setBackgroundColor(0);
                    }
                } catch (Exception e) {
                    Log.d("DXITag", "What the hell 2 " + e);
                }
            }
        });
    }


    public void SetOnFocusChangeListenerForTilesLinearLayout(View v) {
        final View view = v;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                onResumeWallpaperRan = 0;
                // The tag must be a numeric row id. parseInt is not guarded here.
                HomeActivityHelper.OnFocused_tileOnFocusMethod(view, hasFocus, SQLDatabase_2, HomeActivity.this, 0,0,view.getId(),Integer.parseInt(view.getTag().toString()));
            }
        });
    }

    /**
     * Two layers with an 8 px stroke: the tile border colour and red. Corner radius is
     * roundTileCorners + 1, so a setting of 0 gives 1.
     */
    public static TransitionDrawable getTransitionDrawable() {
        GradientDrawable shapeSquare1 = new GradientDrawable();
        shapeSquare1.setShape(GradientDrawable.RECTANGLE);
        shapeSquare1.setCornerRadius(SQLDatabase_2.getParamValueInt("roundTileCorners") + 1);
        shapeSquare1.setColor(Color.TRANSPARENT);
        shapeSquare1.setStroke(8, Color.parseColor(SQLDatabase_2.getParamValue("TileBorderColor")));

        GradientDrawable shapeSquare = new GradientDrawable();
        shapeSquare.setShape(GradientDrawable.RECTANGLE);
        shapeSquare.setCornerRadius(SQLDatabase_2.getParamValueInt("roundTileCorners") + 1);
        shapeSquare.setColor(Color.TRANSPARENT);
        shapeSquare.setStroke(8, Color.RED);

        Drawable[] layerDrawable = { shapeSquare1, shapeSquare};
        return new TransitionDrawable(layerDrawable);
    }

    @Override
    public void onBackPressed() {
        PickingImagesFromFileManager = 0;

        // Order of checks: first clear a move highlight, then close edit mode when no fragment is
        // open, then finish unless back is disabled or this is the home app. Otherwise close
        // fragments and watch for a double press.
        if (hasMoveRow_1__OR__moveTile_2__happened != 0) {
            setOrClearBackgroundColorForMoveRowOrTile(0, null, null, 0);
        } else if (EditModeEnabled == 1 && getNumberOfOpenFragments() == 0) {
            openCloseEditLayout(null);

        } else if (EditModeEnabled == 0 && getNumberOfOpenFragments() == 0 && prefs.getInt("disableBackButton") == 0 && !HomeActivityHelper.isHomeApp(getApplicationContext())) {
            finish();
        } else {

            closeAnyOpenFragment();

            try {
                // The first press starts a 250 ms timer that resets the count. A second press
                // inside that window moves focus to the app drawer icon.
                clicks++;
                //HANDLER IS USED FOR DETECTING DOUBLE CLICK, NAMELY FOR DOUBLE BACK PRESS
                handler2 = new Handler();
                r2 = new Runnable() {
                    @Override
                    public void run() {
                        int temp = clicks;
                        clicks = 0;
                    }
                };

                if (clicks == 1) {
                    handler2.postDelayed(r2, 250);
                } else if (clicks == 2) {
                    //DOUBLE CLICKED, SO DO SOMETHING HERE
                    clicks = 0;
                    app_drawer_icon_container.requestFocus();
                    ENABLE_DESCENDANTS();

                }
            } catch (Exception e) {
            }
        }

    }

}
