/*
 * Screen for creating a new tile in a row or editing an existing one; the "rowID" and "tileID"
 * arguments pick the mode, and a tileID of "-1" means create. onCreate sets built-in image
 * defaults and, when editing, loads the tile's app and action lists. onCreateView binds views,
 * onViewCreated wires the listeners, and onActivityCreated fills the fields from SQLDatabase and
 * draws the preview through updateDrawable. The image fields (ImageType, ImageSource,
 * ImageResourceID, ImageBytes, CustomColor) and dimensions_ll's tag ("rectangle" or "square") are
 * shared by the preview, the shape toggle and the save button, which hands them to HomeActivity. A
 * static instance and public update methods let callers push picked wallpapers, refreshed lists,
 * new images and progress state back into the open screen.
 */
package ellanix.primaltvlauncher;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import ellanix.primaltvlauncher.utils.AppDrawer_AND_Profile_Object;

import java.util.ArrayList;
import java.util.List;

public class CreateEditTileFragment extends Fragment {
    private EditText tile_name;
    private ImageView tile_icon;
    private SharedPreference prefs;
    private RadioButton rectangle_rb, square_rb;
    private LinearLayout tile_name_ll, apps_on_tile_ll, actions_on_tile_ll, tile_icon_ll, dimensions_ll, wallpaper_path_ll, progressBarContainer;
    private ListView options;
    private TextView apps_on_tile_list, actions_on_tile_list, information, wallpaper_name;
    private Button save_button, show_advanced_options;
    private ArrayAdapter<AppDrawer_AND_Profile_Object> adapter;
    private ArrayAdapter_Color myAdapter;
    private List<AppDrawer_AND_Profile_Object> list_options;
    private SQLDatabase SQLDatabase;
    /**
     * rowID and tileID stay strings and are parsed with Integer.parseInt at each use. ImageType is
     * "drawableresource" for built-in images and "url" for web images, and other values pass
     * through ReturnTileButtonStates.
     */
    private String rowID, tileID, tileName, OurIncludedBannerResourceID, OurIncludedIconResourceID, ImageType, ImageSource, ImageResourceID, newWallpaperPath, newWallpaperBytes, ImageBytes;
    /**
     * createSpecificSizeTile is 1 for square and 2 for rectangle. lastRequestedViewItem records
     * which row opened a child screen (1 icon, 2 apps, 3 actions) so requestFocus can return
     * there.
     */
    private int CustomColor, createSpecificSizeTile, paddingLeft, paddingRight, lastRequestedViewItem;
    /**
     * Flag of 0 or 1 passed to updateExistingTile. Clicks on the icon or shape rows set it, and
     * every updateDrawable call overwrites it with its last argument.
     */
    private int IconChanged = 0;
    private Spinner spinner_paddingLeft, spinner_paddingRight;
    private CheckBox  custom_wallpaper, require_pin_checkbox;
    private PackageManager packageManager;
    /**
     * Raw lists read by HomeActivityHelper.GetValues, with type 1 for apps and 2 for actions; they
     * stay null for a new tile.
     */
    private ArrayList appsAlreadyAdded, actionsAlreadyAdded;
    private View v;
    private ScrollView scroll;
    /**
     * Holds the fragment recorded by the latest onCreate, as returned by getInstance.
     */
    private static CreateEditTileFragment instance;
    FragmentActivity listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

        // getArguments() must be non-null, and rowID must parse as an int. A missing tileID falls
        // back to "-1", which selects create mode everywhere below.
        rowID = getArguments().getString("rowID");
        tileID = getArguments().getString("tileID");
        if (tileID == null) {
            tileID = "-1";
        }

