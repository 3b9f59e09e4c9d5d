/*
 * Moshi adapter factory that serves the library's model types by returning each model's own static
 * jsonAdapter. The generic wrappers RedditModelEnvelope, NonEnvelopedListing and Listing are
 * matched by raw type and get their type arguments. Every other model is matched by exact class.
 * Any other type, and any request carrying qualifier annotations, returns null so Moshi can try
 * its other factories.
 */
package net.zenvora.jraw.databind;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Set;

import net.zenvora.jraw.models.Account;
import net.zenvora.jraw.models.Comment;
import net.zenvora.jraw.models.CurrentFlair;
import net.zenvora.jraw.models.EmbeddedMedia;
import net.zenvora.jraw.models.Flair;
import net.zenvora.jraw.models.FlairPatchReport;
import net.zenvora.jraw.models.KarmaBySubreddit;
import net.zenvora.jraw.models.Listing;
import net.zenvora.jraw.models.LiveThread;
import net.zenvora.jraw.models.LiveUpdate;
import net.zenvora.jraw.models.LiveWebSocketUpdate;
import net.zenvora.jraw.models.Message;
import net.zenvora.jraw.models.MoreChildren;
import net.zenvora.jraw.models.Multireddit;
import net.zenvora.jraw.models.MultiredditPatch;
import net.zenvora.jraw.models.OAuthData;
import net.zenvora.jraw.models.PersistedAuthData;
import net.zenvora.jraw.models.Ruleset;
import net.zenvora.jraw.models.SimpleFlairInfo;
import net.zenvora.jraw.models.Submission;
import net.zenvora.jraw.models.SubmissionPreview;
import net.zenvora.jraw.models.Subreddit;
import net.zenvora.jraw.models.SubredditRule;
import net.zenvora.jraw.models.SubredditSearchResult;
import net.zenvora.jraw.models.Trophy;
import net.zenvora.jraw.models.WikiPage;
import net.zenvora.jraw.models.WikiRevision;
import net.zenvora.jraw.models.internal.FlairSelector;
import net.zenvora.jraw.models.internal.GenericJsonResponse;
import net.zenvora.jraw.models.internal.LabeledMultiDescription;
import net.zenvora.jraw.models.internal.NonEnvelopedListing;
import net.zenvora.jraw.models.internal.OAuthDataJson;
import net.zenvora.jraw.models.internal.ObjectBasedApiExceptionStub;
import net.zenvora.jraw.models.internal.RedditModelEnvelope;
import net.zenvora.jraw.models.internal.SubredditElement;
import net.zenvora.jraw.models.internal.SubredditSearchResultContainer;
import net.zenvora.jraw.models.internal.TrophyList;

/** Maps model types to their Moshi adapters. */
public final class AutoValueMoshi_ModelAdapterFactory extends ModelAdapterFactory {

