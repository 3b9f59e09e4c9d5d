package ellanix.primaltvlauncher;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.flexbox.FlexboxLayout;
import java.util.ArrayList;

public class HomeActivity extends Activity implements View.OnClickListener, View.OnLongClickListener {
    private GradientDrawable shape;
    private ValueAnimator colorAnimation;
    private View root;
    private App_Widget_Host myAppWidgetHost;
    private static int tempRowWorkingOnValue_for_widget;
    private static int EditModeEnabled = 0;
    private SharedPreference prefs;
    private AppWidgetManager myAppWidgetManager;
    private static volatile SQLDatabase SQLDatabase_2;
    private int preventRunningMoreThanOnce = 0;
    private static int p_LastFocusedItem;


    /**
     * Sizes a newly bound widget from its provider info and stores it in the row held in
     * tempRowWorkingOnValue_for_widget. Tile id 0 makes addWidget create the database row, and the
     * null layout makes it find the row container by tag.
     */
    private void CreateWidgetAndSaveToDB(final int appWidgetId) {
        App_Widget_Info newAppWidget = new App_Widget_Info(appWidgetId);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());

        AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
        int minResizeWidth = appWidgetInfo.minResizeWidth;
        int minResizeHeight = appWidgetInfo.minResizeHeight;
        int minWidth = appWidgetInfo.minWidth;
        int minHeight = appWidgetInfo.minHeight;
        if (minResizeWidth == 0) {
            minResizeWidth = minWidth;
        }
        // without a resize height the minimum width is used as the height base
        int heightBase = minResizeHeight == 0 ? minWidth : minHeight;


        // Width averages minWidth with minResizeWidth, which falls back to minWidth when unset.
        // For example, minWidth 200 with minResizeWidth 0 gives (200 + 200) / 2 = 200.
        int top = (minWidth + minResizeWidth) / 2;
        // With minHeight 100 and minResizeHeight 80 this is (100 + 80) / 2 = 90. With
        // minResizeHeight 0 and minWidth 200 it is (200 + 0) / 2 = 100.
        int bottom = (heightBase + minResizeHeight) / 2;


        int cellXRightIndex = getResources().getDimensionPixelSize(R.dimen.workspace_cell_width);
        int cellYBottomIndex = getResources().getDimensionPixelSize(R.dimen.workspace_cell_height);
        int previewWidth = getResources().getDimensionPixelSize(R.dimen.workspace_width_gap);
        int previewHeight = getResources().getDimensionPixelSize(R.dimen.workspace_height_gap);
        int borderWidth = getResources().getDimensionPixelSize(R.dimen.preview_cell_size);

        int[] cellXY = newAppWidget.getLauncherCellDimensions(top, bottom, cellXRightIndex, cellYBottomIndex, previewWidth, previewHeight, borderWidth);

