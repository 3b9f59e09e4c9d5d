// Stand-in for the Reddit library's net.zenvora.jraw.models.KarmaBySubreddit (no registry serves
// it): the getters its generated adapter calls, and the $AutoValue_KarmaBySubreddit base.
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

/** A user's comment and link karma in one subreddit. */
public abstract class KarmaBySubreddit {
    public abstract String getSubreddit();
    public abstract int getCommentKarma();
    public abstract int getLinkKarma();

    public static JsonAdapter<KarmaBySubreddit> jsonAdapter(Moshi moshi) {
        return new AutoValue_KarmaBySubreddit.MoshiJsonAdapter(moshi);
    }
}

abstract class $AutoValue_KarmaBySubreddit extends KarmaBySubreddit {
    private final String subreddit;
    private final int commentKarma, linkKarma;

    $AutoValue_KarmaBySubreddit(String subreddit, int commentKarma, int linkKarma) {
        this.subreddit = subreddit; this.commentKarma = commentKarma; this.linkKarma = linkKarma;
    }

    @Override public String getSubreddit() { return subreddit; }
    @Override public int getCommentKarma() { return commentKarma; }
    @Override public int getLinkKarma() { return linkKarma; }
}
