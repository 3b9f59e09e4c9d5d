/*
 * Guards an action behind the admin PIN stored in SharedPreference. onCreate reads which action
 * and tile from the arguments and opens the prefs. onViewCreated wires the text box: every edit is
 * compared with the stored PIN, and a match opens the action at once. Confirming from the keyboard
 * without a match counts as wrong and clears the box. The forgot-PIN link is shown or hidden by a
 * pref and hands off to HomeActivity.
 */
package ellanix.primaltvlauncher;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Asks for the admin PIN before an action (1 app drawer, 2 settings menu, 3 profiles, 4 open a
 * tile) goes ahead. The right PIN runs the action through checkIfPINRequiredOpenAction with the
 * check bypassed; a wrong one is cleared and the action stays shut.
 */
public class EnterPINFragment extends Fragment {

    private TextView forgot_pin;
    private EditText pin_entry;
    /**
     * Both are passed unchanged to checkIfPINRequiredOpenAction once the PIN matches.
     */
    private int action, tileID;
    private SharedPreference prefs;
    private View v;

    public EnterPINFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getArguments().getInt("action");
        tileID = getArguments().getInt("tileID");
        try {
            prefs = new SharedPreference(getContext());
        } catch (Exception e) {
            Log.d("DXITag", "EnterPIN prefs: " + e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.enter_pin_fragment, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pin_entry = v.findViewById(R.id.pin_entry);
        forgot_pin = v.findViewById(R.id.forgot_pin);

        // The action opens as soon as the typed text matches the PIN.
        pin_entry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The stored PIN is read on every edit, so no fixed length is assumed. With PIN
                // 1234, typing 1, 12 and 123 does nothing, and 1234 opens the action.
                if (String.valueOf(s).equals(prefs.getString("admin_pin"))) {
                    pinCorrectOpenAction();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Confirming anything else is a wrong PIN.
        pin_entry.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Reached only while the text does not match, since a match opens the action as
                // soon as it is typed.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // An IME action comes with a null event. For the Enter key only the key-down
                    // counts, so a single press shows one message; the up is still consumed.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        wrongPIN();
                    }
                    return true;
                }
                return false;
            }
        });

        // The pref can hide the forgot-PIN link.
        if (prefs.getInt("disable_forgot_pin") == 1) {
            forgot_pin.setVisibility(View.GONE);
        } else {
            forgot_pin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The keyboard is hidden before HomeActivity's forgotten-PIN flow takes over.
                    HomeActivityHelper.hideKeyboard(getActivity());
                    ((HomeActivity) getActivity()).forgotten_pin();
                }
            });
        }

        // Focus goes to the box so the PIN can be typed at once.
        pin_entry.requestFocus();
    }

    private void wrongPIN() {
        HomeActivityHelper.showCustomToast(getContext(), getLayoutInflater(), "Incorrect PIN", Toast.LENGTH_SHORT);
        // Clearing the box also fires onTextChanged, with empty text.
        pin_entry.setText("");
    }

    private void pinCorrectOpenAction() {
        // The keyboard is hidden before the action opens.
        HomeActivityHelper.hideKeyboard(getActivity());
        // This closes the PIN fragment before opening the action.
        ((HomeActivity) getActivity()).checkIfPINRequiredOpenAction(action, 1, tileID);
    }
}
