// Stand-in for the Reddit library's net.zenvora.jraw.models.SubmissionPreview (no registry serves
// it): the getters its generated adapters call, and the $AutoValue_ bases (also for ImageSet, Variation).
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.List;

/** A post's "preview": its images, each with the source picture and smaller resolutions. */
public abstract class SubmissionPreview {
    public abstract List<ImageSet> getImages();
    public abstract boolean isEnabled();

    public static JsonAdapter<SubmissionPreview> jsonAdapter(Moshi moshi) {
        return new AutoValue_SubmissionPreview.MoshiJsonAdapter(moshi);
    }

    public abstract static class ImageSet {
        public abstract Variation getSource();
        public abstract List<Variation> getResolutions();
        public abstract String getId();

        public static JsonAdapter<ImageSet> jsonAdapter(Moshi moshi) {
            return new AutoValue_SubmissionPreview_ImageSet.MoshiJsonAdapter(moshi);
        }
    }

    public abstract static class Variation {
        public abstract String getUrl();
        public abstract int getWidth();
        public abstract int getHeight();

        public static JsonAdapter<Variation> jsonAdapter(Moshi moshi) {
            return new AutoValue_SubmissionPreview_Variation.MoshiJsonAdapter(moshi);
        }
    }
}

/**
 * Like the two bases below, and unlike AutoValue's, this one defines no equals, hashCode or
 * toString, so previews, image sets and variations compare by identity.
 */
abstract class $AutoValue_SubmissionPreview extends SubmissionPreview {
    private final List<ImageSet> images;
    private final boolean enabled;

    /**
     * There is no null check on images, which AutoValue's constructor makes unless the property is
     * marked nullable.
     */
    $AutoValue_SubmissionPreview(List<ImageSet> images, boolean enabled) {
        this.images = images;
        this.enabled = enabled;
    }

    @Override public List<ImageSet> getImages() { return images; }
    @Override public boolean isEnabled() { return enabled; }
}

abstract class $AutoValue_SubmissionPreview_ImageSet extends SubmissionPreview.ImageSet {
    private final SubmissionPreview.Variation source;
    private final List<SubmissionPreview.Variation> resolutions;
    private final String id;

    /**
     * Likewise, source and resolutions are stored without any null check.
     */
    $AutoValue_SubmissionPreview_ImageSet(SubmissionPreview.Variation source,
            List<SubmissionPreview.Variation> resolutions, String id) {
        this.source = source;
        this.resolutions = resolutions;
        this.id = id;
    }

    @Override public SubmissionPreview.Variation getSource() { return source; }
    @Override public List<SubmissionPreview.Variation> getResolutions() { return resolutions; }
    @Override public String getId() { return id; }
}

abstract class $AutoValue_SubmissionPreview_Variation extends SubmissionPreview.Variation {
    private final String url;
    private final int width, height;

    $AutoValue_SubmissionPreview_Variation(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    @Override public String getUrl() { return url; }
    @Override public int getWidth() { return width; }
    @Override public int getHeight() { return height; }
}
