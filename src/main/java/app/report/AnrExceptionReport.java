/*
 * The ANR report adds the stack trace and the timestamp to the shared report body, with event type
 * "AnrEvent".
 */
package app.report;

import com.taboola.android.utils.e_2;

import org.json.JSONObject;

public final class AnrExceptionReport extends BaseReport {
    private final String timestamp;
    private final String stackTrace;

    public AnrExceptionReport(String stackTrace, String timestamp) {
        this.stackTrace = stackTrace;
        this.timestamp = timestamp;
    }

    @Override
    public final JSONObject getJsonBody() {
        try {
            JSONObject jsonObject = super.getJsonBody();
            // A null stack trace is written as JSON null, so the key is always present.
            Object stackTraceObj = stackTrace == null ? JSONObject.NULL : stackTrace;
            jsonObject.put("stacktrace", stackTraceObj);
            // String.valueOf turns a null timestamp into the text "null", not JSON null.
            jsonObject.put("timestamp", String.valueOf(timestamp));
            return jsonObject;
        } catch (Exception e) {
            e_2.b("a", "TBLAnrExceptionReport | getJsonBody | Failed to extract Json from object.");
        }
        return new JSONObject();
    }

    @Override
    final String getEventType() {
        return "AnrEvent";
    }
}
