// Stand-in for the Reddit library's net.zenvora.jraw.models.Multireddit (no registry serves it):
// the getters its generated adapter calls, and the $AutoValue_Multireddit base.
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.Date;
import java.util.List;

import net.zenvora.jraw.models.internal.SubredditElement;

/** A multireddit. getCreated is public: the adapter finds it by reflection. */
public abstract class Multireddit {
    public abstract boolean isEditable();
    public abstract String getCopiedFrom();
    public abstract Date getCreated();
    public abstract String getCodeName();
    public abstract String getDescription();
    public abstract String getDisplayName();
    public abstract String getIconName();
    public abstract String getKeyColor();
    public abstract String getIconUrl();
    public abstract String getPath();
    public abstract List<SubredditElement> getSubredditElements();
    public abstract String getVisibility();
    public abstract String getWeightingScheme();

    public static JsonAdapter<Multireddit> jsonAdapter(Moshi moshi) {
        return new AutoValue_Multireddit.MoshiJsonAdapter(moshi);
    }
}

/**
 * Unlike AutoValue's generated base, this one defines no equals, hashCode or toString, so two
 * copies read from the same JSON compare equal only when they are one object.
 */
abstract class $AutoValue_Multireddit extends Multireddit {
    private final boolean editable;
    private final String copiedFrom;
    private final Date created;
    private final String codeName, description, displayName, iconName, keyColor, iconUrl, path;
    private final List<SubredditElement> subredditElements;
    private final String visibility, weightingScheme;

    /**
     * AutoValue's constructor rejects null for properties not marked nullable, but this one stores
     * every argument as given.
     */
    $AutoValue_Multireddit(boolean editable, String copiedFrom, Date created, String codeName,
            String description, String displayName, String iconName, String keyColor, String iconUrl,
            String path, List<SubredditElement> subredditElements, String visibility,
            String weightingScheme) {
        this.editable = editable; this.copiedFrom = copiedFrom; this.created = created;
        this.codeName = codeName; this.description = description; this.displayName = displayName;
        this.iconName = iconName; this.keyColor = keyColor; this.iconUrl = iconUrl; this.path = path;
        this.subredditElements = subredditElements; this.visibility = visibility;
        this.weightingScheme = weightingScheme;
    }

    @Override public boolean isEditable() { return editable; }
    @Override public String getCopiedFrom() { return copiedFrom; }
    @Override public Date getCreated() { return created; }
    @Override public String getCodeName() { return codeName; }
    @Override public String getDescription() { return description; }
    @Override public String getDisplayName() { return displayName; }
    @Override public String getIconName() { return iconName; }
    @Override public String getKeyColor() { return keyColor; }
    @Override public String getIconUrl() { return iconUrl; }
    @Override public String getPath() { return path; }
    @Override public List<SubredditElement> getSubredditElements() { return subredditElements; }
    @Override public String getVisibility() { return visibility; }
    @Override public String getWeightingScheme() { return weightingScheme; }
}