        try {
            // Looks up the built-in banner and icon drawables in this app's own package and stores
            // their IDs as strings, matching how tile image resource IDs are compared later.
            // getIdentifier gives 0 for a missing name, so the string becomes "0". If the
            // exception is caught, both fields stay null.
            OurIncludedBannerResourceID = String.valueOf(getActivity().getPackageManager().getResourcesForApplication(getActivity().getPackageName()).getIdentifier("bannerlight_small", "drawable", getActivity().getPackageName()));
            OurIncludedIconResourceID = String.valueOf(getActivity().getPackageManager().getResourcesForApplication(getActivity().getPackageName()).getIdentifier("roundiconringtransparent", "drawable", getActivity().getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("DXITag", "12: " + e);
        }

        // A new tile starts with the built-in banner, which is the rectangle-style image.
        // changeDimensionsOfButton swaps it for the built-in icon when the shape becomes square.
        ImageType = "drawableresource";
        ImageSource = getActivity().getPackageName();
        ImageResourceID = OurIncludedBannerResourceID;

        try {
            prefs = new SharedPreference(getContext());
            if (SQLDatabase == null)
                SQLDatabase = new SQLDatabase(getContext());
        } catch (Exception e) {
            Log.d("DXITag", "13: " + e);
        }
        // Runs on every open, before any editing starts.
        SQLDatabase.clearAnyTempTiles();

        packageManager = this.getContext().getPackageManager();

        // Edit mode only. Uninstalled apps are pruned first so that the lists read next leave them
        // out. For a new tile both lists stay null, and updateAppList and updateActionsList show
        // their "0 … Click to add" text.
        if (!tileID.equals("-1")) {
            HomeActivityHelper.removeUninstalledAppsFromTile(Integer.parseInt(tileID), SQLDatabase, packageManager);
            appsAlreadyAdded = HomeActivityHelper.GetValues("tbltile_item", Integer.parseInt(tileID), SQLDatabase, 1);
            actionsAlreadyAdded = HomeActivityHelper.GetValues("tbltile_item", Integer.parseInt(tileID), SQLDatabase, 2);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        v = inflater.inflate(R.layout.create_edit_tile, container, false);

        progressBarContainer = v.findViewById(R.id.progressBarContainer);
        save_button = v.findViewById(R.id.save_button);
        scroll = v.findViewById(R.id.scroll);

        apps_on_tile_list = v.findViewById(R.id.apps_on_tile_list);
        actions_on_tile_list = v.findViewById(R.id.actions_on_tile_list);
        information = v.findViewById(R.id.information);

        tile_name_ll = v.findViewById(R.id.tile_name_ll);
        tile_icon_ll = v.findViewById(R.id.tile_icon_ll);
        apps_on_tile_ll = v.findViewById(R.id.apps_on_tile_ll);
        actions_on_tile_ll = v.findViewById(R.id.actions_on_tile_ll);
        dimensions_ll = v.findViewById(R.id.dimensions_ll);

        tile_name = v.findViewById(R.id.tile_name);
        tile_icon = v.findViewById(R.id.tile_icon);
        require_pin_checkbox = v.findViewById(R.id.require_pin_checkbox);

        spinner_paddingLeft = v.findViewById(R.id.spinner_paddingLeft);
        spinner_paddingRight = v.findViewById(R.id.spinner_paddingRight);

        // Both the save button and the name field use the text size stored in the database, in sp.
        save_button.setTextSize(TypedValue.COMPLEX_UNIT_SP, HomeActivityHelper.getTextSize(SQLDatabase));
        tile_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, HomeActivityHelper.getTextSize(SQLDatabase));

        // On a remote, pressing DPAD down in the name field jumps straight to the shape row. It
        // reacts only to ACTION_DOWN, so the key release does not move focus a second time.
        tile_name.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false lets the key still get its
                // default handling after focus moves.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // requestFocusFromTouch leaves touch mode so the focus highlight is drawn,
                        // and requestFocus then moves focus. The same pair is used wherever focus
                        // moves in this class.
                        dimensions_ll.requestFocusFromTouch();
                        dimensions_ll.requestFocus();
                    }
                }

