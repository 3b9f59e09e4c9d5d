/*
 * Converts a GenericJsonResponse to and from a JSON object with one optional "json" key holding an
 * Inner value. The Inner adapter is wrapped with nullSafe, so a JSON null reads as null. Writing
 * leaves the key out entirely when getJson() is null instead of emitting null.
 */
package net.zenvora.jraw.models.internal;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

final class AutoValue_GenericJsonResponse extends $AutoValue_GenericJsonResponse {

  public static final class MoshiJsonAdapter extends JsonAdapter<GenericJsonResponse> {
	private static final String[] NAMES = new String[] { "json" };

	private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<Inner> jsonAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      this.jsonAdapter = adapter(moshi, Inner.class).nullSafe();
    }

    @Override public void toJson(JsonWriter jsonWriter, GenericJsonResponse object) throws IOException {
      jsonWriter.beginObject();
      Inner json = object.getJson();
      // Omitting the key keeps a round trip consistent, because an absent key reads back as a null
      // json property.
      if (json != null) {
        jsonWriter.name("json");
        jsonAdapter.toJson(jsonWriter, json);
      }
      jsonWriter.endObject();
    }

    @Override public GenericJsonResponse fromJson(JsonReader jsonReader) throws IOException {
      Inner json = null;
      jsonReader.beginObject();
      while(jsonReader.hasNext()) {
    	switch (jsonReader.selectName(OPTIONS)) {
    	case 0:
    		// If "json" appears twice, the later value replaces the earlier one.
    		json = jsonAdapter.fromJson(jsonReader);
    		break;
    	case -1:
    		jsonReader.nextName();
    		jsonReader.skipValue();
    		break;
    	default:
    	}
      }
      jsonReader.endObject();
      return new AutoValue_GenericJsonResponse(json);
    }

    private JsonAdapter adapter(Moshi moshi, Type type) {
    	return moshi.adapter(type);
    }
  }

  AutoValue_GenericJsonResponse(
      Inner json) {
    super(json);
  }
}