  /**
   * Moshi caches the adapter it gets for a type, so this chain normally runs once per type per
   * Moshi instance rather than on every parse.
   */
  @Override
  public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
    // Only unannotated requests are served, so a listed model asked for with any qualifier
    // annotation still gets null here.
    if (!annotations.isEmpty()) return null;
    // Generic wrappers need their element types: for Listing<Submission>, the raw type Listing
    // matches and [Submission] is passed on. A parameterized type with any other raw type, such as
    // List<Comment>, gets null.
    if (type instanceof ParameterizedType) {
      ParameterizedType parameterizedType = (ParameterizedType) type;
      Type rawType = parameterizedType.getRawType();
      if (rawType.equals(RedditModelEnvelope.class)) {
        return RedditModelEnvelope.jsonAdapter(moshi, parameterizedType.getActualTypeArguments());
      }
      if (rawType.equals(NonEnvelopedListing.class)) {
        return NonEnvelopedListing.jsonAdapter(moshi, parameterizedType.getActualTypeArguments());
      }
      if (rawType.equals(Listing.class)) {
        return Listing.jsonAdapter(moshi, parameterizedType.getActualTypeArguments());
      }
      return null;
    }
    // From here on, matching is by exact Class equality, so a raw Listing.class, a subclass or a
    // type variable never matches. Order does not change the result because the classes are
    // distinct; it only sets how many comparisons run, at most 41.
    if (type.equals(Message.class)) {
      return Message.jsonAdapter(moshi);
    }
    if (type.equals(PersistedAuthData.class)) {
      return PersistedAuthData.jsonAdapter(moshi);
    }
    if (type.equals(Subreddit.class)) {
      return Subreddit.jsonAdapter(moshi);
    }
    if (type.equals(WikiRevision.class)) {
      return WikiRevision.jsonAdapter(moshi);
    }
    if (type.equals(OAuthData.class)) {
      return OAuthData.jsonAdapter(moshi);
    }
    if (type.equals(Multireddit.class)) {
      return Multireddit.jsonAdapter(moshi);
    }
    if (type.equals(Flair.class)) {
      return Flair.jsonAdapter(moshi);
    }
    if (type.equals(Account.class)) {
      return Account.jsonAdapter(moshi);
    }
    if (type.equals(WikiPage.class)) {
      return WikiPage.jsonAdapter(moshi);
    }
    if (type.equals(SubredditSearchResult.class)) {
      return SubredditSearchResult.jsonAdapter(moshi);
    }
    if (type.equals(SubmissionPreview.class)) {
      return SubmissionPreview.jsonAdapter(moshi);
    }
    // SubmissionPreview.ImageSet and Variation are distinct classes with their own branches, apart
    // from the outer SubmissionPreview.
    if (type.equals(SubmissionPreview.ImageSet.class)) {
      return SubmissionPreview.ImageSet.jsonAdapter(moshi);
    }
    if (type.equals(SubmissionPreview.Variation.class)) {
      return SubmissionPreview.Variation.jsonAdapter(moshi);
    }
    if (type.equals(LiveThread.class)) {
      return LiveThread.jsonAdapter(moshi);
    }
    if (type.equals(SubredditRule.class)) {
      return SubredditRule.jsonAdapter(moshi);
    }
    if (type.equals(CurrentFlair.class)) {
      return CurrentFlair.jsonAdapter(moshi);
    }
    // Types from the internal package sit in the same chain as the public models, and their
    // package plays no part in matching.
    if (type.equals(ObjectBasedApiExceptionStub.class)) {
      return ObjectBasedApiExceptionStub.jsonAdapter(moshi);
    }
    if (type.equals(FlairSelector.class)) {
      return FlairSelector.jsonAdapter(moshi);
    }
    if (type.equals(SubredditSearchResultContainer.class)) {
      return SubredditSearchResultContainer.jsonAdapter(moshi);
    }
    if (type.equals(LabeledMultiDescription.class)) {
      return LabeledMultiDescription.jsonAdapter(moshi);
    }
    if (type.equals(GenericJsonResponse.class)) {
      return GenericJsonResponse.jsonAdapter(moshi);
    }
    if (type.equals(OAuthDataJson.class)) {
      return OAuthDataJson.jsonAdapter(moshi);
    }
    if (type.equals(SubredditElement.class)) {
      return SubredditElement.jsonAdapter(moshi);
    }
    if (type.equals(TrophyList.class)) {
      return TrophyList.jsonAdapter(moshi);
    }
    if (type.equals(Submission.class)) {
      return Submission.jsonAdapter(moshi);
    }
    if (type.equals(Trophy.class)) {
      return Trophy.jsonAdapter(moshi);
    }
    if (type.equals(MoreChildren.class)) {
      return MoreChildren.jsonAdapter(moshi);
    }
    if (type.equals(SimpleFlairInfo.class)) {
      return SimpleFlairInfo.jsonAdapter(moshi);
    }
    if (type.equals(LiveUpdate.class)) {
      return LiveUpdate.jsonAdapter(moshi);
    }
    // LiveUpdate.Embed needs its own branch apart from LiveUpdate, as do the EmbeddedMedia nested
    // types below.
    if (type.equals(LiveUpdate.Embed.class)) {
      return LiveUpdate.Embed.jsonAdapter(moshi);
    }
    if (type.equals(FlairPatchReport.class)) {
      return FlairPatchReport.jsonAdapter(moshi);
    }
    if (type.equals(Ruleset.class)) {
      return Ruleset.jsonAdapter(moshi);
    }
    if (type.equals(EmbeddedMedia.class)) {
      return EmbeddedMedia.jsonAdapter(moshi);
    }
    if (type.equals(EmbeddedMedia.OEmbed.class)) {
      return EmbeddedMedia.OEmbed.jsonAdapter(moshi);
    }
    if (type.equals(EmbeddedMedia.RedditVideo.class)) {
      return EmbeddedMedia.RedditVideo.jsonAdapter(moshi);
    }
    if (type.equals(KarmaBySubreddit.class)) {
      return KarmaBySubreddit.jsonAdapter(moshi);
    }
    // Only the nested Settings, EmbedsReady and Activity types are listed, so a request for
    // LiveWebSocketUpdate itself ends at the final null.
    if (type.equals(LiveWebSocketUpdate.Settings.class)) {
      return LiveWebSocketUpdate.Settings.jsonAdapter(moshi);
    }
    if (type.equals(LiveWebSocketUpdate.EmbedsReady.class)) {
      return LiveWebSocketUpdate.EmbedsReady.jsonAdapter(moshi);
    }
    if (type.equals(LiveWebSocketUpdate.Activity.class)) {
      return LiveWebSocketUpdate.Activity.jsonAdapter(moshi);
    }
    // Comment and MultiredditPatch are the last two of the 41 checks. A new model works wherever
    // it is placed in the chain.
    if (type.equals(Comment.class)) {
      return Comment.jsonAdapter(moshi);
    }
    if (type.equals(MultiredditPatch.class)) {
      return MultiredditPatch.jsonAdapter(moshi);
    }
    // Unlisted types such as String fall through to here, and Moshi goes on to its remaining
    // factories, including its built-in adapters.
    return null;
  }
}
