// Stand-in for the Reddit library's net.zenvora.jraw.models.CommentSort (served by no registry
// here): the values of a post's "suggested_sort" key, read by Moshi's enum adapter.
package net.zenvora.jraw.models;

import com.squareup.moshi.Json;

public enum CommentSort {
    @Json(name = "confidence") CONFIDENCE,
    @Json(name = "top") TOP,
    @Json(name = "new") NEW,
    @Json(name = "controversial") CONTROVERSIAL,
    @Json(name = "old") OLD,
    @Json(name = "random") RANDOM,
    @Json(name = "qa") QA,
    @Json(name = "live") LIVE
}
