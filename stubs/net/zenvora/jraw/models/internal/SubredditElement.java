// Stand-in for the Reddit library's net.zenvora.jraw.models.internal.SubredditElement (no registry
// serves it): the getters its generated adapter calls, and the $AutoValue_SubredditElement base.
package net.zenvora.jraw.models.internal;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

/** A subreddit named in a multireddit. */
public abstract class SubredditElement {
    public abstract String getName();

    public static JsonAdapter<SubredditElement> jsonAdapter(Moshi moshi) {
        return new AutoValue_SubredditElement.MoshiJsonAdapter(moshi);
    }
}

abstract class $AutoValue_SubredditElement extends SubredditElement {
    private final String name;

    $AutoValue_SubredditElement(String name) {
        this.name = name;
    }

    @Override public String getName() { return name; }
}
