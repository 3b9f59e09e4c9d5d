// Stand-in for the Reddit library's net.zenvora.jraw.models.Ruleset (no registry serves it): the
// getters its generated adapter calls, and the $AutoValue_Ruleset base.
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.List;

/** A subreddit's own rules and the site-wide rules. */
public abstract class Ruleset {
    public abstract List<SubredditRule> getSubredditRules();
    public abstract List<String> getSiteRules();

    public static JsonAdapter<Ruleset> jsonAdapter(Moshi moshi) {
        return new AutoValue_Ruleset.MoshiJsonAdapter(moshi);
    }
}

abstract class $AutoValue_Ruleset extends Ruleset {
    private final List<SubredditRule> subredditRules;
    private final List<String> siteRules;

    $AutoValue_Ruleset(List<SubredditRule> subredditRules, List<String> siteRules) {
        this.subredditRules = subredditRules; this.siteRules = siteRules;
    }

    @Override public List<SubredditRule> getSubredditRules() { return subredditRules; }
    @Override public List<String> getSiteRules() { return siteRules; }
}
