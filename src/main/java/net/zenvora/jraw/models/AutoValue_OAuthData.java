/*
 * Reads and writes OAuth token data as a JSON object with camelCase keys through Moshi. fromJson
 * gathers the access token, scope list, refresh token and expiration in any key order and then
 * builds the object. toJson writes them back in a fixed order, leaving out refreshToken when it is
 * null. The expiration adapter is chosen by the JSON qualifier annotations on the getExpiration
 * getter, found by reflection when the adapter is constructed.
 */
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class AutoValue_OAuthData extends $AutoValue_OAuthData {
  AutoValue_OAuthData(
      String accessToken, List<String> scopes, String refreshToken, Date expiration) {
    super(accessToken, scopes, refreshToken, expiration);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<OAuthData> {
    private static final String[] NAMES =
        new String[] {"accessToken", "scopes", "refreshToken", "expiration"};
    /**
     * The index of each name is the case number in fromJson: 0 is accessToken and 3 is expiration.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<String> accessTokenAdapter;
    private final JsonAdapter<List<String>> scopesAdapter;
    private final JsonAdapter<String> refreshTokenAdapter;
    private final JsonAdapter<Date> expirationAdapter;

    /**
     * refreshToken is the only delegate wrapped nullSafe, and the only key toJson omits when its
     * value is null.
     */
    public MoshiJsonAdapter(Moshi moshi) {
      this.accessTokenAdapter = adapter(moshi, String.class);
      this.scopesAdapter = adapter(moshi, Types.newParameterizedType(List.class, String.class));
      this.refreshTokenAdapter = adapter(moshi, String.class).nullSafe();
      // A null type means the getter's own Date return type is used.
      this.expirationAdapter = adapterWithQualifier(moshi, "getExpiration", null);
    }

    @Override
    public OAuthData fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      String accessToken = null;
      List<String> scopes = null;
      String refreshToken = null;
      Date expiration = null;
      // A key missing from the input leaves its local null, and that null is what the constructor
      // receives.
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0:
            accessToken = accessTokenAdapter.fromJson(reader);
            break;
          case 1:
            scopes = scopesAdapter.fromJson(reader);
            break;
          case 2:
            refreshToken = refreshTokenAdapter.fromJson(reader);
            break;
          case 3:
            expiration = expirationAdapter.fromJson(reader);
            break;
          // The unknown name is still pending after selectName, so it is read and its value
          // skipped.
          case -1:
            reader.nextName();
            reader.skipValue();
            break;
        }
      }
      reader.endObject();
      return new AutoValue_OAuthData(accessToken, scopes, refreshToken, expiration);
    }

    @Override
    public void toJson(JsonWriter writer, OAuthData value) throws IOException {
      writer.beginObject();
      writer.name("accessToken");
      accessTokenAdapter.toJson(writer, value.getAccessToken());
      writer.name("scopes");
      scopesAdapter.toJson(writer, value.getScopes());
      // Writing nothing for a null refresh token means the output has no "refreshToken" key at
      // all, rather than a JSON null.
      String refreshToken = value.getRefreshToken();
      if (refreshToken != null) {
        writer.name("refreshToken");
        refreshTokenAdapter.toJson(writer, refreshToken);
      }
      writer.name("expiration");
      expirationAdapter.toJson(writer, value.getExpiration());
      writer.endObject();
    }

    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }

    private JsonAdapter adapterWithQualifier(Moshi moshi, String name, Type type) {
      try {
        Method getter = OAuthData.class.getMethod(name);
        Set<Annotation> annotations = new LinkedHashSet<>();
        for (Annotation a : getter.getAnnotations()) {
          if (a.annotationType().isAnnotationPresent(JsonQualifier.class)) {
            annotations.add(a);
          }
        }
        Type t = getter.getGenericReturnType();
        if (type != null) {
          if (t instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) t;
            t = Types.newParameterizedType(p.getRawType(), type);
          } else if (t instanceof TypeVariable) {
            t = type;
          }
        }
        return moshi.adapter(t, annotations);
      } catch (NoSuchMethodException e) {
        throw new RuntimeException("No method named " + name, e);
      }
    }
  }
}
