/*
 * Lets the user pick one drawable from an installed icon pack and turn it into a tile. The first
 * load runs on a background thread and reads the pack's appfilter list, from its xml resources or
 * else its assets. It sorts every resolvable drawable name into per-letter buckets on the UI
 * thread and returns the icons for the current letter. Later loads, started by the letter buttons,
 * build the list from a bucket without parsing again. Each finished load is posted back to the UI
 * thread, where only the newest one replaces the grid's list and rebuilds its adapter, and
 * clicking an item hands its drawable id to HomeActivity to create the tile.
 */
package ellanix.primaltvlauncher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import ellanix.primaltvlauncher.utils.AppDrawer_AND_Profile_Object;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * State is touched from two threads: the loader thread writes iconPackresource,
 * mPackagesDrawables, totalIcons and the tidyLabel flags and reads the buckets and
 * p_firstLetterOfIcons, while the buckets, adapter, iconPackIcons and the selected letter are only
 * written on the UI thread.
 */
public class CreateTileFromIconPackFragment extends Fragment {

    private PackageManager manager;
    /**
     * The list the grid's adapter shows; each accepted load replaces it with its own newly built
     * list, and a letter click empties it first.
     */
    private List<AppDrawer_AND_Profile_Object> iconPackIcons;
    private GridView gridViewList;
    private int totalIcons;
    private String label1 = "";
    /**
     * Tag of the pressed letter button; starts as "A" to match the button highlighted in
     * onViewCreated, and the parse compares it with "0-9" for labels that do not start with a
     * letter.
     */
    private String p_firstLetterOfIcons = "A";
    FragmentActivity listener;
    private ArrayAdapter<AppDrawer_AND_Profile_Object> adapter;
    private String tileID, rowID, tileDimension, packageNameOfIcons;
    /**
     * Drawable names already taken during the parse, so an appfilter that maps many components to
     * one drawable lists it once; a letter click clears it, though only the first parse reads it.
     */
    private ArrayList<String> mPackagesDrawables = new ArrayList<>();
    /**
     * Per-letter buckets of drawable names, filled on the UI thread by addToLists during the one
     * parse and read by every later load; total0 takes any label whose uppercased first character
     * is not A to Z.
     */
    private ArrayList<String> totalA = new ArrayList<>(),
            totalB = new ArrayList<>(), totalC = new ArrayList<>(),
            totalD = new ArrayList<>(), totalE = new ArrayList<>(),
            totalF = new ArrayList<>(), totalG = new ArrayList<>(),
            totalH = new ArrayList<>(), totalI = new ArrayList<>(),
            totalJ = new ArrayList<>(), totalK = new ArrayList<>(),
            totalL = new ArrayList<>(), totalM = new ArrayList<>(),
            totalN = new ArrayList<>(), totalO = new ArrayList<>(),
            totalP = new ArrayList<>(), totalQ = new ArrayList<>(),
            totalR = new ArrayList<>(), totalS = new ArrayList<>(),
            totalT = new ArrayList<>(), totalU = new ArrayList<>(),
            totalV = new ArrayList<>(), totalW = new ArrayList<>(),
            totalX = new ArrayList<>(), totalY = new ArrayList<>(),
            totalZ = new ArrayList<>(), total0 = new ArrayList<>();
    private Button currentlySelectedLetter;
    public String name;
    private int quickAddApplication;
    private SQLDatabase SQLDatabase;
    private int isChannelIcon, createSpecificSizeTile;
    private View v;
    private SharedPreference prefs;
    /**
     * Grid position drawn with the focus frame, or -1 for none; mLastSelectedItem keeps it while
     * the grid is unfocused.
     */
    private int mSelectedItem;
    private int mLastSelectedItem;
    private String ListName;

