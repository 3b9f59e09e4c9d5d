// Stand-in for the Reddit library's net.zenvora.jraw.models.WikiRevision (no registry serves it).
// The factory names it. Its adapter is not part of this project (see ModelAdapterFactory).
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class WikiRevision {
    public static JsonAdapter<WikiRevision> jsonAdapter(Moshi moshi) {
        return null;
    }
}
