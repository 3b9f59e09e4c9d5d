/*
 * Converts an error object from the API into an ObjectBasedApiExceptionStub and back. Three JSON
 * keys are renamed on the way: fields becomes relevantFields, reason becomes code and error
 * becomes httpStatusCode. The keys explanation and message keep their names. Every property is
 * optional: each adapter is nullSafe, reading leaves a property null when its key is absent or
 * null, and writing omits any property that is null.
 */
package net.zenvora.jraw.models.internal;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

final class AutoValue_ObjectBasedApiExceptionStub extends $AutoValue_ObjectBasedApiExceptionStub {

  public static final class MoshiJsonAdapter extends JsonAdapter<ObjectBasedApiExceptionStub> {
	/**
	 * Positions here are the case labels in fromJson: fields 0, explanation 1, message 2, reason
	 * 3, error 4. Reordering the array without the cases would route values into the wrong
	 * properties.
	 */
	private static final String[] NAMES = new String[] { "fields", "explanation", "message", "reason", "error" };
	
	private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<List<String>> relevantFieldsAdapter;
	private final JsonAdapter<String> explanationAdapter;
	private final JsonAdapter<String> messageAdapter;
	private final JsonAdapter<String> codeAdapter;
	/**
	 * Boxed Integer, so an absent or null "error" key can be held as null.
	 */
	private final JsonAdapter<Integer> httpStatusCodeAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      // The List<String> type is built at runtime so that each array element is read as a String.
      this.relevantFieldsAdapter = adapter(moshi, Types.newParameterizedType(List.class, String.class)).nullSafe();
      this.explanationAdapter = adapter(moshi, String.class).nullSafe();
      this.messageAdapter = adapter(moshi, String.class).nullSafe();
      this.codeAdapter = adapter(moshi, String.class).nullSafe();
      this.httpStatusCodeAdapter = adapter(moshi, Integer.class).nullSafe();
    }

    @Override public void toJson(JsonWriter jsonWriter, ObjectBasedApiExceptionStub object) throws IOException {
      jsonWriter.beginObject();
      List<String> relevantFields = object.getRelevantFields();
      // Each null property is skipped entirely, so an object with only a message is written as a
      // single-key object.
      if (relevantFields != null) {
        jsonWriter.name("fields");
        relevantFieldsAdapter.toJson(jsonWriter, relevantFields);
      }
      String explanation = object.getExplanation();
      if (explanation != null) {
        jsonWriter.name("explanation");
        explanationAdapter.toJson(jsonWriter, explanation);
      }
      String message = object.getMessage();
      if (message != null) {
        jsonWriter.name("message");
        messageAdapter.toJson(jsonWriter, message);
      }
      String code = object.getCode();
      if (code != null) {
        jsonWriter.name("reason");
        codeAdapter.toJson(jsonWriter, code);
      }
      Integer httpStatusCode = object.getHttpStatusCode();
      if (httpStatusCode != null) {
        jsonWriter.name("error");
        httpStatusCodeAdapter.toJson(jsonWriter, httpStatusCode);
      }
      jsonWriter.endObject();
    }

    @Override public ObjectBasedApiExceptionStub fromJson(JsonReader jsonReader) throws IOException {
      List<String> relevantFields = null;
      String explanation = null;
      String message = null;
      String code = null;
      Integer httpStatusCode = null;
      jsonReader.beginObject();
      while(jsonReader.hasNext()) {
    	switch (jsonReader.selectName(OPTIONS)) {
    	case 0:
    		relevantFields = relevantFieldsAdapter.fromJson(jsonReader);
    		break;
    	case 1:
    		explanation = explanationAdapter.fromJson(jsonReader);
    		break;
    	case 2:
    		message = messageAdapter.fromJson(jsonReader);
    		break;
    	case 3:
    		// The JSON "reason" value lands in the code property.
    		code = codeAdapter.fromJson(jsonReader);
    		break;
    	case 4:
    		// The numeric "error" value lands in httpStatusCode, so "error": 403 gives 403.
    		httpStatusCode = httpStatusCodeAdapter.fromJson(jsonReader);
    		break;
    	case -1:
    		jsonReader.nextName();
    		jsonReader.skipValue();
    		break;
    	default:
    	}
      }
      jsonReader.endObject();
      // Example: an object with message "m", error 403 and an extra key gives message "m" and
      // httpStatusCode 403, with the other three null. The extra key is skipped.
      return new AutoValue_ObjectBasedApiExceptionStub(relevantFields, explanation, message, code, httpStatusCode);
    }

    private JsonAdapter adapter(Moshi moshi, Type type) {
    	return moshi.adapter(type);
    }
  }

  AutoValue_ObjectBasedApiExceptionStub(
      List<String> relevantFields,
      String explanation,
      String message,
      String code,
      Integer httpStatusCode) {
    super(relevantFields, explanation, message, code, httpStatusCode);
  }
}
