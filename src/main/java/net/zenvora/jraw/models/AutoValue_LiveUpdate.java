/*
 * Converts LiveUpdate values to and from a JSON object of seven keys, including a list of embeds
 * and a created_utc timestamp. MoshiJsonAdapter gets one adapter per key from Moshi at
 * construction, using a reflective lookup through getCreated for the Date so that getter's
 * JsonQualifier annotations take part. fromJson gathers values by NAMES index into locals and
 * hands them to the package-private constructor; toJson writes them back through the same
 * adapters.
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

/**
 * Holds no logic beyond its constructor; JSON conversion lives in the nested adapter.
 */
final class AutoValue_LiveUpdate extends $AutoValue_LiveUpdate {
    public static final class MoshiJsonAdapter extends JsonAdapter<LiveUpdate> {
        /**
         * The index in this array is the selectName result each case label expects; created_utc
         * fills created and name fills fullName.
         */
        private static final String[] NAMES = {"id","author","body","created_utc","name","embeds","stricken",};
                private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);
                        private final JsonAdapter<String> idAdapter;
                        private final JsonAdapter<String> authorAdapter;
                        private final JsonAdapter<String> bodyAdapter;
                        private final JsonAdapter<Date> createdAdapter;
                        private final JsonAdapter<String> fullNameAdapter;
                        /**
                         * Embeds are read as a JSON array, each element handled by whatever
                         * adapter Moshi supplies for LiveUpdate.Embed.
                         */
                        private final JsonAdapter<List<LiveUpdate.Embed>> embedsAdapter;
                        private final JsonAdapter<Boolean> strickenAdapter;


                /**
                 * Resolves all seven adapters up front, so the reflective lookup for created
                 * throws from here if getCreated cannot be found.
                 */
                public MoshiJsonAdapter(Moshi moshi) {
                                            this.idAdapter = adapter(moshi, String.class)
                                                                ;
                                            this.authorAdapter = adapter(moshi, String.class)
                                                                ;
                                            this.bodyAdapter = adapter(moshi, String.class)
                                                                ;
                                            // A null typeArgument keeps getCreated's declared Date
                                            // type, so only its qualifier annotations change which
                                            // adapter is chosen.
                                            this.createdAdapter = adapterWithQualifier(moshi, "getCreated", null)
                                                                ;
                                            this.fullNameAdapter = adapter(moshi, String.class)
                                                                ;
                                            // Builds the List<LiveUpdate.Embed> type by hand,
                                            // since a class literal cannot express a parameterized
                                            // list.
                                            this.embedsAdapter = adapter(moshi, Types.newParameterizedType(List.class, LiveUpdate.Embed.class))
                                                                ;
                                            // Primitive boolean adapter for stricken, matching the
                                            // primitive constructor argument.
                                            this.strickenAdapter = adapter(moshi, Boolean.TYPE)
                                                                ;
                                        }


                        public LiveUpdate fromJson(JsonReader reader) throws IOException {
                                    reader.beginObject();
                                    String id = null;
                                    String author = null;
                                    String body = null;
                                    Date created = null;
                                    String fullName = null;
                                    // embeds stays null, not empty, when its key is absent, and
                                    // stricken stays false.
                                    List<LiveUpdate.Embed> embeds = null;
                                    boolean stricken = false;


                                    // Keys may appear in any order; a repeated key's later value
                                    // replaces the earlier one.
                                    while (reader.hasNext()) {
                                                switch (reader.selectName(OPTIONS)) {
                                                            case 0 :
                                                                            id = idAdapter.fromJson(reader);
                                                                            break;
                                                            case 1 :
                                                                            author = authorAdapter.fromJson(reader);
                                                                            break;
                                                            case 2 :
                                                                            body = bodyAdapter.fromJson(reader);
                                                                            break;
                                                            case 3 :
                                                                            created = createdAdapter.fromJson(reader);
                                                                            break;
                                                            case 4 :
                                                                            fullName = fullNameAdapter.fromJson(reader);
                                                                            break;
                                                            case 5 :
                                                                            // An empty JSON array gives an empty list, whereas a
                                                                            // missing key leaves null.
                                                                            embeds = embedsAdapter.fromJson(reader);
                                                                            break;
                                                            case 6 :
                                                                            // Unboxes the adapter's Boolean into the primitive
                                                                            // local.
                                                                            stricken = strickenAdapter.fromJson(reader);
                                                                            break;
                                                            case -1 :
                                                                            // Unrecognized keys are consumed and their values
                                                                            // skipped in full.
                                                                            reader.nextName();
                                                                            reader.skipValue();
                                                                            break;
                                                            default:
                                                                            break;
                                                        }
                                            }


                                    // Called only after hasNext is false, consuming the closing
                                    // brace.
                                    reader.endObject();
                                    // Arguments follow the constructor's parameter order; id,
                                    // author and body are all String, so swapping them would still
                                    // compile.
                                    return new AutoValue_LiveUpdate(id, author, body, created, fullName, embeds, stricken);
                                }