                return false;
            }
        });

        rectangle_rb = v.findViewById(R.id.rectangle_rb);
        square_rb = v.findViewById(R.id.square_rb);

        wallpaper_path_ll = v.findViewById(R.id.wallpaper_path_ll);

        wallpaper_name = v.findViewById(R.id.wallpaper_path);
        custom_wallpaper = v.findViewById(R.id.custom_tile_wallpaper);
        // Checking the box shows the path row and pre-fills it with the row's custom wallpaper, or
        // with the global "WallpaperPath" setting when the row has none. Unchecking hides and
        // clears the row. For an existing tile, unchecking also erases its stored wallpaper right
        // away, without waiting for save.
        custom_wallpaper.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (custom_wallpaper.isChecked()) {
                    wallpaper_path_ll.setVisibility(View.VISIBLE);

                    if  (SQLDatabase.getCustomWallpaperForRowName(Integer.parseInt(rowID)) != null && !SQLDatabase.getCustomWallpaperForRowName(Integer.parseInt(rowID)).equals("")) {
                        wallpaper_name.setText(SQLDatabase.getCustomWallpaperForRowName(Integer.parseInt(rowID)));
                    } else {
                        wallpaper_name.setText(SQLDatabase.getParamValue("WallpaperPath"));
                    }
                } else {
                    wallpaper_path_ll.setVisibility(View.GONE);
                    wallpaper_name.setText("");// if we unticked the checkbox, clear the path
                    // Only an existing tile has a database record whose wallpaper can be cleared.
                    if (!tileID.equals("-1")) {
                        SQLDatabase.UpdateWallpaperTile(Integer.parseInt(tileID), "", "", "");
                    }
                }
            }
        });

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The saved PIN requirement is restored only when an admin PIN is set (non-empty) and the
        // tile's flag is 1. This runs before the listener below is attached, so restoring the tick
        // cannot trigger the toast.
        if (!tileID.equals("-1")) {
            if (!(prefs.getString("admin_pin").length() <= 0)) {
                if (SQLDatabase.getRequirePIN(Integer.parseInt(tileID)) == 1) {
                    require_pin_checkbox.setChecked(true);
                }
            }
        }

        // Ticking the box with no admin PIN configured shows a toast and un-ticks it. That
        // setChecked(false) calls this listener again with b false, which does nothing.
        require_pin_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b && prefs.getString("admin_pin").length() == 0) {
                    Toast.makeText(getContext(), "You need to configure a PIN within 'Primal TV Launcher Settings'", Toast.LENGTH_SHORT).show();
                    require_pin_checkbox.setChecked(false);
                }
            }
        });

        // Saves only when this is the only open fragment. If another fragment is on top, such as a
        // picker, the press closes that fragment instead and nothing is saved.
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int requirePin = 0;

                if (require_pin_checkbox.isChecked()) {
                    requirePin = 1;
                }

                // The cast requires this fragment to be hosted by HomeActivity.
                if (((HomeActivity) getActivity()).getNumberOfOpenFragments() == 1) {
                    // A tileID of "-1" adds a new tile and anything else updates it. The shape
                    // comes from dimensions_ll's tag, and padding is sent as "left,right" from the
                    // spinner texts, e.g. "8,0". The text shown in the wallpaper path row is
                    // passed along as well.
                    if (tileID.equals("-1")) {
                        ((HomeActivity) getActivity()).addTile(rowID, tile_name.getText().toString(), ImageType, ImageSource, ImageResourceID, CustomColor, dimensions_ll.getTag().toString(), 0, null, 0, requirePin, newWallpaperPath, wallpaper_name.getText().toString(), newWallpaperBytes, spinner_paddingLeft.getSelectedItem().toString() + "," + spinner_paddingRight.getSelectedItem().toString(), null, ImageBytes, 1, null, null);
                    } else {
                        //update the tile
                        ((HomeActivity) getActivity()).updateExistingTile(rowID, tile_name.getText().toString(), IconChanged, ImageType, ImageSource, ImageResourceID, ImageBytes, CustomColor, dimensions_ll.getTag().toString(), tileID, requirePin, spinner_paddingLeft.getSelectedItem().toString() + "," + spinner_paddingRight.getSelectedItem().toString(), newWallpaperPath, wallpaper_name.getText().toString(), newWallpaperBytes);
                    }
                } else {
                    //just close the open fragment
                    ((HomeActivity) getActivity()).closeAnyOpenFragment();
                }

                // Keeps focus on the save button after saving or closing.
                save_button.requestFocus();
            }
        });

        // Shows the hidden appearance section and scrolls a little so it comes into view.
        show_advanced_options = v.findViewById(R.id.show_advanced_options);
        show_advanced_options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                v.findViewById(R.id.appearance_options).setVisibility(View.VISIBLE);
                HomeActivityHelper.scrollDownABit(scroll);
            }
        });

        // The list text and its surrounding row both open the app picker. Setting
        // lastRequestedViewItem to 2 makes a later requestFocus land back on the apps row.
        apps_on_tile_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastRequestedViewItem = 2;
                ((HomeActivity) getActivity()).addAppsToTile(tileID, rowID);
            }
        });

        apps_on_tile_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastRequestedViewItem = 2;
                ((HomeActivity) getActivity()).addAppsToTile(tileID, rowID);
            }
        });

        // The action list and its row both open the action picker and record 3 for requestFocus.
        actions_on_tile_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastRequestedViewItem = 3;
                ((HomeActivity) getActivity()).addActionsToTile(tileID, rowID, 0, 0);
            }
        });

        actions_on_tile_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastRequestedViewItem = 3;
                ((HomeActivity) getActivity()).addActionsToTile(tileID, rowID, 0, 0);
            }
        });


        // Text fields and list rows show focus by swapping their background. The shape and icon
        // rows draw a foreground overlay instead and leave their own backgrounds in place.
        SetOnFocusChangeListener(tile_name);
        SetOnFocusChangeListener(tile_name_ll);
        SetOnFocusChangeListener(apps_on_tile_ll);
        SetOnFocusChangeListener(actions_on_tile_ll);
        SetOnFocusChangeListenerForDimensions_and_iconLL(dimensions_ll);
        SetOnFocusChangeListenerForDimensions_and_iconLL(tile_icon_ll);
        SetOnFocusChangeListener(wallpaper_name);


        // Marks the icon as changed, records focus slot 1, and opens the image-source chooser. The
        // current shape is passed both as the tag text and as createSpecificSizeTile, where square
        // is 1 and rectangle is 2.
        tile_icon_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IconChanged = 1;
                lastRequestedViewItem = 1;

                if (dimensions_ll.getTag().toString().equals("square")) {
                    createSpecificSizeTile = 1;
                } else {
                    createSpecificSizeTile = 2;
                }

                ((HomeActivity) getActivity()).CreateIconOrTileFromWhat_Fragment(0, rowID, tileID, dimensions_ll.getTag().toString(), createSpecificSizeTile, 0);
            }
        });

        // The preview is redrawn with isIconChanged 1 because updateDrawable overwrites
        // IconChanged with that argument. Passing 0 would undo the line above.
        dimensions_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IconChanged = 1;
                changeDimensionsOfButton();//toggles between square and rectangle
                updateDrawable(ImageSource, ImageResourceID, CustomColor, ImageType, ImageBytes, 1);
            }
        });

        wallpaper_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivityHelper.pickImage(101, getContext(), getActivity(), 0);
            }
        });


        // On first display lastRequestedViewItem is 0, so focus goes to the tile name row.
        requestFocus();
    }


    @Override
    public void onDetach() {
        super.onDetach();

        // Clears HomeActivity's static PickingImagesFromFileManager flag whenever this screen
        // detaches.
        listener = null;
        HomeActivity.PickingImagesFromFileManager = 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Edit mode. The image fields must be loaded before the shape toggle below, because
        // changeDimensionsOfButton checks them to swap the built-in banner for the built-in icon.
        if (!tileID.equals("-1")) { //-1 means it is not an edit
            information.setText("Edit tile");
            tileName = SQLDatabase.getTileName(Integer.parseInt(tileID));
            tile_name.setText(tileName);


            ImageType = SQLDatabase.getImageType(Integer.parseInt(tileID));
            ImageSource = SQLDatabase.getImageOrWidgetSrc(Integer.parseInt(tileID));
            ImageResourceID = SQLDatabase.getImageResourceID(Integer.parseInt(tileID));
            ImageBytes = SQLDatabase.getImageBytes(Integer.parseInt(tileID));

            CustomColor = SQLDatabase.getCustomColor(Integer.parseInt(tileID));

            // Toggles only when the stored shape is square. This relies on dimensions_ll starting
            // with the tag "rectangle" from the layout; otherwise the toggle would turn it into a
            // rectangle.
            if (SQLDatabase.getTileDimensions(Integer.parseInt(tileID)).equals("square")) {
                changeDimensionsOfButton();
            }

            // Padding is stored as "left,right" and needs two comma-separated integers. For
            // example, "8,4" gives 8 and 4, and each spinner selects the item whose text matches,
            // or item 0 if none does.
            if (SQLDatabase.getPaddingLeftRightTile(Integer.parseInt(tileID)) != null) {
                String[] result = SQLDatabase.getPaddingLeftRightTile(Integer.parseInt(tileID)).split(",");
                paddingLeft = Integer.parseInt(result[0]);
                paddingRight = Integer.parseInt(result[1]);

                spinner_paddingLeft.setSelection( getIndex(spinner_paddingLeft, String.valueOf(paddingLeft)) );
                spinner_paddingRight.setSelection( getIndex(spinner_paddingRight, String.valueOf(paddingRight)) );
            }

            // Ticking the box fires its listener, which fills in the row or global wallpaper. The
            // next line must run after it so the tile's own wallpaper path replaces that text.
            if  (SQLDatabase.getCustomWallpaperForTileName(Integer.parseInt(tileID)) != null && !SQLDatabase.getCustomWallpaperForTileName(Integer.parseInt(tileID)).equals("")) {
                custom_wallpaper.setChecked(true);
                wallpaper_name.setText(SQLDatabase.getCustomWallpaperForTileName(Integer.parseInt(tileID)));
            }
        } else {
            // A new tile starts with zero padding on both sides.
            spinner_paddingLeft.setSelection( getIndex(spinner_paddingLeft, "0") );
            spinner_paddingRight.setSelection( getIndex(spinner_paddingRight, "0") );
        }

        // Passing 0 resets IconChanged, so loading the existing image does not count as a change.
        updateDrawable(ImageSource, ImageResourceID, CustomColor, ImageType, ImageBytes, 0);

        // Uses the lists read in onCreate without querying again.
        updateAppList(0);
        updateActionsList(0);
    }

    /**
     * Passing 1 re-reads the tile's apps from the database, for example after the picker changed
     * them; any other value reuses the cached list. A null or empty list shows the placeholder
     * text.
     */
    public void updateAppList(int updateArrayList) {
        if (updateArrayList == 1) {
            appsAlreadyAdded = HomeActivityHelper.GetValues("tbltile_item", Integer.parseInt(tileID), SQLDatabase, 1);
        }

        if (appsAlreadyAdded != null && !appsAlreadyAdded.isEmpty()) {
            apps_on_tile_list.setText(HomeActivityHelper.makeBulletList(appsAlreadyAdded, packageManager));
        } else {
            apps_on_tile_list.setText("0 Apps - Click to add");
        }
    }

    /**
     * Same as updateAppList, for actions (type 2), built without the PackageManager.
     */
    public void updateActionsList(int updateArrayList) {
        if (updateArrayList == 1) {
            actionsAlreadyAdded = HomeActivityHelper.GetValues("tbltile_item", Integer.parseInt(tileID), SQLDatabase, 2);
        }

        if (actionsAlreadyAdded != null && !actionsAlreadyAdded.isEmpty()) {
            actions_on_tile_list.setText(HomeActivityHelper.makeBulletList(actionsAlreadyAdded));
        } else {
            actions_on_tile_list.setText("0 Actions - Click to add");
        }
    }

    /**
     * Focus highlight: a white square-cornered drawable while focused, and a transparent
     * background otherwise.
     */
    private void SetOnFocusChangeListener(View v) {
        v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackground( getResources().getDrawable(R.drawable.focus_white_square_corners) );
                } else {
                    v.setBackgroundColor( getResources().getColor(R.color.transparent) );
                }
            }
        });
    }

    /**
     * Draws the focus frame as a foreground overlay and removes it when focus leaves.
     */
    private void SetOnFocusChangeListenerForDimensions_and_iconLL(View v) {
        v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setForeground( getResources().getDrawable(R.drawable.focus_white_square_corners) );
                } else {
                    v.setForeground(null);
                }
            }
        });
    }


    /**
     * Returns the fragment stored by the most recent onCreate.
     */
    public static CreateEditTileFragment getInstance()    {
        return instance;
    }

    /**
     * The full path and the Base64 image data are kept for the save button, while the field shows
     * only the shortened name. Focus returns to the path field afterwards.
     */
    public void updateWallpaperPath(String wallpaperPath, String strippedWallpaperPath, String base64String) {
        newWallpaperBytes = base64String;
        newWallpaperPath = wallpaperPath;
        wallpaper_name.setText(strippedWallpaperPath);
        wallpaper_name.requestFocus();
    }

    /**
     * The height wraps content and the width depends on the shape: with btnSize 150, a square is
     * 150 and a rectangle is (int)(150 × 1.76) = 264. The content is centred.
     */
    private ViewGroup.LayoutParams getLayoutParams(int tileID, int rowID, String dimensions, int btnSize) {
        LinearLayout.LayoutParams layoutParams;
        if (dimensions.equals("rectangle")) {
            layoutParams = new LinearLayout.LayoutParams((int) (btnSize * 1.76), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new LinearLayout.LayoutParams(btnSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        layoutParams.gravity = Gravity.CENTER;
       return layoutParams;
    }

    /**
     * Stores the given image state as the current one for saving, resizes the preview to the
     * current shape and loads it with Glide. isIconChanged becomes IconChanged directly. All
     * tileID and rowID strings must parse as ints here.
     */
    public void updateDrawable(String imageSource, String imageResourceID, int customColor, String imageType, String imageBytes, int isIconChanged) {
        int btnSize = 150;
        IconChanged = isIconChanged;

        // rectangle tiles are 1.76 times as wide as square ones
        int w = btnSize;
        if (dimensions_ll.getTag().toString().equals("rectangle")) {
            w = ((int) (btnSize * 1.76));
        }

        final int width = w;

        tile_icon_ll.setLayoutParams(getLayoutParams(Integer.parseInt(tileID), Integer.parseInt(rowID), dimensions_ll.getTag().toString(), btnSize));
        tile_icon.setLayoutParams(getLayoutParams(Integer.parseInt(tileID), Integer.parseInt(rowID), dimensions_ll.getTag().toString(), btnSize));

        ImageType = imageType;
        ImageSource = imageSource;
        ImageResourceID = imageResourceID;
        ImageBytes = imageBytes;
        CustomColor = customColor;

        // A "url" image is loaded straight from its address. Every other type first builds a model
        // through ReturnTileButtonStates.loadAppIcons.
        if (imageType.equals("url")) {
            ImageSource = imageSource;

            // A 10% thumbnail shows first, and the image is sized to width × btnSize (264 × 150 or
            // 150 × 150). Glide's RoundedCorners rejects a radius of 0 or less, so the "+ 1" keeps
            // a corner setting of 0 valid.
            Glide.with(getContext()).load(imageSource).thumbnail(0.1f).diskCacheStrategy(DiskCacheStrategy.ALL).apply(new RequestOptions().override(width, btnSize).fitCenter().error(R.drawable.removedbuttonstate).transform(new RoundedCorners(SQLDatabase.getParamValueInt("roundTileCorners") + 1))).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // The screen may have been closed while the image loaded: nothing to update.
                        if (getActivity() == null)
                            return false;
                        // If the image fails to load, the saved state falls back to the built-in
                        // banner or icon matching the current shape. Saving then stores a usable
                        // image while the error drawable is shown. Returning false lets Glide
                        // display that error drawable.
                        ImageType = "drawableresource";
                        ImageSource = getActivity().getPackageName();

                        if (dimensions_ll.getTag().toString().equals("rectangle")) {
                            ImageResourceID = OurIncludedBannerResourceID;
                        } else {
                            ImageResourceID = OurIncludedIconResourceID;
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                    .into(tile_icon);
        } else {
            // Same sizing, corners and failure fallback as the url branch, applied to the model
            // built from the stored source, resource ID, colour and bytes.
            Glide.with(getContext()).load(ReturnTileButtonStates.loadAppIcons(0, 0, "", "", imageSource, String.valueOf(imageResourceID), null, customColor, imageType, dimensions_ll.getTag().toString(), getContext(), -1, imageBytes)).thumbnail(0.1f).diskCacheStrategy(DiskCacheStrategy.ALL).apply(new RequestOptions().override(width, btnSize).error(R.drawable.removedbuttonstate).fitCenter().transform(new RoundedCorners(SQLDatabase.getParamValueInt("roundTileCorners") + 1))).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // The screen may have been detached while loading, and getActivity()
                            // is needed below.
                            if (getActivity() == null)
                                return false;
                            ImageType = "drawableresource";
                            ImageSource = getActivity().getPackageName();

                            if (dimensions_ll.getTag().toString().equals("rectangle")) {
                                ImageResourceID = OurIncludedBannerResourceID;
                            } else {
                                ImageResourceID = OurIncludedIconResourceID;
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(tile_icon);
        }

    }

    /**
     * Sends focus back to the row whose child screen was opened last: 1 icon, 2 apps, 3 actions,
     * and anything else the name row.
     */
    public void requestFocus() {
        if (lastRequestedViewItem == 1) {
            tile_icon_ll.requestFocusFromTouch();
            tile_icon_ll.requestFocus();
        } else if (lastRequestedViewItem == 2) {
            apps_on_tile_ll.requestFocusFromTouch();
            apps_on_tile_ll.requestFocus();
        } else if (lastRequestedViewItem == 3) {
            actions_on_tile_ll.requestFocusFromTouch();
            actions_on_tile_ll.requestFocus();
        } else {
            tile_name_ll.requestFocusFromTouch();
            tile_name_ll.requestFocus();
        }
    }

    /**
     * Toggles the tag and the matching radio button. The default image is swapped only while the
     * tile uses this app's built-in banner or icon; a custom image is left unchanged. For example,
     * going rectangle → square changes the banner ID to the icon ID.
     */
    public void changeDimensionsOfButton() {
        if (dimensions_ll.getTag().toString().equals("rectangle")) {//will be square
            dimensions_ll.setTag("square");
            square_rb.setChecked(true);

            if (ImageType.equals("drawableresource") && ImageSource.equals( getActivity().getPackageName()) && ImageResourceID.equals(OurIncludedBannerResourceID)) { // banner button style
                ImageResourceID = OurIncludedIconResourceID;
            }
        } else { //will be rectangle
            dimensions_ll.setTag("rectangle");
            rectangle_rb.setChecked(true);

            if (ImageType.equals("drawableresource") && ImageSource.equals(getActivity().getPackageName()) && ImageResourceID.equals(OurIncludedIconResourceID)) { // icon button style
                ImageResourceID = OurIncludedBannerResourceID;
            }
        }
    }

    /**
     * Compares item texts ignoring case and returns the first match. A missing value, or an empty
     * spinner, gives 0.
     */
    private int getIndex(Spinner spinner, String myString) {
        for (int i = 0;i<spinner.getCount();i++){
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)){
                return i;
            }
        }

        return 0;
    }

    /**
     * Takes focus and points every DPAD direction back to the container, so the user cannot move
     * off it while loading.
     */
    public void showProgressBarSpinner() {
        progressBarContainer.setVisibility(View.VISIBLE);

        progressBarContainer.requestFocusFromTouch();
        progressBarContainer.requestFocus();

        progressBarContainer.setNextFocusDownId(progressBarContainer.getId());
        progressBarContainer.setNextFocusUpId(progressBarContainer.getId());
        progressBarContainer.setNextFocusLeftId(progressBarContainer.getId());
        progressBarContainer.setNextFocusRightId(progressBarContainer.getId());
    }

    /**
     * Hides the spinner and returns focus to the icon row.
     */
    public void hideProgressBarSpinner() {
        progressBarContainer.setVisibility(View.GONE);

        tile_icon_ll.requestFocusFromTouch();
        tile_icon_ll.requestFocus();
    }
}
