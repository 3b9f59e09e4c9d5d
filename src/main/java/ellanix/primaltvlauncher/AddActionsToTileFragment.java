/*
 * Shows a checklist of tile actions, and lets the user tick or untick the actions, profiles and
 * bookmarks assigned to a tile. onCreate reads the rowID, tileID and listSavedProfiles arguments,
 * opens the preferences and database, and starts a worker thread. On that thread loadApps fills
 * the shared actions list, then a posted runnable builds the adapter and attaches the listeners.
 * The listSavedProfiles value selects one of two modes: the built-in action list, or the
 * saved-profile list. A click on a normal row flips its tick and adds it to or removes it from the
 * tile in SQLDatabase, while special rows navigate through HomeActivity.
 */
package ellanix.primaltvlauncher;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import ellanix.primaltvlauncher.utils.AppDrawer_AND_Profile_Object;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddActionsToTileFragment extends Fragment {

	/**
	 * Position drawn with the focus background; -1 while nothing is selected or while the grid
	 * lacks focus.
	 */
	private int mSelectedItem;
	/**
	 * Position saved when the grid loses focus, so the highlight returns to the same row when
	 * focus comes back.
	 */
	private int mLastSelectedItem;
	FragmentActivity listener;
	private GridView installedAppList;
	private PackageManager manager;
	private List<AppDrawer_AND_Profile_Object> actions;
	private ArrayAdapter<AppDrawer_AND_Profile_Object> adapter;
	private View v;
	private String tileID;
	private String appPackageName1 = "";
	private String label1 = "";
	private SharedPreference prefs;
	private SQLDatabase sqlDatabase;
	/**
	 * Labels read from tbltile_item for this tile, filled in loadApps; item labels found here
	 * start ticked.
	 */
	private ArrayList actionsAlreadyAdded;
	private ArrayList profilesassignedtotile;
    private ArrayList bookmarksOnTile = null;
	private String rowID;
	/**
	 * 0 builds the action list; any other value builds the saved-profile list with a back row.
	 */
	private int loadProfiles=0;
    private String ListName;

	@Override
	public void onAttach(final Context activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// A missing argument Bundle throws here, which the outer catch logs and shows as a
			// Toast.
			rowID = getArguments().getString("rowID");
			tileID = getArguments().getString("tileID");
			loadProfiles = getArguments().getInt("listSavedProfiles");
			try {
				prefs = new SharedPreference(getContext());
				if (sqlDatabase == null) {
					sqlDatabase = new SQLDatabase(getContext());
				}
			} catch (Exception e) {
				Log.d("DXITag", "1: " + e);
			}
			// The list is built only after the arguments and database are set, because loadApps
			// reads tileID, loadProfiles and sqlDatabase.
			loadAppsInThread();
		} catch (Exception e2) {
			Log.d("DXITag", "2: " + e2);
			Toast.makeText(getContext(), "Error: " + e2, Toast.LENGTH_SHORT).show();
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.gridview1column, container, false);
		return v;

	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		installedAppList = (GridView) view.findViewById(R.id.items);
		TextView t = (TextView) view.findViewById(R.id.title);
		t.setText("Actions");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void loadAppsInThread() {

		// The Handler binds to the thread that calls this method, which is onCreate's main thread,
		// so the runnable posted to it later can touch views.
		final Handler mHandler = new Handler();

		/*
		 * Thread that creates a list of icon items
		 */
		new Thread(new Runnable() {
			public void run() {
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

				try {
					// v is set in onCreateView, which may not have run yet when this thread
					// starts, and getActivity() is null once detached; either exception is caught
					// and logged.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							v.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
						}
					});
				} catch (Exception e3) {
					Log.d("DXITag", "3: " + e3);
				}
				// Fills actions off the UI thread; the adapter is only made afterwards in the
				// posted runnable, so it never sees a half-built list.
				loadApps();

				/*
				 * then post a runnable to create the list view
				 */
				mHandler.post(new Runnable() {
					public void run() {
						try {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									v.findViewById(R.id.progressBar1).setVisibility(View.GONE);
								}
							});
						} catch (Exception e2) {
							Log.d("DXITag", "4: " + e2);
						}
						// If building or attaching the adapter fails, the fragment is popped off
						// the back stack, and any error from that is swallowed.
						try {
							loadListView();
							setListAdapter();
						} catch (Exception listviewloadingerror) {
							try {
								((HomeActivity) getActivity()).popBackStack(0, 1, 0);
							} catch (Exception e1) {
							}
						}
					}
				});
			}
		}).start();
	}

	public void loadApps() {
		// Runs on the loading thread: the context is taken once, as getContext() turns null when
		// the user leaves the screen before the list is built.
		final Context context = getContext();
		if (context == null)
			return;

		// Without a tileID the three lists stay null and no row starts ticked.
		if (tileID != null) {
			actionsAlreadyAdded = HomeActivityHelper.GetValues("tbltile_item", Integer.parseInt(tileID), sqlDatabase, 2);
			bookmarksOnTile = HomeActivityHelper.GetValues("tbltile_item", Integer.parseInt(tileID), sqlDatabase, 3);
			profilesassignedtotile = HomeActivityHelper.GetValues("tbltile_item", Integer.parseInt(tileID), sqlDatabase, 4);

		}


		// A fresh list each run, so entries from a previous load never pile up.
		actions = new ArrayList();
        if (loadProfiles == 0) {
            AppDrawer_AND_Profile_Object item = new AppDrawer_AND_Profile_Object();
            item.label = "App Drawer";
            item.name = "action";
            item.icon = context.getResources().getDrawable(R.drawable.app_drawer_add_application);
            item.iconResourceID = 0;
            actions.add(item);

            if (actionsAlreadyAdded != null) {
                if (actionsAlreadyAdded.contains(item.label))
                    item.checkbox = 1;
            }

            // Notifications is offered only on Android TV with channel support, and only when some
            // activity resolves the OPEN_NOTIFICATIONS_PANEL intent.
            if (HomeActivityHelper.isDeviceRunningAndroidTVandSupportsChannels(context)) {
                Intent notificationsIntent =new Intent("com.android.tv.action.OPEN_NOTIFICATIONS_PANEL");
                if (context.getPackageManager().resolveActivity(notificationsIntent, 0) != null) {
                    item = new AppDrawer_AND_Profile_Object();
                    item.label = "Notifications";
                    item.name = "action";
                    item.icon = context.getResources().getDrawable(R.drawable.notifications);
                    actions.add(item);

                    if (actionsAlreadyAdded != null) {
                        if (actionsAlreadyAdded.contains(item.label))
                            item.checkbox = 1;
                    }
                }
            }

            // The power menu row is offered only when the device reports the leanback feature.
            if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {

                // This Android device is a leanback device

                item = new AppDrawer_AND_Profile_Object();
                item.label = "Nvidia Power Menu";
                item.name = "action";
                item.icon = context.getResources().getDrawable(R.drawable.power);
                actions.add(item);

                if (actionsAlreadyAdded != null) {
                    if (actionsAlreadyAdded.contains(item.label))
                        item.checkbox = 1;
                }
            }

			item = new AppDrawer_AND_Profile_Object();
			item.label = "Manage Apps";
			item.name = "action";
			item.icon = context.getResources().getDrawable(R.drawable.google_app_settings);
			item.iconResourceID = 0;
			actions.add(item);

			if (actionsAlreadyAdded != null) {
				if (actionsAlreadyAdded.contains(item.label))
					item.checkbox = 1;
			}



			item = new AppDrawer_AND_Profile_Object();
			item.label = "Android Settings";
			item.name = "action";
			item.icon = context.getResources().getDrawable(R.drawable.android_settings);
			item.iconResourceID = 0;
			actions.add(item);

			if (actionsAlreadyAdded != null) {
				if (actionsAlreadyAdded.contains(item.label))
					item.checkbox = 1;
			}

			item = new AppDrawer_AND_Profile_Object();
			item.label = "SSSnake";
			item.name = "action";
			item.icon = context.getResources().getDrawable(R.drawable.snake);
			item.iconResourceID = 0;
			actions.add(item);

			if (actionsAlreadyAdded != null) {
				if (actionsAlreadyAdded.contains(item.label))
					item.checkbox = 1;
			}

			// Only the built-in actions are sorted, by the item class's own ordering. The Load
			// Profile and Add Website URL rows and their sub-entries are appended later, so they
			// stay below in database order.
			Collections.sort(actions);

			// Navigation row that opens the profile list instead of being ticked; its checkbox
			// stays 0.
			item = new AppDrawer_AND_Profile_Object();
			item.label = "Load Profile";
			item.name = "Load Profile";
			item.icon = context.getResources().getDrawable(R.drawable.profile);
			item.checkbox = 0;
			actions.add(item);

			// Each profile already assigned to the tile is listed under Load Profile with the name
			// "load profile", ticked when its label is in actionsAlreadyAdded.
			if (profilesassignedtotile.size() > 0) {
				for (int i = 0; i < profilesassignedtotile.size(); i++) {
					item = new AppDrawer_AND_Profile_Object();
					item.label = profilesassignedtotile.get(i).toString();
					item.name = "load profile";
					actions.add(item);
					if (actionsAlreadyAdded != null) {
						if (actionsAlreadyAdded.contains(item.label.toString()))
							item.checkbox = 1;
					}
				}
			}

			item = new AppDrawer_AND_Profile_Object();
			item.label = "Add Website URL";
			item.name = "Add Website URL";
			item.icon = context.getResources().getDrawable(R.drawable.browser);
			item.checkbox = 0;
			actions.add(item);

			// Each bookmark on the tile follows the Add Website URL row with the name "bookmark".
			if (bookmarksOnTile.size() > 0) {
				for (int i = 0; i < bookmarksOnTile.size(); i++) {
					item = new AppDrawer_AND_Profile_Object();
					item.label = bookmarksOnTile.get(i).toString();
					item.name = "bookmark";
					actions.add(item);
					if (actionsAlreadyAdded != null) {
						if (actionsAlreadyAdded.contains(item.label))
							item.checkbox = 1;
					}
				}
			}

        } else {
				// In profile mode the back row is always first, so position 0 returns to the
				// action list.
				AppDrawer_AND_Profile_Object backItem = new AppDrawer_AND_Profile_Object();
				backItem.label = "Back to actions";
				backItem.name = "Back to actions";
				backItem.icon = context.getResources().getDrawable(R.drawable.back_arrow);
				backItem.checkbox = 0;
				actions.add(backItem);

				ArrayList<String> profilenames = HomeActivityHelper.GetValues("profiles", 0, sqlDatabase, 0);
				AppDrawer_AND_Profile_Object item = null;

				// With no saved profiles, a single placeholder row is shown, and clicks on it are
				// ignored.
				if (profilenames.size()==0)
				{
					item = new AppDrawer_AND_Profile_Object();
					item.label = "No profiles have been saved!";
					item.name = "load profile";
					item.checkbox = 0;
					actions.add(item);
				}
				for (int i = 0; i < profilenames.size(); i++) {

					item = new AppDrawer_AND_Profile_Object();
					item.label = profilenames.get(i);
					item.name = "load profile";

					// A profile is ticked when the tile already has it assigned.
					if (profilesassignedtotile.contains(item.label.toString()))
						item.checkbox = 1;
					else
						item.checkbox = 0;

					actions.add(item);
				}

			}
	}

	private void loadListView() {
		// The adapter wraps the same actions list, so item changes made by the click handler show
		// on the next redraw.
		adapter = new ArrayAdapter<AppDrawer_AND_Profile_Object>(getContext(), R.layout.application_checkbox_icon_text_list_item_for_checkbox_items, actions) {
			@Override
			public View getView(int position, View convertView, final ViewGroup parent) {
				View row = convertView;
				// Recycled rows are reused, so each field below is set every time, both when it
				// applies and when it does not.
				if (row == null) {
					row = getActivity().getLayoutInflater().inflate(R.layout.application_checkbox_icon_text_list_item_for_checkbox_items, null);
				}

				final ImageView appIcon = row.findViewById(R.id.item_icon);

				appIcon.setImageDrawable(actions.get(position).icon);

				TextView label = row.findViewById(R.id.item_label);
				label.setText(actions.get(position).label);
				label.setTextColor(Color.WHITE);

				// Labels are drawn one sp smaller than the stored text size; for example, a stored
				// 16 gives 15 sp.
				label.setTextSize(TypedValue.COMPLEX_UNIT_SP, (HomeActivityHelper.getTextSize(sqlDatabase)-1));

				// A row is highlighted only when it matches both the tracked position and the
				// grid's own selection, so no stale highlight stays after focus moves.
				if (position == mSelectedItem && mSelectedItem == installedAppList.getSelectedItemPosition()) {
					row.setBackground(getResources().getDrawable(R.drawable.focus_white_square_corners));

				} else
					row.setBackgroundColor(Color.TRANSPARENT);

				CheckBox checkbox = row.findViewById(R.id.item_checkbox);
				checkbox.setChecked(actions.get(position).isSelected());

				return row;
			}
		};
	}

	/**
	 * Must follow loadListView, because it attaches the adapter that loadListView creates.
	 */
	public void setListAdapter() {
		installedAppList.setAdapter(adapter);
		addClickListener();
		addOnFocusChange(installedAppList);
        installedAppList.requestFocusFromTouch();
        installedAppList.requestFocus();
	}

	private void addOnFocusChange(AdapterView v) {

		// Each selection change redraws all rows, so getView can move the focus background.
		v.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				mSelectedItem = pos;
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				mSelectedItem = -1;
				adapter.notifyDataSetChanged();
			}
		});

		// Losing focus hides the highlight by setting -1 and saves the position; regaining focus
		// restores it.
		v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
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
		installedAppList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> p, View v, int pos, long id) {

				String label = actions.get(pos).label.toString();
				String name = actions.get(pos).name.toString();

				// The no-profiles placeholder does nothing when clicked.
				if (label.equals("No profiles have been saved!")) {
				}  else {



					// Opens the bookmark entry through HomeActivity instead of toggling a tick.
					if (label.equals("Add Website URL")) {

						((HomeActivity) getActivity()).addBookMarkToTile(tileID,rowID,1);

					}
					else if (label.equals("Load Profile")|| label.equals("Back to actions")) {
						// Switches mode: from the action list it opens the profile list (fourth
						// argument 1), and from the profile list it returns with a third argument
						// of 0.
						if (loadProfiles ==0) {
							((HomeActivity) getActivity()).addActionsToTile(tileID, rowID, 1, 1);
						} else {
							((HomeActivity) getActivity()).addActionsToTile(tileID, rowID, 0, 1);
						}
					} else {
						// The tick is flipped first and then saved, so the database matches the
						// new state. For example, ticking Manage Apps calls addItemToTile(tileID,
						// "action", "Manage Apps", null), and unticking it removes that same name
						// and label pair.
						actions.get(pos).changeTickedValue();
						CheckBox checkbox = v.findViewById(R.id.item_checkbox);
						checkbox.setChecked(actions.get(pos).isSelected());

						if (actions.get(pos).isSelected()) {
							SQLDatabase.addItemToTile(Integer.parseInt(tileID), name, label, null);
						} else {
							sqlDatabase.removeAppFromTile(Integer.parseInt(tileID), name, label);
						}
                        // Tells the tile editor to refresh its list of actions after each change.
                        CreateEditTileFragment.getInstance().updateActionsList(1);
                    }

				}

			}
		});
	}
}
