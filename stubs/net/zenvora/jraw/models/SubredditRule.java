// Stand-in for the Reddit library's net.zenvora.jraw.models.SubredditRule (no registry serves it).
// The factory names it, Ruleset's adapter reads it, nothing reads its members. Its adapter is not
// part of this project (see ModelAdapterFactory).
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public class SubredditRule {
    public static JsonAdapter<SubredditRule> jsonAdapter(Moshi moshi) {
        return null;
    }
}
