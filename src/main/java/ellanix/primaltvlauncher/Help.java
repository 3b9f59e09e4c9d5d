/*
 * Shows the help/about screen in landscape. When the launch extra is 1, the title becomes
 * "Welcome" and the intro and new-version views stay visible; any other value, including the
 * default of 0, hides them.
 */
package ellanix.primaltvlauncher;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class Help extends Activity {
    private TextView title;
    private int launch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.help_about);

        title = (TextView) findViewById(R.id.title);

        launch = getIntent().getIntExtra("launch", 0);
        if (launch == 1)
        {
            title.setText("Welcome");
        }
        else
        {
            findViewById(R.id.setting_help_text_intro1).setVisibility(View.GONE);
            findViewById(R.id.new_version).setVisibility(View.GONE);
        }


    }

    /**
     * A View parameter lets a layout onClick attribute call this method to close the screen.
     */
    public void finish(View view){
        finish();
    }
}
