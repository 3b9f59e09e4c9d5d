/*
 * Lets a user who has forgotten the PIN clear the PIN settings by solving a random subtraction and
 * a random multiplication. onViewCreated generates the numbers, shows the questions and keeps the
 * expected answers as strings. Each of the two answer boxes gets a text watcher that checks both
 * boxes on every edit. When both match, answersCorrectDisablePINs clears the stored PIN values,
 * shows a toast, hides the keyboard and asks HomeActivity to close any open fragment. D-pad Up and
 * Down move focus between the two boxes.
 */
package ellanix.primaltvlauncher;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.util.Random;

/**
 * A simple {@link Fragment} subclass.
 * <p>
 * This fragment shows two sums to solve; solving them disables the PINs, for when the PIN has been forgotten
 */
public class ForgottenPINFragment extends Fragment {

    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to this fragment;
     * getInstance returns it.
     */
    private static ForgottenPINFragment instance;
    private TextView helptext, forgot_pin;
    private EditText pin_entry;
    private int action;
    private SharedPreference prefs;
    private LinearLayout forget_pin_math_parent;
    private View v;

    FragmentActivity listener;

    public ForgottenPINFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        try {
            prefs = new SharedPreference(getContext());
        } catch (Exception e) {
            // A failure to create preferences is only logged, so prefs stays null for this
            // fragment.
            Log.d("DXITag", "99a: " + e);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // inflate the layout for this fragment
        v = inflater.inflate(R.layout.forgotten_pin, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Random rand = new Random();

        int randomAnumberMax = 148;
        int randomBnumberMax = 48;
        int randomCnumberMax = 14;
        int randomDnumberMax = 6;

        int randomAnumberMin = 101;
        int randomBnumberMin = 24;
        int randomCnumberMin = 7;
        int randomDnumberMin = 5;


        // nextInt(max - min + 1) + min yields a value between min and max inclusive. A falls in
        // 101..148 and B in 24..48, so A - B lies in 53..124 and is never negative. C falls in
        // 7..14 and D in 5..6, so C × D lies in 35..84.
        final int randomAnumber = rand.nextInt((randomAnumberMax - randomAnumberMin) + 1) + randomAnumberMin;
        final int randomBnumber = rand.nextInt((randomBnumberMax - randomBnumberMin) + 1) + randomBnumberMin;
        final int randomCnumber = rand.nextInt((randomCnumberMax - randomCnumberMin) + 1) + randomCnumberMin;
        final int randomDnumber = rand.nextInt((randomDnumberMax - randomDnumberMin) + 1) + randomDnumberMin;

        // Answers are compared as exact strings. For example, A=120 and B=30 expect "90", so "090"
        // or "90 " does not match; C=9 and D=6 expect "54".
        final String answerA = Integer.toString(randomAnumber - randomBnumber) ;
        final String answerB = Integer.toString(randomCnumber * randomDnumber) ;

        ((TextView) v.findViewById(R.id.math_questiona)).setText(randomAnumber + " - " + randomBnumber + " =");
        ((TextView) v.findViewById(R.id.math_questionb)).setText(randomCnumber + " X " + randomDnumber + " =");

        final EditText answera = (EditText) v.findViewById(R.id.math_answera);
        final EditText answerb = (EditText) v.findViewById(R.id.math_answerb);

                answera.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both boxes are read, not just the edited text, so whichever box completes the
                // pair triggers the check; the watcher on answerb repeats the same test.
                String answer_attempteda = String.valueOf(answera.getText()) ;
                String answer_attemptedb = String.valueOf(answerb.getText()) ;
                if (answer_attempteda.equals(answerA) && answer_attemptedb.equals(answerB))  {
                    answersCorrectDisablePINs();
                }
            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });

            answerb.addTextChangedListener(new TextWatcher() {
            @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String answer_attempteda = String.valueOf(answera.getText()) ;
                    String answer_attemptedb = String.valueOf(answerb.getText()) ;
                    if (answer_attempteda.equals(answerA) && answer_attemptedb.equals(answerB))  {
                        answersCorrectDisablePINs();
                    }
                }


            @Override
                public void afterTextChanged(Editable s) {
            }
        });

        answera.requestFocus();

        answera.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                        // Acting only on key release moves focus once per press. Returning false
                        // lets the system still handle the key normally.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_UP) {
                            answerb.requestFocusFromTouch();
                            answerb.requestFocus();
                        }

                return false;
            }
        });

        answerb.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Mirrors the Down handling on answera, moving focus back up on key release.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_UP) {
                    answera.requestFocusFromTouch();
                    answera.requestFocus();
                }

                return false;
            }
        });


    }

    /**
     * Sets admin_pin to an empty string and sets app_drawer_pin and settings_pin to 0. It then
     * shows a toast, hides the keyboard and closes the open fragment, which runs last while
     * getActivity is still available.
     */
    public void answersCorrectDisablePINs(){
        prefs.putStringInPreferences("", "admin_pin");
        prefs.putIntInPreferences( 0, "app_drawer_pin");
        prefs.putIntInPreferences( 0, "settings_pin");
        HomeActivityHelper.showCustomToast(getContext(), getLayoutInflater(), "PIN disabled", Toast.LENGTH_LONG);
        HomeActivityHelper.hideKeyboard(getActivity());
        ((HomeActivity)getActivity()).closeAnyOpenFragment();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance's reference when an older fragment is
        // destroyed.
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
    }

    public static ForgottenPINFragment getInstance() {
        return instance;
    }
    public void requestFocus(){
    }
}
