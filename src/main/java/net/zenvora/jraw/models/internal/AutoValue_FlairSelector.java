/*
 * Converts a FlairSelector to and from a JSON object whose one key, "current", holds a
 * CurrentFlair. That value is passed to the CurrentFlair adapter taken from the Moshi instance.
 * Reading ignores every other key and builds a selector with a null current when the key is
 * absent.
 */
package net.zenvora.jraw.models.internal;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

import net.zenvora.jraw.models.CurrentFlair;

final class AutoValue_FlairSelector extends $AutoValue_FlairSelector {

  public static final class MoshiJsonAdapter extends JsonAdapter<FlairSelector> {
    /**
     * The case labels in fromJson are indexes into this array, so its order must stay in step with
     * them.
     */
    private static final String[] NAMES = new String[] { "current" };

    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<CurrentFlair> currentAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      this.currentAdapter = adapter(moshi, CurrentFlair.class);
    }

    @Override public void toJson(JsonWriter jsonWriter, FlairSelector object) throws IOException {
      jsonWriter.beginObject();
      jsonWriter.name("current");
      // Written with no null check, unlike the optional fields in other adapters; whatever
      // getCurrent() returns goes straight to the CurrentFlair adapter.
      currentAdapter.toJson(jsonWriter, object.getCurrent());
      jsonWriter.endObject();
    }

    @Override public FlairSelector fromJson(JsonReader jsonReader) throws IOException {
      CurrentFlair current = null;
      jsonReader.beginObject();
      while(jsonReader.hasNext()) {
    	switch (jsonReader.selectName(OPTIONS)) {
    	case 0:
    		current = currentAdapter.fromJson(jsonReader);
    		break;
    	case -1:
    		// selectName has not consumed an unknown key, so the name is read first and only then
    		// is its value skipped.
    		jsonReader.nextName();
    		jsonReader.skipValue();
    		break;
    	default:
    	}
      }
      jsonReader.endObject();
      return new AutoValue_FlairSelector(current);
    }

    /**
     * Returns a raw JsonAdapter, so one helper can fill fields of different value types without
     * casts.
     */
    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }

  AutoValue_FlairSelector(
      CurrentFlair current) {
    super(current);
  }
}
