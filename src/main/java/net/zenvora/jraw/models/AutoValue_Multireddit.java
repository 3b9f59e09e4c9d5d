/*
 * Reads and writes a multireddit as a JSON object through Moshi. The outer class only forwards its
 * thirteen values to its superclass constructor. The nested adapter builds one delegate adapter
 * per value in its constructor and reuses them on every call. fromJson gathers values into locals
 * in whatever order the keys arrive and builds the object only after the closing brace, while
 * toJson writes the keys in a fixed order. The created date's adapter is chosen through the JSON
 * qualifier annotations on the getCreated getter, so any qualifier placed there decides which Date
 * adapter Moshi returns.
 */
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.zenvora.jraw.models.internal.SubredditElement;

final class AutoValue_Multireddit extends $AutoValue_Multireddit {
  /**
   * Passes every value unchanged to the superclass, so whatever happens to nulls, such as keys
   * missing from the JSON, is decided there.
   */
  AutoValue_Multireddit(
      boolean editable,
      String copiedFrom,
      Date created,
      String codeName,
      String description,
      String displayName,
      String iconName,
      String keyColor,
      String iconUrl,
      String path,
      List<SubredditElement> subredditElements,
      String visibility,
      String weightingScheme) {
    super(
        editable,
        copiedFrom,
        created,
        codeName,
        description,
        displayName,
        iconName,
        keyColor,
        iconUrl,
        path,
        subredditElements,
        visibility,
        weightingScheme);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<Multireddit> {
    /**
     * Each key's position in this array is the case number fromJson switches on. Reordering or
     * inserting a key therefore means renumbering the cases: for example, "name" sits at index 3
     * and lands in codeName.
     */
    private static final String[] NAMES =
        new String[] {
          "can_edit",
          "copied_from",
          "created_utc",
          "name",
          "description_md",
          "display_name",
          "icon_name",
          "key_color",
          "icon_url",
          "path",
          "subreddits",
          "visibility",
          "weighting_scheme"
        };

    /**
     * Options encodes the names once, so selectName can match an incoming key against all thirteen
     * without building a String for it.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<Boolean> editableAdapter;
    private final JsonAdapter<String> copiedFromAdapter;
    private final JsonAdapter<Date> createdAdapter;
    private final JsonAdapter<String> codeNameAdapter;
    private final JsonAdapter<String> descriptionAdapter;
    private final JsonAdapter<String> displayNameAdapter;
    private final JsonAdapter<String> iconNameAdapter;
    private final JsonAdapter<String> keyColorAdapter;
    private final JsonAdapter<String> iconUrlAdapter;
    private final JsonAdapter<String> pathAdapter;
    private final JsonAdapter<List<SubredditElement>> subredditElementsAdapter;
    private final JsonAdapter<String> visibilityAdapter;
    private final JsonAdapter<String> weightingSchemeAdapter;

    /**
     * Only copied_from and icon_url get nullSafe wrappers, and those two are also the only keys
     * toJson leaves out when their value is null.
     */
    public MoshiJsonAdapter(Moshi moshi) {
      // Boolean.TYPE asks Moshi for the primitive boolean adapter rather than the boxed one, which
      // matches the primitive editable local it fills.
      this.editableAdapter = adapter(moshi, Boolean.TYPE);
      this.copiedFromAdapter = adapter(moshi, String.class).nullSafe();
      // Passing null as the type makes the helper use the getter's declared return type unchanged,
      // which is Date here.
      this.createdAdapter = adapterWithQualifier(moshi, "getCreated", null);
      this.codeNameAdapter = adapter(moshi, String.class);
      this.descriptionAdapter = adapter(moshi, String.class);
      this.displayNameAdapter = adapter(moshi, String.class);
      this.iconNameAdapter = adapter(moshi, String.class);
      this.keyColorAdapter = adapter(moshi, String.class);
      this.iconUrlAdapter = adapter(moshi, String.class).nullSafe();
      this.pathAdapter = adapter(moshi, String.class);
      this.subredditElementsAdapter =
          adapter(
              moshi, Types.newParameterizedType(List.class, SubredditElement.class));
      this.visibilityAdapter = adapter(moshi, String.class);
      this.weightingSchemeAdapter = adapter(moshi, String.class);
    }

    @Override
    public Multireddit fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      // Locals start at false or null, so any key absent from the input reaches the constructor
      // with that default.
      boolean editable = false;
      String copiedFrom = null;
      Date created = null;
      String codeName = null;
      String description = null;
      String displayName = null;
      String iconName = null;
      String keyColor = null;
      String iconUrl = null;
      String path = null;
      List<SubredditElement> subredditElements = null;
      String visibility = null;
      String weightingScheme = null;
      // Duplicate keys are not rejected: a later occurrence simply overwrites the value read
      // earlier.
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0:
            editable = editableAdapter.fromJson(reader);
            break;
          case 1:
            copiedFrom = copiedFromAdapter.fromJson(reader);
            break;
          case 2:
            created = createdAdapter.fromJson(reader);
            break;
          case 3:
            codeName = codeNameAdapter.fromJson(reader);
            break;
          case 4:
            description = descriptionAdapter.fromJson(reader);
            break;
          case 5:
            displayName = displayNameAdapter.fromJson(reader);
            break;
          case 6:
            iconName = iconNameAdapter.fromJson(reader);
            break;
          case 7:
            keyColor = keyColorAdapter.fromJson(reader);
            break;
          case 8:
            iconUrl = iconUrlAdapter.fromJson(reader);
            break;
          case 9:
            path = pathAdapter.fromJson(reader);
            break;
          case 10:
            subredditElements = subredditElementsAdapter.fromJson(reader);
            break;
          case 11:
            visibility = visibilityAdapter.fromJson(reader);
            break;
          case 12:
            weightingScheme = weightingSchemeAdapter.fromJson(reader);
            break;
          // selectName returns -1 without consuming an unrecognised key, so the name must be read
          // and its value skipped before the loop can continue. For example, an extra "foo": [1,
          // 2] pair is discarded whole.
          case -1:
            reader.nextName();
            reader.skipValue();
            break;
        }
      }
      // Reached only once hasNext reports no more names, so the whole object is consumed before
      // the result is built.
      reader.endObject();
      return new AutoValue_Multireddit(
          editable,
          copiedFrom,
          created,
          codeName,
          description,
          displayName,
          iconName,
          keyColor,
          iconUrl,
          path,
          subredditElements,
          visibility,
          weightingScheme);
    }

    @Override
    public void toJson(JsonWriter writer, Multireddit value) throws IOException {
      // Keys are written in NAMES order, whatever order they were read in.
      writer.beginObject();
      writer.name("can_edit");
      editableAdapter.toJson(writer, value.isEditable());
      // A null copiedFrom omits the key entirely rather than writing a JSON null; iconUrl below
      // gets the same treatment.
      String copiedFrom = value.getCopiedFrom();
      if (copiedFrom != null) {
        writer.name("copied_from");
        copiedFromAdapter.toJson(writer, copiedFrom);
      }
      writer.name("created_utc");
      createdAdapter.toJson(writer, value.getCreated());
      writer.name("name");
      codeNameAdapter.toJson(writer, value.getCodeName());
      writer.name("description_md");
      descriptionAdapter.toJson(writer, value.getDescription());
      writer.name("display_name");
      displayNameAdapter.toJson(writer, value.getDisplayName());
      writer.name("icon_name");
      iconNameAdapter.toJson(writer, value.getIconName());
      writer.name("key_color");
      keyColorAdapter.toJson(writer, value.getKeyColor());
      String iconUrl = value.getIconUrl();
      if (iconUrl != null) {
        writer.name("icon_url");
        iconUrlAdapter.toJson(writer, iconUrl);
      }
      writer.name("path");
      pathAdapter.toJson(writer, value.getPath());
      writer.name("subreddits");
      subredditElementsAdapter.toJson(writer, value.getSubredditElements());
      writer.name("visibility");
      visibilityAdapter.toJson(writer, value.getVisibility());
      writer.name("weighting_scheme");
      weightingSchemeAdapter.toJson(writer, value.getWeightingScheme());
      writer.endObject();
    }

    /**
     * Returning the raw JsonAdapter lets each typed field take the result without a cast, at the
     * cost of an unchecked assignment.
     */
    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }

    private JsonAdapter adapterWithQualifier(Moshi moshi, String name, Type type) {
      try {
        Method getter = Multireddit.class.getMethod(name);
        Set<Annotation> annotations = new LinkedHashSet<>();
        for (Annotation a : getter.getAnnotations()) {
          if (a.annotationType().isAnnotationPresent(JsonQualifier.class)) {
            annotations.add(a);
          }
        }
        Type t = getter.getGenericReturnType();
        if (type != null) {
          if (t instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) t;
            t = Types.newParameterizedType(p.getRawType(), type);
          } else if (t instanceof TypeVariable) {
            t = type;
          }
        }
        return moshi.adapter(t, annotations);
      } catch (NoSuchMethodException e) {
        throw new RuntimeException("No method named " + name, e);
      }
    }
  }
}
