/*
 * Converts the JSON object that carries a "subreddits" array into a SubredditSearchResultContainer
 * and back. Each array element is handed to the adapter Moshi provides for SubredditSearchResult,
 * so this class only handles the surrounding object. Keys other than subreddits are skipped, and a
 * missing subreddits key leaves the list null. Writing always emits the key.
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

import net.zenvora.jraw.models.SubredditSearchResult;

final class AutoValue_SubredditSearchResultContainer extends $AutoValue_SubredditSearchResultContainer {

  public static final class MoshiJsonAdapter extends JsonAdapter<SubredditSearchResultContainer> {
    /**
     * Single-name table: case 0 in fromJson corresponds to "subreddits".
     */
    private static final String[] NAMES = new String[] { "subreddits" };

    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<List<SubredditSearchResult>> subredditsAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      // A runtime List<SubredditSearchResult> type makes each element go through
      // SubredditSearchResult's adapter.
      // Not wrapped in nullSafe here, unlike the optional fields in other adapters.
      this.subredditsAdapter = adapter(moshi, Types.newParameterizedType(List.class, SubredditSearchResult.class));
    }

    @Override public void toJson(JsonWriter jsonWriter, SubredditSearchResultContainer object) throws IOException {
      jsonWriter.beginObject();
      jsonWriter.name("subreddits");
      // The list goes to the list adapter exactly as getSubreddits() returns it, with no null
      // check.
      subredditsAdapter.toJson(jsonWriter, object.getSubreddits());
      jsonWriter.endObject();
    }

    @Override public SubredditSearchResultContainer fromJson(JsonReader jsonReader) throws IOException {
      List<SubredditSearchResult> subreddits = null;
      jsonReader.beginObject();
      while(jsonReader.hasNext()) {
    	switch (jsonReader.selectName(OPTIONS)) {
        case 0:
          // A repeated "subreddits" key replaces the earlier list rather than adding to it.
          subreddits = subredditsAdapter.fromJson(jsonReader);
          break;
        case -1:
          // selectName leaves an unmatched name unread, so nextName runs here before the value is
          // skipped.
          jsonReader.nextName();
          jsonReader.skipValue();
          break;
        default:
        }
      }
      jsonReader.endObject();
      return new AutoValue_SubredditSearchResultContainer(subreddits);
    }

    private JsonAdapter adapter(Moshi moshi, Type type) {
    	return moshi.adapter(type);
    }
  }

  /**
   * Package-private, so code outside this package cannot call it directly.
   */
  AutoValue_SubredditSearchResultContainer(List<SubredditSearchResult> subreddits) {
    super(subreddits);
  }
}
