/*
 * Maps a LabeledMultiDescription's body to and from the JSON key "body_md", using a String adapter
 * from Moshi. Reading skips all other keys and builds the description with a null body when
 * body_md is absent. Writing always emits the key.
 */
package net.zenvora.jraw.models.internal;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

final class AutoValue_LabeledMultiDescription extends $AutoValue_LabeledMultiDescription {

  public static final class MoshiJsonAdapter extends JsonAdapter<LabeledMultiDescription> {
	/**
	 * Incoming keys are matched against this array, while toJson writes the same name as a
	 * literal, so renaming the key means changing both.
	 */
	private static final String[] NAMES = new String[] { "body_md" };

	private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<String> bodyAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      this.bodyAdapter = adapter(moshi, String.class);
    }

    @Override public void toJson(JsonWriter jsonWriter, LabeledMultiDescription object) throws IOException {
      jsonWriter.beginObject();
      jsonWriter.name("body_md");
      bodyAdapter.toJson(jsonWriter, object.getBody());
      jsonWriter.endObject();
    }

    @Override public LabeledMultiDescription fromJson(JsonReader jsonReader) throws IOException {
      String body = null;
      jsonReader.beginObject();
      while(jsonReader.hasNext()) {
    	switch (jsonReader.selectName(OPTIONS)) {
    	case 0:
    		body = bodyAdapter.fromJson(jsonReader);
    		break;
    	case -1:
    		// Consumes the unmatched name so that skipValue discards its value rather than the
    		// name.
    		jsonReader.nextName();
    		jsonReader.skipValue();
    		break;
    	default:
    	}
      }
      jsonReader.endObject();
      return new AutoValue_LabeledMultiDescription(body);
    }

    private JsonAdapter adapter(Moshi moshi, Type type) {
    	return moshi.adapter(type);
    }
  }

  AutoValue_LabeledMultiDescription(
      String body) {
    super(body);
  }
}
