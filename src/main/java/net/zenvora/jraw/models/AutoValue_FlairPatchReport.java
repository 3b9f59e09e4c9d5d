/*
 * Converts FlairPatchReport values to and from a JSON object with the keys status, ok and errors,
 * using one Moshi adapter per key. MoshiJsonAdapter fetches those three adapters once from a Moshi
 * instance. fromJson fills local defaults from whatever keys appear and hands them to the
 * package-private constructor, and toJson reads the getters back out in the same key order.
 */
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

final class AutoValue_FlairPatchReport extends $AutoValue_FlairPatchReport {
    public static final class MoshiJsonAdapter extends JsonAdapter<FlairPatchReport> {
        /**
         * Position in this array is the number selectName returns, so entries 0, 1 and 2 must stay
         * aligned with the case labels in fromJson; inserting or reordering a name routes values
         * to the wrong field.
         */
        private static final String[] NAMES = {"status","ok","errors",};
                /**
                 * Built once from NAMES and shared by every adapter instance, since the key set
                 * never changes.
                 */
                private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);
                        private final JsonAdapter<String> statusAdapter;
                        private final JsonAdapter<Boolean> okAdapter;
                        private final JsonAdapter<Map<String, String>> errorsAdapter;


                public MoshiJsonAdapter(Moshi moshi) {
                                            this.statusAdapter = adapter(moshi, String.class)
                                                                ;
                                            // Boolean.TYPE requests Moshi's primitive boolean
                                            // adapter, matching the primitive ok argument the
                                            // constructor takes.
                                            this.okAdapter = adapter(moshi, Boolean.TYPE)
                                                                ;
                                            // The errors value must be a JSON object of string to
                                            // string; for example {"a":"b"} becomes a one-entry
                                            // Map from a to b.
                                            this.errorsAdapter = adapter(moshi, Types.newParameterizedType(Map.class, String.class, String.class))
                                                                ;
                                        }


                        public FlairPatchReport fromJson(JsonReader reader) throws IOException {
                                    reader.beginObject();
                                    // These starting values are what the result holds for any key
                                    // the JSON leaves out, so an input of just {"status":"x"}
                                    // yields ok false and errors null.
                                    String status = null;
                                    boolean ok = false;
                                    Map<String, String> errors = null;


                                    // Keys may come in any order, and a repeated key overwrites
                                    // the value read earlier.
                                    while (reader.hasNext()) {
                                                switch (reader.selectName(OPTIONS)) {
                                                            case 0 :
                                                                            status = statusAdapter.fromJson(reader);
                                                                            break;
                                                            case 1 :
                                                                            ok = okAdapter.fromJson(reader);
                                                                            break;
                                                            case 2 :
                                                                            errors = errorsAdapter.fromJson(reader);
                                                                            break;
                                                            case -1 :
                                                                            // An unknown key's name must be consumed before
                                                                            // skipValue can discard its value, which may be a
                                                                            // scalar, an array or a whole nested object.
                                                                            reader.nextName();
                                                                            reader.skipValue();
                                                                            break;
                                                            default:
                                                                            break;
                                                        }
                                            }


                                    reader.endObject();
                                    return new AutoValue_FlairPatchReport(status, ok, errors);
                                }


                        /**
                         * Every key is written on every call with no null check, so a null status
                         * or errors value is passed straight to its adapter.
                         */
                        public void toJson(JsonWriter writer, FlairPatchReport object) throws IOException {
                                    writer.beginObject();
                                    writer.name("status");
                                    statusAdapter.toJson(writer, object.getStatus());


                                    writer.name("ok");
                                    okAdapter.toJson(writer, object.isOk());


                                    writer.name("errors");
                                    errorsAdapter.toJson(writer, object.getErrors());


                                    writer.endObject();
                                }


        /**
         * Returns a raw JsonAdapter so one helper can feed fields of three different parameterized
         * types.
         */
        private JsonAdapter adapter(Moshi moshi, Type type) {
                    return moshi.adapter(type);
                }
    }

    AutoValue_FlairPatchReport(final String status, final boolean ok, final Map<String, String> errors) {
        super(status, ok, errors);
    }


}
