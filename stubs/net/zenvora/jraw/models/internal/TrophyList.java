// Stand-in for the Reddit library's net.zenvora.jraw.models.internal.TrophyList (no registry serves
// it). The factory names it. Its adapter is not part of this project (see ModelAdapterFactory).
package net.zenvora.jraw.models.internal;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class TrophyList {
    public static JsonAdapter<TrophyList> jsonAdapter(Moshi moshi) {
        return null;
    }
}
