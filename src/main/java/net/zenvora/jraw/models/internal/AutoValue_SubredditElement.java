/*
 * Converts a SubredditElement to and from a JSON object whose only recognised key, "name", is read
 * with Moshi's String adapter. Reading discards any other key and builds the element with a null
 * name when the key is missing. Writing always emits the name key.
 */
package net.zenvora.jraw.models.internal;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

final class AutoValue_SubredditElement extends $AutoValue_SubredditElement {

  public static final class MoshiJsonAdapter extends JsonAdapter<SubredditElement> {
	private static final String[] NAMES = new String[] { "name" };
	
	private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);
	
    /**
     * Created once per adapter instance and reused for every element read or written.
     */
    private final JsonAdapter<String> nameAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      this.nameAdapter = adapter(moshi, String.class);
    }

    @Override public void toJson(JsonWriter jsonWriter, SubredditElement object) throws IOException {
      jsonWriter.beginObject();
      jsonWriter.name("name");
      nameAdapter.toJson(jsonWriter, object.getName());
      jsonWriter.endObject();
    }

    @Override public SubredditElement fromJson(JsonReader jsonReader) throws IOException {
      // Stays null unless a "name" key is seen; a repeated key keeps the last value.
      String name = null;
      jsonReader.beginObject();
      while(jsonReader.hasNext()) {
    	// selectName returns 0 or -1, and -1 requires nextName before skipValue.
    	switch (jsonReader.selectName(OPTIONS)) {
    	case 0:
    		name = nameAdapter.fromJson(jsonReader);
    		break;
    	case -1:
    		jsonReader.nextName();
    		jsonReader.skipValue();
    		break;
    	default:
    	}
      }
      jsonReader.endObject();
      return new AutoValue_SubredditElement(name);
    }

    /**
     * The raw return type lets the adapter be assigned to the typed field without a cast.
     */
    private JsonAdapter adapter(Moshi moshi, Type type) {
    	return moshi.adapter(type);
    }
  }

  AutoValue_SubredditElement(
      String name) {
    super(name);
  }
}
