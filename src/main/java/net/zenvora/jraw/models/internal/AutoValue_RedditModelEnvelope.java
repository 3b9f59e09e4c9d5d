/*
 * Reads and writes a two-key JSON wrapper: a "kind" string and a "data" payload of type T. The
 * payload adapter comes from the Type passed as types[0], so the caller decides what T is. The
 * kind string is stored but plays no part in how data is decoded. Keys may arrive in either order,
 * unknown keys are skipped, and a missing key leaves its property null.
 */
package net.zenvora.jraw.models.internal;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

final class AutoValue_RedditModelEnvelope<T> extends $AutoValue_RedditModelEnvelope<T> {

  public static final class MoshiJsonAdapter<T> extends JsonAdapter<RedditModelEnvelope<T>> {
	/**
	 * Index 0 is kind and index 1 is data, matching the case labels in fromJson.
	 */
	private static final String[] NAMES = new String[] {"kind", "data"};

	private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<String> kindAdapter;
	private final JsonAdapter<T> dataAdapter;

    @SuppressWarnings("unchecked")
	public MoshiJsonAdapter(
            Moshi moshi,
            Type[] types) {
      this.kindAdapter = adapter(moshi, String.class);
      // types[0] must be the Type of T; an empty array throws ArrayIndexOutOfBoundsException.
      this.dataAdapter = adapter(moshi, types[0]);
    }

    @Override public void toJson(JsonWriter jsonWriter, RedditModelEnvelope<T> object) throws IOException {
      jsonWriter.beginObject();
      jsonWriter.name("kind");
      kindAdapter.toJson(jsonWriter, object.getKind());
      jsonWriter.name("data");
      // Both keys are always written, with no null check on either value.
      dataAdapter.toJson(jsonWriter, object.getData());
      jsonWriter.endObject();
    }

    @Override public RedditModelEnvelope<T> fromJson(JsonReader jsonReader) throws IOException {
      String kind = null;
      T data = null;
      jsonReader.beginObject();
      while(jsonReader.hasNext()) {
    	switch (jsonReader.selectName(OPTIONS)) {
    	case 0:
    		kind = kindAdapter.fromJson(jsonReader);
    		break;
    	case 1:
    		data = dataAdapter.fromJson(jsonReader);
    		break;
    	case -1:
    		jsonReader.nextName();
    		jsonReader.skipValue();
    		break;
    	default:
    	}
      }
      jsonReader.endObject();
      // Matching is by name, not position, so an object with "data" before "kind" gives the same
      // result.
      return new AutoValue_RedditModelEnvelope<>(kind, data);
    }

    private JsonAdapter adapter(Moshi moshi, Type type) {
    	return moshi.adapter(type);
    }
  }

  AutoValue_RedditModelEnvelope(
      String kind,
      T data) {
    super(kind, data);
  }
}
