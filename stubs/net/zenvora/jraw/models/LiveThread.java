// Stand-in for the Reddit library's net.zenvora.jraw.models.LiveThread (no registry serves it): the
// getters its generated adapter calls, and the $AutoValue_LiveThread base.
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.Date;

/** A live thread. getCreated is public: the adapter finds it by reflection. */
public abstract class LiveThread {
    public abstract String getId();
    public abstract Date getCreated();
    public abstract String getDescription();
    public abstract String getFullName();
    public abstract boolean isNsfw();
    public abstract String getState();
    public abstract String getTitle();
    public abstract Integer getViewerCount();
    public abstract Boolean getViewerCountFuzzed();
    public abstract String getWebsocketUrl();
    public abstract String getResources();

    public static JsonAdapter<LiveThread> jsonAdapter(Moshi moshi) {
        return new AutoValue_LiveThread.MoshiJsonAdapter(moshi);
    }
}

/**
 * Unlike a base class that AutoValue generates, this one has no equals, hashCode or toString, so
 * two LiveThreads read from the same JSON are equal only when they are the same object.
 */
abstract class $AutoValue_LiveThread extends LiveThread {
    private final String id;
    private final Date created;
    private final String description, fullName;
    private final boolean nsfw;
    private final String state, title;
    private final Integer viewerCount;
    private final Boolean viewerCountFuzzed;
    private final String websocketUrl, resources;

    $AutoValue_LiveThread(String id, Date created, String description, String fullName, boolean nsfw,
            String state, String title, Integer viewerCount, Boolean viewerCountFuzzed,
            String websocketUrl, String resources) {
        this.id = id; this.created = created; this.description = description; this.fullName = fullName;
        this.nsfw = nsfw; this.state = state; this.title = title; this.viewerCount = viewerCount;
        this.viewerCountFuzzed = viewerCountFuzzed; this.websocketUrl = websocketUrl;
        this.resources = resources;
    }

    @Override public String getId() { return id; }
    @Override public Date getCreated() { return created; }
    @Override public String getDescription() { return description; }
    @Override public String getFullName() { return fullName; }
    @Override public boolean isNsfw() { return nsfw; }
    @Override public String getState() { return state; }
    @Override public String getTitle() { return title; }
    @Override public Integer getViewerCount() { return viewerCount; }
    @Override public Boolean getViewerCountFuzzed() { return viewerCountFuzzed; }
    @Override public String getWebsocketUrl() { return websocketUrl; }
    @Override public String getResources() { return resources; }
}
