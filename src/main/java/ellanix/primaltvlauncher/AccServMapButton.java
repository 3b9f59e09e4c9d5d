package ellanix.primaltvlauncher;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Watches remote keys. The mapped key (pref keyToLoadLauncher, 0 = none) opens HomeActivity and,
 * when pref disable_button_primary_function is 1, is swallowed so its own function does not run.
 * While Settings listens for a new key, the next key down is sent to it as "my-keycode".
 */
public class AccServMapButton extends AccessibilityService {

    public static AccServMapButton instance;

    private int keyToLoadLauncher;
    private int disableButtonPrimaryFunction;
    private boolean listeningForNewButton;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // The same prefs Settings and HomeActivity write, so the mapping survives a restart.
        SharedPreference prefs = new SharedPreference(getApplicationContext());
        keyToLoadLauncher = prefs.getInt("keyToLoadLauncher");
        disableButtonPrimaryFunction = prefs.getInt("disable_button_primary_function");
        instance = this;
    }

    public void listenForNewButton(boolean listen) {
        listeningForNewButton = listen;
    }

    public void setKeyToLoadLauncher(int keyCode) {
        keyToLoadLauncher = keyCode;
    }

    public void setDisableButtonPrimaryFunction(int disable) {
        disableButtonPrimaryFunction = disable;
    }

    @Override
    protected boolean onKeyEvent(KeyEvent event) {
        if (listeningForNewButton && event.getAction() == KeyEvent.ACTION_DOWN) {
            listeningForNewButton = false;
            Intent intent = new Intent("my-keycode");
            intent.putExtra("message", event.getKeyCode());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            return true;
        }

        if (keyToLoadLauncher != 0 && event.getKeyCode() == keyToLoadLauncher) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                Intent launcher = new Intent(this, HomeActivity.class);
                launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launcher);
            }
            // Down and up are both swallowed, as many keys act on the up.
            return disableButtonPrimaryFunction == 1;
        }
        return false;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        instance = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
