/*
 * Builds a list of candidate tile images for one installed application and lets the user pick one
 * for a launcher tile. onCreate reads the application's package, resource ids and mode flags from
 * the arguments, then starts a background thread that resolves the package's resources and fills
 * list_options with the raw icons plus coloured rectangle and square variants. When loading ends,
 * a step posted to the UI thread wraps list_options in an ArrayAdapter and attaches it to the
 * ListView found in onViewCreated. A click either adds a tile through HomeActivity.addTile or
 * hands the choice to CreateEditTileFragment, depending on the quick-add mode.
 */
package ellanix.primaltvlauncher;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import ellanix.primaltvlauncher.utils.AppDrawer_AND_Profile_Object;

import java.util.ArrayList;
import java.util.List;

/**
 * The list shown to the user is list_options itself, so a ListView position is also an index into
 * list_options; the click listener relies on this.
 */
public class CreateTileFromApplicationFragment2 extends Fragment {
    private View rootView;
    FragmentActivity listener;
    /**
     * Created and filled on the loader thread by loadApps, then read on the UI thread by the
     * adapter and the click listener; each loadApps call replaces it with a new list.
     */
    private List<AppDrawer_AND_Profile_Object> list_options;
    private ListView options;
    private ArrayAdapter<AppDrawer_AND_Profile_Object> adapter;

    private String packageName, rowID, appName;
    /**
     * quickAddApplication1__quickAddThenMove2 picks the click path: 1 adds a tile and asks whether
     * to add another, 2 adds a tile with no dialog, and any other value edits the tile open in
     * CreateEditTileFragment. createSpecificSizeTile set to 1 drops the rectangle variants and set
     * to 2 drops the square variants; any other value keeps both.
     */
    private int logoResourceID, bannerORlogoResourceID, iconResourceID, quickAddApplication1__quickAddThenMove2, exportingIconToImage, closeFragment, createSpecificSizeTile;
    private HomeActivity homeActivity;

    public CreateTileFromApplicationFragment2() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The three resource ids and the quick-add mode arrive as strings and go through
        // Integer.parseInt, so they must be decimal text; a missing or non-numeric value throws
        // here and onCreate fails.
        rowID= getArguments().getString("rowID");
        iconResourceID= Integer.parseInt(getArguments().getString("iconResourceID"));
        bannerORlogoResourceID= Integer.parseInt(getArguments().getString("bannerORlogoResourceID"));
        logoResourceID= Integer.parseInt(getArguments().getString("logoResourceID"));
        packageName= getArguments().getString("packageName");
        appName= getArguments().getString("appName");
        quickAddApplication1__quickAddThenMove2= Integer.parseInt(getArguments().getString("quickAddApplication"));
        // These two are read with getInt, so a missing key yields 0, which keeps both rectangle
        // and square variants.
        exportingIconToImage= getArguments().getInt("exportingIconToImage");
        createSpecificSizeTile= getArguments().getInt("createSpecificSizeTile");

        // The cast needs the host activity to be a HomeActivity; loadApps and the click listener
        // use this reference for toasts, closing fragments and adding tiles.
        homeActivity = (HomeActivity) getActivity();

        // Loading starts in onCreate, before onCreateView has inflated rootView or onViewCreated
        // has found the ListView, so the loader has to allow for views that do not exist yet.
        loadIconsInThread();

        try{prefs= new SharedPreference(getContext());
        }catch(Exception e){Log.d("DXITag", "19: "+e);}
    }
