// Stand-in for the Reddit library's net.zenvora.jraw.models.DistinguishedStatus (served by no
// registry here): the values of a post's "distinguished" key, read by Moshi's enum adapter.
package net.zenvora.jraw.models;

import com.squareup.moshi.Json;

/** A JSON null means the post is not distinguished. */
public enum DistinguishedStatus {
    @Json(name = "moderator") MODERATOR,
    @Json(name = "admin") ADMIN,
    @Json(name = "special") SPECIAL
}
