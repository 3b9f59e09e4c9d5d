/*
 * Shows arrow targets around a blank center panel so the user can move a home-screen tile or row
 * with the D-pad. onCreate reads the row ID, tile ID and mode from the fragment arguments. Each
 * arrow sends its tag as the direction to HomeActivity, both when it gains focus and when it is
 * clicked. Focus is then pulled back to the center, so every press toward an arrow performs one
 * more move. Clicking the center clears the move highlight and closes the fragment.
 */
package ellanix.primaltvlauncher;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import ellanix.primaltvlauncher.utils.AppDrawer_AND_Profile_Object;

import java.util.List;

/**
 * Overlay of arrow targets for moving a tile or a row. moveRow_1__moveTile_2 == 1 means a row
 * move; any other value is treated as a tile move. Each arrow's tag string is passed on as the
 * direction.
 */
public class MoveTileOrRowFragment extends Fragment {

    /**
     * Only ever cleared in onDetach; nothing here assigns it.
     */
    FragmentActivity listener;
    private ArrayAdapter<AppDrawer_AND_Profile_Object> adapter;
    int moveRow_1__moveTile_2;
    private String tileID;
    private String rowID;
    private ListView options;
    private List<AppDrawer_AND_Profile_Object> list_options;
    private SharedPreference prefs;
    LinearLayout chev_up_ll;
    LinearLayout chev_down_ll;
    LinearLayout chev_left_ll;
    LinearLayout chev_right_ll;
    LinearLayout chev_blank_ll;
    private int isChannelIcon;
    String tileDimension;
    String editMode;
    String EditModeEnabled;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // If the arguments are missing, the catch only logs, and the fields keep their
            // defaults: null IDs and mode 0, which counts as a tile move.
            rowID = getArguments().getString("rowID");
            tileID = getArguments().getString("tileID");
            // Bundle.getInt returns 0 when the key is absent, so a missing mode falls through to
            // tile moves.
            moveRow_1__moveTile_2 = getArguments().getInt("moreRow_1__moveTile_2");
        } catch (Exception e) {
            Log.d("DXITag", "110: " + e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.move_tile_or_row, container, false);
        chev_up_ll = (LinearLayout) v.findViewById(R.id.chev_up_ll);
        chev_down_ll = (LinearLayout) v.findViewById(R.id.chev_down_ll);
        chev_left_ll = (LinearLayout) v.findViewById(R.id.chev_left_ll);
        chev_right_ll = (LinearLayout) v.findViewById(R.id.chev_right_ll);

        // INVISIBLE rather than GONE keeps the layout space, so the up and down arrows stay where
        // they are in row mode.
        if (moveRow_1__moveTile_2 == 1) {//if this is move row fragment
            chev_left_ll.setVisibility(View.INVISIBLE);
            chev_right_ll.setVisibility(View.INVISIBLE);
        }

        chev_blank_ll = (LinearLayout) v.findViewById(R.id.chev_blank_ll);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starting on the center matters because focusing an arrow is itself a move; the fragment
        // must not open with an arrow focused.
        chev_blank_ll.requestFocus();

        // Passing 0 and nulls clears the highlighted row or tile before the fragment is closed.
        chev_blank_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((HomeActivity) getActivity()).setOrClearBackgroundColorForMoveRowOrTile(0, null, null, 0);

                ((HomeActivity) getActivity()).closeAnyOpenFragment();
            }
        });

        // Click and focus listeners both issue moves, so either a D-pad step onto an arrow or a
        // select press on it moves once.
        setOnClickListener(chev_up_ll);
        setOnClickListener(chev_down_ll);
        setOnClickListener(chev_left_ll);
        setOnClickListener(chev_right_ll);

        SetOnFocusChangeListener(chev_up_ll);
        SetOnFocusChangeListener(chev_down_ll);
        SetOnFocusChangeListener(chev_left_ll);
        SetOnFocusChangeListener(chev_right_ll);

    }

    /**
     * When an arrow gains focus, it is highlighted and the move runs. Focus is then sent straight
     * back to the center, so the next press in the same direction lands on the arrow again and
     * moves one more step. When the arrow loses focus, it gets the delayed reset in clearFocus.
     */
    private void SetOnFocusChangeListener(View currentView) {
        currentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    view.setBackgroundColor(getResources().getColor(R.color.focused_color_black));

                    //change position of tile based off where focus arrow is given
                    if (moveRow_1__moveTile_2 == 1) {
                        ((HomeActivity) getActivity()).moveRowWhere(Integer.parseInt(rowID), view.getTag().toString());
                    } else {
                        ((HomeActivity) getActivity()).moveTileWhere(Integer.parseInt(tileID), Integer.parseInt(rowID), view.getTag().toString());
                    }

                    // requestFocusFromTouch leaves touch mode if it is active before requesting
                    // focus; the plain requestFocus follows for the non-touch case.
                    chev_blank_ll.requestFocusFromTouch();
                    chev_blank_ll.requestFocus();
                } else {
                    clearFocus(view);
                }
            }
        });
    }

    /**
     * Despite the name, this only schedules a visual reset: after the delay, the arrow's
     * background goes transparent and focus returns to the center. Exceptions inside the runnable
     * are swallowed, for example when the fragment has already detached and getResources throws.
     */
    private void clearFocus(final View currentView) {
        try {
            // The Handler binds to the looper of the calling thread, which is the UI thread for
            // these listener callbacks.
            final Handler handler = new Handler();  //reset the highlight after a short delay
            final Runnable r = new Runnable() {
                public void run() {
                    try {
                        currentView.setBackgroundColor(getResources().getColor(R.color.transparent));
                        chev_blank_ll.requestFocusFromTouch();
                        chev_blank_ll.requestFocus();
                    } catch (Exception ie) {
                    }
                }
            };
            // The 500 ms delay keeps the highlight visible briefly after each move.
            handler.postDelayed(r, 500); //<-- milliseconds
        } catch (Exception e) {
            Log.d("DXITag", "111: " + e);
        }
    }

    /**
     * On a click, the move is sent first, then the arrow is highlighted and the same delayed reset
     * as for focus loss is scheduled.
     */
    private void setOnClickListener(View currentView) {
        currentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //change position of tile based off where button was clicked
                if (moveRow_1__moveTile_2 == 1) {
                    ((HomeActivity) getActivity()).moveRowWhere(Integer.parseInt(rowID), view.getTag().toString());
                } else {
                    ((HomeActivity) getActivity()).moveTileWhere(Integer.parseInt(tileID), Integer.parseInt(rowID), view.getTag().toString());
                }

                view.setBackgroundColor(getResources().getColor(R.color.focused_color_black));
                clearFocus(view);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
