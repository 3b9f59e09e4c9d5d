/*
 * Converts LiveThread values to and from a JSON object of eleven keys, from id to resources.
 * MoshiJsonAdapter collects one adapter per key when constructed. Most come from a plain type
 * lookup, created comes through the getCreated getter so its JsonQualifier annotations apply, and
 * three optional values use boxed types wrapped in nullSafe. fromJson fills locals keyed by the
 * NAMES index and passes them, in order, to the package-private constructor; toJson writes the
 * eight required keys always and the three optional ones only when non-null.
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
import java.util.Set;

/**
 * Adds nothing to its superclass but a constructor and the nested adapter that builds instances of
 * it.
 */
final class AutoValue_LiveThread extends $AutoValue_LiveThread {
    public static final class MoshiJsonAdapter extends JsonAdapter<LiveThread> {
        /**
         * Eleven keys indexed 0 to 10, each matching the case label of the same number in
         * fromJson; the JSON key name fills fullName and created_utc fills created.
         */
        private static final String[] NAMES = {"id","created_utc","description","name","nsfw","state","title","viewer_count","viewer_count_fuzzed","websocket_url","resources",};
                private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);
                        private final JsonAdapter<String> idAdapter;
                        /**
                         * Typed as Date, though the concrete adapter depends on the Moshi instance
                         * and on the qualifiers found on getCreated.
                         */
                        private final JsonAdapter<Date> createdAdapter;
                        private final JsonAdapter<String> descriptionAdapter;
                        private final JsonAdapter<String> fullNameAdapter;
                        private final JsonAdapter<Boolean> nsfwAdapter;
                        private final JsonAdapter<String> stateAdapter;
                        private final JsonAdapter<String> titleAdapter;
                        private final JsonAdapter<Integer> viewerCountAdapter;
                        private final JsonAdapter<Boolean> viewerCountFuzzedAdapter;
                        private final JsonAdapter<String> websocketUrlAdapter;
                        private final JsonAdapter<String> resourcesAdapter;


                /**
                 * Every adapter is resolved once here, so a failure to find one, including the
                 * reflective lookup for created, surfaces as an exception from this constructor.
                 */
                public MoshiJsonAdapter(Moshi moshi) {
                                            this.idAdapter = adapter(moshi, String.class)
                                                                ;
                                            // Resolving created through getCreated lets that
                                            // getter's JsonQualifier annotations choose the Date
                                            // adapter. A null typeArgument keeps the declared Date
                                            // type. Renaming getCreated, or making it non-public,
                                            // makes this constructor throw.
                                            this.createdAdapter = adapterWithQualifier(moshi, "getCreated", null)
                                                                ;
                                            this.descriptionAdapter = adapter(moshi, String.class)
                                                                ;
                                            this.fullNameAdapter = adapter(moshi, String.class)
                                                                ;
                                            // Primitive boolean adapter, paired with the primitive
                                            // nsfw local that defaults to false.
                                            this.nsfwAdapter = adapter(moshi, Boolean.TYPE)
                                                                ;
                                            this.stateAdapter = adapter(moshi, String.class)
                                                                ;
                                            this.titleAdapter = adapter(moshi, String.class)
                                                                ;
                                            // Boxed Integer plus nullSafe, so viewer_count may be
                                            // missing or JSON null and the value stays null
                                            // instead of becoming 0.
                                            this.viewerCountAdapter = adapter(moshi, Integer.class)
                                                                .nullSafe()
                                                ;
                                            // Same pattern for viewer_count_fuzzed: null stays
                                            // distinguishable from false.
                                            this.viewerCountFuzzedAdapter = adapter(moshi, Boolean.class)
                                                                .nullSafe()
                                                ;
                                            // websocket_url is optional in both directions, with
                                            // nullSafe on read and a null check before writing in
                                            // toJson.
                                            this.websocketUrlAdapter = adapter(moshi, String.class)
                                                                .nullSafe()
                                                ;
                                            // resources has no nullSafe wrapper and is always
                                            // written by toJson, unlike the three optional values
                                            // above.
                                            this.resourcesAdapter = adapter(moshi, String.class)
                                                                ;
                                        }


