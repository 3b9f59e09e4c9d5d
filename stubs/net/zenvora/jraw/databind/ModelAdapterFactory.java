// Stand-in for the Reddit library's net.zenvora.jraw.databind.ModelAdapterFactory (no registry
// serves it): the base of the generated AutoValueMoshi_ModelAdapterFactory, which does the work.
package net.zenvora.jraw.databind;

import com.squareup.moshi.JsonAdapter;

/**
 * Moshi factory for the Reddit models: add an AutoValueMoshi_ModelAdapterFactory to a Moshi.Builder,
 * with an adapter for java.util.Date (the models' created_utc and similar keys). Models whose
 * generated adapter is not part of this project answer null from their jsonAdapter: the factory
 * cannot handle them and Moshi goes on to its own adapters (its "Cannot serialize abstract class"
 * error for the abstract ones; the class adapter for the memberless classes that other adapters
 * read, such as EmbeddedMedia, which reads an object and skips its keys).
 */
public abstract class ModelAdapterFactory implements JsonAdapter.Factory {
}
