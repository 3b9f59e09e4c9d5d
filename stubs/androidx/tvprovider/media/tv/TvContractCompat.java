// Stand-in for androidx.tvprovider.media.tv.TvContractCompat (androidx.tvprovider is served by no
// registry here): only WatchNextPrograms.CONTENT_URI, which the launcher queries.
package androidx.tvprovider.media.tv;

import android.net.Uri;

public final class TvContractCompat {
    public static final class WatchNextPrograms {
        /** The TV provider's table of watch-next programs. */
        public static final Uri CONTENT_URI = Uri.parse("content://android.media.tv/watch_next_program");
    }
}
