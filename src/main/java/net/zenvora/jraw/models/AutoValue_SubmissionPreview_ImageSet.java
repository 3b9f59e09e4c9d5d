/*
 * Maps one image set of a submission preview to and from a JSON object keyed "source",
 * "resolutions" and "id". While reading, the single source variation and the list of resolution
 * variations go to adapters that Moshi supplies for Variation, and the id is read as a string.
 * After the closing brace the three values are handed to the constructor. Writing emits all three
 * keys from the value's getters, in the order source, resolutions, id, whatever order the input
 * had.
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

final class AutoValue_SubmissionPreview_ImageSet extends $AutoValue_SubmissionPreview_ImageSet {

  AutoValue_SubmissionPreview_ImageSet(
      final net.zenvora.jraw.models.SubmissionPreview.Variation source,
      final List<net.zenvora.jraw.models.SubmissionPreview.Variation> resolutions,
      final String id) {
    super(source, resolutions, id);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<net.zenvora.jraw.models.SubmissionPreview.ImageSet> {
    /**
     * Each array index equals the matching case label in fromJson. For example, an "id" key
     * selects index 2 and is read by idAdapter.
     */
    private static final String[] NAMES = {"source", "resolutions", "id"};

    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(MoshiJsonAdapter.NAMES);

    private final JsonAdapter<SubmissionPreview.Variation> sourceAdapter;

    private final JsonAdapter<List<net.zenvora.jraw.models.SubmissionPreview.Variation>> resolutionsAdapter;

    private final JsonAdapter<String> idAdapter;

    public MoshiJsonAdapter(final Moshi moshi) {
      this.sourceAdapter = adapter(moshi, net.zenvora.jraw.models.SubmissionPreview.Variation.class);
      // The List<Variation> type is built at runtime so Moshi returns a list adapter that reads
      // each element through its Variation adapter.
      this.resolutionsAdapter = adapter(moshi, Types.newParameterizedType(List.class, net.zenvora.jraw.models.SubmissionPreview.Variation.class));
      this.idAdapter = adapter(moshi, String.class);
    }

    private <T> JsonAdapter<T> adapter(final Moshi moshi, final Type type) {
      return moshi.adapter(type);
    }

    @Override
    public SubmissionPreview.ImageSet fromJson(final JsonReader reader) throws IOException {
      reader.beginObject();
      net.zenvora.jraw.models.SubmissionPreview.Variation source = null;
      List<net.zenvora.jraw.models.SubmissionPreview.Variation> resolutions = null;
      // All three start as null, so any key missing from the JSON is passed to the constructor as
      // null. For example, {"id":"x"} passes source null, resolutions null and id "x".
      String id = null;
      while (reader.hasNext()) {
        switch (reader.selectName(MoshiJsonAdapter.OPTIONS)) {
          case 0:
            source = this.sourceAdapter.fromJson(reader);
            break;
          case 1:
            resolutions = this.resolutionsAdapter.fromJson(reader);
            break;
          case 2:
            // If a key appears twice, the later value wins, because each case simply reassigns its
            // local.
            id = this.idAdapter.fromJson(reader);
            break;
          default:
            // An unmatched key is consumed by name and its value skipped, whether it holds a
            // scalar, an object or an array. The loop then moves on to the next key.
            reader.nextName();
            reader.skipValue();
        }
      }
      reader.endObject();
      return new AutoValue_SubmissionPreview_ImageSet(source, resolutions, id);
    }

    @Override
    public void toJson(final JsonWriter writer,
        final SubmissionPreview.ImageSet value) throws IOException {
      writer.beginObject();
      writer.name("source");
      this.sourceAdapter.toJson(writer, value.getSource());
      writer.name("resolutions");
      this.resolutionsAdapter.toJson(writer, value.getResolutions());
      writer.name("id");
      this.idAdapter.toJson(writer, value.getId());
      writer.endObject();
    }
  }
}