    /**
     * tidyLabel state: once any label is found with an apps_ or app_ prefix, prefixes are stripped
     * from then on, and after the first apps_ strip the app_ prefix is no longer stripped for any
     * label.
     */
    boolean alreadyTidied = false, firstItemWhichWillBeAddedIsAffected = false, hasDoneCheck = false;
    /**
     * Set after the first parse attempt, even one that failed, so every later load only reads the
     * buckets.
     */
    boolean hasAlreadyParsedXML = false;
    /**
     * Counts the loads started; a load's list is shown only while no later one has started.
     */
    private int loads;

    /**
     * The icon pack's resources, set by the first parse and used afterwards to resolve drawables,
     * both for listing and when an item is clicked; stays null if the parse never got them.
     */
    Resources iconPackresource = null;
    /**
     * Scratch values for the appfilter item being handled in the parse loop.
     */
    String drawableName, label;


    public void onAttach(Context ctx) {
        super.onAttach(ctx);

    }

    /**
     * Reads the tile's arguments. Any failure, for example an isChannelIcon string that does not
     * parse as an integer, is logged and toasted and leaves every later field in this block unset,
     * including the database used for the label text size.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            tileID = getArguments().getString("tileID");
            rowID = getArguments().getString("rowID");
            isChannelIcon = Integer.parseInt(getArguments().getString("isChannelIcon"));
            prefs = new SharedPreference(getContext());
            packageNameOfIcons = getArguments().getString("packageName");
            tileDimension = getArguments().getString("tileDimension");
            createSpecificSizeTile = getArguments().getInt("createSpecificSizeTile");
            manager = getContext().getPackageManager();
            iconPackIcons = new ArrayList<>();
            if (SQLDatabase == null) {
                SQLDatabase = new SQLDatabase(getContext());
            }

        }catch (Exception e){
            Log.d("DXITag", "30: "+e);
            Toast.makeText(getContext(), "Error: "+e, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Keeps the inflated root in v, which the rest of the fragment uses for all view lookups.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return v = inflater.inflate(R.layout.gridviewcolumns_iconpack, container, false);
    }

    /**
     * Highlights A before the first load, since the parse lists A icons first; the letter
     * listeners are attached after the load starts, but their clicks do nothing until the first
     * list has built the adapter.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        currentlySelectedLetter = v.findViewById(R.id.A);
        currentlySelectedLetter.setBackgroundColor(Color.LTGRAY);
        currentlySelectedLetter.setTextColor(Color.BLACK);
        loadAppsInThread();
        setOnClickListenerForLetters();
    }

    /**
     * Every letter button, plus the one for non-letters, gets the same click handler, which reads
     * the button's tag as the letter to load.
     */
    private void setOnClickListenerForLetters() {
        loadDifferentLetter(v.findViewById(R.id.A));
        loadDifferentLetter(v.findViewById(R.id.B));
        loadDifferentLetter(v.findViewById(R.id.C));
        loadDifferentLetter(v.findViewById(R.id.D));
        loadDifferentLetter(v.findViewById(R.id.E));
        loadDifferentLetter(v.findViewById(R.id.F));
        loadDifferentLetter(v.findViewById(R.id.G));
        loadDifferentLetter(v.findViewById(R.id.H));
        loadDifferentLetter(v.findViewById(R.id.I));
        loadDifferentLetter(v.findViewById(R.id.J));
        loadDifferentLetter(v.findViewById(R.id.K));
        loadDifferentLetter(v.findViewById(R.id.L));
        loadDifferentLetter(v.findViewById(R.id.M));
        loadDifferentLetter(v.findViewById(R.id.N));
        loadDifferentLetter(v.findViewById(R.id.O));
        loadDifferentLetter(v.findViewById(R.id.P));
        loadDifferentLetter(v.findViewById(R.id.Q));
        loadDifferentLetter(v.findViewById(R.id.R));
        loadDifferentLetter(v.findViewById(R.id.S));
        loadDifferentLetter(v.findViewById(R.id.T));
        loadDifferentLetter(v.findViewById(R.id.U));
        loadDifferentLetter(v.findViewById(R.id.V));
        loadDifferentLetter(v.findViewById(R.id.W));
        loadDifferentLetter(v.findViewById(R.id.X));
        loadDifferentLetter(v.findViewById(R.id.Y));
        loadDifferentLetter(v.findViewById(R.id.Z));
        loadDifferentLetter(v.findViewById(R.id._0));
    }

