// Stand-in for the Reddit library's net.zenvora.jraw.models.LiveUpdate (no registry serves it): the
// getters its generated adapter calls, and the $AutoValue_LiveUpdate base (also for the nested
// Embed).
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.Date;
import java.util.List;

/** An update in a live thread. getCreated is public: the adapter finds it by reflection. */
public abstract class LiveUpdate {
    public abstract String getId();
    public abstract String getAuthor();
    public abstract String getBody();
    public abstract Date getCreated();
    public abstract String getFullName();
    public abstract List<LiveUpdate.Embed> getEmbeds();
    public abstract boolean isStricken();

    public static JsonAdapter<LiveUpdate> jsonAdapter(Moshi moshi) {
        return new AutoValue_LiveUpdate.MoshiJsonAdapter(moshi);
    }

    /** One embedded link of an update; width and height are null when unknown. */
    public abstract static class Embed {
        public abstract String getUrl();
        public abstract Integer getWidth();
        public abstract Integer getHeight();

        public static JsonAdapter<Embed> jsonAdapter(Moshi moshi) {
            return new AutoValue_LiveUpdate_Embed.MoshiJsonAdapter(moshi);
        }
    }
}

abstract class $AutoValue_LiveUpdate extends LiveUpdate {
    private final String id, author, body;
    private final Date created;
    private final String fullName;
    private final List<LiveUpdate.Embed> embeds;
    private final boolean stricken;

    $AutoValue_LiveUpdate(String id, String author, String body, Date created, String fullName,
            List<LiveUpdate.Embed> embeds, boolean stricken) {
        this.id = id; this.author = author; this.body = body; this.created = created;
        this.fullName = fullName; this.embeds = embeds; this.stricken = stricken;
    }

    @Override public String getId() { return id; }
    @Override public String getAuthor() { return author; }
    @Override public String getBody() { return body; }
    @Override public Date getCreated() { return created; }
    @Override public String getFullName() { return fullName; }
    @Override public List<LiveUpdate.Embed> getEmbeds() { return embeds; }
    @Override public boolean isStricken() { return stricken; }
}

abstract class $AutoValue_LiveUpdate_Embed extends LiveUpdate.Embed {
    private final String url;
    private final Integer width, height;

    $AutoValue_LiveUpdate_Embed(String url, Integer width, Integer height) {
        this.url = url; this.width = width; this.height = height;
    }

    @Override public String getUrl() { return url; }
    @Override public Integer getWidth() { return width; }
    @Override public Integer getHeight() { return height; }
}
