// Stand-in for the Reddit library's net.zenvora.jraw.models.EmbeddedMedia (no registry serves it).
// The factory names it and its nested types, Submission's adapter reads it ("secure_media"), nothing
// reads its members. Their adapters are not part of this project (see ModelAdapterFactory).
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public class EmbeddedMedia {
    public static JsonAdapter<EmbeddedMedia> jsonAdapter(Moshi moshi) {
        return null;
    }

    public abstract static class OEmbed {
        public static JsonAdapter<OEmbed> jsonAdapter(Moshi moshi) {
            return null;
        }
    }

    public abstract static class RedditVideo {
        public static JsonAdapter<RedditVideo> jsonAdapter(Moshi moshi) {
            return null;
        }
    }
}
