// Stand-in for the Reddit library's net.zenvora.jraw.models.SimpleFlairInfo (no registry serves
// it): the getters its generated adapter calls, and the $AutoValue_SimpleFlairInfo base.
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

/** A user's flair text and CSS class. */
public abstract class SimpleFlairInfo {
    public abstract String getUser();
    public abstract String getCssClass();
    public abstract String getText();

    public static JsonAdapter<SimpleFlairInfo> jsonAdapter(Moshi moshi) {
        return new AutoValue_SimpleFlairInfo.MoshiJsonAdapter(moshi);
    }
}

abstract class $AutoValue_SimpleFlairInfo extends SimpleFlairInfo {
    private final String user, cssClass, text;

    $AutoValue_SimpleFlairInfo(String user, String cssClass, String text) {
        this.user = user; this.cssClass = cssClass; this.text = text;
    }

    @Override public String getUser() { return user; }
    @Override public String getCssClass() { return cssClass; }
    @Override public String getText() { return text; }
}
