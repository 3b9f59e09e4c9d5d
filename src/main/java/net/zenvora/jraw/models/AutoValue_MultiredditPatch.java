/*
 * Reads and writes a partial multireddit update as a JSON object through Moshi, where each of the
 * seven values may be absent. Every delegate adapter is wrapped nullSafe, and toJson writes a key
 * only when its value is non-null. A patch with only displayName set therefore serializes as a
 * single "display_name" entry. fromJson leaves every unmentioned field null, so an absent key and
 * an explicit JSON null read back identically.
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

import net.zenvora.jraw.models.internal.SubredditElement;

final class AutoValue_MultiredditPatch extends $AutoValue_MultiredditPatch {
  AutoValue_MultiredditPatch(
      String description,
      String displayName,
      String iconName,
      String keyColor,
      List<SubredditElement> subreddits,
      String visibility,
      String weightingScheme) {
    super(
        description,
        displayName,
        iconName,
        keyColor,
        subreddits,
        visibility,
        weightingScheme);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<MultiredditPatch> {
    /**
     * Each key's index is its case number in fromJson. The last key is spelled in camelCase, and
     * toJson writes that same spelling, so output from this adapter reads back into
     * weightingScheme.
     */
    private static final String[] NAMES =
        new String[] {
          "description_md",
          "display_name",
          "icon_name",
          "key_color",
          "subreddits",
          "visibility",
          "weightingScheme"
        };

    /**
     * Matches incoming keys against the seven names above without allocating a String for each
     * key.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<String> descriptionAdapter;
    private final JsonAdapter<String> displayNameAdapter;
    private final JsonAdapter<String> iconNameAdapter;
    private final JsonAdapter<String> keyColorAdapter;
    private final JsonAdapter<List<SubredditElement>> subredditsAdapter;
    private final JsonAdapter<String> visibilityAdapter;
    private final JsonAdapter<String> weightingSchemeAdapter;

    /**
     * Because all seven delegates are nullSafe, an explicit JSON null for any key reads as null
     * instead of reaching the underlying adapter.
     */
    public MoshiJsonAdapter(Moshi moshi) {
      this.descriptionAdapter = adapter(moshi, String.class).nullSafe();
      this.displayNameAdapter = adapter(moshi, String.class).nullSafe();
      this.iconNameAdapter = adapter(moshi, String.class).nullSafe();
      this.keyColorAdapter = adapter(moshi, String.class).nullSafe();
      this.subredditsAdapter =
          adapter(moshi, Types.newParameterizedType(List.class, SubredditElement.class)).nullSafe();
      this.visibilityAdapter = adapter(moshi, String.class).nullSafe();
      this.weightingSchemeAdapter = adapter(moshi, String.class).nullSafe();
    }

    @Override
    public MultiredditPatch fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      String description = null;
      String displayName = null;
      String iconName = null;
      String keyColor = null;
      List<SubredditElement> subreddits = null;
      String visibility = null;
      String weightingScheme = null;
      // Keys may come in any order, and a repeated key overwrites the earlier value.
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0:
            description = descriptionAdapter.fromJson(reader);
            break;
          case 1:
            displayName = displayNameAdapter.fromJson(reader);
            break;
          case 2:
            iconName = iconNameAdapter.fromJson(reader);
            break;
          case 3:
            keyColor = keyColorAdapter.fromJson(reader);
            break;
          case 4:
            subreddits = subredditsAdapter.fromJson(reader);
            break;
          case 5:
            visibility = visibilityAdapter.fromJson(reader);
            break;
          case 6:
            weightingScheme = weightingSchemeAdapter.fromJson(reader);
            break;
          // An unrecognised key is not consumed by selectName, so its name and value are skipped
          // here to keep the reader aligned.
          case -1:
            reader.nextName();
            reader.skipValue();
            break;
        }
      }
      reader.endObject();
      // Fields whose key never appeared are passed as null.
      return new AutoValue_MultiredditPatch(
          description, displayName, iconName, keyColor, subreddits, visibility, weightingScheme);
    }

    @Override
    public void toJson(JsonWriter writer, MultiredditPatch value) throws IOException {
      // Each value is checked on its own, so a patch with every field null is written as an empty
      // object {}.
      writer.beginObject();
      String description = value.getDescription();
      if (description != null) {
        writer.name("description_md");
        descriptionAdapter.toJson(writer, description);
      }
      String displayName = value.getDisplayName();
      if (displayName != null) {
        writer.name("display_name");
        displayNameAdapter.toJson(writer, displayName);
      }
      String iconName = value.getIconName();
      if (iconName != null) {
        writer.name("icon_name");
        iconNameAdapter.toJson(writer, iconName);
      }
      String keyColor = value.getKeyColor();
      if (keyColor != null) {
        writer.name("key_color");
        keyColorAdapter.toJson(writer, keyColor);
      }
      List<SubredditElement> subreddits = value.getSubreddits();
      if (subreddits != null) {
        writer.name("subreddits");
        subredditsAdapter.toJson(writer, subreddits);
      }
      String visibility = value.getVisibility();
      if (visibility != null) {
        writer.name("visibility");
        visibilityAdapter.toJson(writer, visibility);
      }
      String weightingScheme = value.getWeightingScheme();
      if (weightingScheme != null) {
        writer.name("weightingScheme");
        weightingSchemeAdapter.toJson(writer, weightingScheme);
      }
      writer.endObject();
    }

    /**
     * Returns the raw type so the typed fields and the nullSafe calls take it without casts.
     */
    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
