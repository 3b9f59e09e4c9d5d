// Stand-in for the Reddit library's net.zenvora.jraw.models.PersistedAuthData (no registry serves
// it): the getters its generated adapter calls, and the $AutoValue_PersistedAuthData base.
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

/** The latest OAuthData and the refresh token kept for a user. */
public abstract class PersistedAuthData {
    public abstract OAuthData getLatest();
    public abstract String getRefreshToken();

    public static JsonAdapter<PersistedAuthData> jsonAdapter(Moshi moshi) {
        return new AutoValue_PersistedAuthData.MoshiJsonAdapter(moshi);
    }
}

abstract class $AutoValue_PersistedAuthData extends PersistedAuthData {
    private final OAuthData latest;
    private final String refreshToken;

    $AutoValue_PersistedAuthData(OAuthData latest, String refreshToken) {
        this.latest = latest; this.refreshToken = refreshToken;
    }

    @Override public OAuthData getLatest() { return latest; }
    @Override public String getRefreshToken() { return refreshToken; }
}
