/*
 * Lets the user edit one tile's display settings. The tile is either a third-party widget (width,
 * height and left/right padding) or a clock (font, size, text color and padding). onCreate reads
 * the tile's type from SQLDatabase and sets isThirdPartyWidget, which every later step checks.
 * onCreateView fills the spinners for that mode, and onActivityCreated then preselects the stored
 * values. In clock mode, each spinner change calls updateClock, which writes the settings back and
 * redraws the tile; in widget mode nothing is applied until save. The save button calls
 * HomeActivity to resize the widget or refresh the clock, then closes the fragment.
 */
package ellanix.primaltvlauncher;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import ellanix.primaltvlauncher.utils.AppDrawer_AND_Profile_Object;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CreateEditWidgetFragment extends Fragment {
    private SharedPreference prefs;
    private SQLDatabase SQLDatabase;
    private List<AppDrawer_AND_Profile_Object> list_options;
    private ArrayAdapter<AppDrawer_AND_Profile_Object> adapter;
    private View v;
    private Button save_button;
    private ArrayAdapter_Color myAdapter;
    FragmentActivity listener;
    /**
     * Most recently created fragment, exposed through getInstance(); set in onCreate and cleared
     * in onDestroy.
     */
    private static CreateEditWidgetFragment instance;
    private String rowID;
    private String tileID;
    private String rowName;
    private String ImageType;
    private String ImageSource;
    private String OnClickAction;
    private String ImageResourceID;

    private ImageView channel_icon;
    private EditText channel_name;
    private ListView options;

    private LinearLayout spinner1_ll;
    private LinearLayout spinner2_ll;
    private Spinner widget_width_OR_font_spinner;
    private Spinner widget_height_OR_font_size_spinner;
    private Spinner text_color_spinner;
    private Spinner spinner_paddingLeft;
    private Spinner spinner_paddingRight;
    private int paddingLeft;
    private int paddingRight;
    private int CustomColor;
    private int isThirdPartyWidget;
    /**
     * Default minimums, replaced in onCreate only when the tile is a third-party widget.
     */
    private int minWidgetWidth = 15;
    private int minWidgetheight = 15;
    private int currentWidgetWidth;
    private int currentWidgetheight;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as the current instance before anything else so getInstance()
        // sees it during setup.
        instance = this;
        // Both IDs come from the arguments Bundle as strings; tileID is parsed with
        // Integer.parseInt at every database call, so a missing or non-numeric value throws there.
        rowID = getArguments().getString("rowID");
        tileID = getArguments().getString("tileID");

        ImageType = "drawableresource";
        ImageSource = getActivity().getPackageName();
        try {
            PackageManager pkgm = getActivity().getPackageManager();
            Resources resources;
            resources = pkgm.getResourcesForApplication(getActivity().getPackageName());
            // Looks up the numeric drawable ID through the app's own Resources and keeps it as a
            // string; if the package lookup fails, ImageResourceID stays null and only a log line
            // is written.
            ImageResourceID = String.valueOf(resources.getIdentifier("roundiconringtransparent", "drawable", ImageSource));
        }
        catch (PackageManager.NameNotFoundException e) {
           Log.d("DXITag","14: "+e);
        }

        try {
            prefs = new SharedPreference(getContext());

            // The database helper is created once per fragment instance; the mode check below
            // dereferences it, so a failed construction surfaces as an exception there.
            if (SQLDatabase == null) {
                SQLDatabase = new SQLDatabase(getContext()); //get instance of SQLDatabase
            }
        }
        catch (Exception e) {
            Log.d("DXITag","15: "+e);
        }

        // An image type of exactly "widget" marks a third-party widget; any other type is treated
        // as a clock.
        if (SQLDatabase.getImageType(Integer.parseInt(tileID)).equals("widget")) { //it is a 3rd party widget, set new dimensions
            isThirdPartyWidget = 1;

            //get min dims
            String[] minDims = SQLDatabase.getWidgetMinimumDimensions(Integer.parseInt(tileID)).split(",");
            // Minimum dimensions are stored as a "width,height" string, e.g. "40,40" gives
            // minWidgetWidth 40 and minWidgetheight 40.
            minWidgetWidth = Integer.parseInt(minDims[0]);
            minWidgetheight = Integer.parseInt(minDims[1]);

            //get dims selected for widget
            String[] currentDims = SQLDatabase.getTileDimensions(Integer.parseInt(tileID)).split(",");
            // The tile's current size uses the same "width,height" format; getValues uses it to
            // make sure the current size can be selected even when it is off the 5-pixel grid.
            currentWidgetWidth = Integer.parseInt(currentDims[0]);
            currentWidgetheight = Integer.parseInt(currentDims[1]);
            Log.d("DXITag", "Current currentWidgetWidth " + currentWidgetWidth);
            Log.d("DXITag", "Current currentWidgetheight " + currentWidgetheight);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        //Set rootlayout
        v = inflater.inflate(R.layout.configure_widget, viewGroup, false); //Inflate layout

        save_button = v.findViewById(R.id.save_button);
        spinner1_ll = v.findViewById(R.id.spinner1_ll);
        spinner2_ll = v.findViewById(R.id.spinner2_ll);
        widget_width_OR_font_spinner = v.findViewById(R.id.spinner1);
        widget_height_OR_font_size_spinner = v.findViewById(R.id.spinner2);
        text_color_spinner = v.findViewById(R.id.spinner3);
        spinner_paddingLeft = v.findViewById(R.id.spinner_paddingLeft);
        spinner_paddingRight = v.findViewById(R.id.spinner_paddingRight);

        text_color_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                //if not a 3rd party widget, update clock in real time here
                if (isThirdPartyWidget==0) {
                    updateClock();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_paddingLeft.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                //if not a 3rd party widget, update clock in real time here
                if (isThirdPartyWidget==0) {
                    updateClock();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_paddingRight.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                //if not a 3rd party widget, update clock in real time here
                if (isThirdPartyWidget==0) {
                    updateClock();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // isThirdPartyWidget was fixed in onCreate, which runs before onCreateView, so the labels
        // and lists here match the mode.
        if (isThirdPartyWidget == 0) {
            //not a third party widget so clear the warning, change text to font, font size and manage visibility
            TextView warning_Textview = (TextView) v.findViewById(R.id.warning);
            warning_Textview.setText("");

            ((TextView) v.findViewById(R.id.text1)).setText("Font:");
            ((TextView) v.findViewById(R.id.text2)).setText("Font size:");

            // Analog clocks use only a size, so the font spinner and its label are hidden and the
            // second label becomes "Size:"; requestFocus skips the hidden spinner for the same
            // reason.
            if (SQLDatabase.getImageType(Integer.parseInt(tileID)).startsWith("Analogclockwidget-")) {
                widget_width_OR_font_spinner.setVisibility(View.GONE);
                v.findViewById(R.id.text1).setVisibility(View.GONE);
                ((TextView) v.findViewById(R.id.text2)).setText("Size:");
            }
        }

        //populate spinner1
        List<String> widthsOrFonts;
        if (isThirdPartyWidget==1) {
            // Mode 0 picks the screen width as the upper bound, starting from the widget's minimum
            // width.
            widthsOrFonts = getValues(minWidgetWidth,0,currentWidgetWidth);
        }
        else {
            widthsOrFonts = Arrays.asList(getResources().getStringArray(R.array.fonts)); //fonts
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, widthsOrFonts);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        widget_width_OR_font_spinner.setAdapter(dataAdapter);
        widget_width_OR_font_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                //set color text color to white
                ((TextView) adapterView.getChildAt(0)).setTextColor(getResources().getColor(R.color.WhiteSmoke));

                //if not a 3rd party widget, update clock in real time here
                if (isThirdPartyWidget==0) {
                    updateClock();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //populate spinner2
        List<String> heightsOrFontSizes = new ArrayList<String>();
        if (isThirdPartyWidget==1) {
            // Mode 1 picks the screen height as the upper bound.
            heightsOrFontSizes = getValues(minWidgetheight,1,currentWidgetheight);
        }
        else {
            // Clock font sizes run from 10 to 100 in steps of 5; stored sizes are matched against
            // these strings by getIndex.
            heightsOrFontSizes.add("10");
            heightsOrFontSizes.add("15");
            heightsOrFontSizes.add("20");
            heightsOrFontSizes.add("25");
            heightsOrFontSizes.add("30");
            heightsOrFontSizes.add("35");
            heightsOrFontSizes.add("40");
            heightsOrFontSizes.add("45");
            heightsOrFontSizes.add("50");
            heightsOrFontSizes.add("55");
            heightsOrFontSizes.add("60");
            heightsOrFontSizes.add("65");
            heightsOrFontSizes.add("70");
            heightsOrFontSizes.add("75");
            heightsOrFontSizes.add("80");
            heightsOrFontSizes.add("85");
            heightsOrFontSizes.add("90");
            heightsOrFontSizes.add("95");
            heightsOrFontSizes.add("100");
        }
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, heightsOrFontSizes);

        // Drop down layout style - list view with radio button
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        widget_height_OR_font_size_spinner.setAdapter(dataAdapter2);
        widget_height_OR_font_size_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                //set color text color to white
                ((TextView) adapterView.getChildAt(0)).setTextColor(getResources().getColor(R.color.WhiteSmoke));

                //if not a 3rd party widget, update clock in real time here
                if (isThirdPartyWidget==0) {
                    updateClock();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The save button follows the text size that HomeActivityHelper derives from the database.
        save_button.setTextSize(TypedValue.COMPLEX_UNIT_SP, HomeActivityHelper.getTextSize(SQLDatabase));
        return v;
    }

    /**
     * Builds the choices for a widget dimension as strings, from minDim up to the screen size in
     * steps of 5. The current value is added when it is not on that grid, and the list is then
     * sorted numerically.
     */
    private List<String> getValues(int minDim, int widthOrHeight,int currentValue) {
        //0 for width, 1 for height
        int maxHeight = 2000;
        int maxWidth = 2000;

        try {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

            maxHeight = metrics.heightPixels;
            maxWidth = metrics.widthPixels;
        }
        catch (Exception e) {}

        List<String> vals = new ArrayList<String>();
        // Steps are counted from minDim, not from zero. For example, minDim 15 on a
        // 1920-pixel-wide screen gives 15, 20, … 1920. If minDim is larger than the bound, the
        // loop adds nothing and only the current value remains.
        for (int i = minDim; i<=((widthOrHeight==0)?maxWidth:maxHeight); i+=5) {
            vals.add(String.valueOf(i));
        }

        // A current width of 123 with minDim 15 is not on the grid, so it is appended and then
        // sorted between 120 and 125.
        if (!vals.contains(String.valueOf(currentValue))) {
            vals.add(String.valueOf(currentValue));
        }
        //sort numerically so the current value lands in order
        Collections.sort(vals, (a, b) -> Integer.compare(Integer.parseInt(a), Integer.parseInt(b)));

        return vals;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Third-party widgets apply nothing until save. Width, height and a "left,right"
                // padding string go to HomeActivity.resizeWidget as the selected strings.
                if (isThirdPartyWidget==1) {
                    //aknowledge third party widget dim change
                    ((HomeActivity) getActivity()).resizeWidget(Integer.parseInt(tileID),widget_width_OR_font_spinner.getSelectedItem().toString(),widget_height_OR_font_size_spinner.getSelectedItem().toString(),spinner_paddingLeft.getSelectedItem().toString()+","+spinner_paddingRight.getSelectedItem().toString());
                }
                else {
                    //update clock when user presses save
                    updateClock();
                }
                ((HomeActivity) getActivity()).closeAnyOpenFragment();
            }
        });

        // Only the two spinner row containers get the focus highlight.
        SetOnFocusChangeListener(spinner1_ll);
        SetOnFocusChangeListener(spinner2_ll);

        // Initial focus depends on the clock type; see requestFocus.
        requestFocus();
    }

    /**
     * Persists all four clock settings for this tile from the current spinner selections, then
     * asks HomeActivity to redraw that clock. It reads the color spinner, whose adapter is set
     * only in clock mode, and it is called only when isThirdPartyWidget is 0.
     */
    private void updateClock() {
        SQLDatabase.updateFont(Integer.parseInt(tileID), widget_width_OR_font_spinner.getSelectedItem().toString());
        SQLDatabase.updateFontSize(Integer.parseInt(tileID), widget_height_OR_font_size_spinner.getSelectedItem().toString());
        SQLDatabase.updateFontColor(Integer.parseInt(tileID), text_color_spinner.getSelectedItem().toString());
        // Padding is stored as one "left,right" string, the same format read back in
        // onActivityCreated.
        SQLDatabase.UpdatePaddingLeftRightTile(Integer.parseInt(tileID), spinner_paddingLeft.getSelectedItem().toString()+","+spinner_paddingRight.getSelectedItem().toString());
        ((HomeActivity) getActivity()).configure_clock(null, Integer.parseInt(tileID));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The instance is cleared only if it still points here, so destroying an older fragment
        // does not clear a newer one's registration.
        if (instance == this) instance = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the spinners already have their adapters and the stored
        // values can be matched against them.
        if (isThirdPartyWidget==1) { //retrieve widget dimensions
            String[] currentDims = SQLDatabase.getTileDimensions(Integer.parseInt(tileID)).split(",");
            // Parsing and re-formatting normalizes the stored numbers, e.g. "040" becomes "40", so
            // they match the list entries built by getValues.
            String widgetWidth = String.valueOf(Integer.parseInt(currentDims[0]));
            String widgetheight = String.valueOf(Integer.parseInt(currentDims[1]));
            widget_width_OR_font_spinner.setSelection(getIndex(widget_width_OR_font_spinner, String.valueOf(widgetWidth)));
            widget_height_OR_font_size_spinner.setSelection(getIndex(widget_height_OR_font_size_spinner, String.valueOf(widgetheight)));
        }
        else {
            String txtFont = SQLDatabase.getFont(Integer.parseInt(tileID));
            String fontSize = SQLDatabase.getFontSize(Integer.parseInt(tileID));

            //visible spinner3
            v.findViewById(R.id.spinner3_ll).setVisibility(View.VISIBLE);

            //populate spinner3
            String[] list = getResources().getStringArray(R.array.colors);
            myAdapter = new ArrayAdapter_Color(getActivity(), R.layout.simple_spinner_item_white_font, list);
            text_color_spinner.setAdapter(myAdapter);
            // The stored color is matched case-insensitively; an unknown color selects the first
            // entry.
            text_color_spinner.setSelection(getIndex(text_color_spinner, String.valueOf(SQLDatabase.getTextColor(Integer.parseInt(tileID)))));

            widget_width_OR_font_spinner.setSelection(getIndex(widget_width_OR_font_spinner, String.valueOf(txtFont)));
            widget_height_OR_font_size_spinner.setSelection(getIndex(widget_height_OR_font_size_spinner, String.valueOf(fontSize)));
        }

        //set text padding values
        if (SQLDatabase.getPaddingLeftRightTile(Integer.parseInt(tileID))!=null) {
            // Same "left,right" format written by updateClock and passed to resizeWidget.
            String[] padding_values = SQLDatabase.getPaddingLeftRightTile(Integer.parseInt(tileID)).split(",");
            paddingLeft = Integer.parseInt(padding_values[0]);
            paddingRight = Integer.parseInt(padding_values[1]);
            spinner_paddingLeft.setSelection(getIndex(spinner_paddingLeft, String.valueOf(paddingLeft)));
            spinner_paddingRight.setSelection(getIndex(spinner_paddingRight, String.valueOf(paddingRight)));
        }
    }

    /**
     * Gives a row container a white square-cornered border while it has focus and a transparent
     * background otherwise, so the focused row is visible when navigating by keys.
     */
    private void SetOnFocusChangeListener(View view) {
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    view.setBackground(getResources().getDrawable(R.drawable.focus_white_square_corners));
                } else {
                    view.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }
        });
    }

    public static CreateEditWidgetFragment getInstance() {
        return instance;
    }

    /**
     * requestFocusFromTouch is called first so focus can move even while the view is in touch
     * mode. Analog clocks focus the size spinner directly because the font spinner is hidden;
     * other tiles focus the first row container.
     */
    public void requestFocus() {
        if (SQLDatabase.getImageType(Integer.parseInt(tileID)).startsWith("Analogclockwidget-")) {
            widget_height_OR_font_size_spinner.requestFocusFromTouch();
            widget_height_OR_font_size_spinner.requestFocus();
        }
        else {
            spinner1_ll.requestFocusFromTouch();
            spinner1_ll.requestFocus();
        }
    }

    /**
     * Returns the position of the first item whose text equals value, ignoring case. It returns 0
     * when nothing matches, so a stored value missing from the list silently selects the first
     * item.
     */
    private int getIndex(Spinner spinner, String value) {
        for (int i=0;i<spinner.getCount();i++){
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(value)){
                return i;
            }
        }

        return 0;
    }
}
