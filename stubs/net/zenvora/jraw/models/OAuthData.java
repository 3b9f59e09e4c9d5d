// Stand-in for the Reddit library's net.zenvora.jraw.models.OAuthData (no registry serves it): the
// getters its generated adapter calls, and the $AutoValue_OAuthData base.
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.Date;
import java.util.List;

/** An access token. getExpiration is public: the adapter finds it by reflection. */
public abstract class OAuthData {
    public abstract String getAccessToken();
    public abstract List<String> getScopes();
    public abstract String getRefreshToken();
    public abstract Date getExpiration();

    public static JsonAdapter<OAuthData> jsonAdapter(Moshi moshi) {
        return new AutoValue_OAuthData.MoshiJsonAdapter(moshi);
    }
}

abstract class $AutoValue_OAuthData extends OAuthData {
    private final String accessToken;
    private final List<String> scopes;
    private final String refreshToken;
    private final Date expiration;

    $AutoValue_OAuthData(String accessToken, List<String> scopes, String refreshToken, Date expiration) {
        this.accessToken = accessToken; this.scopes = scopes; this.refreshToken = refreshToken;
        this.expiration = expiration;
    }

    @Override public String getAccessToken() { return accessToken; }
    @Override public List<String> getScopes() { return scopes; }
    @Override public String getRefreshToken() { return refreshToken; }
    @Override public Date getExpiration() { return expiration; }
}
