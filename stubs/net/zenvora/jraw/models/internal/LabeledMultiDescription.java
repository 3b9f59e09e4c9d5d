// Stand-in for the Reddit library's net.zenvora.jraw.models.internal.LabeledMultiDescription (no
// registry serves it): the getters its generated adapter calls, and the
// $AutoValue_LabeledMultiDescription base.
package net.zenvora.jraw.models.internal;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

/** A multireddit's description ("body_md"). */
public abstract class LabeledMultiDescription {
    public abstract String getBody();

    public static JsonAdapter<LabeledMultiDescription> jsonAdapter(Moshi moshi) {
        return new AutoValue_LabeledMultiDescription.MoshiJsonAdapter(moshi);
    }
}

abstract class $AutoValue_LabeledMultiDescription extends LabeledMultiDescription {
    private final String body;

    $AutoValue_LabeledMultiDescription(String body) {
        this.body = body;
    }

    @Override public String getBody() { return body; }
}
