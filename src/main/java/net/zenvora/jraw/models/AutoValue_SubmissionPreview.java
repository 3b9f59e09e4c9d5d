/*
 * Converts a submission preview to and from a JSON object with an "images" list and an "enabled"
 * flag. fromJson reads the keys in any order and sends each value to an adapter obtained from
 * Moshi, then passes both values to the package-private constructor. toJson writes the same two
 * keys from the value's getters. Each image set in the list is handled by whatever adapter Moshi
 * supplies for ImageSet.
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

final class AutoValue_SubmissionPreview extends $AutoValue_SubmissionPreview {

  AutoValue_SubmissionPreview(
      final List<ImageSet> images,
      final boolean enabled) {
    super(images, enabled);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<net.zenvora.jraw.models.SubmissionPreview> {
    /**
     * Each name's position is the index selectName returns, so reordering this array means
     * reordering the switch cases in fromJson as well.
     */
    private static final String[] NAMES = {"images", "enabled"};

    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(MoshiJsonAdapter.NAMES);

    private final JsonAdapter<List<net.zenvora.jraw.models.SubmissionPreview.ImageSet>> imagesAdapter;

    private final JsonAdapter<Boolean> enabledAdapter;

    public MoshiJsonAdapter(final Moshi moshi) {
      // Adapters are looked up once per adapter instance and reused on every call. The
      // List<ImageSet> type is built at runtime because a parameterized class literal cannot be
      // written in Java.
      this.imagesAdapter = adapter(moshi, Types.newParameterizedType(List.class, ImageSet.class));
      this.enabledAdapter = adapter(moshi, Boolean.TYPE);
    }

    private <T> JsonAdapter<T> adapter(final Moshi moshi, final Type type) {
      return moshi.adapter(type);
    }

    @Override
    public net.zenvora.jraw.models.SubmissionPreview fromJson(final JsonReader reader) throws
        IOException {
      reader.beginObject();
      List<net.zenvora.jraw.models.SubmissionPreview.ImageSet> images = null;
      // These are the defaults when a key is absent: with no "images" key the list passed on is
      // null, and with no "enabled" key the flag is false.
      boolean enabled = false;
      while (reader.hasNext()) {
        switch (reader.selectName(MoshiJsonAdapter.OPTIONS)) {
          case 0:
            images = this.imagesAdapter.fromJson(reader);
            break;
          case 1:
            enabled = this.enabledAdapter.fromJson(reader);
            break;
          default:
            // selectName returns -1 without consuming a name it does not match. The name is
            // therefore read here and its value skipped, which leaves the reader at the next key.
            reader.nextName();
            reader.skipValue();
        }
      }
      reader.endObject();
      return new AutoValue_SubmissionPreview(images, enabled);
    }

    @Override
    public void toJson(final JsonWriter writer, final net.zenvora.jraw.models.SubmissionPreview value)
          throws IOException {
      writer.beginObject();
      writer.name("images");
      this.imagesAdapter.toJson(writer, value.getImages());
      writer.name("enabled");
      this.enabledAdapter.toJson(writer, value.isEnabled());
      writer.endObject();
    }
  }
}
