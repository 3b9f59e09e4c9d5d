// Stand-in for the Reddit library's net.zenvora.jraw.models.WikiPage (no registry serves it). The
// factory names it. Its adapter is not part of this project (see ModelAdapterFactory).
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class WikiPage {
    public static JsonAdapter<WikiPage> jsonAdapter(Moshi moshi) {
        return null;
    }
}
