// Stand-in for the Reddit library's net.zenvora.jraw.models.FlairPatchReport (no registry serves
// it): the getters its generated adapter calls, and the $AutoValue_FlairPatchReport base.
package net.zenvora.jraw.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.Map;

/** The result of a flair change for one user: "status", "ok" and the "errors" by field. */
public abstract class FlairPatchReport {
    public abstract String getStatus();
    public abstract boolean isOk();
    public abstract Map<String, String> getErrors();

    public static JsonAdapter<FlairPatchReport> jsonAdapter(Moshi moshi) {
        return new AutoValue_FlairPatchReport.MoshiJsonAdapter(moshi);
    }
}

abstract class $AutoValue_FlairPatchReport extends FlairPatchReport {
    private final String status;
    private final boolean ok;
    private final Map<String, String> errors;

    $AutoValue_FlairPatchReport(String status, boolean ok, Map<String, String> errors) {
        this.status = status; this.ok = ok; this.errors = errors;
    }

    @Override public String getStatus() { return status; }
    @Override public boolean isOk() { return ok; }
    @Override public Map<String, String> getErrors() { return errors; }
}
