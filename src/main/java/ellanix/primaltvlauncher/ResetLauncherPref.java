/*
 * Declares an Activity subclass that adds nothing to the inherited behavior.
 */
package ellanix.primaltvlauncher;

import android.app.Activity;

public class ResetLauncherPref extends Activity {
}