        String tileDimensions = cellXY[0] + "," + cellXY[1];
        // This stores the width after fallback but the raw minResizeHeight, which may be 0.
        String widgetDimensions = minResizeWidth + "," + minResizeHeight;
        addWidget(String.valueOf(tempRowWorkingOnValue_for_widget), appWidgetInfo.loadLabel(this.getPackageManager()).toString(), "widget", appWidgetId, tileDimensions, 0, null, widgetDimensions, null, null, null);
    }

    /**
     * Tile id 0 means no database row exists yet. A null rowLayout means the container is found by
     * the tag "<row>TilesContainer". Any exception here, such as a parse error, missing provider
     * info or missing container, deletes the tile and shows a toast.
     */
    public void addWidget(String tempRowWorkingOnValue, String tileName, String ImageType, int imageID, String tileDimensions,
                          int tileID, FlexboxLayout rowLayout, String widgetDimensions, String url, String type, String folderPath_tagName) {
        popBackStack(0, 1, 0);


        if (tileID == 0) {
            SQLDatabase.CreateTile(Integer.parseInt(tempRowWorkingOnValue), tileName, widgetDimensions, null, url, type, folderPath_tagName, null, null, null, ImageType, String.valueOf(imageID), null, null, 0, tileDimensions, 0, getApplicationContext(), null, null);
            // Read right after the insert so tileID names the new row.
            tileID = SQLDatabase.getLastInsertedID("tbltile");
        }


        try {
            int appWidgetId = 0;
            // The source is parsed for every image type. If the stored value is not an integer,
            // the catch block deletes even a clock tile.
            appWidgetId = Integer.parseInt(SQLDatabase_2.getImageOrWidgetSrc(tileID));

            if (ImageType.equals("widget")) {
                AppWidgetProviderInfo appWidgetInfo = myAppWidgetManager.getAppWidgetInfo(appWidgetId);
                if (appWidgetInfo != null) {
                    App_Widget_Info newAppWidget = new App_Widget_Info(appWidgetId);
                    newAppWidget.hostView = myAppWidgetHost.createView(this, appWidgetId, appWidgetInfo);
                    // The tag holds the row id as a string. The focus listener parses it to get
                    // the row height, and WidgetClickListener copies it onto the wrapper, so it
                    // must stay numeric.
                    newAppWidget.hostView.setTag(String.valueOf(tempRowWorkingOnValue));
                    newAppWidget.hostView.setId(HomeActivityHelper.getUniqueViewID(SQLDatabase_2));


                    newAppWidget.hostView.setAppWidget(appWidgetId, appWidgetInfo);

                    String tileDimensions_ = SQLDatabase_2.getTileDimensions(tileID);
                    // Stored as "width,height" and used directly as the wrapped view's layout
                    // size.
                    String arrayTileDimensions[] = tileDimensions_.split(",");

                    if (rowLayout != null) {
                        rowLayout.addView(SetClickListenerANDCreateLinearLayoutSurroundingWidget(newAppWidget.hostView, Integer.parseInt(arrayTileDimensions[0]), Integer.parseInt(arrayTileDimensions[1]), tileID, false));
                    } else {

                        FlexboxLayout rowLayoutContainer = root.findViewWithTag(tempRowWorkingOnValue + "TilesContainer");

                        rowLayoutContainer.addView(SetClickListenerANDCreateLinearLayoutSurroundingWidget(newAppWidget.hostView, Integer.parseInt(arrayTileDimensions[0]), Integer.parseInt(arrayTileDimensions[1]), tileID, false));
                    }

                } else {
                    // Null provider info means the widget can no longer be loaded, so the tile is
                    // dropped.
                    HomeActivityHelper.showCustomToast(getApplicationContext(), getLayoutInflater(), "Unable to load widget. Widget has been removed.", 0);
                    removeWidget(tileID, Integer.parseInt(tempRowWorkingOnValue));
                }

            } else if (ImageType.equals("clockwidget") || ImageType.equals("clockwidgetwithdate")) {
                TextView digitalClock = null;
                if (ImageType.equals("clockwidget")) {
                    digitalClock = new CustomDigitalClock(this, 0); // Pass 0 for clockwidget
                } else {
                    digitalClock = new CustomDigitalClock(this, 1); // Pass 1 for clockwidgetwithdate
                }

                digitalClock.setId(HomeActivityHelper.getUniqueViewID(SQLDatabase_2));
                digitalClock.setTag(tempRowWorkingOnValue);
                digitalClock.setGravity(Gravity.CENTER);
                digitalClock.setPadding(30, 0, 30, 0);


                if (rowLayout != null) {
                    // The row height passed here is replaced by MATCH_PARENT because
                    // matchWrapContent is true. Width 0 becomes WRAP_CONTENT.
                    rowLayout.addView(SetClickListenerANDCreateLinearLayoutSurroundingWidget(digitalClock, 0, SQLDatabase_2.getRowHeight(Integer.parseInt(tempRowWorkingOnValue)), tileID, true));

                } else {
                    FlexboxLayout rowLayoutContainer = root.findViewWithTag(tempRowWorkingOnValue + "TilesContainer");
                    rowLayoutContainer.addView(SetClickListenerANDCreateLinearLayoutSurroundingWidget(digitalClock, 0, SQLDatabase_2.getRowHeight(Integer.parseInt(tempRowWorkingOnValue)), tileID, true));
                }


                configure_clock(digitalClock, tileID);


            } else if (ImageType.startsWith("Analogclockwidget-")) {
                AnalogClockView clockView  = new AnalogClockView(this, tileID);
                clockView.setId(HomeActivityHelper.getUniqueViewID(SQLDatabase_2));
                clockView.setTag(tempRowWorkingOnValue);


                if (rowLayout != null) {
                    rowLayout.addView(SetClickListenerANDCreateLinearLayoutSurroundingWidget(clockView, 0, SQLDatabase_2.getRowHeight(Integer.parseInt(tempRowWorkingOnValue)), tileID, true));
                } else {
                    FlexboxLayout rowLayoutContainer = root.findViewWithTag(tempRowWorkingOnValue + "TilesContainer");
                    rowLayoutContainer.addView(SetClickListenerANDCreateLinearLayoutSurroundingWidget(clockView, 0, SQLDatabase_2.getRowHeight(Integer.parseInt(tempRowWorkingOnValue)), tileID, true));
                }
            }
        } catch (Exception e) {
            HomeActivityHelper.showCustomToast(getApplicationContext(), getLayoutInflater(), "Unable to load widget. Widget has been removed.", 0);
            removeWidget(tileID, Integer.parseInt(tempRowWorkingOnValue));
        }

        // Runs after every add, including the failure path, so neighbours of a removed tile are
        // relinked.
        setNextFocusLeftRight(Integer.parseInt(tempRowWorkingOnValue));
    }


    /**
     * Wraps a widget or clock view in a focusable LinearLayout that draws the pulsing focus border
     * and routes clicks to WidgetClickListener. Type 1 means the child was clicked, type 2 the
     * wrapper.
     */
    public LinearLayout SetClickListenerANDCreateLinearLayoutSurroundingWidget(final View v, int arrayTileDimension1, int arrayTileDimension2, int tileID, boolean matchWrapContent) {

        if (matchWrapContent) {
            arrayTileDimension2 = LinearLayout.LayoutParams.MATCH_PARENT;
        }

        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WidgetClickListener(v, 1, 1);
                return true;
            }
        });

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WidgetClickListener(v, 1, 0);
            }
        });

        // Create a LinearLayout to hold the widget view
        LinearLayout linearLayout = new LinearLayout(this);
        // The wrapper id is the tile id. resizeWidget, removeWidget and resizeTiles find the tile
        // with findViewById(tileID), and the click handlers store this id as the last focused
        // item.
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
        linearLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, boolean focused) {
                try {

                    if (focused) {
                        if (((ViewGroup) view).getChildAt(0) != null) {

                            // Border width is increaseBorderSize plus 6 for rows up to 150 high, 7
                            // up to 200, and 8 up to 250 or above. For example, increaseBorderSize
                            // 2 on a row 180 high gives a 9 px stroke.
                            int channelColorAlphaValue_ = SQLDatabase_2.getParamValueInt("increaseBorderSize") + 8;
                            int channelRowHeightForThisChannel = SQLDatabase_2.getRowHeight(Integer.parseInt(((ViewGroup) view).getChildAt(0).getTag().toString()));
                            if (channelRowHeightForThisChannel <= 150) {
                                channelColorAlphaValue_ = SQLDatabase_2.getParamValueInt("increaseBorderSize") + 6;
                            } else if (channelRowHeightForThisChannel > 150 && channelRowHeightForThisChannel <= 200) {
                                channelColorAlphaValue_ = SQLDatabase_2.getParamValueInt("increaseBorderSize") + 7;
                            } else if (channelRowHeightForThisChannel > 200 && channelRowHeightForThisChannel <= 250) {
                                channelColorAlphaValue_ = SQLDatabase_2.getParamValueInt("increaseBorderSize") + 8;
                            }


                            int startColor = Color.parseColor(SQLDatabase_2.getParamValue("TileBorderColor"));
                            // Strips '#' and prefixes alpha "cc", so TileBorderColor must be six
                            // hex digits, as in "#RRGGBB". A value that already carries alpha
                            // gives ten digits, and parseColor then throws into the catch below.
                            int endColor = HomeActivityHelper.darkenColor(Color.parseColor("#cc" + SQLDatabase_2.getParamValue("TileBorderColor").replace("#", "")));
                            // This is one shared field. Each focus gain replaces it, and a focus
                            // loss cancels whichever animator is stored at that moment.
                            colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
                            colorAnimation.setDuration(1500);
                            final int finalBorderWidth = channelColorAlphaValue_;
                            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animator) {
                                    // One GradientDrawable is shared by all tiles and restyled on
                                    // every animation frame.
                                    if (shape == null) {
                                        shape = new GradientDrawable();
                                    }

                                    shape.setShape(GradientDrawable.RECTANGLE);
                                    shape.setCornerRadius(SQLDatabase_2.getParamValueInt("roundTileCorners") + 1);
                                    // Set the background color of the GradientDrawable
                                    shape.setColor(Color.TRANSPARENT);
                                    shape.setStroke(finalBorderWidth, (int) animator.getAnimatedValue());


                                    if (((ViewGroup) view).getChildAt(0) != null) {
                                        ((ViewGroup) view).getChildAt(0).setForeground(shape);
                                    }
                                }
                            });
                            // Pulses back and forth forever, 1500 ms each way, until focus is
                            // lost.
                            colorAnimation.setRepeatCount(ValueAnimator.INFINITE);
                            colorAnimation.setRepeatMode(ValueAnimator.REVERSE);
                            colorAnimation.start();

                            if (SQLDatabase_2.getParamValueInt("disableBorderPulseWidgets") == 1) {
                                colorAnimation.pause();
                            }

                            // The child tag is the row id, so the wallpaper follows the row.
                            if (((ViewGroup) view).getChildAt(0).getTag() != null) {
                                setBackgroundImageWallpaperOnLaunchForLeanback(Integer.parseInt(((ViewGroup) view).getChildAt(0).getTag().toString()), 0, 0);
                            }

                        }
                    } else {
                        if (((ViewGroup) view).getChildAt(0) != null) {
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


        LinearLayout.LayoutParams ParamsNEW = new LinearLayout.LayoutParams(
                arrayTileDimension1,
                arrayTileDimension2
        );
        // A width of 0 means wrap content.
        if (arrayTileDimension1 == 0) {
            ParamsNEW = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    arrayTileDimension2
            );
        }

        // Stored as "left,right" margins for the child. Null leaves no margins.
        String getPadRightLeft = SQLDatabase_2.getPaddingLeftRightTile(tileID);

        if (getPadRightLeft != null) {
            String arrayPadLeftRight[] = getPadRightLeft.split(",");

            ParamsNEW.setMargins(Integer.parseInt(arrayPadLeftRight[0]), 0, Integer.parseInt(arrayPadLeftRight[1]), 0);
        }

        linearLayout.addView(v, ParamsNEW);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p_LastFocusedItem = v.getId();
                WidgetClickListener(v, 2, 0);
            }
        });

        linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                p_LastFocusedItem = v.getId();
                WidgetClickListener(v, 2, 1);
                return true;
            }
        });

        // Focus stops at the wrapper, so D-pad navigation and the focus border act on the whole
        // tile. The child keeps its own click listeners for direct taps.
        linearLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        return linearLayout;
    }

    /**
     * With type 1 the view is the child and its parent is the wrapper. Otherwise the view is the
     * wrapper. The edit menu opens in edit mode, or on a long press unless long clicks are
     * disabled in preferences.
     */
    public void WidgetClickListener(View view, int type, int IsLongClick) {


        View widget;
        View TileBtnLinLot;
        if (type == 1) {
            TileBtnLinLot = (ViewGroup) view.getParent();// get linear layout
            widget = view;
        } else {
            widget = ((ViewGroup) view).getChildAt(0); // get widget
            TileBtnLinLot = view; // vlinLot
        }


        if ((EditModeEnabled == 1 && preventRunningMoreThanOnce == 0) || (IsLongClick == 1 && preventRunningMoreThanOnce == 0 && prefs.getInt("disable_long_click_on_tiles") == 0)) {
            p_LastFocusedItem = view.getId();
            // The wrapper's tag is overwritten with the child's row id before the edit menu reads
            // it.
            TileBtnLinLot.setTag(widget.getTag().toString()); // widget clicked goes into tag
            openEditOptionsForWidget(TileBtnLinLot);
        } else {
            // The hint is shown at most 20 times. The counter is kept in preferences.
            if (prefs.getInt("hasShownOpenAdminToast") < 20) {
                HomeActivityHelper.showCustomToast(getApplicationContext(), getLayoutInflater(), "Open home screen configuration to configure", 0);
                prefs.putIntInPreferences(prefs.getInt("hasShownOpenAdminToast") + 1, "hasShownOpenAdminToast");
            }
        }
    }

    private void openEditOptionsForWidget(View TileBtnBtn) {
        // The flag is set only while openEditMenuForTiles runs. Clicks that arrive during that
        // call skip the edit branch.
        preventRunningMoreThanOnce = 1;
        openEditMenuForTiles(TileBtnBtn, 0, 1, null);
        preventRunningMoreThanOnce = 0;
    }

    /**
     * The tile wrapper must be on screen. Width and height are integer strings used as layout
     * pixels, and padding is "left,right". The layout is applied before the new values are saved.
     */
    public void resizeWidget(int tileID, String tileWidth, String tileHeight, String widgetPadding) {

        LinearLayout widgetParentLin = findViewById(tileID);
        View widget = widgetParentLin.getChildAt(0);
        LinearLayout.LayoutParams paramsNew = (LinearLayout.LayoutParams) widget.getLayoutParams();
        paramsNew.height = Integer.parseInt(tileHeight);
        paramsNew.width = Integer.parseInt(tileWidth);
        String arrayPadLeftRight[] = widgetPadding.split(",");
        paramsNew.setMargins(Integer.parseInt(arrayPadLeftRight[0]), 0, Integer.parseInt(arrayPadLeftRight[1]), 0);

        widget.setLayoutParams(paramsNew);

        String tileDimensions = tileWidth + "," + tileHeight;

        SQLDatabase_2.UpdateTileDimensions(tileID, tileDimensions);
        SQLDatabase_2.UpdatePaddingLeftRightTile(tileID, widgetPadding);
    }


    /**
     * Any failure is only logged, so a missing view or bad source leaves no error for the caller.
     */
    public void removeWidget(int tileID, int rowID) {
        popBackStack(0, 1, 0);

        try {
            SQLDatabase_2.deleteTile(tileID);
            ViewGroup tile = findViewById(tileID); // view is linear layout
            if (tile != null) {
                tile.removeAllViews();
                ((ViewGroup) tile.getParent()).removeView(tile);
            }

            if (myAppWidgetHost != null) {
                if (!SQLDatabase_2.getImageOrWidgetSrc(tileID).equals("")) {
                    myAppWidgetHost.deleteAppWidgetId(Integer.parseInt(SQLDatabase_2.getImageOrWidgetSrc(tileID)));
                }
            }
        } catch (Exception e) {
            Log.d("DXITag", "91: " + e);
        }
    }


    public void setNextFocusLeftRightUpDownAllRowsMaster() {
        ArrayList allRows = HomeActivityHelper.GetValues("tblrow", -1, SQLDatabase_2, 0);

        for (int a = 0; a < allRows.size(); a++) {
            setNextFocusLeftRight(Integer.parseInt(allRows.get(a).toString()));
        }
    }

    public void setNextFocusLeftRight(int rowID) {

        int centerTile = 0;
        String rowType = SQLDatabase_2.getRowType(rowID);

        // Reddit rows are skipped and keep their own focus order.
        if (!rowType.equals("reddit")) {
            FlexboxLayout rowLayoutContainer = root.findViewWithTag(rowID + "TilesContainer");


            if (rowLayoutContainer != null) {
                // Runs one past the last index on purpose. ViewGroup.getChildAt returns null
                // outside the range, so that last pass is skipped, and at x = 0 the x - 1 lookup
                // takes the else branch.
                for (int x = 0; x <= rowLayoutContainer.getChildCount(); x++) {
                    try {
                        View bt = rowLayoutContainer.getChildAt(x);
                        if (bt != null) {
                            if (rowLayoutContainer.getChildAt(x - 1) != null) {
                                bt.setNextFocusLeftId(rowLayoutContainer.getChildAt(x - 1).getId());
                            } else {
                                // first tile keeps left focus on itself
                                bt.setNextFocusLeftId(rowLayoutContainer.getChildAt(x).getId());
                            }


                            if (rowLayoutContainer.getChildAt(x + 1) != null) {
                                bt.setNextFocusRightId(rowLayoutContainer.getChildAt(x + 1).getId());
                            } else {
                                // The last tile keeps right focus on itself.
                                bt.setNextFocusRightId(rowLayoutContainer.getChildAt(x).getId());
                            }

                            HomeActivityHelper.OnFocused_tileOnFocusMethod(bt, false, SQLDatabase_2, this, 0, centerTile, bt.getId(), rowID);


                        }
                    } catch (Exception e) {
                        Log.d("DXITag92", "92: " + e);
                    }
                }

            }
        }


    }

    /**
     * rowID -1 skips the per-tile pass. updateAllRows 0 also refreshes every row title and this
     * row's layout. Any exception, such as a missing title view, ends the method at the catch.
     */
    public void resizeTiles(int rowID, int updateAllRows) {
        try {
            View tile;
            TextView tileText;
            ArrayList tileIDS;
            int tempDC;

            if (rowID != -1 && !SQLDatabase_2.getRowType(rowID).equals("reddit")) {
                tileIDS = HomeActivityHelper.GetValues("tbltile", rowID, SQLDatabase_2, 0);
                for (int a = 0; a < tileIDS.size(); a++) {
                    String type = SQLDatabase_2.getImageType(Integer.parseInt(tileIDS.get(a).toString()));
                    // Only "clockwidget" is excluded here, so other widget wrappers fall through
                    // to the ImageButton check.
                    if (!type.equals("clockwidget")) {
                        LinearLayout linLot = (LinearLayout) this.findViewById(Integer.parseInt(tileIDS.get(a).toString()));
                        tile = linLot.getChildAt(0);
                        tileText = (TextView) linLot.getChildAt(1);
                        // Only image tiles whose tag matches this row are resized.
                        if (tile instanceof ImageButton && tile.getTag().toString().equals(Integer.toString(rowID))) {
                            linLot.setLayoutParams(getTileLinearLayoutParams(Integer.parseInt(tileIDS.get(a).toString()), rowID));
                            tile.setLayoutParams(getTileBtnParams(Integer.parseInt(tileIDS.get(a).toString()), rowID));
                            tile.invalidate();
                            loadImageforTile(Integer.parseInt(tileIDS.get(a).toString()), rowID, (ImageButton) tile);


                            // 1 hides the name but keeps its space, 2 shows it, and any other
                            // value removes it from layout.
                            if (SQLDatabase_2.getShowTileName(rowID) == 1) {
                                tileText.setVisibility(View.INVISIBLE);
                            } else if (SQLDatabase_2.getShowTileName(rowID) == 2) {
                                tileText.setVisibility(View.VISIBLE);
                            } else {
                                tileText.setVisibility(View.GONE);
                            }

                        }
                    }

                }
            }

            // This list now holds row ids, not tile ids.
            tileIDS = HomeActivityHelper.GetValues("tblrow", 0, SQLDatabase_2, 0);

            if (updateAllRows == 0) {
                TextView rowName_edit;
                for (int a = 0; a < tileIDS.size(); a++) {

                    tempDC = Integer.parseInt(tileIDS.get(a).toString());
                    rowName_edit = (TextView) root.findViewWithTag(tileIDS.get(a).toString() + "rowSectionTitle");
                    rowName_edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, HomeActivityHelper.getChannelNametextsize(SQLDatabase_2));
                    rowName_edit.setText(SQLDatabase_2.getRowName(tempDC));
                    rowName_edit.setTextColor(Color.parseColor(SQLDatabase_2.getParamValue("textColor")));
                    configureChannelNameFont(rowName_edit, 0);


                }

                LinearLayout settingsRow = root.findViewWithTag(rowID + "RowParent");
                TextView rowName_edit_Ahh = root.findViewWithTag(rowID + "rowSectionTitle");
                LinearLayout rowParent_ = root.findViewWithTag(rowID + "RowParentWithSectionTitle");
                LinearLayout EditControls = root.findViewWithTag(rowID + "rowSectionTitle_with_EditRowControls");
                FlexboxLayout linRowLot = root.findViewWithTag(rowID + "TilesContainer");

                if (settingsRow != null) {
                    centerRow(settingsRow, linRowLot, EditControls, rowName_edit_Ahh, rowID);
                }

                if (rowParent_ != null) {
                    // Row spacing is stored as "top,bottom" and row padding as "left,right".
                    String ArrayRowTopBottomPadding[] = SQLDatabase_2.getRowSpacing(rowID).split(",");
                    String ArrayRowLeftRightPadding[] = SQLDatabase_2.getPaddingLeftRightRow(rowID).split(",");

                    rowParent_.setPadding(Integer.parseInt(ArrayRowLeftRightPadding[0]), Integer.parseInt(ArrayRowTopBottomPadding[0]), Integer.parseInt(ArrayRowLeftRightPadding[1]), Integer.parseInt(ArrayRowTopBottomPadding[1]));
                }


                hideRowIfHidden(rowParent_, rowID);

            }

        } catch (java.lang.Exception e) {
            Log.d("DXITag", "94: " + e);
        }
    }


}
