// Stand-in for the Reddit library's net.zenvora.jraw.models.Submission (no registry serves it): the
// getters its generated adapter calls, and the $AutoValue_Submission base.
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.Date;

/** A post (kind "t3"). getCreated and getEdited are public: the adapter finds them by reflection. */
public abstract class Submission {
    public abstract int getScore();
    public abstract String getBody();
    public abstract boolean isSaved();
    public abstract boolean isStickied();
    public abstract String getAuthor();
    public abstract String getAuthorFlairText();
    public abstract boolean isArchived();
    public abstract boolean isGildable();
    public abstract Date getCreated();
    public abstract boolean isContestMode();
    public abstract DistinguishedStatus getDistinguished();
    public abstract String getDomain();
    public abstract Date getEdited();
    public abstract EmbeddedMedia getEmbeddedMedia();
    public abstract String getFullName();
    public abstract short getGilded();
    public abstract boolean isHidden();
    public abstract boolean isScoreHidden();
    public abstract String getId();
    public abstract boolean isSelfPost();
    public abstract String getLinkFlairText();
    public abstract String getLinkFlairCssClass();
    public abstract boolean isLocked();
    public abstract boolean isNsfw();
    public abstract String getPermalink();
    public abstract String getPostHint();
    public abstract SubmissionPreview getPreview();
    public abstract boolean isQuarantine();
    public abstract Integer getReports();
    public abstract String getSelfText();
    public abstract boolean isSpam();
    public abstract boolean isSpoiler();
    public abstract String getSubreddit();
    public abstract String getSubredditFullName();
    public abstract CommentSort getSuggestedSort();
    public abstract String getThumbnail();
    public abstract String getTitle();
    public abstract String getUrl();
    public abstract boolean isVisited();
    public abstract boolean isRemoved();
    public abstract VoteDirection getVote();
    public abstract Integer getCommentCount();

    public static JsonAdapter<Submission> jsonAdapter(Moshi moshi) {
        return new AutoValue_Submission.MoshiJsonAdapter(moshi);
    }
}

/**
 * Unlike AutoValue's generated base, this one defines no equals, hashCode or toString, so two
 * Submissions built from the same post compare equal only when they are the same object, and sets
 * or map keys of them dedupe by identity.
 */
abstract class $AutoValue_Submission extends Submission {
    private final int score;
    private final short gilded;
    private final boolean saved, stickied, archived, gildable, contestMode, hidden, scoreHidden, selfPost,
            locked, nsfw, quarantine, spam, spoiler, visited, removed;
    private final String body, author, authorFlairText, domain, fullName, id, linkFlairText, linkFlairCssClass,
            permalink, postHint, selfText, subreddit, subredditFullName, thumbnail, title, url;
    private final Date created, edited;
    private final DistinguishedStatus distinguished;
    private final EmbeddedMedia embeddedMedia;
    private final SubmissionPreview preview;
    private final Integer reports, commentCount;
    private final CommentSort suggestedSort;
    private final VoteDirection vote;

    /**
     * AutoValue's generated constructor throws NullPointerException for a null reference property
     * not marked nullable, but this one checks nothing, so a null title, author or id passed in is
     * kept and shows up only when a caller uses the getter's result.
     */
    $AutoValue_Submission(int score, String body, boolean saved, boolean stickied, String author,
            String authorFlairText, boolean archived, boolean gildable, Date created, boolean contestMode,
            DistinguishedStatus distinguished, String domain, Date edited, EmbeddedMedia embeddedMedia,
            String fullName, short gilded, boolean hidden, boolean scoreHidden, String id, boolean selfPost,
            String linkFlairText, String linkFlairCssClass, boolean locked, boolean nsfw, String permalink,
            String postHint, SubmissionPreview preview, boolean quarantine, Integer reports, String selfText,
            boolean spam, boolean spoiler, String subreddit, String subredditFullName, CommentSort suggestedSort,
            String thumbnail, String title, String url, boolean visited, boolean removed, VoteDirection vote,
            Integer commentCount) {
        this.score = score; this.body = body; this.saved = saved; this.stickied = stickied;
        this.author = author; this.authorFlairText = authorFlairText; this.archived = archived;
        this.gildable = gildable; this.created = created; this.contestMode = contestMode;
        this.distinguished = distinguished; this.domain = domain; this.edited = edited;
        this.embeddedMedia = embeddedMedia; this.fullName = fullName; this.gilded = gilded;
        this.hidden = hidden; this.scoreHidden = scoreHidden; this.id = id; this.selfPost = selfPost;
        this.linkFlairText = linkFlairText; this.linkFlairCssClass = linkFlairCssClass; this.locked = locked;
        this.nsfw = nsfw; this.permalink = permalink; this.postHint = postHint; this.preview = preview;
        this.quarantine = quarantine; this.reports = reports; this.selfText = selfText; this.spam = spam;
        this.spoiler = spoiler; this.subreddit = subreddit; this.subredditFullName = subredditFullName;
        this.suggestedSort = suggestedSort; this.thumbnail = thumbnail; this.title = title; this.url = url;
        this.visited = visited; this.removed = removed; this.vote = vote; this.commentCount = commentCount;
    }

    @Override public int getScore() { return score; }
    @Override public String getBody() { return body; }
    @Override public boolean isSaved() { return saved; }
    @Override public boolean isStickied() { return stickied; }
    @Override public String getAuthor() { return author; }
    @Override public String getAuthorFlairText() { return authorFlairText; }
    @Override public boolean isArchived() { return archived; }
    @Override public boolean isGildable() { return gildable; }
    @Override public Date getCreated() { return created; }
    @Override public boolean isContestMode() { return contestMode; }
    @Override public DistinguishedStatus getDistinguished() { return distinguished; }
    @Override public String getDomain() { return domain; }
    @Override public Date getEdited() { return edited; }
    @Override public EmbeddedMedia getEmbeddedMedia() { return embeddedMedia; }
    @Override public String getFullName() { return fullName; }
    @Override public short getGilded() { return gilded; }
    @Override public boolean isHidden() { return hidden; }
    @Override public boolean isScoreHidden() { return scoreHidden; }
    @Override public String getId() { return id; }
    @Override public boolean isSelfPost() { return selfPost; }
    @Override public String getLinkFlairText() { return linkFlairText; }
    @Override public String getLinkFlairCssClass() { return linkFlairCssClass; }
    @Override public boolean isLocked() { return locked; }
    @Override public boolean isNsfw() { return nsfw; }
    @Override public String getPermalink() { return permalink; }
    @Override public String getPostHint() { return postHint; }
    @Override public SubmissionPreview getPreview() { return preview; }
    @Override public boolean isQuarantine() { return quarantine; }
    @Override public Integer getReports() { return reports; }
    @Override public String getSelfText() { return selfText; }
    @Override public boolean isSpam() { return spam; }
    @Override public boolean isSpoiler() { return spoiler; }
    @Override public String getSubreddit() { return subreddit; }
    @Override public String getSubredditFullName() { return subredditFullName; }
    @Override public CommentSort getSuggestedSort() { return suggestedSort; }
    @Override public String getThumbnail() { return thumbnail; }
    @Override public String getTitle() { return title; }
    @Override public String getUrl() { return url; }
    @Override public boolean isVisited() { return visited; }
    @Override public boolean isRemoved() { return removed; }
    @Override public VoteDirection getVote() { return vote; }
    @Override public Integer getCommentCount() { return commentCount; }
}
