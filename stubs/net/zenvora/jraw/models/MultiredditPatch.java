// Stand-in for the Reddit library's net.zenvora.jraw.models.MultiredditPatch (no registry serves
// it): the getters its generated adapter calls, and the $AutoValue_MultiredditPatch base.
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.List;

import net.zenvora.jraw.models.internal.SubredditElement;

/** The changes to send for a multireddit; null values are left out of the JSON. */
public abstract class MultiredditPatch {
    public abstract String getDescription();
    public abstract String getDisplayName();
    public abstract String getIconName();
    public abstract String getKeyColor();
    public abstract List<SubredditElement> getSubreddits();
    public abstract String getVisibility();
    public abstract String getWeightingScheme();

    public static JsonAdapter<MultiredditPatch> jsonAdapter(Moshi moshi) {
        return new AutoValue_MultiredditPatch.MoshiJsonAdapter(moshi);
    }
}

/**
 * Unlike AutoValue's base, this one has no equals, hashCode or toString, and its constructor
 * accepts null for any argument, which AutoValue allows only for properties marked nullable.
 */
abstract class $AutoValue_MultiredditPatch extends MultiredditPatch {
    private final String description, displayName, iconName, keyColor;
    private final List<SubredditElement> subreddits;
    private final String visibility, weightingScheme;

    $AutoValue_MultiredditPatch(String description, String displayName, String iconName, String keyColor,
            List<SubredditElement> subreddits, String visibility, String weightingScheme) {
        this.description = description; this.displayName = displayName; this.iconName = iconName;
        this.keyColor = keyColor; this.subreddits = subreddits; this.visibility = visibility;
        this.weightingScheme = weightingScheme;
    }

    @Override public String getDescription() { return description; }
    @Override public String getDisplayName() { return displayName; }
    @Override public String getIconName() { return iconName; }
    @Override public String getKeyColor() { return keyColor; }
    @Override public List<SubredditElement> getSubreddits() { return subreddits; }
    @Override public String getVisibility() { return visibility; }
    @Override public String getWeightingScheme() { return weightingScheme; }
}
