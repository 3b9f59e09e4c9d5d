// Stand-in for the Reddit library's net.zenvora.jraw.models.internal.GenericJsonResponse (no
// registry serves it): the getters its generated adapter calls, and the
// $AutoValue_GenericJsonResponse base.
package net.zenvora.jraw.models.internal;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

/** A response wrapped in a "json" object. */
public abstract class GenericJsonResponse {
    public abstract Inner getJson();

    public static JsonAdapter<GenericJsonResponse> jsonAdapter(Moshi moshi) {
        return new AutoValue_GenericJsonResponse.MoshiJsonAdapter(moshi);
    }

    /**
     * The "json" object. No generated adapter for it ships here: Moshi's own class adapter reads it,
     * and as no caller reads its members it keeps none (its keys are skipped).
     */
    public static final class Inner {
    }
}

abstract class $AutoValue_GenericJsonResponse extends GenericJsonResponse {
    private final Inner json;

    $AutoValue_GenericJsonResponse(Inner json) {
        this.json = json;
    }

    @Override public Inner getJson() { return json; }
}
