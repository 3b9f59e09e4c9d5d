// Stand-in for the Reddit library's net.zenvora.jraw.models.Trophy (no registry serves it). The
// factory names it. Its adapter is not part of this project (see ModelAdapterFactory).
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class Trophy {
    public static JsonAdapter<Trophy> jsonAdapter(Moshi moshi) {
        return null;
    }
}
