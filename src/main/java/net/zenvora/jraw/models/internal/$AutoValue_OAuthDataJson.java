/*
 * Holds the four OAuth token fields as one immutable value and supplies getters, equality, hashing
 * and a text form over them. The constructor rejects a null access token or scope list but accepts
 * a null refresh token. For that reason, equals and hashCode dereference the first two directly
 * and null-check only the refresh token. The @Json names on the getters are the same keys that
 * MoshiJsonAdapter in AutoValue_OAuthDataJson reads and writes.
 */
package net.zenvora.jraw.models.internal;

import com.squareup.moshi.Json;

abstract class $AutoValue_OAuthDataJson extends OAuthDataJson {

  private final String accessToken;

  private final long expiresIn;

  private final String scopeList;

  private final String refreshToken;

  $AutoValue_OAuthDataJson(
      String accessToken,
      long expiresIn,
      String scopeList,
      String refreshToken) {
    // When the adapter reads an object with no access_token key, the null arrives here and fails
    // with this exception, so no instance ever lacks an access token.
    if (accessToken == null) {
      throw new NullPointerException("Null accessToken");
    }
    this.accessToken = accessToken;
    this.expiresIn = expiresIn;
    if (scopeList == null) {
      throw new NullPointerException("Null scopeList");
    }
    this.scopeList = scopeList;
    this.refreshToken = refreshToken;
  }

  @Json(name = "access_token")
  @Override
  public String getAccessToken() {
    return accessToken;
  }

  @Json(name = "expires_in")
  @Override
  public long getExpiresIn() {
    return expiresIn;
  }

  @Json(name = "scope")
  @Override
  public String getScopeList() {
    return scopeList;
  }

  @Json(name = "refresh_token")
  @Override
  public String getRefreshToken() {
    return refreshToken;
  }

  @Override
  public String toString() {
    return "OAuthDataJson{"
        + "accessToken=" + accessToken + ", "
        + "expiresIn=" + expiresIn + ", "
        + "scopeList=" + scopeList + ", "
        + "refreshToken=" + refreshToken
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any OAuthDataJson, not only this class, and reads the other side through its
    // getters.
    if (o instanceof OAuthDataJson) {
      OAuthDataJson that = (OAuthDataJson) o;
      return (this.accessToken.equals(that.getAccessToken()))
           && (this.expiresIn == that.getExpiresIn())
           && (this.scopeList.equals(that.getScopeList()))
           && ((this.refreshToken == null) ? (that.getRefreshToken() == null) : this.refreshToken.equals(that.getRefreshToken()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= accessToken.hashCode();
    h$ *= 1000003;
    // Folds the 64-bit value into 32 bits by XOR of its high and low halves, and the compound
    // assignment narrows the result to int. For expiresIn 3600 the high half is 0, so 3600 itself
    // is mixed in.
    h$ ^= (expiresIn >>> 32) ^ expiresIn;
    h$ *= 1000003;
    h$ ^= scopeList.hashCode();
    h$ *= 1000003;
    h$ ^= (refreshToken == null) ? 0 : refreshToken.hashCode();
    return h$;
  }

}
