// Stand-in for the Reddit library's net.zenvora.jraw.models.internal.RedditModelEnvelope (no
// registry serves it): the getters its generated adapter calls, and the
// $AutoValue_RedditModelEnvelope base.
package net.zenvora.jraw.models.internal;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.reflect.Type;

/** {"kind": ..., "data": ...}, e.g. kind "Listing" or "t3" (a Submission). */
public abstract class RedditModelEnvelope<T> {
    public abstract String getKind();
    public abstract T getData();

    /** types[0] is the type of T. */
    public static <T> JsonAdapter<RedditModelEnvelope<T>> jsonAdapter(Moshi moshi, Type[] types) {
        return new AutoValue_RedditModelEnvelope.MoshiJsonAdapter<T>(moshi, types);
    }
}

abstract class $AutoValue_RedditModelEnvelope<T> extends RedditModelEnvelope<T> {
    private final String kind;
    private final T data;

    $AutoValue_RedditModelEnvelope(String kind, T data) {
        this.kind = kind; this.data = data;
    }

    @Override public String getKind() { return kind; }
    @Override public T getData() { return data; }
}
