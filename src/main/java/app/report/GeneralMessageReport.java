/*
 * The general message report adds one "generalMessage" field, written as JSON null when the
 * message is null, to the shared report body, with event type "GeneralEvent".
 */
package app.report;

import com.taboola.android.utils.e_2;

import org.json.JSONObject;

public final class GeneralMessageReport extends BaseReport {
    private final String message;

    public GeneralMessageReport(String message) {
        this.message = message;
    }

    @Override
    public final JSONObject getJsonBody() {
        try {
            JSONObject jsonObject = super.getJsonBody();
            Object messageObj = message == null ? JSONObject.NULL : message;
            jsonObject.put("generalMessage", messageObj);
            return jsonObject;
        } catch (Exception e) {
            e_2.b("c", "GlobalMessageReport | getJsonBody | Failed to extract Json from object.");
        }
        return new JSONObject();
    }

    @Override
    final String getEventType() {
        return "GeneralEvent";
    }
}
