// Stand-in for the Reddit library's net.zenvora.jraw.models.internal.NonEnvelopedListing (no
// registry serves it): the getters its generated adapter calls, and the
// $AutoValue_NonEnvelopedListing base.
package net.zenvora.jraw.models.internal;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.reflect.Type;
import java.util.List;

/** A listing whose children come without "kind"/"data" envelopes. */
public abstract class NonEnvelopedListing<T> {
    public abstract String getNextName();
    public abstract List<T> getChildren();

    /** types[0] is the type of T. */
    public static <T> JsonAdapter<NonEnvelopedListing<T>> jsonAdapter(Moshi moshi, Type[] types) {
        return new AutoValue_NonEnvelopedListing.MoshiJsonAdapter<T>(moshi, types);
    }
}

abstract class $AutoValue_NonEnvelopedListing<T> extends NonEnvelopedListing<T> {
    private final String nextName;
    private final List<T> children;

    $AutoValue_NonEnvelopedListing(String nextName, List<T> children) {
        this.nextName = nextName; this.children = children;
    }

    @Override public String getNextName() { return nextName; }
    @Override public List<T> getChildren() { return children; }
}