    /**
     * Runs one load: the background thread shows the progress bar, builds and sorts a new list,
     * then posts to mHandler, which belongs to the calling UI thread. The load number taken here
     * lets the posted step drop a result that a newer load has overtaken.
     */
    public void loadAppsInThread() {
        final Handler mHandler = new Handler();
        final int load = ++loads;
        Thread launcherThread = new Thread(new Runnable() {
            public void run() {
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                try {
                    // getActivity() is null once the fragment is detached; the exception that
                    // follows is only logged.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            v.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
                        }
                    });
                }catch (Exception e){
                    Log.d("DXITag", "31: "+e);
                }

                List<AppDrawer_AND_Profile_Object> loaded = new ArrayList<>();
                try {

                    // The load fills a list of its own, away from the one the grid shows, and
                    // sorts it in place.
                    loaded = loadIconPackIcons(packageNameOfIcons);
                    Collections.sort(loaded);
                }catch (Exception e){
                    // If loadIconPackIcons throws, loaded stays the empty list; if only the sort
                    // throws, the returned list is shown unsorted.
                    Log.d("DXITag", "31a: "+e);
                }
                final List<AppDrawer_AND_Profile_Object> icons = loaded;

                // Posted after the addToLists tasks queued during the parse, onto the same
                // main-thread queue, so the buckets are filled before this step shows the list.
                mHandler.post(new Runnable() {
                    public void run() {
                        // A letter pressed meanwhile started a newer load, whose list is shown.
                        if (load != loads)
                            return;
                        iconPackIcons = icons;
                        try {
                            // Already on the UI thread here, so runOnUiThread runs the block at
                            // once.
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    v.findViewById(R.id.progressBar1).setVisibility(View.GONE);
                                }
                            });
                        }catch (Exception e){
                            Log.d("DXITag", "32: "+e);
                        }
                        try {
                            loadListView();
                        }catch (Exception e){
                            // If the grid cannot be built, the screen is popped from
                            // HomeActivity's back stack instead.
                            try {
                                ((HomeActivity) getActivity()).popBackStack(0, 1, 0);
                            }catch (Exception g){Log.d("DXITag", "33: "+g);}

                        }
                    }
                });
            }
        });

        launcherThread.start();
    }

    /**
     * Builds a fresh adapter over iconPackIcons on every load, two columns wide, and reattaches
     * the click and focus listeners before taking focus.
     */
    private void loadListView() {

        gridViewList = v.findViewById(R.id.items);
        adapter = new ArrayAdapter<AppDrawer_AND_Profile_Object>(getContext(), R.layout.gridviewitem_textrightoficon, iconPackIcons) {
            // Rows are recycled through convertView; the focus frame is drawn only when the row is
            // both the remembered selection and the grid's current selection, so a stale
            // mSelectedItem draws nothing.
            public View getView(final int position, View convertView, final ViewGroup parent) {

                if (convertView == null) {
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    convertView = inflater.inflate(R.layout.gridviewitem_textrightoficon, null);

                }

                ImageView appIcon = convertView.findViewById(R.id.item_icon);

                appIcon.setImageDrawable(iconPackIcons.get(position).icon);
                TextView appLabel = convertView.findViewById(R.id.item_label);
                appLabel.setText(iconPackIcons.get(position).label);
                TextView appName = convertView.findViewById(R.id.item_app_name);
                appName.setText(iconPackIcons.get(position).name);
                appLabel.setTextColor(Color.WHITE);
                // Label text is one sp smaller than the size HomeActivityHelper derives from the
                // database; a stored size of 16 gives 15sp.
                appLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, HomeActivityHelper.getTextSize(SQLDatabase) - 1);
                if (position == mSelectedItem && mSelectedItem == gridViewList.getSelectedItemPosition()) {
                    convertView.setBackground(getResources().getDrawable(R.drawable.focus_white_square_corners));
                } else {
                    convertView.setBackgroundColor(Color.TRANSPARENT);
                }
                return convertView;
            }
        };
        gridViewList.setNumColumns(2);

        gridViewList.setAdapter(adapter);
        addClickListener();
        addOnFocusChange(gridViewList);

        // restore focus here
        gridViewList.requestFocusFromTouch();
        gridViewList.requestFocus();
    }

    /**
     * Every selection or focus change redraws all rows so the frame follows the selected item.
     */
    private void addOnFocusChange(AdapterView item) {
        item.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mSelectedItem = position;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mSelectedItem = -1;
                adapter.notifyDataSetChanged();
            }
        });

        // Leaving the grid hides the frame but keeps the position, and coming back restores it:
        // with item 5 selected, moving to a letter button sets mSelectedItem to -1 and
        // mLastSelectedItem to 5, and returning sets it back to 5.
        item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mSelectedItem = mLastSelectedItem;
                } else {
                    mLastSelectedItem = mSelectedItem;
                    mSelectedItem = -1;
                }
                adapter.notifyDataSetChanged();
            }
        });


    }

    private void addClickListener() {

        gridViewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The resource id is looked up again by drawable name in the icon pack, then
                // HomeActivity builds the tile in the row given by rowID, after which the back
                // stack is popped with any failure ignored.
                final int iconResourceID = iconPackresource.getIdentifier(iconPackIcons.get(pos).name.toString(), "drawable", packageNameOfIcons);

                ((HomeActivity) getActivity()).createTileFromApplicationResource_Icon_Banner_Logo2(rowID, "", packageNameOfIcons, iconResourceID, 0, 0, 0, 0, createSpecificSizeTile, 0);
                try {
                    ((HomeActivity) getActivity()).popBackStack(1, 1, 0);
                } catch (Exception e) {
                }

            }
        });
    }

    @Override
    public void onDetach() {
        // Drops the activity reference held in listener.
        super.onDetach();
        listener = null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * On the first call, parses appfilter and fills all letter buckets, but lists only the current
     * letter's icons. Later calls skip the XML and list the bucket for p_firstLetterOfIcons. Returns
     * the icons in a new list, which the grid shows as iconPackIcons once the load is done.
     */
    public List<AppDrawer_AND_Profile_Object> loadIconPackIcons(String iconPackPackageName) {
        List<AppDrawer_AND_Profile_Object> icons = new ArrayList<>();
        if (!hasAlreadyParsedXML) {
            PackageManager pm = getContext().getPackageManager();
            InputStream appfilterstream = null;

            try {
                iconPackresource = pm.getResourcesForApplication(iconPackPackageName);
                // A positive id means the pack ships appfilter as a compiled xml resource, which
                // the resource parser reads directly.
                int resourceId = iconPackresource.getIdentifier("appfilter", "xml", iconPackPackageName);
                XmlPullParser xpp = null;
                if (resourceId > 0) {
                    xpp = iconPackresource.getXml(resourceId);
                } else {
                    // Fall back to appfilter.xml in the icon pack's assets
                    try {

                        // The raw asset file is parsed as UTF-8 with a namespace-aware pull
                        // parser; if it cannot be opened, xpp stays null and nothing is listed.
                        appfilterstream = iconPackresource.getAssets().open("appfilter.xml");
                        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                        factory.setNamespaceAware(true);
                        xpp = factory.newPullParser();
                        xpp.setInput(appfilterstream, "utf-8");

                    } catch (final IOException e1) {
                        toastError(e1);
                    }

                }

                int eventType = 0;
                if (xpp != null) {
                    eventType = xpp.getEventType();
                    // Walks every event up to END_DOCUMENT, acting only on item start tags and
                    // their drawable attribute.
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            if (xpp.getName().equals("item")) {
                                for (int i = 0; i < xpp.getAttributeCount(); i++) {
                                    if (xpp.getAttributeName(i).equals("drawable")) {

                                        drawableName = xpp.getAttributeValue(i);
                                        // Skips empty names and names the pack does not define as
                                        // drawables.
                                        if (drawableName.length() > 0 && iconPackresource.getIdentifier(drawableName, "drawable", iconPackPackageName) != 0) {
                                            if (!mPackagesDrawables.contains(drawableName)) {
                                                try {
                                                    mPackagesDrawables.add(drawableName);
                                                    // totalIcons counts distinct drawable names.
                                                    totalIcons = totalIcons + 1;
                                                    // The bucket letter comes from the tidied label, not
                                                    // the raw name: once prefixes are being stripped,
                                                    // apps_chrome goes to C. An empty tidied label makes
                                                    // substring throw; the catch below toasts it, and
                                                    // the name stays in mPackagesDrawables but in no
                                                    // bucket.
                                                    label = tidyLabel(drawableName);
                                                    // sort into lists. addToLists recolours the
                                                    // letter buttons, so it runs on the UI thread.
                                                    final String letter = label.substring(0, 1).toUpperCase(), drawable = drawableName;
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            // The fragment may have left before the queued task
                                                            // runs, so nothing is added or recoloured then.
                                                            if (isAdded())
                                                                addToLists(letter, drawable);
                                                        }
                                                    });
                                                    // Matches the current letter, or, when it is "0-9",
                                                    // any label starting with a non-letter such as a
                                                    // digit.
                                                    if (label.substring(0, 1).toUpperCase().equals(p_firstLetterOfIcons) || (p_firstLetterOfIcons.equals("0-9") && !Character.isLetter(label.charAt(0)))) {
                                                        AppDrawer_AND_Profile_Object d = new AppDrawer_AND_Profile_Object();
                                                        d.label = label;
                                                        d.name = drawableName;
                                                        // Icons are scaled to 70 by 70; a drawable that is
                                                        // not a bitmap gives a null icon, and such entries
                                                        // are left out of this first list.
                                                        d.icon = loadSmallDrawable(drawableName, iconPackPackageName);

                                                        if (d.name != "" && d.name != null && d.icon != null)
                                                            icons.add(d);

                                                    }
                                                } catch (Exception e) {
                                                    toastError(e);
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                        eventType = xpp.next();
                    }
                }
            } catch (Exception e) {
                toastError(e);
            }
            // The asset stream is closed whether or not parsing succeeded; a close failure is
            // ignored.
            try {
                if (appfilterstream != null)
                    appfilterstream.close();
            } catch (IOException e) {
            }
            hasAlreadyParsedXML = true;
        }else{
            // Any tag other than A to Z, such as the non-letter button's, selects total0.
            ArrayList<String> tempArray = null;
            // Instead of parsing XML, instead it is taken from an array.

            if(p_firstLetterOfIcons.equals("A")){
                tempArray=totalA;
            }else if(p_firstLetterOfIcons.equals("B")){
                tempArray=totalB;
            }else if(p_firstLetterOfIcons.equals("C")){
                tempArray=totalC;
            }else if(p_firstLetterOfIcons.equals("D")){
                tempArray=totalD;
            }else if(p_firstLetterOfIcons.equals("E")){
                tempArray=totalE;
            }else if(p_firstLetterOfIcons.equals("F")){
                tempArray=totalF;
            }else if(p_firstLetterOfIcons.equals("G")){
                tempArray=totalG;
            }else if(p_firstLetterOfIcons.equals("H")){
                tempArray=totalH;
            }else if(p_firstLetterOfIcons.equals("I")){
                tempArray=totalI;
            }else if(p_firstLetterOfIcons.equals("J")){
                tempArray=totalJ;
            }else if(p_firstLetterOfIcons.equals("K")){
                tempArray=totalK;
            }else if(p_firstLetterOfIcons.equals("L")){
                tempArray=totalL;
            }else if(p_firstLetterOfIcons.equals("M")){
                tempArray=totalM;
            }else if(p_firstLetterOfIcons.equals("N")){
                tempArray=totalN;
            }else if(p_firstLetterOfIcons.equals("O")){
                tempArray=totalO;
            }else if(p_firstLetterOfIcons.equals("P")){
                tempArray=totalP;
            }else if(p_firstLetterOfIcons.equals("Q")){
                tempArray=totalQ;
            }else if(p_firstLetterOfIcons.equals("R")){
                tempArray=totalR;
            }else if(p_firstLetterOfIcons.equals("S")){
                tempArray=totalS;
            }else if(p_firstLetterOfIcons.equals("T")){
                tempArray=totalT;
            }else if(p_firstLetterOfIcons.equals("U")){
                tempArray=totalU;
            }else if(p_firstLetterOfIcons.equals("V")){
                tempArray=totalV;
            }else if(p_firstLetterOfIcons.equals("W")){
                tempArray=totalW;
            }else if(p_firstLetterOfIcons.equals("X")){
                tempArray=totalX;
            }else if(p_firstLetterOfIcons.equals("Y")){
                tempArray=totalY;
            }else if(p_firstLetterOfIcons.equals("Z")){
                tempArray=totalZ;
            }else{
                tempArray=total0;
            }
            // Entries are rebuilt from names only, so labels are tidied again under the current
            // tidyLabel flags and icons reloaded; unlike in the parse, entries with a null icon
            // are kept and shown without an image.
            for(int i = 0; i < tempArray.size(); i++) {
                AppDrawer_AND_Profile_Object d = new AppDrawer_AND_Profile_Object();
                d.label = tidyLabel(tempArray.get(i));
                d.name = tempArray.get(i);
                d.icon = loadSmallDrawable(tempArray.get(i), iconPackPackageName);

                icons.add(d);

            }
        }

        return icons;
    }

    /**
     * Shows the error in a toast. The icon pack is read on the loading thread, where no toast can
     * be made, so it is posted to the UI thread; once the user has left the screen none is shown.
     */
    private void toastError(final Exception e) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(activity, "Error: " + e, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Strips the app_ or apps_ prefix once the pack is seen to use one, then turns underscores
     * into spaces and trims. With no prefixed name seen yet, app_google_maps is longer than 5 and
     * starts with app_, so both flags are set; it does not start with apps_, so the app_ step
     * gives google_maps, then google maps. A name like facebook seen before any prefixed name is
     * only trimmed.
     */
    public String tidyLabel(String label) {
        if (hasDoneCheck == false) {
            // Names of five or fewer characters never trigger the prefix check.
            if (label.length() > 5) {
                if (label.substring(0, 5).equals("apps_") || label.substring(0, 4).equals("app_")) {
                    hasDoneCheck = true;
                    firstItemWhichWillBeAddedIsAffected = true;
                }
            }
        }

        if (label.length() > 5) {
            // After the first apps_ strip, alreadyTidied stays true, so the app_ step below no
            // longer runs for any later label.
            if (label.substring(0, 5).equals("apps_") && firstItemWhichWillBeAddedIsAffected == true) {
                label = label.substring(5);
                alreadyTidied = true;
            }
        }
        if (label.length() > 4) {
            if (alreadyTidied == false && firstItemWhichWillBeAddedIsAffected == true && label.substring(0, 4).equals("app_")) {
                label = label.substring(4);
            }
        }

        label = label.replace("_", " ");
        label = label.trim();

        return label;
    }

    /**
     * Appends the name to the letter's bucket and recolours that button's text, so only buttons
     * whose letter received a name change colour; A gets black, like the highlighted A button's
     * text, and the rest get WhiteSmoke. It touches views, so it runs on the UI thread.
     */
    public void addToLists(String letter, String drawableName) {

        if (letter.equals("A")) {
            totalA.add(drawableName);
            Button b = v.findViewById(R.id.A);
            b.setTextColor(getActivity().getResources().getColor(R.color.Black));
        } else if (letter.equals("B")) {
            totalB.add(drawableName);
            Button b = v.findViewById(R.id.B);
            b.setTextColor(getActivity().getResources().getColor(R.color.WhiteSmoke));
        } else if (letter.equals("C")) {
            totalC.add(drawableName);
            Button b = v.findViewById(R.id.C);
            b.setTextColor(getActivity().getResources().getColor(R.color.WhiteSmoke));
        } else if (letter.equals("D")) {
            totalD.add(drawableName);
            Button b = v.findViewById(R.id.D);
            b.setTextColor(getActivity().getResources().getColor(R.color.WhiteSmoke));
        } else if (letter.equals("E")) {
            totalE.add(drawableName);
            Button b = v.findViewById(R.id.E);
            b.setTextColor(getActivity().getResources().getColor(R.color.WhiteSmoke));
        } else if (letter.equals("F")) {
            totalF.add(drawableName);
            Button b = v.findViewById(R.id.F);
            b.setTextColor(getActivity().getResources().getColor(R.color.WhiteSmoke));
        } else if (letter.equals("G")) {
            totalG.add(drawableName);
            Button b = v.findViewById(R.id.G);
            b.setTextColor(getActivity().getResources().getColor(R.color.WhiteSmoke));
        } else if (letter.equals("H")) {
            totalH.add(drawableName);
            Button b = v.findViewById(R.id.H);
            b.setTextColor(getActivity().getResources().getColor(R.color.WhiteSmoke));
        } else if (letter.equals("I")) {
            totalI.add(drawableName);
            Button b = v.findViewById(R.id.I);
            b.setTextColor(getActivity().getResources().getColor(R.color.WhiteSmoke));
        } else if (letter.equals("J")) {
            totalJ.add(drawableName);
            Button b = v.findViewById(R.id.J);
            b.setTextColor(getActivity().getResources().getColor(R.color.WhiteSmoke));
        } else if (letter.equals("K")) {
            totalK.add(drawableName);
            Button b = v.findViewById(R.id.K);
            b.setTextColor(getActivity().getResources().getColor(R.color.WhiteSmoke));
        } else if (letter.equals("L")) {
            totalL.add(drawableName);
            Button b = v.findViewById(R.id.L);
            b.setTextColor(getActivity().getResources().getColor(R.color.WhiteSmoke));
        } else if (letter.equals("M")) {
            totalM.add(drawableName);
            Button b = v.findViewById(R.id.M);
            b.setTextColor(getActivity().getResources().getColor(R.color.WhiteSmoke));
        } else if (letter.equals("N")) {
            totalN.add(drawableName);
            Button b = v.findViewById(R.id.N);
            b.setTextColor(getActivity().getResources().getColor(R.color.WhiteSmoke));
        } else if (letter.equals("O")) {
            totalO.add(drawableName);
            Button b = v.findViewById(R.id.O);
            b.setTextColor(getActivity().getResources().getColor(R.color.WhiteSmoke));
        } else if (letter.equals("P")) {
            totalP.add(drawableName);
            Button b = v.findViewById(R.id.P);
            b.setTextColor(getActivity().getResources().getColor(R.color.WhiteSmoke));
        } else if (letter.equals("Q")) {
            totalQ.add(drawableName);
            Button b = v.findViewById(R.id.Q);
            b.setTextColor(getActivity().getResources().getColor(R.color.WhiteSmoke));
        } else if (letter.equals("R")) {
            totalR.add(drawableName);
            Button b = v.findViewById(R.id.R);
            b.setTextColor(getActivity().getResources().getColor(R.color.WhiteSmoke));
        } else if (letter.equals("S")) {
            totalS.add(drawableName);
            Button b = v.findViewById(R.id.S);
            b.setTextColor(getActivity().getResources().getColor(R.color.WhiteSmoke));
        } else if (letter.equals("T")) {
            totalT.add(drawableName);
            Button b = v.findViewById(R.id.T);
            b.setTextColor(getActivity().getResources().getColor(R.color.WhiteSmoke));
        } else if (letter.equals("U")) {
            totalU.add(drawableName);
            Button b = v.findViewById(R.id.U);
            b.setTextColor(getActivity().getResources().getColor(R.color.WhiteSmoke));
        } else if (letter.equals("V")) {
            totalV.add(drawableName);
            Button b = v.findViewById(R.id.V);
            b.setTextColor(getActivity().getResources().getColor(R.color.WhiteSmoke));
        } else if (letter.equals("W")) {
            totalW.add(drawableName);
            Button b = v.findViewById(R.id.W);
            b.setTextColor(getActivity().getResources().getColor(R.color.WhiteSmoke));
        } else if (letter.equals("X")) {
            totalX.add(drawableName);
            Button b = v.findViewById(R.id.X);
            b.setTextColor(getActivity().getResources().getColor(R.color.WhiteSmoke));
        } else if (letter.equals("Y")) {
            totalY.add(drawableName);
            Button b = v.findViewById(R.id.Y);
            b.setTextColor(getActivity().getResources().getColor(R.color.WhiteSmoke));
        } else if (letter.equals("Z")) {
            totalZ.add(drawableName);
            Button b = v.findViewById(R.id.Z);
            b.setTextColor(getActivity().getResources().getColor(R.color.WhiteSmoke));
        } else {
            total0.add(drawableName);
            Button b = v.findViewById(R.id._0);
            b.setTextColor(getActivity().getResources().getColor(R.color.WhiteSmoke));
        }

    }

    /**
     * Returns the full-size drawable by name, or null when the pack has no drawable of that name.
     */
    private Drawable loadDrawable(String drawableName, String iconPackPackageName) {

        int id = iconPackresource.getIdentifier(drawableName, "drawable", iconPackPackageName);
        if (id > 0) {
            return iconPackresource.getDrawable(id);
        } else {
            return null;
        }
    }

    /**
     * Returns a 70 by 70 unfiltered copy for bitmap drawables only; other drawable types, and
     * unknown names, give null.
     */
    private Drawable loadSmallDrawable(String drawableName, String iconPackPackageName) {

        int id = iconPackresource.getIdentifier(drawableName, "drawable", iconPackPackageName);
        if (id > 0) {
            Drawable s = iconPackresource.getDrawable(id);
            if (s instanceof BitmapDrawable)
                return new BitmapDrawable(Bitmap.createScaledBitmap(((BitmapDrawable) s).getBitmap(), 70, 70, false));
        }
        return null;
    }

    /**
     * The handler is inert until the first load has built the adapter. A click moves the highlight
     * from the previous button to this one, takes its tag as the letter, empties the shown list at
     * once and starts a new load; when letters are pressed quickly, the load counter keeps only
     * the last result.
     */
    public void loadDifferentLetter(View letter) {

        letter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    if (currentlySelectedLetter != null) {
                        currentlySelectedLetter.setBackgroundDrawable(getResources().getDrawable(R.drawable.focus_pressed_selector));
                        currentlySelectedLetter.setTextColor(getActivity().getResources().getColor(R.color.WhiteSmoke));
                    }
                    currentlySelectedLetter = ((Button) v);
                    currentlySelectedLetter.setBackgroundColor(Color.LTGRAY);
                    currentlySelectedLetter.setTextColor(Color.BLACK);
                    // The tag must equal a bucket letter for that bucket to load; any other tag
                    // loads total0.
                    p_firstLetterOfIcons = currentlySelectedLetter.getTag().toString();
                    mPackagesDrawables.clear();
                    // Clears the list the current adapter holds, so the grid is empty until the
                    // new load finishes.
                    iconPackIcons.clear();
                    adapter.notifyDataSetChanged();
                    gridViewList.invalidateViews();
                    loadAppsInThread();


                }
            }
        });
    }


}
