/*
 * Reads and writes the OAuth token JSON object, mapping access_token, expires_in, scope and
 * refresh_token onto OAuthDataJson's four properties. Each key has its own adapter, and only the
 * refresh token's is wrapped with nullSafe, which matches that property being the only nullable
 * one. fromJson collects values into locals in any key order and then builds the value. The
 * constructor throws NullPointerException if access_token or scope was missing.
 */
package net.zenvora.jraw.models.internal;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

final class AutoValue_OAuthDataJson extends $AutoValue_OAuthDataJson {

  public static final class MoshiJsonAdapter extends JsonAdapter<OAuthDataJson> {
	private static final String[] NAMES = new String[] { "access_token", "expires_in", "scope", "refresh_token" };

	private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);
	
    private final JsonAdapter<String> accessTokenAdapter;
	private final JsonAdapter<Long> expiresInAdapter;
	private final JsonAdapter<String> scopeListAdapter;
	private final JsonAdapter<String> refreshTokenAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      this.accessTokenAdapter = adapter(moshi, String.class);
      // Requested for primitive long but stored as JsonAdapter<Long>; the result is unboxed into
      // expiresIn in fromJson.
      this.expiresInAdapter = adapter(moshi, long.class);
      this.scopeListAdapter = adapter(moshi, String.class);
      this.refreshTokenAdapter = adapter(moshi, String.class).nullSafe();
    }

    @Override public void toJson(JsonWriter jsonWriter, OAuthDataJson object) throws IOException {
      jsonWriter.beginObject();
      jsonWriter.name("access_token");
      accessTokenAdapter.toJson(jsonWriter, object.getAccessToken());
      jsonWriter.name("expires_in");
      // getExpiresIn() is boxed to Long for this call.
      expiresInAdapter.toJson(jsonWriter, object.getExpiresIn());
      jsonWriter.name("scope");
      scopeListAdapter.toJson(jsonWriter, object.getScopeList());
      String refreshToken = object.getRefreshToken();
      // The key is left out when there is no refresh token, so a token without one is written as a
      // three-key object.
      if (refreshToken != null) {
        jsonWriter.name("refresh_token");
        refreshTokenAdapter.toJson(jsonWriter, refreshToken);
      }
      jsonWriter.endObject();
    }

    @Override public OAuthDataJson fromJson(JsonReader jsonReader) throws IOException {
      String accessToken = null;
      // Defaults to 0 when expires_in is absent, since a primitive cannot hold null.
      long expiresIn = 0L;
      String scopeList = null;
      String refreshToken = null;
      jsonReader.beginObject();
      while(jsonReader.hasNext()) {
    	switch (jsonReader.selectName(OPTIONS)) {
    	case 0:
    		accessToken = accessTokenAdapter.fromJson(jsonReader);
    		break;
    	case 1:
    		expiresIn = expiresInAdapter.fromJson(jsonReader);
    		break;
    	case 2:
    		scopeList = scopeListAdapter.fromJson(jsonReader);
    		break;
    	case 3:
    		refreshToken = refreshTokenAdapter.fromJson(jsonReader);
    		break;
    	case -1:
    		jsonReader.nextName();
    		jsonReader.skipValue();
    		break;
    	default:
    	}
      }
      jsonReader.endObject();
      // Example: an object with access_token "a", expires_in 3600 and scope "s" gives refreshToken
      // null. Dropping "scope" makes this constructor call throw.
      return new AutoValue_OAuthDataJson(accessToken, expiresIn, scopeList, refreshToken);
    }

    private JsonAdapter adapter(Moshi moshi, Type type) {
    	return moshi.adapter(type);
    }
  }

  AutoValue_OAuthDataJson(
      String accessToken,
      long expiresIn,
      String scopeList,
      String refreshToken) {
    super(accessToken, expiresIn, scopeList, refreshToken);
  }
}
