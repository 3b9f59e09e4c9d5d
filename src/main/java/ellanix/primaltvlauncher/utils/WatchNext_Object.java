/*
 * Public-field record for one watch-next entry (title, URL, program ID, intent, thumbnail), with
 * getters that default a null title or thumbnail.
 */
package ellanix.primaltvlauncher.utils;

import android.content.Intent;
import android.text.Html;

import java.util.Objects;

public class WatchNext_Object {

    public Intent intent;
    public String title;
    public String url;
    public long program_id;
    public int isInternalAction;
    public String thumbnail;

    /**
     * Html.fromHtml decodes entities such as &amp;, and a null title gives "".
     */
    public String getTitle() {
        return String.valueOf(Html.fromHtml(Objects.toString(title, "")));
    }
    public String getThumbnail() {
        return Objects.toString(thumbnail, "");
    }
    /**
     * Returns the field as set, which may be null; only the title and thumbnail are defaulted.
     */
    public Intent getIntent() {
        return intent;
    }
    public long getProgramID() {
        return program_id;
    }
}
