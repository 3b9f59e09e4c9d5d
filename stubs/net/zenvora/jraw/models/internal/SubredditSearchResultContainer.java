// Stand-in for the Reddit library's net.zenvora.jraw.models.internal.SubredditSearchResultContainer
// (no registry serves it): the getters its generated adapter calls, and the
// $AutoValue_SubredditSearchResultContainer base.
package net.zenvora.jraw.models.internal;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.List;

import net.zenvora.jraw.models.SubredditSearchResult;

/** The "subreddits" of a subreddit search. */
public abstract class SubredditSearchResultContainer {
    public abstract List<SubredditSearchResult> getSubreddits();

    public static JsonAdapter<SubredditSearchResultContainer> jsonAdapter(Moshi moshi) {
        return new AutoValue_SubredditSearchResultContainer.MoshiJsonAdapter(moshi);
    }
}

abstract class $AutoValue_SubredditSearchResultContainer extends SubredditSearchResultContainer {
    private final List<SubredditSearchResult> subreddits;

    $AutoValue_SubredditSearchResultContainer(List<SubredditSearchResult> subreddits) {
        this.subreddits = subreddits;
    }

    @Override public List<SubredditSearchResult> getSubreddits() { return subreddits; }
}
