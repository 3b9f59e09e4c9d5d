/*
 * Converts flair JSON objects to the immutable flair value and back through the nested Moshi
 * adapter, which maps the keys "user", "flair_css_class" and "flair_text" to the three constructor
 * arguments. Reading walks the object once, keeps the last value seen for each key and skips
 * unknown keys. Writing always emits "user" and emits the other two only when they are non-null.
 */
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

final class AutoValue_SimpleFlairInfo extends $AutoValue_SimpleFlairInfo {
  AutoValue_SimpleFlairInfo(
      String user,
      String cssClass,
      String text) {
    super(user, cssClass, text);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<SimpleFlairInfo> {
    private static final String[] NAMES = new String[] {
          "user",
          "flair_css_class",
          "flair_text"
    };

    /**
     * Options.of pre-encodes NAMES so that selectName can match a key by its index; each index
     * must equal its case label in fromJson.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<String> userAdapter;
    private final JsonAdapter<String> cssClassAdapter;
    private final JsonAdapter<String> textAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      this.userAdapter = adapter(moshi, String.class);
      this.cssClassAdapter = adapter(moshi, String.class).nullSafe();
      this.textAdapter = adapter(moshi, String.class).nullSafe();
    }

    @Override
    public SimpleFlairInfo fromJson(JsonReader reader) throws IOException {
      String user = null;
      String cssClass = null;
      String text = null;
      reader.beginObject();
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0:
            user = userAdapter.fromJson(reader);
            break;
          case 1:
            cssClass = cssClassAdapter.fromJson(reader);
            break;
          case 2:
            text = textAdapter.fromJson(reader);
            break;
          // selectName returns -1 for an unlisted key without consuming it, so nextName must read
          // the name before skipValue discards the value, or the reader would be left in the
          // middle of a pair.
          default:
            reader.nextName();
            reader.skipValue();
        }
      }
      reader.endObject();
      // Keys absent from the input stay null; for example {"user":"a","flair_text":null} yields
      // user "a" and a null css class and text.
      return new AutoValue_SimpleFlairInfo(user, cssClass, text);
    }

    @Override
    public void toJson(JsonWriter writer, SimpleFlairInfo object) throws IOException {
      writer.beginObject();
      writer.name("user");
      userAdapter.toJson(writer, object.getUser());
      String cssClass = object.getCssClass();
      if (cssClass != null) {
        writer.name("flair_css_class");
        cssClassAdapter.toJson(writer, cssClass);
      }
      String text = object.getText();
      if (text != null) {
        writer.name("flair_text");
        textAdapter.toJson(writer, text);
      }
      writer.endObject();
    }

    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
