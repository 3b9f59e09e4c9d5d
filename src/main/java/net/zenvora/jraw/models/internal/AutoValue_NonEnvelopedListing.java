/*
 * Converts a NonEnvelopedListing<T> to and from a JSON object with an "after" string and a
 * "children" array. The caller supplies the element type as types[0], and the constructor wraps it
 * in List<T> so that T's adapter decodes each child. Reading accepts the keys in any order, skips
 * unknown ones and leaves a field null when its key is absent. Writing always emits both keys.
 */
package net.zenvora.jraw.models.internal;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

final class AutoValue_NonEnvelopedListing<T> extends $AutoValue_NonEnvelopedListing<T> {

  public static final class MoshiJsonAdapter<T> extends JsonAdapter<NonEnvelopedListing<T>> {
	/**
	 * Index 0 feeds case 0 (nextName) and index 1 feeds case 1 (children); reordering this array
	 * without the cases would swap the fields.
	 */
	private static final String[] NAMES = new String[] { "after", "children" };

	private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);
	
    private final JsonAdapter<String> nextNameAdapter;
	private final JsonAdapter<List<T>> childrenAdapter;

    @SuppressWarnings("unchecked")
	public MoshiJsonAdapter(
            Moshi moshi,
            Type[] types) {
      this.nextNameAdapter = adapter(moshi, String.class);
      // The element Type comes from types[0]. For example, types holding SubredditElement.class
      // give an adapter for List<SubredditElement>.
      this.childrenAdapter = adapter(moshi, Types.newParameterizedType(List.class, types[0]));
    }

    @Override public void toJson(JsonWriter jsonWriter, NonEnvelopedListing<T> object) throws IOException {
      jsonWriter.beginObject();
      jsonWriter.name("after");
      nextNameAdapter.toJson(jsonWriter, object.getNextName());
      jsonWriter.name("children");
      childrenAdapter.toJson(jsonWriter, object.getChildren());
      jsonWriter.endObject();
    }

    @Override public NonEnvelopedListing<T> fromJson(JsonReader jsonReader) throws IOException {
    	String nextName = null;
    	List<T> children = null;
    	jsonReader.beginObject();
        while(jsonReader.hasNext()) {
        	switch (jsonReader.selectName(OPTIONS)) {
        	case 0:
        		// The JSON key "after" fills the nextName property.
        		nextName = nextNameAdapter.fromJson(jsonReader);
        		break;
        	case 1:
        		children = childrenAdapter.fromJson(jsonReader);
        		break;
        	case -1:
        		jsonReader.nextName();
        		jsonReader.skipValue();
        		break;
        	default:
        	}
        }
        jsonReader.endObject();
    	// A missing key passes null for that argument.
    	return new AutoValue_NonEnvelopedListing<>(nextName, children);
    }

    private JsonAdapter adapter(Moshi moshi, Type type) {
    	return moshi.adapter(type);
    }
  }

  AutoValue_NonEnvelopedListing(
      String nextName,
      List<T> children) {
    super(nextName, children);
  }
}
