/*
 * Maps a submission JSON object to the immutable Submission value and back through the nested
 * Moshi adapter. Its constructor builds one delegate adapter per property, wraps the nullable ones
 * in nullSafe, and resolves two qualifier-annotated Date adapters by reflection on Submission
 * getters. fromJson accepts keys in any order, reads them into locals that start at Java defaults,
 * skips unknown keys and passes all 42 values to the constructor. toJson writes keys in NAMES
 * order and omits only the twelve null-safe properties when they are null. NAMES, the case labels
 * and the constructor argument order must stay aligned.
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
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

final class AutoValue_Submission extends $AutoValue_Submission {
  /**
   * Forwards all 42 properties unchanged, in this order, to the superclass constructor. fromJson
   * passes its arguments by position, so swapping two parameters of the same type, such as title
   * and url, would still compile but would mix up their values.
   */
  AutoValue_Submission(
      int score,
      String body,
      boolean saved,
      boolean stickied,
      String author,
      String authorFlairText,
      boolean archived,
      boolean gildable,
      Date created,
      boolean contestMode,
      DistinguishedStatus distinguished,
      String domain,
      Date edited,
      EmbeddedMedia embeddedMedia,
      String fullName,
      short gilded,
      boolean hidden,
      boolean scoreHidden,
      String id,
      boolean selfPost,
      String linkFlairText,
      String linkFlairCssClass,
      boolean locked,
      boolean nsfw,
      String permalink,
      String postHint,
      SubmissionPreview preview,
      boolean quarantine,
      Integer reports,
      String selfText,
      boolean spam,
      boolean spoiler,
      String subreddit,
      String subredditFullName,
      CommentSort suggestedSort,
      String thumbnail,
      String title,
      String url,
      boolean visited,
      boolean removed,
      VoteDirection vote,
      Integer commentCount) {
    super(score, body, saved, stickied, author, authorFlairText, archived, gildable, created,
        contestMode, distinguished, domain, edited, embeddedMedia, fullName, gilded, hidden,
        scoreHidden, id, selfPost, linkFlairText, linkFlairCssClass, locked, nsfw, permalink,
        postHint, preview, quarantine, reports, selfText, spam, spoiler, subreddit,
        subredditFullName, suggestedSort, thumbnail, title, url, visited, removed, vote,
        commentCount);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<Submission> {
    /**
     * Holds the JSON key for each property, indexed to match the case labels in fromJson. Several
     * keys differ from the property names: "likes" feeds vote, "over_18" feeds nsfw,
     * "subreddit_id" feeds subredditFullName, "can_gild" feeds gildable and "secure_media" feeds
     * embeddedMedia.
     */
    private static final String[] NAMES = new String[] {
          "score",
          "body",
          "saved",
          "stickied",
          "author",
          "author_flair_text",
          "archived",
          "can_gild",
          "created_utc",
          "contest_mode",
          "distinguished",
          "domain",
          "edited",
          "secure_media",
          "name",
          "gilded",
          "hidden",
          "hide_score",
          "id",
          "is_self",
          "link_flair_text",
          "link_flair_css_class",
          "locked",
          "over_18",
          "permalink",
          "post_hint",
          "preview",
          "quarantine",
          "num_reports",
          "selftext",
          "spam",
          "spoiler",
          "subreddit",
          "subreddit_id",
          "suggested_sort",
          "thumbnail",
          "title",
          "url",
          "visited",
          "removed",
          "likes",
          "num_comments"
    };

    /**
     * Pre-encodes the 42 names once for all instances so that selectName can match a key to its
     * index without building a String for known keys.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    /**
     * Each delegate is resolved once in the constructor and reused for every read and write. The
     * boxed Integer, Short and Boolean type arguments carry values that fromJson unboxes into
     * primitive locals.
     */
    private final JsonAdapter<Integer> scoreAdapter;
    private final JsonAdapter<String> bodyAdapter;
    private final JsonAdapter<Boolean> savedAdapter;
    private final JsonAdapter<Boolean> stickiedAdapter;
    private final JsonAdapter<String> authorAdapter;
    private final JsonAdapter<String> authorFlairTextAdapter;
    private final JsonAdapter<Boolean> archivedAdapter;
    private final JsonAdapter<Boolean> gildableAdapter;
    private final JsonAdapter<Date> createdAdapter;
    private final JsonAdapter<Boolean> contestModeAdapter;
    private final JsonAdapter<DistinguishedStatus> distinguishedAdapter;
    private final JsonAdapter<String> domainAdapter;
    private final JsonAdapter<Date> editedAdapter;
    private final JsonAdapter<EmbeddedMedia> embeddedMediaAdapter;
    private final JsonAdapter<String> fullNameAdapter;
    private final JsonAdapter<Short> gildedAdapter;
    private final JsonAdapter<Boolean> hiddenAdapter;
    private final JsonAdapter<Boolean> scoreHiddenAdapter;
    private final JsonAdapter<String> idAdapter;
    private final JsonAdapter<Boolean> selfPostAdapter;
    private final JsonAdapter<String> linkFlairTextAdapter;
    private final JsonAdapter<String> linkFlairCssClassAdapter;
    private final JsonAdapter<Boolean> lockedAdapter;
    private final JsonAdapter<Boolean> nsfwAdapter;
    private final JsonAdapter<String> permalinkAdapter;
    private final JsonAdapter<String> postHintAdapter;
    private final JsonAdapter<SubmissionPreview> previewAdapter;
    private final JsonAdapter<Boolean> quarantineAdapter;
    private final JsonAdapter<Integer> reportsAdapter;
    private final JsonAdapter<String> selfTextAdapter;
    private final JsonAdapter<Boolean> spamAdapter;
    private final JsonAdapter<Boolean> spoilerAdapter;
    private final JsonAdapter<String> subredditAdapter;
    private final JsonAdapter<String> subredditFullNameAdapter;
    private final JsonAdapter<CommentSort> suggestedSortAdapter;
    private final JsonAdapter<String> thumbnailAdapter;
    private final JsonAdapter<String> titleAdapter;
    private final JsonAdapter<String> urlAdapter;
    private final JsonAdapter<Boolean> visitedAdapter;
    private final JsonAdapter<Boolean> removedAdapter;
    private final JsonAdapter<VoteDirection> voteAdapter;
    private final JsonAdapter<Integer> commentCountAdapter;

    /**
     * With nullSafe, a JSON null reads as null and toJson omits the key. Without it, a null is
     * handed straight to the underlying adapter.
     */
    public MoshiJsonAdapter(Moshi moshi) {
      // Primitive class tokens such as int.class request Moshi's primitive adapters. The result is
      // unboxed into an int in fromJson, so a null from this delegate would throw
      // NullPointerException rather than leave score at 0.
      this.scoreAdapter = adapter(moshi, int.class);
      this.bodyAdapter = adapter(moshi, String.class).nullSafe();
      this.savedAdapter = adapter(moshi, boolean.class);
      this.stickiedAdapter = adapter(moshi, boolean.class);
      this.authorAdapter = adapter(moshi, String.class);
      this.authorFlairTextAdapter = adapter(moshi, String.class).nullSafe();
      this.archivedAdapter = adapter(moshi, boolean.class);
      this.gildableAdapter = adapter(moshi, boolean.class);
      // Resolves created_utc from the qualifier annotations on getCreated, so the Date adapter
      // registered for that qualifier is chosen. It is not wrapped in nullSafe, so a JSON null is
      // handed to that adapter directly.
      this.createdAdapter = adapterWithQualifier(moshi, "getCreated", null);
      this.contestModeAdapter = adapter(moshi, boolean.class);
      this.distinguishedAdapter = adapter(moshi, DistinguishedStatus.class);
      this.domainAdapter = adapter(moshi, String.class);
      // Uses the same lookup for getEdited, but the nullSafe wrapper makes a JSON null produce a
      // null date without the qualified adapter ever seeing it.
      this.editedAdapter = adapterWithQualifier(moshi, "getEdited", null).nullSafe();
      this.embeddedMediaAdapter = adapter(moshi, EmbeddedMedia.class).nullSafe();
      this.fullNameAdapter = adapter(moshi, String.class);
      this.gildedAdapter = adapter(moshi, short.class);
      this.hiddenAdapter = adapter(moshi, boolean.class);
      this.scoreHiddenAdapter = adapter(moshi, boolean.class);
      this.idAdapter = adapter(moshi, String.class);
      this.selfPostAdapter = adapter(moshi, boolean.class);
      this.linkFlairTextAdapter = adapter(moshi, String.class).nullSafe();
      this.linkFlairCssClassAdapter = adapter(moshi, String.class).nullSafe();
      this.lockedAdapter = adapter(moshi, boolean.class);
      this.nsfwAdapter = adapter(moshi, boolean.class);
      this.permalinkAdapter = adapter(moshi, String.class);
      this.postHintAdapter = adapter(moshi, String.class).nullSafe();
      this.previewAdapter = adapter(moshi, SubmissionPreview.class).nullSafe();
      this.quarantineAdapter = adapter(moshi, boolean.class);
      // Gets the nullSafe wrapper, unlike commentCountAdapter below, which has the same Integer
      // type but is not wrapped.
      this.reportsAdapter = adapter(moshi, Integer.class).nullSafe();
      this.selfTextAdapter = adapter(moshi, String.class).nullSafe();
      this.spamAdapter = adapter(moshi, boolean.class);
      this.spoilerAdapter = adapter(moshi, boolean.class);
      this.subredditAdapter = adapter(moshi, String.class);
      this.subredditFullNameAdapter = adapter(moshi, String.class);
      this.suggestedSortAdapter = adapter(moshi, CommentSort.class).nullSafe();
      this.thumbnailAdapter = adapter(moshi, String.class).nullSafe();
      this.titleAdapter = adapter(moshi, String.class);
      this.urlAdapter = adapter(moshi, String.class);
      this.visitedAdapter = adapter(moshi, boolean.class);
      this.removedAdapter = adapter(moshi, boolean.class);
      // A JSON null under "likes" reaches the VoteDirection adapter directly, and toJson writes
      // that key whatever getVote returns.
      this.voteAdapter = adapter(moshi, VoteDirection.class);
      // toJson writes num_comments even when getCommentCount returns null, and that null is passed
      // to this delegate.
      this.commentCountAdapter = adapter(moshi, Integer.class);
    }

    @Override
    public Submission fromJson(JsonReader reader) throws IOException {
      // These are the defaults for keys missing from the input. Primitives start at 0 or false and
      // references at null, and each is passed to the constructor as it stands.
      int score = 0;
      String body = null;
      boolean saved = false;
      boolean stickied = false;
      String author = null;
      String authorFlairText = null;
      boolean archived = false;
      boolean gildable = false;
      Date created = null;
      boolean contestMode = false;
      DistinguishedStatus distinguished = null;
      String domain = null;
      Date edited = null;
      EmbeddedMedia embeddedMedia = null;
      String fullName = null;
      short gilded = 0;
      boolean hidden = false;
      boolean scoreHidden = false;
      String id = null;
      boolean selfPost = false;
      String linkFlairText = null;
      String linkFlairCssClass = null;
      boolean locked = false;
      boolean nsfw = false;
      String permalink = null;
      String postHint = null;
      SubmissionPreview preview = null;
      boolean quarantine = false;
      Integer reports = null;
      String selfText = null;
      boolean spam = false;
      boolean spoiler = false;
      String subreddit = null;
      String subredditFullName = null;
      CommentSort suggestedSort = null;
      String thumbnail = null;
      String title = null;
      String url = null;
      boolean visited = false;
      boolean removed = false;
      VoteDirection vote = null;
      Integer commentCount = null;
      // beginObject requires the next token to open an object, so a bare JSON null for a whole
      // submission cannot be read by this adapter on its own.
      reader.beginObject();
      while (reader.hasNext()) {
        // For example, with {"score":12,"xyz":[1,2],"title":"Hi"} selectName returns 0 and score
        // becomes 12, then -1 for "xyz", which goes to the default branch, then 36, which sets
        // title to "Hi". Every other local keeps its default.
        switch (reader.selectName(OPTIONS)) {
          case 0:
            // The delegate returns a boxed Integer, which is unboxed on assignment, so a null
            // result throws NullPointerException here. A key repeated in the input overwrites the
            // earlier value, and this holds for every case.
            score = scoreAdapter.fromJson(reader);
            break;
          case 1:
            body = bodyAdapter.fromJson(reader);
            break;
          case 2:
            saved = savedAdapter.fromJson(reader);
            break;
          case 3:
            stickied = stickiedAdapter.fromJson(reader);
            break;
          case 4:
            author = authorAdapter.fromJson(reader);
            break;
          case 5:
            authorFlairText = authorFlairTextAdapter.fromJson(reader);
            break;
          case 6:
            archived = archivedAdapter.fromJson(reader);
            break;
          case 7:
            gildable = gildableAdapter.fromJson(reader);
            break;
          case 8:
            created = createdAdapter.fromJson(reader);
            break;
          case 9:
            contestMode = contestModeAdapter.fromJson(reader);
            break;
          case 10:
            distinguished = distinguishedAdapter.fromJson(reader);
            break;
          case 11:
            domain = domainAdapter.fromJson(reader);
            break;
          case 12:
            edited = editedAdapter.fromJson(reader);
            break;
          case 13:
            embeddedMedia = embeddedMediaAdapter.fromJson(reader);
            break;
          case 14:
            fullName = fullNameAdapter.fromJson(reader);
            break;
          case 15:
            // gilded is read through the Short delegate and unboxed into a short local.
            gilded = gildedAdapter.fromJson(reader);
            break;
          case 16:
            hidden = hiddenAdapter.fromJson(reader);
            break;
          case 17:
            scoreHidden = scoreHiddenAdapter.fromJson(reader);
            break;
          case 18:
            id = idAdapter.fromJson(reader);
            break;
          case 19:
            selfPost = selfPostAdapter.fromJson(reader);
            break;
          case 20:
            linkFlairText = linkFlairTextAdapter.fromJson(reader);
            break;
          case 21:
            linkFlairCssClass = linkFlairCssClassAdapter.fromJson(reader);
            break;
          case 22:
            locked = lockedAdapter.fromJson(reader);
            break;
          case 23:
            nsfw = nsfwAdapter.fromJson(reader);
            break;
          case 24:
            permalink = permalinkAdapter.fromJson(reader);
            break;
          case 25:
            postHint = postHintAdapter.fromJson(reader);
            break;
          case 26:
            preview = previewAdapter.fromJson(reader);
            break;
          case 27:
            quarantine = quarantineAdapter.fromJson(reader);
            break;
          case 28:
            reports = reportsAdapter.fromJson(reader);
            break;
          case 29:
            selfText = selfTextAdapter.fromJson(reader);
            break;
          case 30:
            spam = spamAdapter.fromJson(reader);
            break;
          case 31:
            spoiler = spoilerAdapter.fromJson(reader);
            break;
          case 32:
            subreddit = subredditAdapter.fromJson(reader);
            break;
          case 33:
            subredditFullName = subredditFullNameAdapter.fromJson(reader);
            break;
          case 34:
            suggestedSort = suggestedSortAdapter.fromJson(reader);
            break;
          case 35:
            thumbnail = thumbnailAdapter.fromJson(reader);
            break;
          case 36:
            title = titleAdapter.fromJson(reader);
            break;
          case 37:
            url = urlAdapter.fromJson(reader);
            break;
          case 38:
            visited = visitedAdapter.fromJson(reader);
            break;
          case 39:
            removed = removedAdapter.fromJson(reader);
            break;
          case 40:
            vote = voteAdapter.fromJson(reader);
            break;
          case 41:
            commentCount = commentCountAdapter.fromJson(reader);
            break;
          default:
            // selectName leaves an unmatched name unread, so nextName consumes it before skipValue
            // discards the whole value, including any nested objects or arrays.
            reader.nextName();
            reader.skipValue();
        }
      }
      // hasNext turns false at the closing brace, and endObject consumes that brace so the reader
      // is positioned at whatever follows the submission.
      reader.endObject();
      // The arguments follow the constructor's parameter order, which matches NAMES index for
      // index. When a property is added, the name, case label, local and argument position must
      // all be added together.
      return new AutoValue_Submission(
          score,
          body,
          saved,
          stickied,
          author,
          authorFlairText,
          archived,
          gildable,
          created,
          contestMode,
          distinguished,
          domain,
          edited,
          embeddedMedia,
          fullName,
          gilded,
          hidden,
          scoreHidden,
          id,
          selfPost,
          linkFlairText,
          linkFlairCssClass,
          locked,
          nsfw,
          permalink,
          postHint,
          preview,
          quarantine,
          reports,
          selfText,
          spam,
          spoiler,
          subreddit,
          subredditFullName,
          suggestedSort,
          thumbnail,
          title,
          url,
          visited,
          removed,
          vote,
          commentCount);
    }

    @Override
    public void toJson(JsonWriter writer, Submission object) throws IOException {
      // Keys are written in NAMES order. Only the twelve null-checked properties are left out when
      // null; every other key is written even if its getter returns null.
      writer.beginObject();
      writer.name("score");
      // The getter's int is autoboxed to match the delegate's Integer type, and the same happens
      // for every boolean and short getter below.
      scoreAdapter.toJson(writer, object.getScore());
      String body = object.getBody();
      if (body != null) {
        writer.name("body");
        bodyAdapter.toJson(writer, body);
      }
      writer.name("saved");
      savedAdapter.toJson(writer, object.isSaved());
      writer.name("stickied");
      stickiedAdapter.toJson(writer, object.isStickied());
      writer.name("author");
      authorAdapter.toJson(writer, object.getAuthor());
      String authorFlairText = object.getAuthorFlairText();
      if (authorFlairText != null) {
        writer.name("author_flair_text");
        authorFlairTextAdapter.toJson(writer, authorFlairText);
      }
      writer.name("archived");
      archivedAdapter.toJson(writer, object.isArchived());
      writer.name("can_gild");
      gildableAdapter.toJson(writer, object.isGildable());
      writer.name("created_utc");
      // The date is written in whatever form the qualifier-resolved adapter produces, so reading
      // it back with this adapter stays symmetric only if that adapter round-trips.
      createdAdapter.toJson(writer, object.getCreated());
      writer.name("contest_mode");
      contestModeAdapter.toJson(writer, object.isContestMode());
      writer.name("distinguished");
      distinguishedAdapter.toJson(writer, object.getDistinguished());
      writer.name("domain");
      domainAdapter.toJson(writer, object.getDomain());
      // edited is read into a local once, so the null check and the written value come from the
      // same getter call.
      Date edited = object.getEdited();
      if (edited != null) {
        writer.name("edited");
        editedAdapter.toJson(writer, edited);
      }
      EmbeddedMedia embeddedMedia = object.getEmbeddedMedia();
      if (embeddedMedia != null) {
        writer.name("secure_media");
        embeddedMediaAdapter.toJson(writer, embeddedMedia);
      }
      writer.name("name");
      fullNameAdapter.toJson(writer, object.getFullName());
      writer.name("gilded");
      gildedAdapter.toJson(writer, object.getGilded());
      writer.name("hidden");
      hiddenAdapter.toJson(writer, object.isHidden());
      writer.name("hide_score");
      scoreHiddenAdapter.toJson(writer, object.isScoreHidden());
      writer.name("id");
      idAdapter.toJson(writer, object.getId());
      writer.name("is_self");
      selfPostAdapter.toJson(writer, object.isSelfPost());
      String linkFlairText = object.getLinkFlairText();
      if (linkFlairText != null) {
        writer.name("link_flair_text");
        linkFlairTextAdapter.toJson(writer, linkFlairText);
      }
      String linkFlairCssClass = object.getLinkFlairCssClass();
      if (linkFlairCssClass != null) {
        writer.name("link_flair_css_class");
        linkFlairCssClassAdapter.toJson(writer, linkFlairCssClass);
      }
      writer.name("locked");
      lockedAdapter.toJson(writer, object.isLocked());
      writer.name("over_18");
      nsfwAdapter.toJson(writer, object.isNsfw());
      writer.name("permalink");
      permalinkAdapter.toJson(writer, object.getPermalink());
      String postHint = object.getPostHint();
      if (postHint != null) {
        writer.name("post_hint");
        postHintAdapter.toJson(writer, postHint);
      }
      SubmissionPreview preview = object.getPreview();
      if (preview != null) {
        writer.name("preview");
        previewAdapter.toJson(writer, preview);
      }
      writer.name("quarantine");
      quarantineAdapter.toJson(writer, object.isQuarantine());
      Integer reports = object.getReports();
      if (reports != null) {
        writer.name("num_reports");
        reportsAdapter.toJson(writer, reports);
      }
      String selfText = object.getSelfText();
      if (selfText != null) {
        writer.name("selftext");
        selfTextAdapter.toJson(writer, selfText);
      }
      writer.name("spam");
      spamAdapter.toJson(writer, object.isSpam());
      writer.name("spoiler");
      spoilerAdapter.toJson(writer, object.isSpoiler());
      writer.name("subreddit");
      subredditAdapter.toJson(writer, object.getSubreddit());
      writer.name("subreddit_id");
      subredditFullNameAdapter.toJson(writer, object.getSubredditFullName());
      CommentSort suggestedSort = object.getSuggestedSort();
      if (suggestedSort != null) {
        writer.name("suggested_sort");
        suggestedSortAdapter.toJson(writer, suggestedSort);
      }
      String thumbnail = object.getThumbnail();
      if (thumbnail != null) {
        writer.name("thumbnail");
        thumbnailAdapter.toJson(writer, thumbnail);
      }
      writer.name("title");
      titleAdapter.toJson(writer, object.getTitle());
      writer.name("url");
      urlAdapter.toJson(writer, object.getUrl());
      writer.name("visited");
      visitedAdapter.toJson(writer, object.isVisited());
      writer.name("removed");
      removedAdapter.toJson(writer, object.isRemoved());
      writer.name("likes");
      // vote is written under "likes", the same key fromJson maps back to vote.
      voteAdapter.toJson(writer, object.getVote());
      writer.name("num_comments");
      // num_comments is always written, even when getCommentCount returns null.
      commentCountAdapter.toJson(writer, object.getCommentCount());
      writer.endObject();
    }

    /**
     * Returns a raw JsonAdapter so that each constructor line can assign it to a differently typed
     * field without a cast; the unchecked conversion happens at each assignment.
     */
    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }

    /**
     * Builds an adapter that honours JsonQualifier annotations placed on a Submission getter.
     * getMethod finds only public methods, including inherited ones. getAnnotations sees only
     * annotations with runtime retention, so a qualifier without it is not collected, and Moshi is
     * then asked for the unqualified adapter of the type.
     */
    private JsonAdapter adapterWithQualifier(Moshi moshi, String getterName, Type type) {
      try {
        Method getter = Submission.class.getMethod(getterName);
        Set<Annotation> annotations = new LinkedHashSet<>();
        for (Annotation a : getter.getAnnotations()) {
          // Keeps only annotations whose own type carries @JsonQualifier; these form the qualifier
          // set passed to Moshi.
          if (a.annotationType().isAnnotationPresent(JsonQualifier.class)) {
            annotations.add(a);
          }
        }
        // When type is null, as in both calls in this class, the getter's generic return type is
        // used directly, so getCreated yields Date. A non-null type acts as a type argument: a
        // parameterized return such as List<X> becomes that raw type parameterized by it, a
        // type-variable return keeps it as given, and any other return type replaces it.
        Type returnType = getter.getGenericReturnType();
        if (type != null) {
          if (returnType instanceof ParameterizedType) {
            type = Types.newParameterizedType(((ParameterizedType) returnType).getRawType(), type);
          } else if (!(returnType instanceof TypeVariable)) {
            type = returnType;
          }
        } else {
          type = returnType;
        }
        return moshi.adapter(type, annotations);
      } catch (NoSuchMethodException e) {
        throw new RuntimeException("No method named " + getterName, e);
      }
    }
  }
}
