// Stand-in for the Reddit library's net.zenvora.jraw.models.internal.FlairSelector (no registry
// serves it): the getters its generated adapter calls, and the $AutoValue_FlairSelector base.
package net.zenvora.jraw.models.internal;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import net.zenvora.jraw.models.CurrentFlair;

/** The "current" flair in a flair selector response. */
public abstract class FlairSelector {
    public abstract CurrentFlair getCurrent();

    public static JsonAdapter<FlairSelector> jsonAdapter(Moshi moshi) {
        return new AutoValue_FlairSelector.MoshiJsonAdapter(moshi);
    }
}

abstract class $AutoValue_FlairSelector extends FlairSelector {
    private final CurrentFlair current;

    $AutoValue_FlairSelector(CurrentFlair current) {
        this.current = current;
    }

    @Override public CurrentFlair getCurrent() { return current; }
}
