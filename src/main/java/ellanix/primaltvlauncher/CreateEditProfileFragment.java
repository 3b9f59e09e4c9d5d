/*
 * Screen for creating a new launcher profile or editing an existing one, chosen by the newProfile
 * argument read in onCreate. onViewCreated binds the layout and shows the extra home screen
 * options only when creating. It also wires the icon, wallpaper, edit, delete and OK controls. The
 * OK handler checks the name for duplicates, then either updates the stored profile at once or
 * builds a new profile on a background thread before switching to it. updateDrawable keeps the
 * chosen image in newImage, which the OK handler saves, and the static instance set in onCreate
 * lets other classes reach this fragment's public methods.
 */
package ellanix.primaltvlauncher;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class CreateEditProfileFragment extends Fragment {
    /**
     * Last fragment to run onCreate; getInstance returns it, and it is never cleared here.
     */
    private static CreateEditProfileFragment instance;
    private LinearLayout add_wallpapers_ll;
    private LinearLayout add_wallpapers_ll_parent;
    private RadioButton included_wallpapers_rb;
    private RadioButton bing_wallpapers_rb;
    private LinearLayout profile_icon_ll;
    private LinearLayout add_clock_ll;
    private LinearLayout add_video_apps_ll;
    private LinearLayout add_audio_apps_ll;
    private LinearLayout add_games_apps_ll;
    private LinearLayout add_tool_apps_ll;
    private LinearLayout home_layout_image_main;
    private ImageView profile_icon,home_layout_image;
    private View rootView;
    private EditText profile_name;
    private TextView information, checkbox__help;
    private SQLDatabase sqlDatabase;
    private Button ok_button, edit_button,delete_button;
    /**
     * newProfile is 1 when creating and 0 when editing; existingProfileID is the profile being
     * edited, deleted or compared with the loaded one.
     */
    private int newProfile, existingProfileID;
    private CheckBox add_clock_checkbox, add_video_apps_checkbox, add_audio_apps_checkbox, add_games_apps_checkbox, add_tools_apps_checkbox,add_trailers_checkbox,add_watchNext_checkbox;
    /**
     * newImage is the image reference the OK button stores, set only through updateDrawable.
     */
    private String newImage, existingProfileName;
    private SharedPreference prefs;
    private ProgressBar progressCircleSpinner1;
    private LinearLayout addtrailers_ll,addwatchNext_ll,homescreenStyle_ll;
    private Spinner layout_style_spinner;

    /**
     * Option flags passed to profile creation, 0 for off and 1 for on; they are only ever raised
     * to 1 from the checkboxes.
     */
    int addClock=0;
    int addVideo=0;
    int addAudio=0;
    int addGames=0;
    int addTools=0;
    /**
     * 1 when included wallpapers are chosen, 2 otherwise; stays 0 until the OK button sets it.
     */
    int addWallpapers=0;
    int addRedditTrailers=0;
    int addWatchNext=0;
    /**
     * Second argument to switchProfileORLoadDefault; stays 1 unless the new profile gets at least
     * one app category, which lowers it to 0.
     */
    int openEditLayoutMode=1;

    FragmentActivity listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance=this;
        // getArguments() must be non-null and carry both keys; a missing int key reads as 0, which
        // means an edit of profile 0.
        newProfile = this.getArguments().getInt("newProfile");
        existingProfileID = this.getArguments().getInt("existingProfileID");
        // sqlDatabase starts null on each new fragment, so this check always creates the helper
        // the first time.
        if (sqlDatabase == null) {
            sqlDatabase = new SQLDatabase(getContext());
        }
        // If the preferences helper fails to build, prefs stays null and is still passed to
        // profile creation later.
        try {
            prefs = new SharedPreference(getContext());
        } catch (Exception e) {
            Log.d("DXITag", "onCreate Error " + e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.create_edit_profile_fragment,
                container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ok_button = rootView.findViewById(R.id.ok_button);
        profile_name = rootView.findViewById(R.id.profile_name);
        edit_button = rootView.findViewById(R.id.edit_button);
        delete_button = rootView.findViewById(R.id.delete_button);
        profile_icon_ll = rootView.findViewById(R.id.profile_icon_ll);
        profile_icon = rootView.findViewById(R.id.profile_icon);
        add_clock_ll = rootView.findViewById(R.id.add_clock_ll);
        add_video_apps_ll = rootView.findViewById(R.id.add_video_apps_ll);
        add_video_apps_checkbox = rootView.findViewById(R.id.add_video_apps_checkbox);
        add_clock_checkbox = rootView.findViewById(R.id.add_clock_checkbox);
        checkbox__help = rootView.findViewById(R.id.information__help);
        add_audio_apps_ll = rootView.findViewById(R.id.add_audio_apps_ll);
        add_audio_apps_checkbox = rootView.findViewById(R.id.add_audio_apps_checkbox);
        add_games_apps_ll = rootView.findViewById(R.id.add_games_apps_ll);
        add_games_apps_checkbox = rootView.findViewById(R.id.add_games_apps_checkbox);
        home_layout_image_main = rootView.findViewById(R.id.home_layout_image_main);
        // The layout preview block is shown only for profile ID 0, which is also what a new
        // profile gets when no ID is passed.
        if(existingProfileID==0) {
            home_layout_image_main.setVisibility(View.VISIBLE);
        }
        add_wallpapers_ll = rootView.findViewById(R.id.add_wallpapers_ll);
        add_wallpapers_ll_parent = rootView.findViewById(R.id.add_wallpapers_ll_parent);
        included_wallpapers_rb = rootView.findViewById(R.id.included_wallpapers_rb);
        bing_wallpapers_rb = rootView.findViewById(R.id.bing_wallpapers_rb);
        add_tool_apps_ll = rootView.findViewById(R.id.add_tool_apps_ll);
        add_tools_apps_checkbox = rootView.findViewById(R.id.add_tools_apps_checkbox);
        addtrailers_ll = rootView.findViewById(R.id.add_trailers_ll);
        add_trailers_checkbox = rootView.findViewById(R.id.add_trailers_checkbox);
        addwatchNext_ll= rootView.findViewById(R.id.add_watchnext_ll);
        add_watchNext_checkbox = rootView.findViewById(R.id.add_watchnext_checkbox);
        progressCircleSpinner1 = rootView.findViewById(R.id.progress1);
        homescreenStyle_ll=rootView.findViewById(R.id.homescreen_style);
        home_layout_image = rootView.findViewById(R.id.home_layout_image);
        layout_style_spinner = rootView.findViewById(R.id.layout_style_spinner);
        // Preview image follows the selected home screen style
        layout_style_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Matches the spinner's display text; any text other than the four styles leaves
                // the preview image unchanged.
                String spinnerSelection= layout_style_spinner.getSelectedItem().toString();
                if (spinnerSelection.equals("Style 1")) {
                    home_layout_image.setImageResource(R.drawable.layout_style1);
                }
                else if (spinnerSelection.equals("Style 2")) {
                    home_layout_image.setImageResource(R.drawable.layout_style2);
                }
                else if (spinnerSelection.equals("Style 3")) {
                    home_layout_image.setImageResource(R.drawable.layout_style3);
                }
                else if (spinnerSelection.equals("Style 4")) {
                    home_layout_image.setImageResource(R.drawable.layout_style4);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The icon row swaps its whole background for a focus frame, while the wallpaper row uses
        // a foreground so its own background stays.
        SetOnFocusChangeListener(profile_icon_ll);
        SetOnFocusChangeListenerForDimensions_and_iconLL(add_wallpapers_ll);

        profile_icon_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity)getActivity()).CreateIconOrTileFromWhat_Fragment(2, null,null,"square",0,newProfile);
            }
        });

        add_wallpapers_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A click flips between the two wallpaper sources. If neither is checked, included
                // wallpapers become checked.
                if(included_wallpapers_rb.isChecked()) {
                    bing_wallpapers_rb.setChecked(true);
                }
                else {
                    included_wallpapers_rb.setChecked(true);
                }
            }
        });

        // Home screen configuration can only be opened for the profile that is currently loaded;
        // for any other profile the edit button stays hidden.
        if (SQLDatabase.getCurrentLoadedProfileID() == existingProfileID) {
            edit_button.setVisibility(View.VISIBLE);
            // When edit mode is already on, the same button closes it, so only the label changes.
            if(HomeActivity.IsEditModeEnabled()==1) {
                edit_button.setText("Exit home screen configuration");
            }
            edit_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HomeActivity) getActivity()).openCloseEditLayout(null);
                }
            });
        }

        delete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loaded profile can't be deleted, as the launcher is showing it; the user is
                // told to switch first.
                if (SQLDatabase.getCurrentLoadedProfileID()==existingProfileID) {
                    HomeActivityHelper.showCustomToast(getContext(), getLayoutInflater(), "Please switch to another profile to allow deletion", Toast.LENGTH_LONG);
                }
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_DARK);
                    builder.setTitle("Are you sure you wish to delete the following profile?");
                    // The dialog message is the profile's stored name, read at click time rather
                    // than from the text field.
                    builder.setMessage(sqlDatabase.getProfileName(existingProfileID));
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    View view = inflater.inflate(R.layout.alertdiag_layout, (ViewGroup) getView(), false);
                    builder.setView(view);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // After deletion this fragment no longer matches a profile, so control
                            // returns to the profile options screen.
                            sqlDatabase.deleteProfile(existingProfileID);
                            ((HomeActivity) getActivity()).loadProfileOptionsFragment();
                        }
                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            }
        });

        information = rootView.findViewById(R.id.information);
        // Edit mode: fills the name and icon from the database. The option rows keep their layout
        // visibility and are ignored when saving.
        if (newProfile == 0) {
            information.setText("Edit profile");
            profile_name.setText(sqlDatabase.getProfileName(existingProfileID));
            updateDrawable(sqlDatabase.getProfileImage(existingProfileID));
        }

        // Create mode: starts from the blurred ring icon as a URI string, so newImage always holds
        // a loadable value.
        if (newProfile == 1) {
            information.setText("New profile");
            updateDrawable(HomeActivityHelper.getURIFromResourceID(getContext(), R.drawable.roundiconringtransparentblur));
            checkbox__help.setVisibility(View.VISIBLE);
            add_clock_ll.setVisibility(View.VISIBLE);
            add_video_apps_ll.setVisibility(View.VISIBLE);
            add_audio_apps_ll.setVisibility(View.VISIBLE);
            add_games_apps_ll.setVisibility(View.VISIBLE);
            add_tool_apps_ll.setVisibility(View.VISIBLE);
            addtrailers_ll.setVisibility(View.GONE);
            // The Watch Next option is offered and checked only on Android TV devices with channel
            // support; elsewhere it is unchecked, so addWatchNext stays 0.
            if (HomeActivityHelper.isDeviceRunningAndroidTVandSupportsChannels(getContext())) {
                addwatchNext_ll.setVisibility(View.VISIBLE);
                add_watchNext_checkbox.setChecked(true);
            }
            else {
                add_watchNext_checkbox.setChecked(false);
            }
            addtrailers_ll.setVisibility(View.VISIBLE);
            add_wallpapers_ll_parent.setVisibility(View.VISIBLE);
            homescreenStyle_ll.setVisibility(View.VISIBLE);
            home_layout_image.setVisibility(View.VISIBLE);
            delete_button.setVisibility(View.GONE);
        }

        profile_name.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting on key release, not press, moves focus once per D-pad down. Returning
                // false lets the normal key handling still run.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_UP) {
                    profile_icon_ll.requestFocusFromTouch();
                    profile_icon_ll.requestFocus();
                }
                return false;
            }
        });

        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name clash is rejected in two cases. When creating, any non-empty name already
                // in the database is refused. When editing, the name is refused only if it differs
                // from the profile's current name and another profile already uses it. For
                // example, saving "Kids" unchanged while editing "Kids" passes.
                if ((profile_name.getText().toString().length() > 0 && newProfile == 1 && sqlDatabase.CheckIfProfileAlreadyExistsWithSameName(profile_name.getText().toString())>=1)
                        || (newProfile == 0 && !sqlDatabase.getProfileName(existingProfileID).equals(profile_name.getText().toString()) && sqlDatabase.CheckIfProfileAlreadyExistsWithSameName(profile_name.getText().toString())>=1)) {
                    HomeActivityHelper.showCustomToast(getContext(), getLayoutInflater(), "Profile already exists, please change the profile name", Toast.LENGTH_LONG);
                } else {
                    // Empty names reach here in both modes, because the duplicate check doesn't
                    // reject them, and get the enter-a-name message.
                    if (profile_name.getText().toString().length() > 0) {
                        if (newProfile == 1) {
                            // Resets shared preferences to new-profile defaults before any
                            // database rows are written.
                            HomeActivityHelper.defaultValuesNewProfile(prefs);
                            if (add_clock_checkbox.isChecked()) {
                                addClock = 1;
                            }
                            if (add_video_apps_checkbox.isChecked()) {
                                addVideo = 1;
                            }
                            if (add_audio_apps_checkbox.isChecked()) {
                                addAudio = 1;
                            }
                            if (add_games_apps_checkbox.isChecked()) {
                                addGames = 1;
                            }
                            if (add_tools_apps_checkbox.isChecked()) {
                                addTools = 1;
                            }
                            // Wallpaper source as a number: included gives 1, and Bing, or
                            // anything else, gives 2.
                            if (included_wallpapers_rb.isChecked()) {
                                addWallpapers = 1;
                            }
                            else {
                                addWallpapers = 2;
                            }
                            if(add_watchNext_checkbox.isChecked()) {
                                addWatchNext = 1;
                            }
                            if (add_trailers_checkbox.isChecked()) {
                                addRedditTrailers=1;
                            }

                            // The spinner stays visible until the background work posts back to
                            // the UI thread.
                            progressCircleSpinner1.setVisibility(View.VISIBLE);
                            HomeActivityHelper.showCustomToast(getContext(),getLayoutInflater(), "Creating profile", Toast.LENGTH_SHORT);

                            // Database creation runs off the UI thread. View changes and the
                            // profile switch are posted back with runOnUiThread on the activity,
                            // taken before the thread, as the fragment may be closed by then.
                            final HomeActivity activity = (HomeActivity) getActivity();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                                    // Builds all database values for the new profile from the
                                    // name, newImage, the flags and the spinner's style text. It
                                    // must finish before the switch below, which is why the switch
                                    // is posted only after it returns.
                                    HomeActivityHelper.createNewProfileDBValues(sqlDatabase, prefs, profile_name.getText().toString(), newImage, 0, activity,addClock,addVideo,addAudio,addGames,addTools,addRedditTrailers,addWatchNext,addWallpapers,layout_style_spinner.getSelectedItem().toString());
                                    // Example: with only video apps checked, addVideo is 1,
                                    // openEditLayoutMode becomes 0 and the profile opens normally.
                                    // With no app category checked it stays 1.
                                    if(addVideo==1 || addAudio==1 || addGames==1 || addTools==1) {
                                        openEditLayoutMode=0;
                                    }
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressCircleSpinner1.setVisibility(View.GONE);
                                            activity.switchProfileORLoadDefault(0,openEditLayoutMode);
                                        }
                                    });
                                }
                            }).start();
                        } else {
                            // Editing saves only the name and newImage; the option flags play no
                            // part here.
                            sqlDatabase.updateProfileDetails(existingProfileID, profile_name.getText().toString(), newImage);
                            ((HomeActivity) getActivity()).closeAnyOpenFragment();
                        }
                    } else {
                        HomeActivityHelper.showCustomToast(getContext(), getLayoutInflater(), "Please enter a profile name", Toast.LENGTH_LONG);
                    }
                }
            }
        });
        // The name field gets first focus, both in touch mode and in normal D-pad focus.
        profile_name.requestFocus();
        profile_name.requestFocusFromTouch();
    }

    /**
     * Stores the image reference first, so newImage is updated even if loading fails.
     */
    public void updateDrawable(String image) {
        newImage = image;
        // Loads a 10% size thumbnail first, showing the ring icon while loading and on error. Only
        // the decoded resource is kept in the disk cache, not the source data.
        Glide.with(getContext())
                .load(newImage)
                .thumbnail(0.1f)
                .placeholder(R.drawable.roundiconringtransparentblur)
                .error(R.drawable.roundiconringtransparentblur)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false from either callback lets Glide go on to set the error
                        // drawable or the loaded image on the target itself.
                        Log.d("DXITag", "onLoadFailed Error " + e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(profile_icon);
    }

    private void SetOnFocusChangeListener(View view) {
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focus replaces the view's background with a white frame; losing focus sets
                    // it to transparent, so any background the view had before is lost.
                    v.setBackground(getResources().getDrawable(R.drawable.focus_white_square_corners));
                } else {
                    v.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }
        });
    }

    // Shows the focus frame as a foreground so the view's own background stays visible
    private void SetOnFocusChangeListenerForDimensions_and_iconLL(View view) {
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Clearing the foreground with null removes the frame completely, so the
                    // original look comes back.
                    v.setForeground(getResources().getDrawable(R.drawable.focus_white_square_corners));
                } else {
                    v.setForeground(null);
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference when the fragment leaves its activity.
        listener = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Other classes use this to reach the live fragment without holding a reference, for example
     * to call updateDrawable or the spinner methods.
     */
    public static CreateEditProfileFragment getInstance() {
        return instance;
    }

    /**
     * Moves focus to the profile icon row in touch mode as well as for D-pad navigation.
     */
    public void requestFocus() {
        profile_icon_ll.requestFocusFromTouch();
        profile_icon_ll.requestFocus();
    }

    /**
     * Shows the same progress spinner used during profile creation, for work started outside this
     * fragment.
     */
    public void showProgressBarSpinner() {
        progressCircleSpinner1.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the progress spinner. The profile creation path also hides it itself once the
     * background work finishes.
     */
    public void hideProgressBarSpinner() {
        progressCircleSpinner1.setVisibility(View.GONE);
    }

}
