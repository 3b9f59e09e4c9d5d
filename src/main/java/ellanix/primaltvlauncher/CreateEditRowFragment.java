/*
 * Builds the form that creates or edits one launcher row and hands the result to HomeActivity.
 * onCreate reads the rowID and rowType arguments and opens preferences and the database.
 * onCreateView binds the views, shows the sections that apply to reddit or Watch Next rows, and
 * wires D-pad jumps and the wallpaper checkbox. onViewCreated restores the hidden flag and the
 * tile-name choice and installs the save handler. onActivityCreated then fills the spinners, from
 * the database when editing or from stored preferences when creating. The tile-name choice lives
 * as a string tag "0", "1" or "2" on its radio container, and save reads it back with
 * Integer.parseInt.
 */
package ellanix.primaltvlauncher;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

public class CreateEditRowFragment extends Fragment {
    /**
     * Only set when editing. Both are parsed from the row's stored "left,right" padding string and
     * then used to pick the matching spinner items.
     */
    private int paddingLeft, paddingRight;
    private LinearLayout show_tilename_radio_ll, channel_name_ll, wallpaper_path_ll, row_size_ll, reddit_order_by_ll, reddit_number_of_results_ll, subreddit_name_ll, center_row_ll, hide_row_ll, progressBarContainer;
    private RadioButton showname_never_rb, showname_onfocus_rb, showname_always_rb;
    private TextView wallpaper_name, information;
    private EditText channel_name, subreddit_name;
    private Button save_button, show_advanced_options, unhide_deleted_watch_next_items;
    private Spinner row_size_spinner, spinner_paddingTop, spinner_paddingBottom, spinner_paddingLeft,
            spinner_paddingRight, center_row_spinner, reddit_order_by_spinner, reddit_number_of_results_spinner;
    private CheckBox custom_row_wallpaper, hide_row_checkbox;
    private ScrollView scroll;
    /**
     * Set to the newest fragment in onCreate, so getInstance reaches whichever form was created
     * last.
     */
    private static CreateEditRowFragment instance;
    private int lastRequestedViewItem = 0;
    /**
     * 1 when the hide-row box was checked at the last save press, otherwise 0.
     */
    private int hide_row = 0;

    private SQLDatabase SQLDatabase;
    /**
     * A null rowID means a new row is being created. newWallpaperPath and newWallpaperBytes stay
     * null until updateWallpaperPath runs, and are passed to the save calls as they are.
     */
    private String rowID, rowType, newWallpaperBytes, newWallpaperPath;
    private View v;
    private SharedPreference prefs;
    FragmentActivity listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        // The arguments bundle must exist and hold a non-null rowType, because onCreateView calls
        // rowType.equals. rowID may be absent, which selects create mode.
        rowID = getArguments().getString("rowID");
        rowType = getArguments().getString("rowType");

