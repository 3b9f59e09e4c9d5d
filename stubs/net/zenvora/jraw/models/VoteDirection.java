// Stand-in for the Reddit library's net.zenvora.jraw.models.VoteDirection (served by no registry
// here): the user's vote on a post, Submission's "likes" key.
package net.zenvora.jraw.models;

/**
 * Reddit writes "likes" as true, null or false. Moshi's own enum adapter reads only the null (no
 * vote, as the logged-out listings have it) and the constant names; true and false need an adapter
 * for VoteDirection registered on the Moshi instance.
 */
public enum VoteDirection {
    UP,
    NONE,
    DOWN
}
