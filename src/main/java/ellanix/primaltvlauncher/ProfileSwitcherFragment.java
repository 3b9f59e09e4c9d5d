/*
 * Lists every stored profile in a horizontal RecyclerView, with an optional trailing "New profile"
 * entry, and lets the user switch to a profile, edit it or create one. onCreateView builds the
 * item list from SQLDatabase. profileListAdapter binds each item's name, image, focus border and
 * click handlers. Clicks call back into HomeActivity to switch profiles, close the fragment or
 * open the edit screen. One shared ValueAnimator drives the pulsing border, so only the most
 * recently focused item animates, and starting a new pulse cancels the previous one.
 */
package ellanix.primaltvlauncher;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import ellanix.primaltvlauncher.utils.AppDrawer_AND_Profile_Object;

import java.util.ArrayList;
import java.util.List;

public class ProfileSwitcherFragment extends Fragment {

    private RecyclerView rv;
    private List<AppDrawer_AND_Profile_Object> list_options;
    private SharedPreference prefs;
    private profileListAdapter adapter;
    private SQLDatabase sql;

    private List<AppDrawer_AND_Profile_Object> adapterProfiles;
    /**
     * Not read anywhere in this class.
     */
    private int profileImageDimension = 300;
    /**
     * Rebuilt on every animation frame by applySelectBorder's update listener.
     */
    private GradientDrawable shape;
    /**
     * Shared by all items; it is cancelled before a new border pulse starts and when an edit
     * button gains focus.
     */
    private ValueAnimator colorAnimation;
    private LinearLayout profile_selector_holder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every later step reads profiles and display settings through this one instance.
        if (sql == null) {
            sql = new SQLDatabase(getContext());
        }

        // A failure here is only logged, leaving prefs null.
        try {
            prefs = new SharedPreference(getContext());
        } catch (Exception e) {
            Log.d("DXITag", "61: " + e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.profile_switcher_fragment, container, false);

        rv = (RecyclerView) v.findViewById(R.id.my_recycler_view);


        // The list is rebuilt from the database each time the view is created, so it reflects
        // profiles added or renamed since the last opening.
        adapterProfiles = new ArrayList<>();

        rv.setLayoutManager(new LinearLayoutManager(v.getContext(), LinearLayoutManager.HORIZONTAL, false));

        //add every stored profile to the list
        ArrayList<String> profilesIDs = HomeActivityHelper.GetValues("profilesIDs", 0, sql, 0);

        for (int index = 0; index < profilesIDs.size(); index++) {

            int currentProfileID = Integer.parseInt(profilesIDs.get(index));

            AppDrawer_AND_Profile_Object object = new AppDrawer_AND_Profile_Object();
            object.profileID = currentProfileID;
            object.title = sql.getProfileName(currentProfileID);
            object.profileImageBytes = sql.getProfileImage(currentProfileID);
            // 0 marks a real profile; only the synthetic "New profile" entry uses 1.
            object.isInternalAction = 0;

            adapterProfiles.add(object);
        }

        //add new profile additional option if not disabled
        if (prefs.getInt("disableNew_AND_EditButton") == 0) {
            AppDrawer_AND_Profile_Object object = new AppDrawer_AND_Profile_Object();
            // -1 is not a real profile ID; the click handler recognizes this entry by its
            // isInternalAction flag and title instead.
            object.profileID = -1;
            object.title = "New profile";
            // For this entry the image field holds a resource URI string, which Glide loads like
            // any other string model.
            object.profileImageBytes = "android.resource://" + getContext().getPackageName() + "/" + R.drawable.profile_new;
            object.isInternalAction = 1;
            adapterProfiles.add(object);
        }

        adapter = new profileListAdapter(adapterProfiles);

        rv.setAdapter(adapter);
        // The list is scrolled to the first profile and focused so the D-pad starts on the first
        // item.
        rv.smoothScrollToPosition(0);
        rv.requestFocus();
        adapter.notifyDataSetChanged();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Keeps a reference to the caller's list, so entries added to adapterProfiles are seen by this
     * adapter.
     */
    public class profileListAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        private List<AppDrawer_AND_Profile_Object> profileListResults;

        public profileListAdapter(List<AppDrawer_AND_Profile_Object> profileListResults) {
            this.profileListResults = profileListResults;
        }


        // This method is called when new View is to be created
        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // the view type is the layout resource to inflate
            final View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            // viewType is the layout resource ID returned by getItemViewType, inflated without
            // attaching it to the parent.
            return new RecyclerViewHolder(v);
        }