private SharedPreference prefs;
    private void loadIconsInThread(){
        // Created with the no-argument constructor on the thread that runs onCreate, which is the
        // main thread, so anything posted to it runs on the UI thread.
        final Handler mHandler= new Handler();
        final Thread thread = new Thread(new Runnable() {
            public void run(){
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

                try {// start a progressbar
                    // Views may only be touched on the UI thread. If rootView is still null at
                    // this point, the empty catch swallows the NullPointerException and the
                    // progress bar is simply not shown.
                    getActivity().runOnUiThread(new Runnable(){
                        public void run(){
                            try{rootView.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
                            }catch(Exception e){}
                        }
                    });
                    // Any exception escaping loadApps is only logged; the posted step below still
                    // runs and then works with whatever list_options holds.
                    loadApps();
                }catch(Exception e){Log.d("DXITag", "23: "+e);}

                // Runs on the UI thread once loading ends, whether it succeeded or not: it hides
                // the progress bar, then builds and attaches the adapter.
                mHandler.post(new Runnable() {
                    public void run() {
                        try {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    try{rootView.findViewById(R.id.progressBar1).setVisibility(View.GONE);}catch(Exception e){}
                                }
                            });
                        }catch(Exception e){}

                        // The adapter must be built before it is set. If either step throws, for
                        // example because the ListView is still null or list_options was never
                        // created, the fragment is closed through HomeActivity.popBackStack
                        // instead of showing an empty list.
                        try{
                            loadListView();
                            setListAdapter();
                        }catch(Exception e){
                            try{
                            ((HomeActivity)getActivity()).popBackStack(0, 1, 0);
                            }catch(Exception ex){}
                        }


                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Both focus calls make the list take focus, and requestFocusFromTouch also leaves touch mode,
     * so D-pad navigation starts on the list. The click listener is added only after the adapter
     * is in place.
     */
    private void setListAdapter(){
        options.setAdapter(adapter);
        options.requestFocusFromTouch();
        options.requestFocus();
        addClickListener();
    }
    private void loadListView(){
        // Each row shows only the item's drawable in item_icon. A recycled convertView is reused;
        // otherwise the row layout is inflated with a null parent.
        adapter = new ArrayAdapter<AppDrawer_AND_Profile_Object>(getContext(), R.layout.application_icon_or_banner_list_item_for_createtilefromapplicationfragment2, list_options ){
            @Override
            public View getView( int position, View convertView, ViewGroup parent ) {
                View row = convertView;
                if( null == row ) row = getActivity().getLayoutInflater().inflate( R.layout.application_icon_or_banner_list_item_for_createtilefromapplicationfragment2, null );
                (( ImageView ) row.findViewById( R.id.item_icon )).setImageDrawable( list_options.get( position ).icon );
                return row;
            }
        };
    }


    /**
     * Fills list_options in a fixed order: the launcher icon, the banner if its id is non-zero,
     * five rectangle variants (dominant, inverted dominant, average, black, white) unless
     * createSpecificSizeTile is 1, the same five as squares unless it is 2, and finally the logo
     * if its id is non-zero. With every part present and both shapes kept, that gives 1 + 1 + 5 +
     * 5 + 1 = 13 entries; with createSpecificSizeTile set to 1, it gives 8.
     */
    private void loadApps() {
            Resources resources;
            try {
                PackageManager manager = getContext().getPackageManager();
                // Throws if packageName is not installed. resources is then null and the method
                // carries on: the launcher icon falls back to a drawable of this app, and the
                // banner and logo lookups fail inside their own catch blocks.
                resources = manager.getResourcesForApplication(packageName);
            } catch (Exception e) {
                resources = null;
                Log.d("DXITag", "20: "+e);
                // loadApps runs on the loading thread, so the toast and the back-stack pop are
                // posted to the UI thread.
                homeActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(homeActivity, "20: Something went wrong", Toast.LENGTH_SHORT).show();
                        try {
                            ((HomeActivity) getActivity()).getMyFragmentManager().popBackStack();
                        }catch(Exception ez){
                            Log.d("DXITag", "21: "+e);
                        }
                    }
                });
            }

            // The list is created even when the package lookup failed, so the adapter always has a
            // non-null list once this line is reached.
            list_options = new ArrayList<AppDrawer_AND_Profile_Object>();
          //Launcher icon...
            AppDrawer_AND_Profile_Object launcherIconObj= new AppDrawer_AND_Profile_Object();
            // The id is looked up in the target package's Resources, not this app's. A missing id
            // or a null resources throws, and the catch substitutes this app's _removed drawable,
            // so launcherIconObj.icon is never left null.
            try{launcherIconObj.icon= resources.getDrawable(iconResourceID);
            }catch(Exception e){launcherIconObj.icon= getResources().getDrawable(R.drawable._removed);}
            // A drawable counts as a rectangle only if its width exceeds 1.5 times its height,
            // using integer division. For 320x180, 180 + 90 = 270 and 320 > 270 gives rectangle.
            // For 48x48, 48 + 24 = 72 gives square. For a height of 5 and a width of 7, 5 + 2 = 7
            // and 7 is not greater, so it is a square.
            if(launcherIconObj.icon.getIntrinsicWidth() > (launcherIconObj.icon.getIntrinsicHeight()+(launcherIconObj.icon.getIntrinsicHeight()/2))){
                launcherIconObj.dimensions= "rectangle";
            }else{
                launcherIconObj.dimensions= "square";}
            launcherIconObj.resourceID_or_DatabaseID= iconResourceID;
            // The raw launcher icon carries background colour 0; the coloured variants below
            // record their own colour.
            launcherIconObj.backgroundColor= 0;
            list_options.add(launcherIconObj);

          //Banner icon
            if(bannerORlogoResourceID!=0) {
                // A failure here, including a null resources, only shows a toast on the UI thread.
                // The rest of the list is still built, just without a banner entry.
                try {
                    AppDrawer_AND_Profile_Object bannerObj = new AppDrawer_AND_Profile_Object();
                    bannerObj.icon = resources.getDrawable(bannerORlogoResourceID);
                    if (bannerObj.icon.getIntrinsicWidth() > (bannerObj.icon.getIntrinsicHeight() + (bannerObj.icon.getIntrinsicHeight()/2))) {
                        bannerObj.dimensions = "rectangle";
                    } else {
                        bannerObj.dimensions = "square";
                    }
                    bannerObj.resourceID_or_DatabaseID = bannerORlogoResourceID;
                    list_options.add(bannerObj);
                }catch(final Exception e){
                    homeActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(homeActivity, "22: Error: "+e, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
            // Background colours derived from the launcher icon
            int backgroundColor= ConvolutionMatrix.getDominantColor(HomeActivityHelper.getBitmapFromDrawable(launcherIconObj.icon));
            int backgroundColorAverage= ConvolutionMatrix.averageColor(HomeActivityHelper.getBitmapFromDrawable(launcherIconObj.icon));
            int backgroundColorInverted= ConvolutionMatrix.getContrastVersionForColor(backgroundColor);

            // Rectangle variants: each asks ReturnTileButtonStates.loadAppIcons for the launcher
            // icon id with a background colour and the "rectangle" shape. Dimensions are then
            // measured from the returned drawable rather than assumed from the shape argument.
            if(createSpecificSizeTile != 1) {
                AppDrawer_AND_Profile_Object dominantColorObj = new AppDrawer_AND_Profile_Object();
                dominantColorObj.icon = ReturnTileButtonStates.loadAppIcons(0, 0, "", "", packageName, String.valueOf(iconResourceID), null, backgroundColor, "drawableresource", "rectangle", getContext(), 0, null);
                if (dominantColorObj.icon.getIntrinsicWidth() > (dominantColorObj.icon.getIntrinsicHeight() + (dominantColorObj.icon.getIntrinsicHeight() / 2))) {
                    dominantColorObj.dimensions = "rectangle";
                } else {
                    dominantColorObj.dimensions = "square";
                }
                // Every coloured variant stores the launcher icon id, so picking one saves that id
                // together with backgroundColor, not a separate image.
                dominantColorObj.resourceID_or_DatabaseID = iconResourceID;
                dominantColorObj.backgroundColor = backgroundColor;
                list_options.add(dominantColorObj);
              //Inverted dominant
                AppDrawer_AND_Profile_Object dominantColorSecondaryObj = new AppDrawer_AND_Profile_Object();
                dominantColorSecondaryObj.icon = ReturnTileButtonStates.loadAppIcons(0, 0, "", "", packageName, String.valueOf(iconResourceID), null, backgroundColorInverted, "drawableresource", "rectangle", getContext(), 0, null);
                if (dominantColorSecondaryObj.icon.getIntrinsicWidth() > (dominantColorSecondaryObj.icon.getIntrinsicHeight() + (dominantColorSecondaryObj.icon.getIntrinsicHeight() / 2))) {
                    dominantColorSecondaryObj.dimensions = "rectangle";
                } else {
                    dominantColorSecondaryObj.dimensions = "square";
                }
                dominantColorSecondaryObj.resourceID_or_DatabaseID = iconResourceID;
                dominantColorSecondaryObj.backgroundColor = backgroundColorInverted;
                list_options.add(dominantColorSecondaryObj);


                AppDrawer_AND_Profile_Object averageColorObj = new AppDrawer_AND_Profile_Object();
                averageColorObj.icon = ReturnTileButtonStates.loadAppIcons(0, 0, "", "", packageName, String.valueOf(iconResourceID), null, backgroundColorAverage, "drawableresource", "rectangle", getContext(), 0, null);
                if (averageColorObj.icon.getIntrinsicWidth() > (averageColorObj.icon.getIntrinsicHeight() + (averageColorObj.icon.getIntrinsicHeight() / 2))) {
                    averageColorObj.dimensions = "rectangle";
                } else {
                    averageColorObj.dimensions = "square";
                }
                averageColorObj.resourceID_or_DatabaseID = iconResourceID;
                averageColorObj.backgroundColor = backgroundColorAverage;
                list_options.add(averageColorObj);

                AppDrawer_AND_Profile_Object blackColorObj = new AppDrawer_AND_Profile_Object();
                blackColorObj.icon = ReturnTileButtonStates.loadAppIcons(0, 0, "", "", packageName, String.valueOf(iconResourceID), null, Color.BLACK, "drawableresource", "rectangle", getContext(), 0, null);
                if (blackColorObj.icon.getIntrinsicWidth() > (blackColorObj.icon.getIntrinsicHeight() + (blackColorObj.icon.getIntrinsicHeight() / 2))) {
                    blackColorObj.dimensions = "rectangle";
                } else {
                    blackColorObj.dimensions = "square";
                }
                blackColorObj.resourceID_or_DatabaseID = iconResourceID;
                blackColorObj.backgroundColor = Color.BLACK;
                list_options.add(blackColorObj);

                AppDrawer_AND_Profile_Object whiteColorObj = new AppDrawer_AND_Profile_Object();
                whiteColorObj.icon = ReturnTileButtonStates.loadAppIcons(0, 0, "", "", packageName, String.valueOf(iconResourceID), null, Color.WHITE, "drawableresource", "rectangle", getContext(), 0, null);
                if (whiteColorObj.icon.getIntrinsicWidth() > (whiteColorObj.icon.getIntrinsicHeight() + (whiteColorObj.icon.getIntrinsicHeight() / 2))) {
                    whiteColorObj.dimensions = "rectangle";
                } else {
                    whiteColorObj.dimensions = "square";
                }
                whiteColorObj.resourceID_or_DatabaseID = iconResourceID;
                whiteColorObj.backgroundColor = Color.WHITE;
                list_options.add(whiteColorObj);
            }


            // Square variants repeat the five colours in the same order with the "square" shape
            // argument. When createSpecificSizeTile is neither 1 nor 2, both blocks run and the
            // list holds ten coloured entries.
            if(createSpecificSizeTile!=2) {
                AppDrawer_AND_Profile_Object square_dominantColorObj = new AppDrawer_AND_Profile_Object();
                square_dominantColorObj.icon = ReturnTileButtonStates.loadAppIcons(0, 0, "", "", packageName, String.valueOf(iconResourceID), null, backgroundColor, "drawableresource", "square", getContext(), 0, null);
                if (square_dominantColorObj.icon.getIntrinsicWidth() > (square_dominantColorObj.icon.getIntrinsicHeight() + (square_dominantColorObj.icon.getIntrinsicHeight() / 2))) {
                    square_dominantColorObj.dimensions = "rectangle";
                } else {
                    square_dominantColorObj.dimensions = "square";
                }
                square_dominantColorObj.resourceID_or_DatabaseID = iconResourceID;
                square_dominantColorObj.backgroundColor = backgroundColor;
                list_options.add(square_dominantColorObj);
              //Inverted dominant
                AppDrawer_AND_Profile_Object square_dominantColorSecondaryObj = new AppDrawer_AND_Profile_Object();
                square_dominantColorSecondaryObj.icon = ReturnTileButtonStates.loadAppIcons(0, 0, "", "", packageName, String.valueOf(iconResourceID), null, backgroundColorInverted, "drawableresource", "square", getContext(), 0, null);
                if (square_dominantColorSecondaryObj.icon.getIntrinsicWidth() > (square_dominantColorSecondaryObj.icon.getIntrinsicHeight() + (square_dominantColorSecondaryObj.icon.getIntrinsicHeight() / 2))) {
                    square_dominantColorSecondaryObj.dimensions = "rectangle";
                } else {
                    square_dominantColorSecondaryObj.dimensions = "square";
                }
                square_dominantColorSecondaryObj.resourceID_or_DatabaseID = iconResourceID;
                square_dominantColorSecondaryObj.backgroundColor = backgroundColorInverted;
                list_options.add(square_dominantColorSecondaryObj);


                AppDrawer_AND_Profile_Object square_averageColorObj = new AppDrawer_AND_Profile_Object();
                square_averageColorObj.icon = ReturnTileButtonStates.loadAppIcons(0, 0, "", "", packageName, String.valueOf(iconResourceID), null, backgroundColorAverage, "drawableresource", "square", getContext(), 0, null);
                if (square_averageColorObj.icon.getIntrinsicWidth() > (square_averageColorObj.icon.getIntrinsicHeight() + (square_averageColorObj.icon.getIntrinsicHeight() / 2))) {
                    square_averageColorObj.dimensions = "rectangle";
                } else {
                    square_averageColorObj.dimensions = "square";
                }
                square_averageColorObj.resourceID_or_DatabaseID = iconResourceID;
                square_averageColorObj.backgroundColor = backgroundColorAverage;
                list_options.add(square_averageColorObj);

                AppDrawer_AND_Profile_Object square_blackColorObj = new AppDrawer_AND_Profile_Object();
                square_blackColorObj.icon = ReturnTileButtonStates.loadAppIcons(0, 0, "", "", packageName, String.valueOf(iconResourceID), null, Color.BLACK, "drawableresource", "square", getContext(), 0, null);
                if (square_blackColorObj.icon.getIntrinsicWidth() > (square_blackColorObj.icon.getIntrinsicHeight() + (square_blackColorObj.icon.getIntrinsicHeight() / 2))) {
                    square_blackColorObj.dimensions = "rectangle";
                } else {
                    square_blackColorObj.dimensions = "square";
                }
                square_blackColorObj.resourceID_or_DatabaseID = iconResourceID;
                square_blackColorObj.backgroundColor = Color.BLACK;
                list_options.add(square_blackColorObj);

                AppDrawer_AND_Profile_Object square_whiteColorObj = new AppDrawer_AND_Profile_Object();
                square_whiteColorObj.icon = ReturnTileButtonStates.loadAppIcons(0, 0, "", "", packageName, String.valueOf(iconResourceID), null, Color.WHITE, "drawableresource", "square", getContext(), 0, null);
                if (square_whiteColorObj.icon.getIntrinsicWidth() > (square_whiteColorObj.icon.getIntrinsicHeight() + (square_whiteColorObj.icon.getIntrinsicHeight() / 2))) {
                    square_whiteColorObj.dimensions = "rectangle";
                } else {
                    square_whiteColorObj.dimensions = "square";
                }
                square_whiteColorObj.resourceID_or_DatabaseID = iconResourceID;
                square_whiteColorObj.backgroundColor = Color.WHITE;
                list_options.add(square_whiteColorObj);
            }


          //Logo icon
            try {
                // The logo entry sets no background colour. Any failure here, including a null
                // resources, is only logged, with no toast, and the logo is left out.
                if (logoResourceID != 0) {
                    AppDrawer_AND_Profile_Object logoObj = new AppDrawer_AND_Profile_Object();
                    logoObj.icon = resources.getDrawable(logoResourceID);
                    logoObj.resourceID_or_DatabaseID = logoResourceID;
                    if (logoObj.icon.getIntrinsicWidth() > (logoObj.icon.getIntrinsicHeight() + (logoObj.icon.getIntrinsicHeight() / 2))) {
                        logoObj.dimensions = "rectangle";
                    } else {
                        logoObj.dimensions = "square";
                    }
                    list_options.add(logoObj);
                }
            } catch (Exception e) {
                Log.d("DXITag", "24: " + e);
            }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is stored so the loader thread can reach the progress bar inside it.
        rootView= inflater.inflate(R.layout.custom_dialog_dark_bg, container, false);
        return rootView;
    }
    @Override
     public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        // The posted step in loadIconsInThread needs this field; if loading finishes before the
        // view is created, setListAdapter hits a null ListView and the fragment closes.
        options = (ListView) view.findViewById(R.id.options);
    }
    private void addClickListener(){
        options.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int pos, long arg3) {
                // pos indexes list_options directly, because the adapter was built on that same
                // list.
                String dimensions=  list_options.get(pos).dimensions;
                int resourceID_or_DatabaseID= list_options.get(pos).resourceID_or_DatabaseID;
                int backgroundColor= list_options.get(pos).backgroundColor;

                //1 == quickAdd ... 2 == quickAdd-then-Move
                if(quickAddApplication1__quickAddThenMove2 ==1 || quickAddApplication1__quickAddThenMove2 ==2) {

                    if(quickAddApplication1__quickAddThenMove2 ==1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_DARK);
                        builder.setTitle(appName + " has been added.");
                        builder.setMessage("Would you like to add another application?");
                        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.alertdiag_layout,
                                (ViewGroup) getView(), false);
                        builder.setView(dialogView);
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Yes keeps the flow open and returns focus to the application
                                // picker, so the user can choose another application.
                                CreateTileFromApplicationFragment.getInstance().requestFocus();
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // No closes every open fragment through HomeActivity.
                                homeActivity.closeAnyOpenFragment();
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                    ((HomeActivity) getActivity()).addTile(rowID, appName, "drawableresource", packageName, String.valueOf(resourceID_or_DatabaseID), backgroundColor, dimensions, 0, null, quickAddApplication1__quickAddThenMove2, 0, null, null, null, "0,0", null, null, 1, null, null);

                } else {
                    // Edit path: the picked drawable and colour go to the open
                    // CreateEditTileFragment, which then takes focus before this fragment is
                    // removed from the back stack through HomeActivity.
                    CreateEditTileFragment.getInstance().updateDrawable(packageName, String.valueOf(resourceID_or_DatabaseID), backgroundColor, "drawableresource", null, 1);
                    CreateEditTileFragment.getInstance().requestFocus();

                    try{((HomeActivity) getActivity()).popBackStack(1, 1, 0);
                    }catch(Exception e){ Log.d("DXITag", "26: "+e);}
                }
            }
        });
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the activity reference when the fragment detaches from its activity.
        listener = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
