// Stand-in for the Reddit library's net.zenvora.jraw.models.Listing (no registry serves it): the
// getters its generated adapter calls, and the $AutoValue_Listing base.
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.reflect.Type;
import java.util.List;

/** One page of a listing: its items and the "after" name of the next page (null on the last). */
public abstract class Listing<T> {
    public abstract String getNextName();
    /** Public: the adapter resolves the children's type through this getter by reflection. */
    public abstract List<T> getChildren();

    /** types[0] is the type of the children. */
    public static <T> JsonAdapter<Listing<T>> jsonAdapter(Moshi moshi, Type[] types) {
        return new AutoValue_Listing.MoshiJsonAdapter<T>(moshi, types);
    }
}

abstract class $AutoValue_Listing<T> extends Listing<T> {
    private final String nextName;
    private final List<T> children;

    $AutoValue_Listing(String nextName, List<T> children) {
        this.nextName = nextName;
        this.children = children;
    }

    @Override public String getNextName() { return nextName; }
    @Override public List<T> getChildren() { return children; }
}
