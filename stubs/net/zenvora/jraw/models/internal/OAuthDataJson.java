// Stand-in for the Reddit library's net.zenvora.jraw.models.internal.OAuthDataJson (served by no
// registry here): the getters that the generated $AutoValue_OAuthDataJson overrides and its adapter
// calls.
package net.zenvora.jraw.models.internal;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

/** A token response as Reddit sends it: access_token, expires_in (seconds), scope, refresh_token. */
public abstract class OAuthDataJson {
    public abstract String getAccessToken();
    public abstract long getExpiresIn();
    public abstract String getScopeList();
    public abstract String getRefreshToken();

    public static JsonAdapter<OAuthDataJson> jsonAdapter(Moshi moshi) {
        return new AutoValue_OAuthDataJson.MoshiJsonAdapter(moshi);
    }
}
