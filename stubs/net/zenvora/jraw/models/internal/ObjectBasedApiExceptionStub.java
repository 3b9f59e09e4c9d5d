// Stand-in for the Reddit library's net.zenvora.jraw.models.internal.ObjectBasedApiExceptionStub
// (no registry serves it): the getters its generated adapter calls, and the
// $AutoValue_ObjectBasedApiExceptionStub base.
package net.zenvora.jraw.models.internal;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.List;

/** An API error given as a JSON object. */
public abstract class ObjectBasedApiExceptionStub {
    public abstract List<String> getRelevantFields();
    public abstract String getExplanation();
    public abstract String getMessage();
    public abstract String getCode();
    public abstract Integer getHttpStatusCode();

    public static JsonAdapter<ObjectBasedApiExceptionStub> jsonAdapter(Moshi moshi) {
        return new AutoValue_ObjectBasedApiExceptionStub.MoshiJsonAdapter(moshi);
    }
}

/**
 * Unlike the base that AutoValue generates, this one defines no equals, hashCode or toString of
 * its own.
 */
abstract class $AutoValue_ObjectBasedApiExceptionStub extends ObjectBasedApiExceptionStub {
    private final List<String> relevantFields;
    private final String explanation, message, code;
    private final Integer httpStatusCode;

    $AutoValue_ObjectBasedApiExceptionStub(List<String> relevantFields, String explanation, String message,
            String code, Integer httpStatusCode) {
        this.relevantFields = relevantFields; this.explanation = explanation; this.message = message;
        this.code = code; this.httpStatusCode = httpStatusCode;
    }

    @Override public List<String> getRelevantFields() { return relevantFields; }
    @Override public String getExplanation() { return explanation; }
    @Override public String getMessage() { return message; }
    @Override public String getCode() { return code; }
    @Override public Integer getHttpStatusCode() { return httpStatusCode; }
}
