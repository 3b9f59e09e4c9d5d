// Stand-in for the Reddit library's net.zenvora.jraw.models.Flair (no registry serves it). The
// factory names it. Its adapter is not part of this project (see ModelAdapterFactory).
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class Flair {
    public static JsonAdapter<Flair> jsonAdapter(Moshi moshi) {
        return null;
    }
}
