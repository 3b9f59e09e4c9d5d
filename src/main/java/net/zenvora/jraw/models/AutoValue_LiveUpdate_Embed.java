/*
 * Converts LiveUpdate.Embed values to and from a JSON object with a required url and optional
 * width and height. MoshiJsonAdapter resolves one adapter per key up front. fromJson collects
 * values by NAMES index, leaving absent dimensions null, and toJson writes url always but each
 * dimension only when it is non-null, so an embed without a size round-trips unchanged.
 */
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Concrete embed type; its constructor and nested adapter are all it adds.
 */
final class AutoValue_LiveUpdate_Embed extends $AutoValue_LiveUpdate_Embed {
    public static final class MoshiJsonAdapter extends JsonAdapter<LiveUpdate.Embed> {
        /**
         * Indices 0 to 2 here are the case labels fromJson switches on, so this order must stay in
         * step with them.
         */
        private static final String[] NAMES = {"url","width","height",};
                private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);
                        private final JsonAdapter<String> urlAdapter;
                        private final JsonAdapter<Integer> widthAdapter;
                        private final JsonAdapter<Integer> heightAdapter;


                public MoshiJsonAdapter(Moshi moshi) {
                                            // url uses the plain String adapter with no nullSafe
                                            // wrapper and is written on every call.
                                            this.urlAdapter = adapter(moshi, String.class)
                                                                ;
                                            // width and height are optional. They use boxed
                                            // Integer with nullSafe, so a JSON null reads as null.
                                            this.widthAdapter = adapter(moshi, Integer.class)
                                                                .nullSafe()
                                                ;
                                            this.heightAdapter = adapter(moshi, Integer.class)
                                                                .nullSafe()
                                                ;
                                        }


                        public LiveUpdate.Embed fromJson(JsonReader reader) throws IOException {
                                    reader.beginObject();
                                    String url = null;
                                    // Null here means the dimension was absent or JSON null; there
                                    // is no 0 default as there would be with int.
                                    Integer width = null;
                                    Integer height = null;


                                    // Keys can come in any order; a duplicate key overwrites the
                                    // earlier value.
                                    while (reader.hasNext()) {
                                                switch (reader.selectName(OPTIONS)) {
                                                            case 0 :
                                                                            url = urlAdapter.fromJson(reader);
                                                                            break;
                                                            case 1 :
                                                                            width = widthAdapter.fromJson(reader);
                                                                            break;
                                                            case 2 :
                                                                            height = heightAdapter.fromJson(reader);
                                                                            break;
                                                            case -1 :
                                                                            // Unknown keys are consumed name then value, keeping
                                                                            // the reader positioned on the next entry.
                                                                            reader.nextName();
                                                                            reader.skipValue();
                                                                            break;
                                                            default:
                                                                            break;
                                                        }
                                            }


                                    // Consumes the closing brace after every entry has been read.
                                    reader.endObject();
                                    return new AutoValue_LiveUpdate_Embed(url, width, height);
                                }


                        public void toJson(JsonWriter writer, LiveUpdate.Embed object) throws IOException {
                                    writer.beginObject();
                                    writer.name("url");
                                    // url is written with no null check.
                                    urlAdapter.toJson(writer, object.getUrl());


                                    // Skipping a null width leaves the key absent on output, which
                                    // fromJson reads back as null; for example width 640 with a
                                    // null height writes only url and width.
                                    Integer width = object.getWidth();
                                    if (width!= null) {
                                                        writer.name("width");
                                                        widthAdapter.toJson(writer, width);
                                                                    }
                                    Integer height = object.getHeight();
                                    if (height!= null) {
                                                        writer.name("height");
                                                        heightAdapter.toJson(writer, height);
                                                                    }
                                    // Closes the object whether zero, one or both dimensions were
                                    // written.
                                    writer.endObject();
                                }


        /**
         * Raw return so one helper fills both the String and Integer adapter fields.
         */
        private JsonAdapter adapter(Moshi moshi, Type type) {
                    return moshi.adapter(type);
                }
    }

    /**
     * Three values in NAMES order, passed unchanged to the superclass constructor.
     */
    AutoValue_LiveUpdate_Embed(final String url, final Integer width, final Integer height) {
        super(url, width, height);
    }


}
