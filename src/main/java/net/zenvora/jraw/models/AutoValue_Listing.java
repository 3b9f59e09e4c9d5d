/*
 * Reads and writes a Listing<T> as a JSON object holding an optional after string and a children
 * list whose element type is chosen at run time. MoshiJsonAdapter receives that element type
 * through typeVars, and adapterWithQualifier rebuilds the getChildren return type around it by
 * reflection, carrying over any JsonQualifier annotations on that getter. fromJson and toJson then
 * use the two resulting adapters, writing after only when it is present.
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class AutoValue_Listing<T> extends $AutoValue_Listing<T> {
    public static final class MoshiJsonAdapter<T> extends JsonAdapter<Listing<T>> {
        /**
         * The key after is the one behind nextName; indices 0 and 1 here are the case labels
         * fromJson switches on.
         */
        private static final String[] NAMES = {"after","children",};
                private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);
                        private final JsonAdapter<String> nextNameAdapter;
                        private final JsonAdapter<List<T>> childrenAdapter;


                /**
                 * typeVars must hold at least one entry, because typeVars[0] is read
                 * unconditionally as the element type of children.
                 */
                public MoshiJsonAdapter(Moshi moshi, Type[] typeVars) {
                                            // nullSafe lets a JSON null for after read as a null
                                            // nextName rather than failing.
                                            this.nextNameAdapter = adapter(moshi, String.class)
                                                                .nullSafe()
                                                ;
                                            // Resolving through the getter rather than a fixed
                                            // List type keeps any JsonQualifier annotations on
                                            // getChildren; for example typeVars[0] = String.class
                                            // yields an adapter for List<String>.
                                            this.childrenAdapter = adapterWithQualifier(moshi, "getChildren", typeVars[0])
                                                                ;
                                        }


                        public Listing<T> fromJson(JsonReader reader) throws IOException {
                                    reader.beginObject();
                                    String nextName = null;
                                    // Both locals stay null if their key is missing, so an object
                                    // with neither key gives a Listing with null nextName and null
                                    // children.
                                    List<T> children = null;


                                    while (reader.hasNext()) {
                                                switch (reader.selectName(OPTIONS)) {
                                                            case 0 :
                                                                            nextName = nextNameAdapter.fromJson(reader);
                                                                            break;
                                                            case 1 :
                                                                            children = childrenAdapter.fromJson(reader);
                                                                            break;
                                                            case -1 :
                                                                            // Unknown keys are consumed name first, then value,
                                                                            // keeping the reader aligned for the next hasNext.
                                                                            reader.nextName();
                                                                            reader.skipValue();
                                                                            break;
                                                            default:
                                                                            break;
                                                        }
                                            }


                                    reader.endObject();
                                    return new AutoValue_Listing<T>(nextName, children);
                                }


                        public void toJson(JsonWriter writer, Listing<T> object) throws IOException {
                                    writer.beginObject();
                                    String nextName = object.getNextName();
                                    // after is left out when nextName is null; fromJson then
                                    // leaves nextName at its null default, so the value
                                    // round-trips.
                                    if (nextName!= null) {
                                                        writer.name("after");
                                                        nextNameAdapter.toJson(writer, nextName);
                                                                    }
                                    // children is written even when null, handing the null to the
                                    // children adapter.
                                    writer.name("children");
                                    childrenAdapter.toJson(writer, object.getChildren());


                                    writer.endObject();
                                }


        /**
         * Returns a raw adapter; the unchecked suppression covers assigning it to the typed
         * fields.
         */
        @SuppressWarnings("unchecked")
                private JsonAdapter adapter(Moshi moshi, Type type) {
                    return moshi.adapter(type);
                }


        private JsonAdapter adapterWithQualifier(Moshi moshi, String getterName, Type typeArgument) {
                    try {
                                            // getMethod finds only public methods, inherited ones
                                            // included; a missing or non-public getChildren ends
                                            // up in the catch below.
                                            Method getter = Listing.class.getMethod(getterName);
                                            // An insertion-ordered set of the getter's qualifier
                                            // annotations; annotations that are not qualifiers are
                                            // ignored.
                                            Set<Annotation> qualifiers = new LinkedHashSet<Annotation>();
                                            for (Annotation annotation : getter.getAnnotations()) {
                                                            // An annotation counts as a qualifier when its own
                                                            // annotation type carries @JsonQualifier.
                                                            if (annotation.annotationType().isAnnotationPresent(JsonQualifier.class)) {
                                                                                qualifiers.add(annotation);
                                                                            }
                                                        }


                                            // Use generic type from getter to allow adapting generics.
                                            Type getterType = getter.getGenericReturnType();

                                            // Starts as the declared return type, which is kept
                                            // whenever neither substitution branch below applies.
                                            Type adapterType = getterType;
                                            // With a typeArgument, a declared List<T> becomes
                                            // List<typeArgument>, with only one type argument
                                            // substituted, and a bare T becomes typeArgument. A
                                            // null typeArgument keeps the declared type unchanged.
                                            if (typeArgument != null) {
                                                            if (getterType instanceof ParameterizedType) {
                                                                                ParameterizedType parameterizedType = (ParameterizedType) getterType;
                                                                                adapterType = Types.newParameterizedType(parameterizedType.getRawType(), typeArgument);
                                                                            } else if (getterType instanceof TypeVariable<?>) {
                                                                                adapterType = typeArgument;
                                                                            }
                                                        }

                                            // Moshi picks the adapter that matches both the type
                                            // and this qualifier set; an empty set means a plain
                                            // lookup by type.
                                            return moshi.adapter(adapterType, qualifiers);
                                        } catch (NoSuchMethodException e) {
                                            // Wrapped in an unchecked exception so the constructor
                                            // need not declare the reflective failure.
                                            throw new RuntimeException("No method named " + getterName, e);
                                        }
                }
    }

    /**
     * Package-private; values pass straight to the superclass constructor in NAMES order.
     */
    AutoValue_Listing(final String nextName, final List<T> children) {
        super(nextName, children);
    }


}
