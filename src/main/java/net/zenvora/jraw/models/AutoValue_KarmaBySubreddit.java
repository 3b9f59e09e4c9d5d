/*
 * Maps KarmaBySubreddit values to and from a JSON object whose keys sr, comment_karma and
 * link_karma feed the subreddit, commentKarma and linkKarma values. The nested MoshiJsonAdapter
 * looks up one adapter per key from Moshi when constructed. fromJson and toJson both follow the
 * NAMES order, the first by matching each key's index and the second by writing the keys in
 * sequence.
 */
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Represents a user's karma by each subreddit
 */
final class AutoValue_KarmaBySubreddit extends $AutoValue_KarmaBySubreddit {
    public static final class MoshiJsonAdapter extends JsonAdapter<KarmaBySubreddit> {
        /**
         * The JSON key sr is what fills subreddit; each key's index here is the case label
         * fromJson uses for it, so the array and the switch must change together.
         */
        private static final String[] NAMES = {"sr","comment_karma","link_karma",};
                private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);
                        private final JsonAdapter<String> subredditAdapter;
                        private final JsonAdapter<Integer> commentKarmaAdapter;
                        private final JsonAdapter<Integer> linkKarmaAdapter;


                public MoshiJsonAdapter(Moshi moshi) {
                                            this.subredditAdapter = adapter(moshi, String.class)
                                                                ;
                                            // Integer.TYPE selects the primitive int adapter for
                                            // both karma counts, so each is read as a plain number
                                            // and unboxed into an int local.
                                            this.commentKarmaAdapter = adapter(moshi, Integer.TYPE)
                                                                ;
                                            this.linkKarmaAdapter = adapter(moshi, Integer.TYPE)
                                                                ;
                                        }


                        public KarmaBySubreddit fromJson(JsonReader reader) throws IOException {
                                    reader.beginObject();
                                    String subreddit = null;
                                    // Zero is the value for any count whose key is absent:
                                    // {"sr":"abc","comment_karma":5} gives comment karma 5 and
                                    // link karma 0.
                                    int commentKarma = 0;
                                    int linkKarma = 0;


                                    // Loops until the object's entries run out; with a duplicated
                                    // key the last occurrence wins.
                                    while (reader.hasNext()) {
                                                switch (reader.selectName(OPTIONS)) {
                                                            case 0 :
                                                                            subreddit = subredditAdapter.fromJson(reader);
                                                                            break;
                                                            case 1 :
                                                                            commentKarma = commentKarmaAdapter.fromJson(reader);
                                                                            break;
                                                            case 2 :
                                                                            linkKarma = linkKarmaAdapter.fromJson(reader);
                                                                            break;
                                                            // Names outside NAMES are read and their values
                                                            // skipped, so extra keys in the input do not fail
                                                            // the parse.
                                                            case -1 :
                                                                            reader.nextName();
                                                                            reader.skipValue();
                                                                            break;
                                                            default:
                                                                            break;
                                                        }
                                            }


                                    // Valid only after hasNext returns false, which is why the
                                    // closing brace is consumed after the loop rather than inside
                                    // it.
                                    reader.endObject();
                                    return new AutoValue_KarmaBySubreddit(subreddit, commentKarma, linkKarma);
                                }


                        /**
                         * Writes all three keys unconditionally, in the same order fromJson
                         * indexes them.
                         */
                        public void toJson(JsonWriter writer, KarmaBySubreddit object) throws IOException {
                                    writer.beginObject();
                                    writer.name("sr");
                                    subredditAdapter.toJson(writer, object.getSubreddit());


                                    writer.name("comment_karma");
                                    commentKarmaAdapter.toJson(writer, object.getCommentKarma());


                                    writer.name("link_karma");
                                    linkKarmaAdapter.toJson(writer, object.getLinkKarma());


                                    writer.endObject();
                                }


        /**
         * The raw return type lets the result go into any of the typed adapter fields without a
         * cast.
         */
        private JsonAdapter adapter(Moshi moshi, Type type) {
                    return moshi.adapter(type);
                }
    }

    /**
     * Takes the three values in NAMES order and passes them unchanged to the superclass
     * constructor.
     */
    AutoValue_KarmaBySubreddit(final String subreddit, final int commentKarma, final int linkKarma) {
        super(subreddit, commentKarma, linkKarma);
    }


}
