/*
 * Reads a two-post subreddit listing with Moshi, using AutoValueMoshi_ModelAdapterFactory together
 * with an adapter that turns epoch seconds into Date. The result is an envelope holding a Listing
 * of envelopes of Submission. The test checks the fields, then writes the result with toJson,
 * parses that text again and runs the same checks, so the round trip must keep every checked
 * value. The two posts differ in the keys that may be false, null or absent: edited,
 * distinguished, preview and suggested_sort.
 */
package net.zenvora.jraw.databind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import net.zenvora.jraw.models.CommentSort;
import net.zenvora.jraw.models.DistinguishedStatus;
import net.zenvora.jraw.models.Listing;
import net.zenvora.jraw.models.Submission;
import net.zenvora.jraw.models.SubmissionPreview;
import net.zenvora.jraw.models.internal.RedditModelEnvelope;
import org.junit.Test;

/** A subreddit listing read through AutoValueMoshi_ModelAdapterFactory, written back and read again. */
public class ModelAdapterFactoryTest {
    /**
     * The first post has "edited" false, a moderator "distinguished" and one preview image. The
     * second has a numeric "edited", a null "distinguished", no "preview", "suggested_sort" "new"
     * and the thumbnail "nsfw".
     */
    private static final String LISTING = """
            {"kind": "Listing", "data": {"after": "t3_b2", "dist": 2, "children": [
              {"kind": "t3", "data": {"title": "First trailer", "url": "https://www.youtube.com/watch?v=abc",
                "id": "b1", "name": "t3_b1", "created_utc": 1700000000.0, "over_18": false, "edited": false,
                "author": "someone", "subreddit": "trailers", "subreddit_id": "t5_2qhsd", "domain": "youtube.com",
                "permalink": "/r/trailers/comments/b1/first_trailer/", "score": 1234, "num_comments": 56,
                "is_self": false, "distinguished": "moderator", "likes": null, "secure_media": null, "ups": 1234,
                "thumbnail": "https://b.thumbs.example/b1.jpg", "preview": {"enabled": false, "images": [
                  {"id": "img1", "source": {"url": "https://preview.example/b1.jpg", "width": 1280, "height": 720},
                   "resolutions": [{"url": "https://preview.example/b1-320.jpg", "width": 320, "height": 180}]}]}}},
              {"kind": "t3", "data": {"title": "Second trailer", "url": "https://example.com/two", "id": "b2",
                "name": "t3_b2", "created_utc": 1700003600.0, "over_18": true, "edited": 1700007200.0,
                "author": "another", "subreddit": "trailers", "subreddit_id": "t5_2qhsd", "domain": "example.com",
                "permalink": "/r/trailers/comments/b2/second_trailer/", "score": 7, "num_comments": 0,
                "is_self": false, "distinguished": null, "suggested_sort": "new", "thumbnail": "nsfw"}}]}}
            """;

    @Test
    public void readsAndWritesASubredditListing() throws IOException {
        // Reddit's times are epoch seconds; "edited" is false when the post was never edited.
        JsonAdapter<Date> epochSeconds = new JsonAdapter<Date>() {
            @Override public Date fromJson(JsonReader reader) throws IOException {
                // A boolean token, Reddit's "edited": false, is consumed and read as null.
                if (reader.peek() == JsonReader.Token.BOOLEAN) {
                    reader.nextBoolean();
                    return null;
                }
                // Seconds become milliseconds: 1700000000.0 gives 1700000000000; the cast drops
                // any fraction of a millisecond.
                return new Date((long) (reader.nextDouble() * 1000));
            }
            @Override public void toJson(JsonWriter writer, Date value) throws IOException {
                // Writes whole seconds using integer division: 1700007200000 becomes 1700007200,
                // so whole-second input survives the round trip.
                writer.value(value.getTime() / 1000);
            }
        };
        // The Date adapter is registered before the factory, so Moshi uses it for every Date-typed
        // key of the models.
        Moshi moshi = new Moshi.Builder().add(Date.class, epochSeconds)
                .add(new AutoValueMoshi_ModelAdapterFactory()).build();
        // The type is built from the inside out, to match the kind/data envelope found at both
        // levels of the JSON.
        Type type = Types.newParameterizedType(RedditModelEnvelope.class, Types.newParameterizedType(Listing.class,
                Types.newParameterizedType(RedditModelEnvelope.class, Submission.class)));
        JsonAdapter<RedditModelEnvelope<Listing<RedditModelEnvelope<Submission>>>> adapter = moshi.adapter(type);

        RedditModelEnvelope<Listing<RedditModelEnvelope<Submission>>> read = adapter.fromJson(LISTING);
        assertListing(read);
        // Writing and re-reading must give the same values.
        assertListing(adapter.fromJson(adapter.toJson(read)));
    }

    private static void assertListing(RedditModelEnvelope<Listing<RedditModelEnvelope<Submission>>> envelope) {
        assertEquals("Listing", envelope.getKind());
        // The listing's "after" becomes getNextName.
        assertEquals("t3_b2", envelope.getData().getNextName());
        List<RedditModelEnvelope<Submission>> children = envelope.getData().getChildren();
        assertEquals(2, children.size());
        assertEquals("t3", children.get(0).getKind());

        Submission first = children.get(0).getData();
        assertEquals("First trailer", first.getTitle());
        assertEquals("https://www.youtube.com/watch?v=abc", first.getUrl());
        assertEquals("b1", first.getId());
        // The post's "name" is read as its full name.
        assertEquals("t3_b1", first.getFullName());
        // created_utc 1700000000.0 becomes 1700000000000 ms through epochSeconds.
        assertEquals(new Date(1700000000000L), first.getCreated());
        // "edited": false comes out as null.
        assertNull(first.getEdited());
        assertFalse(first.isNsfw());
        assertEquals("someone", first.getAuthor());
        assertEquals("trailers", first.getSubreddit());
        assertEquals("/r/trailers/comments/b1/first_trailer/", first.getPermalink());
        assertEquals(1234, first.getScore());
        // getCommentCount returns an Integer, hence Integer.valueOf for the comparison.
        assertEquals(Integer.valueOf(56), first.getCommentCount());
        // "moderator" maps to MODERATOR through the enum's @Json name.
        assertEquals(DistinguishedStatus.MODERATOR, first.getDistinguished());
        assertNull(first.getVote());
        SubmissionPreview.ImageSet image = first.getPreview().getImages().get(0);
        assertEquals("https://preview.example/b1.jpg", image.getSource().getUrl());
        assertEquals(720, image.getSource().getHeight());
        assertEquals(320, image.getResolutions().get(0).getWidth());

        Submission second = children.get(1).getData();
        assertEquals("Second trailer", second.getTitle());
        assertTrue(second.isNsfw());
        // 1700007200.0 seconds gives 1700007200000 ms.
        assertEquals(new Date(1700007200000L), second.getEdited());
        assertEquals(CommentSort.NEW, second.getSuggestedSort());
        // The thumbnail is kept as the plain string "nsfw".
        assertEquals("nsfw", second.getThumbnail());
        assertNull(second.getDistinguished());
        // A post with no "preview" key reads as a null preview.
        assertNull(second.getPreview());
    }
}
