package ellanix.primaltvlauncher;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.database.Cursor;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;
import androidx.tvprovider.media.tv.TvContractCompat;
import androidx.tvprovider.media.tv.WatchNextProgram;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HomeActivity extends Activity implements View.OnClickListener, View.OnLongClickListener {

    private SharedPreference prefs;
    /**
     * Shared by all instances; volatile so every thread sees the latest assignment.
     */
    private static volatile SQLDatabase SQLDatabase_2;
    private static FragmentManager mFragmentManager;
    /**
     * Padding in pixels applied on all four sides of each edit popup button.
     */
    private int paddingForEditRowOptionsAmount =9;
    Button button;
    /**
     * 1 after a row move, 2 after a tile move.
     */
    public static int hasMoveRow_1__OR__moveTile_2__happened;
    

    private void loadImageforTile(int tileID, final int rowID, final ImageButton btn){

        int rowHeight = (SQLDatabase_2.getRowHeight(rowID));
        // Square tiles use the row height for both sides; only "rectangle" tiles are widened
        // below.
        int rowWidth = (SQLDatabase_2.getRowHeight(rowID));
        if (SQLDatabase_2.getTileDimensions(tileID).equals("rectangle")) {
            // Rectangle width is 1.76 times the row height, for example a 200 px row gives a 352 x
            // 200 tile.
            rowWidth = (int) ((SQLDatabase_2.getRowHeight(rowID)) * 1.76);
        }
        final String img_bytes = SQLDatabase_2.getImageBytes(tileID);

            // A new signature from the current time on every call gives each load its own cache
            // key, so a replaced image at the same source is fetched again instead of reused from
            // Glide's memory or disk cache.
            RequestOptions options = new RequestOptions()
                    .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
                    .override(rowWidth,rowHeight)
                    .placeholder(R.drawable.ic_launcher360_transparrent)
                    .centerCrop();

            Glide.with(getApplicationContext())
                    .load(img_bytes)
                    .thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(options)
                    .transform(new RoundedCorners(SQLDatabase_2.getParamValueInt("roundTileCorners") + 1))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                    boolean isFirstResource) {
                            Toast.makeText(getApplicationContext(), "Glide was unable to load image: " + e, Toast.LENGTH_SHORT).show();
                            // On failure the button shows the icon built from the tile's stored
                            // fields instead.
                            btn.setImageDrawable(ReturnTileButtonStates.loadAppIcons(SQLDatabase_2.getShowTileName(rowID),
                                    SQLDatabase_2.getParamValueInt("roundTileCorners"),
                                    SQLDatabase_2.getTileName(tileID),
                                    SQLDatabase_2.getParamValue("TileBorderColor"),
                                    SQLDatabase_2.getImageOrWidgetSrc(tileID),
                                    SQLDatabase_2.getImageResourceID(tileID),
                                    SQLDatabase_2.getImageResourceName(tileID),
                                    SQLDatabase_2.getCustomColor(tileID),
                                    SQLDatabase_2.getImageType(tileID),
                                    SQLDatabase_2.getTileDimensions(tileID),
                                    getApplicationContext(),
                                    SQLDatabase_2.getRowForTileId(tileID),
                                    SQLDatabase_2.getImageBytes(tileID)));
                            // Returning false lets Glide carry on with its own failure handling
                            // after the fallback icon is set.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            // This method has one major caveat - it only works for drawable resources
                            // that implement Animatable(ex. GifDrawable) and might not work for any
                            // custom drawables.
                            if (SQLDatabase_2.getParamValueInt("playGifOnFocusOnly") == 1) {
                                // The GIF is stopped only when focus-only playback is on, the
                                // drawable is Animatable and the source path ends in ".gif" in any
                                // letter case.
                                if (resource instanceof Animatable
                                        && (SQLDatabase_2.getImageOrWidgetSrc(tileID).toUpperCase().matches(".*\\.GIF"))) {
                                    // Stopping the GIF runs off the UI thread because it polls the
                                    // drawable until it reports running.
                                    Thread t = new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            try {
                                                // The short wait gives Glide time to set the
                                                // drawable on the button and start it before polling
                                                // begins.
                                                Thread.sleep(200);
                                            } catch (InterruptedException e) {

                                            }
                                            // Any exception while stopping is ignored, leaving the
                                            // GIF animating.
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
                            // Returning false lets Glide still put the loaded drawable on the
                            // button.
                            return false;
                        }
                    })
                    .into(btn);

    }


    public void updateExistingTile(final String rowID, final String tileName, final int imageChanged, final String tileType, final String imageSRC, final String imageResourceID, final String automaticallyDownloaded, final int customColor, final String tileDimensions, final String tileID, final int requirePIN, final String tileLeftRightPadding, final String Wallpaper_ABSOLUTE__Path, final String Wallpaper_MON_THU, final String Wallpaper_FRI_SUN) {

        popBackStack(0, 1, 0);

        try {
            //Update all items for this tile.
            SQLDatabase.StartTransaction();
            SQLDatabase_2.UpdateTileName(Integer.parseInt(tileID), tileName);

            if (imageChanged == 1) {
                SQLDatabase_2.UpdateTileImageType(Integer.parseInt(tileID), tileType);
                SQLDatabase_2.UpdateTileImageResourceID(Integer.parseInt(tileID), imageResourceID);
                String ResourceName = HomeActivityHelper.getImageResourceName(getApplicationContext(), imageSRC, imageResourceID, tileType);
                SQLDatabase_2.UpdateTileImageResourceName(Integer.parseInt(tileID), ResourceName);
                SQLDatabase_2.UpdateTileCustomColor(Integer.parseInt(tileID), customColor);
                SQLDatabase_2.UpdateTileDimensions(Integer.parseInt(tileID), tileDimensions);
                // Keep this call after the other image updates in this block, as its name
                // requires.
                SQLDatabase_2.UpdateTileImageSRC__MUST_BE_CALLED_LAST(Integer.parseInt(tileID), imageSRC, automaticallyDownloaded, getApplicationContext());

            }

            // Colour and dimensions are written whether or not the image changed, so they are
            // saved on every edit.
            SQLDatabase_2.UpdateTileCustomColor(Integer.parseInt(tileID), customColor);
            SQLDatabase_2.UpdateTileDimensions(Integer.parseInt(tileID), tileDimensions);
            SQLDatabase_2.UpdateRequirePIN(Integer.parseInt(tileID), requirePIN);
            SQLDatabase_2.UpdatePaddingLeftRightTile(Integer.parseInt(tileID), tileLeftRightPadding);
            
            // The tile wallpaper is written only when both the Friday to Sunday value and the
            // absolute path are non-empty; the Monday to Thursday value is passed as it is.
            if (Wallpaper_FRI_SUN != null) {
                if (!Wallpaper_FRI_SUN.equals("") && Wallpaper_ABSOLUTE__Path != null && Wallpaper_ABSOLUTE__Path.length() > 0) {
                    SQLDatabase_2.UpdateWallpaperTile(Integer.parseInt(tileID), Wallpaper_ABSOLUTE__Path, Wallpaper_MON_THU, Wallpaper_FRI_SUN);
                }
            }
            SQLDatabase.EndTransaction();

        }  catch (Exception e) {
            // Any failure, including a non-numeric tileID, is only logged, and the statements
            // after it in the try block are skipped.
            Log.d("DXITag", "updateExistingTile " + e);
        }
        // This redraw runs even after a logged failure, so the tile shows what the database now
        // holds; a non-numeric tileID or rowID throws here to the caller.
        setImageForTileID(Integer.parseInt(tileID), Integer.parseInt(rowID),0);
    }



    public void OnClickListener_AddTileOrCustomAction(final ImageButton add_new_tile_button){

        //Set the ID of the button press and then load the options page!
        add_new_tile_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stored in a static field shared by every instance of this activity.
                p_LastFocusedItem = v.getId();
                // The button's tag holds the row ID as text.
                addItemToRow(v.getTag().toString());

            }
        });
    }

    public void addItemToRow(String rowID) {

        popBackStack(0, 1, 0);

        OptionsFragment dialogFragment = new OptionsFragment();
        Bundle args = new Bundle();

        FragmentTransaction ft = mFragmentManager.beginTransaction();
        args.putString("rowID", rowID);
        // whichMenu tells OptionsFragment which menu to build; "1" here, "2" for tile options, "4"
        // for row options.
        args.putString("whichMenu", "1");
        dialogFragment.setArguments(args);
        ft.replace(R.id.left_of_screen_fragment_placeholder_33, dialogFragment);
        ft.addToBackStack("OptionsFragment");
        FOCUS_BLOCK_DESCENDANTS();
        // Allowing state loss avoids an exception when committing after the activity state was
        // saved, at the cost of losing this transaction if the activity is recreated.
        ft.commitAllowingStateLoss();
    }

    private static int p_LastFocusedItem;
    private static int EditModeEnabled;
    public static void updatep_LastFocusedItem(int xyz) {
        p_LastFocusedItem = xyz;
    }


    public void OnClickListener_ConfigureRow(final ImageButton configure_row_button){
        //Open the row settings for the row stored in the button's tag.
        configure_row_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String row_ID = v.getTag().toString();

                add_or_editRowFragment1(row_ID, null);
            }
        });
    }


    public void setOnclickListner(View relLayout) {

        relLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                p_LastFocusedItem = v.getId();
                v.requestFocusFromTouch();

                // In edit mode a click opens the edit popup instead of launching the tile's
                // action.
                if (EditModeEnabled == 1) {
                    openEditMenuForTiles(v, 0, 0, null);
                } else {
                    checkIfPINRequiredOpenAction(4, 0, v.getId());
                }
            }

        });
    }
    
    /**
     * The row-type flag decides the buttons: 0 gives settings, move and delete; 2 gives delete
     * only; the edit-mode button is added for any type while edit mode is off.
     */
    public void openEditMenuForTiles(final View tile_widget_Clicked, final int isNonTileRow_1Reddit_2WatchNext, final int isWidget, final String program_name) {
        final LinearLayout edit_controls = new LinearLayout(this);
        edit_controls.setOrientation(LinearLayout.HORIZONTAL);

        // 30 dp in pixels for the current screen, for example 60 px at density 2.0.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        //Setting properties of LayoutParams
        edit_controls.setLayoutParams(layoutParams);
        edit_controls.setGravity(Gravity.CENTER_VERTICAL);
        edit_controls.setFocusable(false);
        edit_controls.setPadding(5, 0, 5, 0);
        edit_controls.setBackground(getResources().getDrawable(R.drawable.roundedcorners_foreditcontrols));
        edit_controls.setId(HomeActivityHelper.getUniqueViewID(SQLDatabase_2));
        final PopupWindow popupWindow = new PopupWindow(edit_controls,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //Close the window when touched outside
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        //set background drawable to the popup menu
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        if (isNonTileRow_1Reddit_2WatchNext == 0) {
            ImageButton add_new = new ImageButton(this);
            add_new.setLayoutParams(layoutParams);
            add_new.setBackgroundColor(0);
            add_new.setImageResource(R.drawable.tile_row_settings);

            add_new.setAdjustViewBounds(true);
            add_new.setScaleType(ImageView.ScaleType.FIT_XY);
            add_new.setFocusable(true);
            add_new.setId(HomeActivityHelper.getUniqueViewID(SQLDatabase_2));
            add_new.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v4) {
                    popupWindow.dismiss();

                    if (isWidget == 1) {
                        EditWidgetFragment(tile_widget_Clicked.getId() + "", tile_widget_Clicked.getTag().toString());
                    } else {
                        if (isNonTileRow_1Reddit_2WatchNext == 0) {
                            editTile(tile_widget_Clicked.getId() + "", tile_widget_Clicked.getTag().toString());
                        } else {
                            add_or_editRowFragment1(tile_widget_Clicked.getTag().toString(), null);
                        }

                    }
                }
            });

            add_new.setPadding(paddingForEditRowOptionsAmount,paddingForEditRowOptionsAmount,paddingForEditRowOptionsAmount,paddingForEditRowOptionsAmount);
            SetOnFocusChangeListenerForEditOptions(add_new, paddingForEditRowOptionsAmount, 0);
            edit_controls.addView(add_new);

        }


        if (isNonTileRow_1Reddit_2WatchNext == 0) {
            ImageButton move_button = new ImageButton(this);
            move_button.setLayoutParams(layoutParams);
            move_button.setBackgroundColor(0);
            move_button.setImageResource(R.drawable.move_view);

            move_button.setAdjustViewBounds(true);
            move_button.setScaleType(ImageView.ScaleType.FIT_XY);
            move_button.setFocusable(true);
            move_button.setId(HomeActivityHelper.getUniqueViewID(SQLDatabase_2));
            move_button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v4) {
                    popupWindow.dismiss();
                    if (isWidget == 0) {
                        try {
                            // With no animation set, getAnimation returns null and the exception
                            // is swallowed.
                            tile_widget_Clicked.getAnimation().cancel();
                            tile_widget_Clicked.clearAnimation();
                        } catch (Exception e) {
                        }
                    }

                    // The static flag is set to 2 for a tile move; other code reads it after the
                    // move.
                    hasMoveRow_1__OR__moveTile_2__happened = 2; // UPdate for MoveTile.
                    moveTileOrRow(tile_widget_Clicked.getId() + "", tile_widget_Clicked.getTag().toString(), 2);
                }
            });
            move_button.setPadding(paddingForEditRowOptionsAmount,paddingForEditRowOptionsAmount,paddingForEditRowOptionsAmount,paddingForEditRowOptionsAmount);
            SetOnFocusChangeListenerForEditOptions(move_button, paddingForEditRowOptionsAmount, 0);
            edit_controls.addView(move_button);
        }


        if (isNonTileRow_1Reddit_2WatchNext == 0 || isNonTileRow_1Reddit_2WatchNext == 2) {
            ImageButton delete = new ImageButton(this);
            delete.setLayoutParams(layoutParams);
            delete.setBackgroundColor(0);
            delete.setImageResource(R.drawable.exit_application);
            delete.setAdjustViewBounds(true);
            delete.setScaleType(ImageView.ScaleType.FIT_XY);
            delete.setFocusable(true);
            delete.setId(HomeActivityHelper.getUniqueViewID(SQLDatabase_2));
            delete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v4) {
                    popupWindow.dismiss();
                    if (isNonTileRow_1Reddit_2WatchNext == 0 && isWidget == 1) {
                        removeWidget(tile_widget_Clicked.getId(), Integer.parseInt(tile_widget_Clicked.getTag().toString()));
                    } else {
                        if (isNonTileRow_1Reddit_2WatchNext == 2) {
                            // A watch next entry is hidden by program name for this row, then the
                            // row is reloaded without it.
                            SQLDatabase_2.addHiddenProgramName(program_name, Integer.parseInt(tile_widget_Clicked.getTag().toString()));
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

        if (EditModeEnabled == 0) {
            ImageButton edit_mode = new ImageButton(this);
            edit_mode.setLayoutParams(layoutParams);
            edit_mode.setBackgroundColor(0);
            edit_mode.setImageResource(R.drawable.edit_home_screen_primal);
            edit_mode.setAdjustViewBounds(true);
            edit_mode.setScaleType(ImageView.ScaleType.FIT_XY);
            edit_mode.setFocusable(true);
            edit_mode.setId(HomeActivityHelper.getUniqueViewID(SQLDatabase_2));
            edit_mode.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v4) {
                    popupWindow.dismiss();
                    openCloseEditLayout(null);
                }
            });
            edit_mode.setPadding(paddingForEditRowOptionsAmount,paddingForEditRowOptionsAmount,paddingForEditRowOptionsAmount,paddingForEditRowOptionsAmount);
            SetOnFocusChangeListenerForEditOptions(edit_mode, paddingForEditRowOptionsAmount, 0);
            edit_controls.addView(edit_mode);
        }

        //Show anchored to button
        LinearLayout t = (LinearLayout) tile_widget_Clicked;
        int dyInPixels2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        // Anchored to the tile's first child and shifted up by 36 dp (72 px at density 2.0), so
        // the popup sits over the tile's top edge.
        popupWindow.showAsDropDown(t.getChildAt(0), 10, -dyInPixels2, Gravity.CENTER);

        // Focus the first button after 300 ms, once the popup is on screen; this needs at least
        // one button to have been added above.
        edit_controls.postDelayed(new Runnable() {
            public void run() {
                edit_controls.getChildAt(0).requestFocus();
                edit_controls.getChildAt(0).requestFocusFromTouch();
            }
        }, 300);


    }


    public void openEditOptionsMenuForTiles(int tileID, int rowID) {
        popBackStack(0,1,0);
        OptionsFragment dialogFragment = new OptionsFragment();
        Bundle args = new Bundle();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        args.putString("tileID", tileID+"");
        args.putString("rowID", rowID+"");
        args.putString("whichMenu", "2");
        dialogFragment.setArguments(args);
        ft.replace(R.id.left_of_screen_fragment_placeholder_33, dialogFragment);
        ft.addToBackStack("OptionsFragment"+tileID);
        FOCUS_BLOCK_DESCENDANTS();
        ft.commitAllowingStateLoss();
    }


    public void setOnLongClickListner(View relLayout){
        relLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                p_LastFocusedItem = v.getId();
                // When long click is disabled and edit mode is off, returning false leaves the
                // event unconsumed.
                if(prefs.getInt("disable_long_click_on_tiles") == 0 || EditModeEnabled == 1 ) {
                    openEditMenuForTiles(v, 0, 0, null);
                    return true;
                }
                return false;
            }
        });
    }

    public void editRow(final String row_id_as_string) {


        // Row editing follows the same rule as tile long click: allowed when long click is enabled
        // or edit mode is on.
        if(prefs.getInt("disable_long_click_on_tiles") == 0 || EditModeEnabled == 1 ) {

            popBackStack(0, 1, 0);
            OptionsFragment dialogFragment = new OptionsFragment();
            Bundle args = new Bundle();
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            args.putString("rowID", row_id_as_string);
            args.putString("whichMenu", "4");
            dialogFragment.setArguments(args);
            ft.replace(R.id.left_of_screen_fragment_placeholder_33, dialogFragment);
            ft.addToBackStack("setOnclickListnerRowIconClicked" + row_id_as_string);
            FOCUS_BLOCK_DESCENDANTS();
            ft.commitAllowingStateLoss();

        }
    }

    private void checkToSeeIfCurrentWallpaperShouldBeChanged() {
        //WALLPAPER CODE!
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmssaa");
        Date date = new Date();
        Date LastwallpaperChangedTime = null;
        try {
            final String str_date = (prefs.getString("dateTimeLastWallpaperChanged"));
            // A missing or unparseable timestamp leaves this null, which forces a wallpaper change
            // below.
            LastwallpaperChangedTime = dateFormat.parse(str_date);
        } catch (Exception e) {
            //
        }

        int minutesInt = HomeActivityHelper.getMinutesFromStringName(SQLDatabase_2.getParamValue("WallpaperCycleTime"));

        // Change when no time is recorded, when the cycle time has passed, or when a Bing retry is
        // pending while Bing wallpapers are on.
        if (LastwallpaperChangedTime == null || (minutesDifference(date, LastwallpaperChangedTime) >= minutesInt) || (prefs.getInt("RetryBing") == 1 && (SQLDatabase_2.getParamValueInt("useBingWallpapers") == 1) )) {
            SQLDatabase_2.getSetNextWallpaperID();
            // The new timestamp is saved before any Bing download starts.
            prefs.putStringInPreferences(dateFormat.format(date), "dateTimeLastWallpaperChanged");

            if (SQLDatabase_2.getParamValueInt("useBingWallpapers") == 1){
                GetBingWallpaper.putBingWallpaperURLinDB(SQLDatabase_2, prefs, getApplicationContext());
            }
        }
    }



    private void checkToSeeIfWatchNextShouldBeRefreshed() {

        final ArrayList<String> names = HomeActivityHelper.GetValues("watchnext_names", 0, SQLDatabase_2, 0);
        ArrayList<String> current_programs = new ArrayList<String>();

        Cursor cursor = getContentResolver().query(TvContractCompat.WatchNextPrograms.CONTENT_URI, null, null, null, null);
            // A null or empty cursor leaves current_programs empty.
            if (cursor != null && cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    WatchNextProgram program = WatchNextProgram.fromCursor(cursor);
                    current_programs.add(program.getTitle());
                }
                cursor.close();
            }

            // Refresh only when the provider has at least one program and its titles differ from
            // the saved names in any order; an empty provider never causes a refresh.
            if (!listEqualsIgnoreOrder(names, current_programs) && current_programs.size() > 0)
            {
                refreshAllWatchNextRows();
            }
    }

}