                        /**
                         * All seven keys are written on every call, in NAMES order.
                         */
                        public void toJson(JsonWriter writer, LiveUpdate object) throws IOException {
                                    writer.beginObject();
                                    writer.name("id");
                                    idAdapter.toJson(writer, object.getId());


                                    writer.name("author");
                                    authorAdapter.toJson(writer, object.getAuthor());


                                    writer.name("body");
                                    bodyAdapter.toJson(writer, object.getBody());


                                    writer.name("created_utc");
                                    // Written through the same qualifier-aware adapter that
                                    // fromJson reads with.
                                    createdAdapter.toJson(writer, object.getCreated());


                                    writer.name("name");
                                    fullNameAdapter.toJson(writer, object.getFullName());


                                    writer.name("embeds");
                                    // A null embeds list is passed to the adapter rather than
                                    // skipped.
                                    embedsAdapter.toJson(writer, object.getEmbeds());


                                    writer.name("stricken");
                                    strickenAdapter.toJson(writer, object.isStricken());


                                    writer.endObject();
                                }


        /**
         * Raw adapter helper; the unchecked suppression covers storing its result in typed fields.
         */
        @SuppressWarnings("unchecked")
                private JsonAdapter adapter(Moshi moshi, Type type) {
                    return moshi.adapter(type);
                }


        /**
         * Builds an adapter for the getter's declared type plus its JsonQualifier annotations. In
         * this class it is only called with a null typeArgument, so the declared return type is used
         * unchanged.
         */
        private JsonAdapter adapterWithQualifier(Moshi moshi, String getterName, Type typeArgument) {
                    try {
                                            // Looks up a public, no-argument getter on LiveUpdate,
                                            // inherited ones included.
                                            Method getter = LiveUpdate.class.getMethod(getterName);
                                            // Insertion-ordered; an equal annotation is kept only
                                            // once.
                                            Set<Annotation> qualifiers = new LinkedHashSet<Annotation>();
                                            for (Annotation annotation : getter.getAnnotations()) {
                                                            // Only annotations whose type is itself marked
                                                            // @JsonQualifier are kept.
                                                            if (annotation.annotationType().isAnnotationPresent(JsonQualifier.class)) {
                                                                                qualifiers.add(annotation);
                                                                            }
                                                        }


                                            // Use generic type from getter to allow adapting generics.
                                            Type getterType = getter.getGenericReturnType();

                                            Type adapterType = getterType;
                                            if (typeArgument != null) {
                                                            if (getterType instanceof ParameterizedType) {
                                                                                ParameterizedType parameterizedType = (ParameterizedType) getterType;
                                                                                adapterType = Types.newParameterizedType(parameterizedType.getRawType(), typeArgument);
                                                                            } else if (getterType instanceof TypeVariable<?>) {
                                                                                adapterType = typeArgument;
                                                                            }
                                                        }

                                            // Moshi matches on both type and qualifier set; an
                                            // empty set is a plain lookup, and a lookup Moshi
                                            // cannot satisfy throws.
                                            return moshi.adapter(adapterType, qualifiers);
                                        } catch (NoSuchMethodException e) {
                                            // Turns the checked reflective exception into an
                                            // unchecked one, so the adapter constructor declares
                                            // none.
                                            throw new RuntimeException("No method named " + getterName, e);
                                        }
                }
    }

    /**
     * Seven values in NAMES order, passed unchanged to the superclass constructor.
     */
    AutoValue_LiveUpdate(final String id, final String author, final String body, final Date created, final String fullName, final List<LiveUpdate.Embed> embeds, final boolean stricken) {
        super(id, author, body, created, fullName, embeds, stricken);
    }


}
