// Stand-in for the Reddit library's net.zenvora.jraw.models.CurrentFlair (no registry serves it).
// The factory names it, FlairSelector's adapter reads it, nothing reads its members. Its adapter is
// not part of this project (see ModelAdapterFactory).
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public class CurrentFlair {
    public static JsonAdapter<CurrentFlair> jsonAdapter(Moshi moshi) {
        return null;
    }
}