        // This method is called for each of the child View and is populated with data
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
            //update label according to flag and current profile (if applicable)
            if (profileListResults.get(holder.getAdapterPosition()).title.equals(sql.getCurrentLoadedProfileName())) {
                // Profiles are matched to the loaded one by name, so for a loaded profile "Kids"
                // the label reads "   Kids ✓". Two profiles with the same name would both be
                // marked.
                holder.profileNameField().setText("   " + profileListResults.get(holder.getAdapterPosition()).title + " ✓");
            } else {
                holder.profileNameField().setText(profileListResults.get(holder.getAdapterPosition()).title);
            }

            holder.profileNameField().setTextColor(Color.WHITE);
            // Labels here are one sp smaller than the global text size setting.
            holder.profileNameField().setTextSize(TypedValue.COMPLEX_UNIT_SP, HomeActivityHelper.getTextSize(sql) - 1);

            String profileImage = profileListResults.get(holder.getAdapterPosition()).profileImageBytes;

            if (profileImage == null || profileImage.length() == 0) {
                // A null or empty image falls back to a bundled ring icon.
                profileImage = "android.resource://" + getContext().getPackageName() + "/" + R.drawable.roundiconringtransparent;
            }

            // Gaining focus starts the pulsing border on the item. Losing focus removes the
            // foreground drawable that carries the border.
            holder.getll_main_profile_holder().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        applySelectBorder(view);
                    } else {
                        view.setForeground(null);
                    }
                }
            });

            // The new-profile entry opens the profile editor with arguments (1, 0). Selecting the
            // already loaded profile just closes the fragment. Any other profile is first switched
            // in SQLDatabase, by title, and then HomeActivity reloads.
            holder.getll_main_profile_holder().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (profileListResults.get(holder.getAdapterPosition()).isInternalAction == 1 && profileListResults.get(holder.getAdapterPosition()).title == "New profile") {
                        //this is the new profile option
                        ((HomeActivity) getActivity()).createEditProfileFragment(1, 0);

                    } else {
                            //if already loaded, close the fragment (don't switch)
                        if (sql.getCurrentLoadedProfileName().equals(profileListResults.get(holder.getAdapterPosition()).title)) {
                            ((HomeActivity) getActivity()).closeAnyOpenFragment();
                        } else {
                            //switch to selected profile
                            sql.switchProfile(profileListResults.get(holder.getAdapterPosition()).title);

                            ((HomeActivity) getActivity()).switchProfileORLoadDefault(0, 0);
                        }
                    }
                }
            });

            // The edit button is hidden on the new-profile entry, and on every item when the
            // setting is 1. INVISIBLE keeps its space, so all items stay the same size.
            if (profileListResults.get(holder.getAdapterPosition()).isInternalAction == 1) {
                holder.getll_edit_profile().setVisibility(View.INVISIBLE);
            } else {
                if (prefs.getInt("disableNew_AND_EditButton") == 1) {
                    holder.getll_edit_profile().setVisibility(View.INVISIBLE);
                } else {
                    holder.getll_edit_profile().setVisibility(View.VISIBLE);
                }
            }

            // Focusing the edit button cancels the shared pulse animator, freezing the main item's
            // border at its current color while the button shows a white square.
            holder.getll_edit_profile().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        if (colorAnimation != null) {
                            colorAnimation.cancel();
                        }
                        view.setBackground(getResources().getDrawable(R.drawable.focus_white_square_corners));
                    } else {
                        view.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            });

            // Opens the editor with arguments (0, profileID) for this item's profile.
            holder.getll_edit_profile().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((HomeActivity) getActivity()).createEditProfileFragment(0, profileListResults.get(holder.getAdapterPosition()).profileID);
                }
            });

            // Glide first shows a thumbnail at one tenth of the full size, and uses the same
            // blurred ring for both the placeholder and errors. RESOURCE caching stores the
            // decoded result. Both listener methods return false, so Glide still performs its
            // normal placement of the image or error drawable.
            Glide.with(getContext())
                    .load(profileImage)
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.roundiconringtransparentblur)
                    .error(R.drawable.roundiconringtransparentblur)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }

                    })
                    .into(holder.profileImageHolder());
        }


        // Return the number of profile entries (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // A null list is treated as empty rather than throwing.
            if (profileListResults == null) {
                return 0;
            } else {
                return profileListResults.size();
            }

        }

        @Override
        public int getItemViewType(int position) {
            // All items share one type, and that type carries the layout ID that
            // onCreateViewHolder inflates.
            return R.layout.profile_switcher_fragment_item;
        }

    }

    /**
     * Looks up the item's subviews once, so rebinding does not repeat findViewById.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        private TextView profile_NameField;
        private ImageButton profile_Image;
        private LinearLayout ll_main_profile_holder;
        private LinearLayout ll_edit_profile;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public RecyclerViewHolder(View itemView) {
            // Stores the itemview in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            profile_NameField = itemView.findViewById(R.id.profileName);
            profile_Image = itemView.findViewById(R.id.profile_image);
            ll_main_profile_holder = itemView.findViewById(R.id.ll_main);
            ll_edit_profile = itemView.findViewById(R.id.ll_edit_profile);
        }


        public TextView profileNameField() {
            return profile_NameField;
        }

        public ImageButton profileImageHolder() {
            return profile_Image;
        }

        public LinearLayout getll_main_profile_holder() {
            return ll_main_profile_holder;
        }

        public LinearLayout getll_edit_profile() {
            return ll_edit_profile;
        }
    }

    /**
     * Draws a rounded, transparent-filled border over the view's foreground and pulses its color.
     * The stroke width is increaseBorderSize plus 7, so a setting of 3 gives 10 px. The start
     * color is TileBorderColor. The end color strips the "#" and prepends the alpha "cc", so
     * "#FF8800" becomes "#ccFF8800", and the result is then passed through darkenColor.
     */
    public void applySelectBorder(final View view) {

        if (colorAnimation != null) {
            colorAnimation.cancel();
        }

        final int finalStrokeWidth = sql.getParamValueInt("increaseBorderSize") + 7;
        int startColor = Color.parseColor(sql.getParamValue("TileBorderColor"));
        int endColor = HomeActivityHelper.darkenColor(Color.parseColor("#cc" + sql.getParamValue("TileBorderColor").replace("#", "")));
        colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        colorAnimation.setDuration(1500);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // A new drawable is built each frame because the stroke color changes. The corner
                // radius is roundTileCorners plus 1, for example 4 gives 5 px.
                shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setCornerRadius(sql.getParamValueInt("roundTileCorners") + 1);
                shape.setColor(Color.TRANSPARENT);
                shape.setStroke(finalStrokeWidth, (int) animator.getAnimatedValue());
                view.setForeground(shape);
            }
        });
        // With infinite REVERSE repeats, the color runs from start to end over 1500 ms and back,
        // without stopping.
        colorAnimation.setRepeatCount(ValueAnimator.INFINITE);
        colorAnimation.setRepeatMode(ValueAnimator.REVERSE);
        colorAnimation.start();

        // When border pulsing is disabled, the animator is paused right after starting, leaving a
        // static border instead of a pulsing one.
        if (sql.getParamValueInt("disableBorderPulse") == 1) {
            colorAnimation.pause();
        }
    }
}
