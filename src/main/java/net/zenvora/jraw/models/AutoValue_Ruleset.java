/*
 * Converts a subreddit's rule set to and from a JSON object holding a "rules" list of
 * SubredditRule and a "site_rules" list of strings, using Moshi list adapters built once per
 * adapter instance. fromJson accepts the two keys in either order and skips any others. toJson
 * always writes both keys, rules first.
 */
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

final class AutoValue_Ruleset extends $AutoValue_Ruleset {
  AutoValue_Ruleset(List<SubredditRule> subredditRules, List<String> siteRules) {
    super(subredditRules, siteRules);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<Ruleset> {
    /**
     * Index 0 fills subredditRules and index 1 fills siteRules, matching the case numbers in
     * fromJson.
     */
    private static final String[] NAMES =
        new String[] {"rules", "site_rules"};
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<List<SubredditRule>> subredditRulesAdapter;
    private final JsonAdapter<List<String>> siteRulesAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      this.subredditRulesAdapter =
          adapter(moshi, Types.newParameterizedType(List.class, SubredditRule.class));
      // The element type is carried by Types.newParameterizedType, so Moshi returns an adapter for
      // List of String rather than a raw List.
      this.siteRulesAdapter = adapter(moshi, Types.newParameterizedType(List.class, String.class));
    }

    @Override
    public Ruleset fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      // A missing "rules" or "site_rules" key leaves the corresponding list null when it is passed
      // to the constructor.
      List<SubredditRule> subredditRules = null;
      List<String> siteRules = null;
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0:
            subredditRules = subredditRulesAdapter.fromJson(reader);
            break;
          case 1:
            siteRules = siteRulesAdapter.fromJson(reader);
            break;
          // Unknown keys are consumed here so the loop can move on to the next name.
          case -1:
            reader.nextName();
            reader.skipValue();
            break;
        }
      }
      reader.endObject();
      return new AutoValue_Ruleset(subredditRules, siteRules);
    }

    @Override
    public void toJson(JsonWriter writer, Ruleset value) throws IOException {
      writer.beginObject();
      // These adapters are not wrapped nullSafe, so the list adapter Moshi returns decides how a
      // null list is written.
      writer.name("rules");
      subredditRulesAdapter.toJson(writer, value.getSubredditRules());
      writer.name("site_rules");
      siteRulesAdapter.toJson(writer, value.getSiteRules());
      writer.endObject();
    }

    /**
     * The raw return type lets the two parameterized fields take the result without casts.
     */
    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
