// Stand-in for the Reddit library's net.zenvora.jraw.models.SubredditSearchResult (no registry
// serves it). The factory names it, SubredditSearchResultContainer's adapter reads it, nothing
// reads its members. Its adapter is not part of this project (see ModelAdapterFactory).
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public class SubredditSearchResult {
    public static JsonAdapter<SubredditSearchResult> jsonAdapter(Moshi moshi) {
        return null;
    }
}
