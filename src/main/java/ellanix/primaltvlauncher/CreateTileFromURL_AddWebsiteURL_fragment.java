/*
 * Takes one URL from a text box and hands it on according to the mode set in the arguments.
 * onCreate reads the tile id and mode, and onViewCreated sets the title and save button. The save
 * button passes the trimmed text to useURL. For a bookmark or an image, useURL updates
 * CreateEditTileFragment and then pops the back stack. For a profile, it passes the URL to
 * HomeActivity and leaves this screen open.
 */
package ellanix.primaltvlauncher;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * One text box for a URL. Depending on "addingBookmarkToTile1__downloadProfile2" the URL becomes
 * a bookmark item on the tile (1), a profile file to download (2), or otherwise the image of the
 * tile being edited; CreateEditTileFragment loads an image of type "url" itself.
 */
public class CreateTileFromURL_AddWebsiteURL_fragment extends Fragment {

    private String tileID;
    /**
     * 1 means bookmark, 2 means profile download, and any other value means tile image.
     */
    private int addingBookmarkToTile1__downloadProfile2;
    private EditText url_entry;
    private View v;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tileID = getArguments().getString("tileID");
        addingBookmarkToTile1__downloadProfile2 = getArguments().getInt("addingBookmarkToTile1__downloadProfile2");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.create_tile_from_url_add_website_url_fragment, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        url_entry = v.findViewById(R.id.url_entry);
        TextView title = v.findViewById(R.id.title);
        Button save_button = v.findViewById(R.id.save_button);

        if (addingBookmarkToTile1__downloadProfile2 == 1) {
            title.setText("Website URL");
        } else if (addingBookmarkToTile1__downloadProfile2 == 2) {
            title.setText("Profile URL");
        } else {
            title.setText("Image URL");
        }

        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text is trimmed first, so input of only spaces counts as empty.
                useURL(url_entry.getText().toString().trim());
            }
        });

        url_entry.requestFocus();
    }

    private void useURL(String url) {
        // Empty input shows a toast and keeps the screen open.
        if (url.length() == 0) {
            HomeActivityHelper.showCustomToast(getContext(), getLayoutInflater(), "Enter a URL", Toast.LENGTH_SHORT);
            return;
        }
        // The keyboard is hidden before the screen is left or the download starts.
        HomeActivityHelper.hideKeyboard(getActivity());

        if (addingBookmarkToTile1__downloadProfile2 == 1) {
            SQLDatabase.addItemToTile(Integer.parseInt(tileID), "bookmark", url, null);
            // The bookmark is stored at once, and the editor's action list reloads to show it.
            CreateEditTileFragment.getInstance().updateActionsList(1);
        } else if (addingBookmarkToTile1__downloadProfile2 == 2) {
            ((HomeActivity) getActivity()).downloadANYfile(url);
            // Returns before the back-stack pop, so this screen stays after the download is handed
            // off.
            return;
        } else {
            // Hands the URL to the editor with type "url"; the editor loads the image itself.
            CreateEditTileFragment.getInstance().updateDrawable(url, null, 0, "url", null, 1);
            // Focus returns to the editor, which is shown again after the pop below.
            CreateEditTileFragment.getInstance().requestFocus();
        }
        ((HomeActivity) getActivity()).popBackStack(1, 1, 0);
    }
}