        // A failure is only logged, which leaves prefs or SQLDatabase null. Later methods use both
        // without a check.
        try {
            prefs = new SharedPreference(getContext());
            if (SQLDatabase == null)
                SQLDatabase = new SQLDatabase(getContext());
        } catch (Exception e) {
            Log.d("DXITag", "11: " + e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.create_edit_row, container, false);

        show_tilename_radio_ll = (LinearLayout) v.findViewById(R.id.show_tilename_radio_ll);
        showname_never_rb = (RadioButton) v.findViewById(R.id.showname_never_rb);
        showname_always_rb = (RadioButton) v.findViewById(R.id.showname_always_rb);
        showname_onfocus_rb = (RadioButton) v.findViewById(R.id.showname_onfocus_rb);
        progressBarContainer = (LinearLayout) v.findViewById(R.id.progressBarContainer);

        save_button = (Button) v.findViewById(R.id.save_button);
        information = (TextView) v.findViewById(R.id.information);
        channel_name_ll = (LinearLayout) v.findViewById(R.id.channel_name_ll);
        row_size_ll = (LinearLayout) v.findViewById(R.id.row_size_ll);
        reddit_order_by_ll = (LinearLayout) v.findViewById(R.id.reddit_order_by_ll);
        reddit_number_of_results_ll = (LinearLayout) v.findViewById(R.id.reddit_number_of_results_ll);
        subreddit_name_ll = (LinearLayout) v.findViewById(R.id.subreddit_name_ll);
        center_row_ll = (LinearLayout) v.findViewById(R.id.center_row_ll);
        hide_row_ll = (LinearLayout) v.findViewById(R.id.hide_row_ll);

        channel_name = (EditText) v.findViewById(R.id.channel_name);
        subreddit_name = (EditText) v.findViewById(R.id.subreddit_name);

        row_size_spinner = (Spinner) v.findViewById(R.id.row_size_spinner);
        scroll = (ScrollView) v.findViewById(R.id.scroll);
        reddit_order_by_spinner = (Spinner)v.findViewById(R.id.reddit_order_by_spinner);
        reddit_number_of_results_spinner = (Spinner)v.findViewById(R.id.reddit_number_of_results_spinner);
        spinner_paddingTop = (Spinner) v.findViewById(R.id.spinner_paddingTop);
        spinner_paddingBottom = (Spinner) v.findViewById(R.id.spinner_paddingBottom);
        spinner_paddingLeft = (Spinner) v.findViewById(R.id.spinner_paddingLeft);
        spinner_paddingRight = (Spinner) v.findViewById(R.id.spinner_paddingRight);
        center_row_spinner = (Spinner) v.findViewById(R.id.center_row_spinner);
        hide_row_checkbox = (CheckBox) v.findViewById(R.id.hide_row_checkbox);

        // All three text views take the same size, which is read through the database.
        save_button.setTextSize(TypedValue.COMPLEX_UNIT_SP, HomeActivityHelper.getTextSize(SQLDatabase));
        channel_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, HomeActivityHelper.getTextSize(SQLDatabase));
        subreddit_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, HomeActivityHelper.getTextSize(SQLDatabase));

        // Reddit rows show the subreddit name, order and result-count controls, and hide the
        // hide-row option.
        if(rowType.equals("reddit")){
            v.findViewById(R.id.reddithinttext).setVisibility(View.VISIBLE);
            subreddit_name_ll.setVisibility(View.VISIBLE);
            reddit_order_by_ll.setVisibility(View.VISIBLE);
            reddit_number_of_results_ll.setVisibility(View.VISIBLE);
            hide_row_ll.setVisibility(View.GONE);
        }
        // Watch Next rows get a fixed name. The unhide button appears only when editing a row that
        // has at least one stored hidden program name.
        if(rowType.equals("watchnext")) {
            hide_row_ll.setVisibility(View.GONE);
            channel_name.setText("Watch Next");
            if(rowID != null && HomeActivityHelper.GetValues("hiddenProgramNames", Integer.parseInt(rowID), SQLDatabase, 0).size() > 0) {
                unhide_deleted_watch_next_items = (Button) v.findViewById(R.id.unhide);
                unhide_deleted_watch_next_items.setVisibility(View.VISIBLE);

                unhide_deleted_watch_next_items.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // After unhiding, the save handler is reused, so the row is saved or
                        // updated with the current form values along the normal path.
                        SQLDatabase.unhideHiddenWatchNextItems(Integer.parseInt(rowID));
                        save_button.callOnClick();
                    }
                });
            }
        }
        show_advanced_options = (Button) v.findViewById(R.id.show_advanced_options);
        show_advanced_options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                v.findViewById(R.id.appearance_options).setVisibility(View.VISIBLE);
                HomeActivityHelper.scrollDownABit(scroll);
            }
        });

        // Returning true consumes the key so the default focus search does not run. Down moves to
        // the subreddit field on reddit rows and to the row-size spinner otherwise.
        channel_name.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN&&keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                    if(rowType.equals("reddit")) {
                        subreddit_name.requestFocusFromTouch();
                        subreddit_name.requestFocus();
                    }else{
                        row_size_spinner.requestFocusFromTouch();
                        row_size_spinner.requestFocus();
                    }
                    return true;
                }
                return false;
            }
        });
        // Up returns to the channel name and down skips to the row-size spinner, mirroring the
        // channel name's own handler.
        subreddit_name.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if(keyCode == KeyEvent.KEYCODE_DPAD_UP&&keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                    channel_name.requestFocusFromTouch();
                    channel_name.requestFocus();
                    return true;
                }else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN&&keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                    row_size_spinner.requestFocusFromTouch();
                    row_size_spinner.requestFocus();
                    return true;
                }
                return false;
            }
        });

        wallpaper_path_ll = (LinearLayout) v.findViewById(R.id.wallpaper_path_ll);
        wallpaper_name = (TextView) v.findViewById(R.id.wallpaper_path);
        custom_row_wallpaper = (CheckBox) v.findViewById(R.id.custom_tile_wallpaper);
        // Checking shows the path row and pre-fills it with the global WallpaperPath parameter.
        // Unchecking clears the label and, for a stored row (rowID not null and not "-1"), clears
        // the row's wallpaper columns in the database at once, without waiting for save.
        custom_row_wallpaper.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (custom_row_wallpaper.isChecked()) {
                    wallpaper_path_ll.setVisibility(View.VISIBLE);
                    wallpaper_name.setText(SQLDatabase.getParamValue("WallpaperPath"));
                } else {
                    wallpaper_path_ll.setVisibility(View.GONE);
                    wallpaper_name.setText("");
                    if(rowID != null && !rowID.equals("-1"))
                        SQLDatabase.UpdateWallpaperRow(Integer.parseInt(rowID), "", "", "");
                }

            }
        });

        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Only an existing row sets the tile-name tag here: 0 means never, 1 means on focus, and
        // any other stored value means always.
        if(rowID != null) {
            if(SQLDatabase.getIsRowHidden(Integer.parseInt(rowID)) == 1)
                hide_row_checkbox.setChecked(true);
            //show_tilename_radio_ll
            if (SQLDatabase.getShowTileName(Integer.parseInt(rowID)) == 0) {
                show_tilename_radio_ll.setTag("0");
                showname_never_rb.setChecked(true);
            } else if (SQLDatabase.getShowTileName(Integer.parseInt(rowID)) == 1) {
                show_tilename_radio_ll.setTag("1");
                showname_onfocus_rb.setChecked(true);
            } else {
                show_tilename_radio_ll.setTag("2");
                showname_always_rb.setChecked(true);
            }
        }
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide_row follows the box at each press and is sent with both new and updated rows.
                hide_row = hide_row_checkbox.isChecked() ? 1 : 0;

                // Save works only while this form is the sole open fragment. Otherwise the press
                // just closes the open fragment.
                if(((HomeActivity) getActivity()).getNumberOfOpenFragments() == 1) {
                    // The tag must hold a number, or parseInt throws.
                    int showTileNameOption = Integer.parseInt(show_tilename_radio_ll.getTag().toString());
                    if(rowID == null) {
                        // Since rowType is "reddit" in the first clause, this reduces to: a reddit
                        // row whose subreddit is empty after removing spaces and "r/". For example
                        // " r/ " becomes "" and shows the toast, while "r/tv shows" is saved as
                        // "tvshows".
                        if(rowType.equals("reddit") && (!rowType.equals("reddit") || subreddit_name.getText().toString().replace(" ", "").replace("r/", "").length() <= 0))
                            Toast.makeText(getContext(), "Please enter a subreddit", Toast.LENGTH_SHORT).show();
                        else
                            ((HomeActivity) getActivity()).saveNewRow(channel_name.getText().toString(), Integer.parseInt(row_size_spinner.getSelectedItem().toString()), spinner_paddingLeft.getSelectedItem().toString() + "," + spinner_paddingRight.getSelectedItem().toString(), spinner_paddingTop.getSelectedItem().toString() + "," + spinner_paddingBottom.getSelectedItem().toString(), center_row_spinner.getSelectedItem().toString(), newWallpaperPath, wallpaper_name.getText().toString(), newWallpaperBytes, rowType, subreddit_name.getText().toString().replace(" ", "").replace("r/", ""), reddit_number_of_results_spinner.getSelectedItem().toString(), reddit_order_by_spinner.getSelectedItem().toString(), showTileNameOption, hide_row);
                    }else{
                        if(rowType.equals("reddit") && (!rowType.equals("reddit") || subreddit_name.getText().toString().replace(" ", "").replace("r/", "").length() <= 0))
                            Toast.makeText(getContext(), "Please enter a subreddit", Toast.LENGTH_SHORT).show();
                        else
                            ((HomeActivity) getActivity()).updateExistingRow(channel_name.getText().toString(), Integer.parseInt(row_size_spinner.getSelectedItem().toString()), spinner_paddingLeft.getSelectedItem().toString() + "," + spinner_paddingRight.getSelectedItem().toString(), spinner_paddingTop.getSelectedItem().toString() + "," + spinner_paddingBottom.getSelectedItem().toString(), rowID, center_row_spinner.getSelectedItem().toString(),
                                newWallpaperPath, wallpaper_name.getText().toString(), newWallpaperBytes, rowType, subreddit_name.getText().toString().replace(" ", "").replace("r/", ""), reddit_number_of_results_spinner.getSelectedItem().toString(), reddit_order_by_spinner.getSelectedItem().toString(), showTileNameOption, hide_row);
                    }
                }else{
                    ((HomeActivity) getActivity()).closeAnyOpenFragment();
                }
                // Focus returns to the save button after every press, whether the save went
                // through or the toast was shown.
                save_button.requestFocus();
            }
        });

        SetOnFocusChangeListener(channel_name);
        SetOnFocusChangeListener(channel_name_ll);
        SetOnFocusChangeListener(row_size_ll);
        SetOnFocusChangeListener(reddit_order_by_ll);
        SetOnFocusChangeListener(reddit_number_of_results_ll);
        // The radio container draws its focus frame as a foreground, which leaves its own
        // background as it is.
        SetOnFocusChangeListenerForDimensions_and_iconLL(show_tilename_radio_ll);
        SetOnFocusChangeListener(center_row_ll);
        SetOnFocusChangeListener(hide_row_ll);
        SetOnFocusChangeListener(wallpaper_name);
        SetOnFocusChangeListener(subreddit_name);
        SetOnFocusChangeListener(subreddit_name_ll);


        // A click on the container cycles the option instead of requiring a pick of one radio
        // button.
        show_tilename_radio_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeShowTileNameOption();
            }
        });
        wallpaper_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked image is expected back through updateWallpaperPath.
                HomeActivityHelper.pickImage(103, getContext(), getActivity(), 0);
            }
        });
        // Initial focus goes to the channel name row.
        requestFocus();
    }

    /**
     * Cycles 1 → 2 → 0 → 1, keeping the tag and the checked radio button in step. Any tag other
     * than "1" or "2" moves to "1".
     */
    public void changeShowTileNameOption() {
        if(show_tilename_radio_ll.getTag().toString().equals("1")) {
            show_tilename_radio_ll.setTag("2");
            showname_always_rb.setChecked(true);
        }else if(show_tilename_radio_ll.getTag().toString().equals("2")) {
            show_tilename_radio_ll.setTag("0");
            showname_never_rb.setChecked(true);
        }else{
            show_tilename_radio_ll.setTag("1");
            showname_onfocus_rb.setChecked(true);
        }
    }

    /**
     * Stores the picked file and image name for the next save and shows bitmapLabel as the label.
     * Nothing is written to the database here.
     */
    public void updateWallpaperPath(String newFile, String bitmapLabel, String imageName) {
        newWallpaperBytes = imageName;
        newWallpaperPath = newFile;
        wallpaper_name.setText(bitmapLabel);
        wallpaper_name.requestFocus();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Clears the activity-wide picking flag when the form leaves its activity.
        HomeActivity.PickingImagesFromFileManager = 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Edit mode loads every control from the stored row. The spinners are matched by text
        // through getIndex.
        if(rowID!= null){
            information.setText("Edit section");
            channel_name.setText(SQLDatabase.getRowName(Integer.parseInt(rowID)));
            subreddit_name.setText(SQLDatabase.getSubredditname(Integer.parseInt(rowID)));
            row_size_spinner.setSelection(getIndex(row_size_spinner, String.valueOf(SQLDatabase.getRowHeight(Integer.parseInt(rowID)))));

            // Spacing is stored as "top,bottom". For "05,20", parseInt and valueOf turn the top
            // into "5" so it can match a spinner item. A value without a comma makes rowSpacing[1]
            // throw.
            String[] rowSpacing = SQLDatabase.getRowSpacing(Integer.parseInt(rowID)).split(",");

            spinner_paddingTop.setSelection(getIndex(spinner_paddingTop, String.valueOf(Integer.parseInt(rowSpacing[0]))));
            spinner_paddingBottom.setSelection(getIndex(spinner_paddingBottom, String.valueOf(Integer.parseInt(rowSpacing[1]))));
            String[] paddingLR = SQLDatabase.getPaddingLeftRightRow(Integer.parseInt(rowID)).split(",");
            paddingLeft = Integer.parseInt(paddingLR[0]);
            paddingRight = Integer.parseInt(paddingLR[1]);
            spinner_paddingLeft.setSelection(getIndex(spinner_paddingLeft, String.valueOf(paddingLeft)));
            spinner_paddingRight.setSelection(getIndex(spinner_paddingRight, String.valueOf(paddingRight)));
            center_row_spinner.setSelection(getIndex(center_row_spinner, String.valueOf(SQLDatabase.getIsRowCentered(Integer.parseInt(rowID)))));
            reddit_order_by_spinner.setSelection(getIndex(reddit_order_by_spinner, String.valueOf(SQLDatabase.getRedditOrderBy(Integer.parseInt(rowID)))));
            reddit_number_of_results_spinner.setSelection(getIndex(reddit_number_of_results_spinner, String.valueOf(SQLDatabase.getRedditNoOfResults(Integer.parseInt(rowID)))));
            // setChecked fires the checkbox listener, which first writes the global WallpaperPath.
            // The next line then replaces that with the row's own wallpaper name.
            if(SQLDatabase.getCustomWallpaperForRowName(Integer.parseInt(rowID)) != null && !SQLDatabase.getCustomWallpaperForRowName(Integer.parseInt(rowID)).equals("")){
                custom_row_wallpaper.setChecked(true);
                wallpaper_name.setText(SQLDatabase.getCustomWallpaperForRowName(Integer.parseInt(rowID)));
            }

        } else {
            // New rows start from the last-used values saved in preferences. The number of reddit
            // results defaults to "6".
            row_size_spinner.setSelection(getIndex(row_size_spinner, String.valueOf(prefs.getInt("DefaultRowHeight"))));
            spinner_paddingTop.setSelection(getIndex(spinner_paddingTop, String.valueOf(prefs.getInt("Last_spinner_paddingTop"))));
            spinner_paddingBottom.setSelection(getIndex(spinner_paddingBottom, String.valueOf(prefs.getInt("Last_spinner_paddingBottom"))));
            spinner_paddingLeft.setSelection(getIndex(spinner_paddingLeft, String.valueOf(prefs.getInt("Last_spinner_paddingLeft"))));
            spinner_paddingRight.setSelection(getIndex(spinner_paddingRight, String.valueOf(prefs.getInt("Last_spinner_paddingRight"))));
            center_row_spinner.setSelection(getIndex(center_row_spinner, prefs.getString("Last_RowCentering")));
            reddit_number_of_results_spinner.setSelection(getIndex(reddit_number_of_results_spinner, "6"));
        }
    }
    /**
     * Gives a view a white frame while it has focus and a transparent background otherwise.
     */
    private void SetOnFocusChangeListener(final View v){
        v.setOnFocusChangeListener(new View.OnFocusChangeListener(){

            public void onFocusChange(View v, boolean hasFocus){
                if (hasFocus){
                    v.setBackground(getResources().getDrawable(R.drawable.focus_white_square_corners));
                }
                else{
                    v.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }
        });
    }
    private void SetOnFocusChangeListenerForDimensions_and_iconLL(final View v){
        v.setOnFocusChangeListener(new View.OnFocusChangeListener(){

            public void onFocusChange(View v, boolean hasFocus){
                if (hasFocus){
                    v.setForeground(getResources().getDrawable(R.drawable.focus_white_square_corners));
                }
                else{
                    v.setForeground(null);
                }
            }
        });
    }

    /**
     * Returns null until a fragment has been created.
     */
    public static CreateEditRowFragment getInstance() {
        return  instance;
    }

    public void requestFocus(){
        channel_name_ll.requestFocusFromTouch();
        channel_name_ll.requestFocus();
    }

    /**
     * Matches items by toString without regard to case. An unmatched value returns 0, so a stored
     * size of 7 with no "7" entry quietly selects the first item.
     */
    private int getIndex(Spinner spinner, String myString)
    {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Pointing every next-focus id at the container itself keeps D-pad focus trapped on the
     * progress indicator while it is shown.
     */
    public void showProgressBarSpinner(){
        progressBarContainer.setVisibility(View.VISIBLE);

        progressBarContainer.requestFocusFromTouch();
        progressBarContainer.requestFocus();

        progressBarContainer.setNextFocusDownId(progressBarContainer.getId());
        progressBarContainer.setNextFocusUpId(progressBarContainer.getId());
        progressBarContainer.setNextFocusLeftId(progressBarContainer.getId());
        progressBarContainer.setNextFocusRightId(progressBarContainer.getId());
    }

    /**
     * Hiding the progress indicator sends focus back to the channel name row, which releases the
     * trap.
     */
    public void hideProgressBarSpinner(){
        progressBarContainer.setVisibility(View.GONE);
        requestFocus();
    }
}