                        public LiveThread fromJson(JsonReader reader) throws IOException {
                                    reader.beginObject();
                                    String id = null;
                                    Date created = null;
                                    String description = null;
                                    String fullName = null;
                                    // nsfw defaults to false when its key is absent, while the
                                    // boxed locals below stay null, so absence can only be told
                                    // apart for those.
                                    boolean nsfw = false;
                                    String state = null;
                                    String title = null;
                                    Integer viewerCount = null;
                                    Boolean viewerCountFuzzed = null;
                                    String websocketUrl = null;
                                    String resources = null;


                                    // Any key order is accepted; a duplicate key replaces the
                                    // earlier value.
                                    while (reader.hasNext()) {
                                                switch (reader.selectName(OPTIONS)) {
                                                            case 0 :
                                                                            id = idAdapter.fromJson(reader);
                                                                            break;
                                                            case 1 :
                                                                            // Parsed by the qualifier-aware adapter, so the
                                                                            // created_utc value must be in whatever form that
                                                                            // adapter expects.
                                                                            created = createdAdapter.fromJson(reader);
                                                                            break;
                                                            case 2 :
                                                                            description = descriptionAdapter.fromJson(reader);
                                                                            break;
                                                            case 3 :
                                                                            fullName = fullNameAdapter.fromJson(reader);
                                                                            break;
                                                            case 4 :
                                                                            // The adapter returns a Boolean that is unboxed here
                                                                            // into the primitive local.
                                                                            nsfw = nsfwAdapter.fromJson(reader);
                                                                            break;
                                                            case 5 :
                                                                            state = stateAdapter.fromJson(reader);
                                                                            break;
                                                            case 6 :
                                                                            title = titleAdapter.fromJson(reader);
                                                                            break;
                                                            case 7 :
                                                                            // A JSON null and a missing key both leave
                                                                            // viewerCount null here.
                                                                            viewerCount = viewerCountAdapter.fromJson(reader);
                                                                            break;
                                                            case 8 :
                                                                            viewerCountFuzzed = viewerCountFuzzedAdapter.fromJson(reader);
                                                                            break;
                                                            case 9 :
                                                                            websocketUrl = websocketUrlAdapter.fromJson(reader);
                                                                            break;
                                                            case 10 :
                                                                            resources = resourcesAdapter.fromJson(reader);
                                                                            break;
                                                            case -1 :
                                                                            // Keys not in NAMES are consumed and their values
                                                                            // skipped whole, so extra keys do not break parsing.
                                                                            reader.nextName();
                                                                            reader.skipValue();
                                                                            break;
                                                            default:
                                                                            break;
                                                        }
                                            }


                                    // Consumes the closing brace once hasNext reports no more
                                    // entries.
                                    reader.endObject();
                                    // The argument order must match the constructor signature
                                    // exactly, since neighbouring parameters share types: swapping
                                    // description and fullName, both String, would still compile.
                                    return new AutoValue_LiveThread(id, created, description, fullName, nsfw, state, title, viewerCount, viewerCountFuzzed, websocketUrl, resources);
                                }


                        /**
                         * Keys are written in NAMES order, with the three optional keys skipped
                         * when their getter returns null.
                         */
                        public void toJson(JsonWriter writer, LiveThread object) throws IOException {
                                    writer.beginObject();
                                    writer.name("id");
                                    // id and the other required keys get no null check, so a null
                                    // value goes straight to its adapter.
                                    idAdapter.toJson(writer, object.getId());


                                    writer.name("created_utc");
                                    // Uses the same qualifier-aware adapter as fromJson, so
                                    // reading and writing created_utc go through one adapter.
                                    createdAdapter.toJson(writer, object.getCreated());


                                    writer.name("description");
                                    descriptionAdapter.toJson(writer, object.getDescription());


                                    writer.name("name");
                                    fullNameAdapter.toJson(writer, object.getFullName());


                                    writer.name("nsfw");
                                    // The boolean from isNsfw is boxed for the Boolean adapter.
                                    nsfwAdapter.toJson(writer, object.isNsfw());


                                    writer.name("state");
                                    stateAdapter.toJson(writer, object.getState());


                                    writer.name("title");
                                    titleAdapter.toJson(writer, object.getTitle());


                                    // Omitting viewer_count when it is null pairs with fromJson's
                                    // null default, so a null value survives a write followed by a
                                    // read.
                                    Integer viewerCount = object.getViewerCount();
                                    if (viewerCount!= null) {
                                                        writer.name("viewer_count");
                                                        viewerCountAdapter.toJson(writer, viewerCount);
                                                                    }
                                    Boolean viewerCountFuzzed = object.getViewerCountFuzzed();
                                    if (viewerCountFuzzed!= null) {
                                                        writer.name("viewer_count_fuzzed");
                                                        viewerCountFuzzedAdapter.toJson(writer, viewerCountFuzzed);
                                                                    }
                                    // websocket_url follows the same omit-when-null rule.
                                    String websocketUrl = object.getWebsocketUrl();
                                    if (websocketUrl!= null) {
                                                        writer.name("websocket_url");
                                                        websocketUrlAdapter.toJson(writer, websocketUrl);
                                                                    }
                                    // resources is always written, even when null.
                                    writer.name("resources");
                                    resourcesAdapter.toJson(writer, object.getResources());


                                    writer.endObject();
                                }


        /**
         * Raw adapter helper; the unchecked suppression covers assigning its result to each typed
         * field.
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
                                            // getMethod also searches inherited public methods of
                                            // LiveThread and is given no parameter types, so the
                                            // getter must take no arguments.
                                            Method getter = LiveThread.class.getMethod(getterName);
                                            // LinkedHashSet keeps annotation order and drops an
                                            // annotation equal to one already present.
                                            Set<Annotation> qualifiers = new LinkedHashSet<Annotation>();
                                            for (Annotation annotation : getter.getAnnotations()) {
                                                            // Keeps only annotations whose own type is marked
                                                            // @JsonQualifier; other annotations on the getter do
                                                            // not affect the lookup.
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

                                            // Moshi returns the adapter for this type and
                                            // qualifier set; with an empty set this is the same as
                                            // a plain lookup by type, and when nothing matches the
                                            // call throws.
                                            return moshi.adapter(adapterType, qualifiers);
                                        } catch (NoSuchMethodException e) {
                                            // Unchecked wrapper, so MoshiJsonAdapter's constructor
                                            // needs no throws clause for the reflective lookup.
                                            throw new RuntimeException("No method named " + getterName, e);
                                        }
                }
    }

    /**
     * Eleven values in NAMES order, passed unchanged to the superclass constructor.
     */
    AutoValue_LiveThread(final String id, final Date created, final String description, final String fullName, final boolean nsfw, final String state, final String title, final Integer viewerCount, final Boolean viewerCountFuzzed, final String websocketUrl, final String resources) {
        super(id, created, description, fullName, nsfw, state, title, viewerCount, viewerCountFuzzed, websocketUrl, resources);
    }


}
