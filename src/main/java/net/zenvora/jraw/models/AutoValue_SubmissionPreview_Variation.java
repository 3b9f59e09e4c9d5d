/*
 * Reads and writes one preview variation, a URL plus an integer width and height, as a JSON
 * object. fromJson matches each key against a fixed name table and hands its value to a String or
 * int adapter from Moshi. It skips unknown keys and then builds the value from the three locals.
 * toJson writes url, width and height in that order from the getters.
 */
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

final class AutoValue_SubmissionPreview_Variation extends $AutoValue_SubmissionPreview_Variation {

  AutoValue_SubmissionPreview_Variation(
      final String url,
      final int width,
      final int height) {
    super(url, width, height);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<net.zenvora.jraw.models.SubmissionPreview.Variation> {
    /**
     * Each position is the index selectName returns and must match the case labels in fromJson:
     * "url" is 0, "width" is 1 and "height" is 2.
     */
    private static final String[] NAMES = {"url", "width", "height"};

    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(MoshiJsonAdapter.NAMES);

    private final JsonAdapter<String> urlAdapter;

    private final JsonAdapter<Integer> widthAdapter;

    private final JsonAdapter<Integer> heightAdapter;

    public MoshiJsonAdapter(final Moshi moshi) {
      this.urlAdapter = adapter(moshi, String.class);
      // Integer.TYPE requests Moshi's adapter for primitive int. Its boxed result is unboxed into
      // the int locals in fromJson.
      this.widthAdapter = adapter(moshi, Integer.TYPE);
      this.heightAdapter = adapter(moshi, Integer.TYPE);
    }

    private <T> JsonAdapter<T> adapter(final Moshi moshi, final Type type) {
      return moshi.adapter(type);
    }

    @Override
    public net.zenvora.jraw.models.SubmissionPreview.Variation fromJson(
        final JsonReader reader) throws IOException {
      reader.beginObject();
      String url = null;
      // A missing dimension stays 0 and a missing url stays null. For example,
      // {"url":"u","width":640} yields url "u", width 640 and height 0.
      int width = 0;
      int height = 0;
      while (reader.hasNext()) {
        switch (reader.selectName(MoshiJsonAdapter.OPTIONS)) {
          case 0:
            url = this.urlAdapter.fromJson(reader);
            break;
          case 1:
            width = this.widthAdapter.fromJson(reader);
            break;
          case 2:
            height = this.heightAdapter.fromJson(reader);
            break;
          default:
            // selectName leaves an unmatched name unread, so it is consumed here and its value
            // skipped before the loop checks for another key.
            reader.nextName();
            reader.skipValue();
        }
      }
      reader.endObject();
      return new AutoValue_SubmissionPreview_Variation(url, width, height);
    }

    @Override
    public void toJson(final JsonWriter writer,
        final SubmissionPreview.Variation value) throws IOException {
      writer.beginObject();
      writer.name("url");
      this.urlAdapter.toJson(writer, value.getUrl());
      writer.name("width");
      // The int from getWidth is boxed to Integer to fit the adapter's type, and the same happens
      // for height below.
      this.widthAdapter.toJson(writer, value.getWidth());
      writer.name("height");
      this.heightAdapter.toJson(writer, value.getHeight());
      writer.endObject();
    }
  }
}
