// Stand-in for the Reddit library's net.zenvora.jraw.models.LiveWebSocketUpdate (no registry serves
// it). The factory names its nested types. Their adapters are not part of this project (see
// ModelAdapterFactory).
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class LiveWebSocketUpdate {
    public abstract static class Settings {
        public static JsonAdapter<Settings> jsonAdapter(Moshi moshi) {
            return null;
        }
    }

    public abstract static class EmbedsReady {
        public static JsonAdapter<EmbedsReady> jsonAdapter(Moshi moshi) {
            return null;
        }
    }

    public abstract static class Activity {
        public static JsonAdapter<Activity> jsonAdapter(Moshi moshi) {
            return null;
        }
    }
}
