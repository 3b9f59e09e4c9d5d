/*
 * Stores an OAuthData snapshot together with a refresh token as a two-key JSON object through
 * Moshi. Both values are optional: toJson leaves out a null one, and a missing or JSON-null one
 * reads back as null. An empty object {} therefore round-trips to a value with both fields null.
 * The nested OAuthData is handled by whatever adapter Moshi supplies for that type.
 */
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

final class AutoValue_PersistedAuthData extends $AutoValue_PersistedAuthData {
  AutoValue_PersistedAuthData(OAuthData latest, String refreshToken) {
    super(latest, refreshToken);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<PersistedAuthData> {
    /**
     * "latest" is case 0 and "refreshToken" is case 1 in fromJson, so the two lists must stay
     * aligned.
     */
    private static final String[] NAMES =
        new String[] {"latest", "refreshToken"};
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<OAuthData> latestAdapter;
    private final JsonAdapter<String> refreshTokenAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      // Looked up once; Moshi resolves the OAuthData adapter registered with this Moshi instance.
      this.latestAdapter = adapter(moshi, OAuthData.class).nullSafe();
      this.refreshTokenAdapter = adapter(moshi, String.class).nullSafe();
    }

    @Override
    public PersistedAuthData fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      OAuthData latest = null;
      String refreshToken = null;
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0:
            latest = latestAdapter.fromJson(reader);
            break;
          case 1:
            refreshToken = refreshTokenAdapter.fromJson(reader);
            break;
          // Any other key is skipped whole, nested objects included.
          case -1:
            reader.nextName();
            reader.skipValue();
            break;
        }
      }
      reader.endObject();
      return new AutoValue_PersistedAuthData(latest, refreshToken);
    }

    @Override
    public void toJson(JsonWriter writer, PersistedAuthData value) throws IOException {
      // An absent key here reads back as null in fromJson, so omitting nulls loses nothing.
      writer.beginObject();
      OAuthData latest = value.getLatest();
      if (latest != null) {
        writer.name("latest");
        latestAdapter.toJson(writer, latest);
      }
      String refreshToken = value.getRefreshToken();
      if (refreshToken != null) {
        writer.name("refreshToken");
        refreshTokenAdapter.toJson(writer, refreshToken);
      }
      writer.endObject();
    }

    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
