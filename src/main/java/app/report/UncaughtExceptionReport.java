/*
 * The uncaught exception report captures the throwable's message and a filtered stack trace text
 * when it is constructed, so later changes to the throwable do not affect it. It adds both to the
 * shared body under event type "UncaughtException", writing JSON null for a missing message.
 */
package app.report;

import com.taboola.android.utils.e_2;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public final class UncaughtExceptionReport extends BaseReport {
    private final String exceptionMessage;
    private final String exceptionStackTrace;

    public UncaughtExceptionReport(Throwable throwable) {
        this.exceptionMessage = throwable.getMessage();
        ArrayList filteredElements = new ArrayList();
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        for (StackTraceElement element : stackTrace) {
            // Null frames and frames whose text contains "zygote" in any letter case are dropped.
            if (element != null && !element.toString().toLowerCase().contains("zygote")) {
                filteredElements.add(element);
            }
        }
        // Arrays.toString gives text such as "[a, b]", and an empty list gives "[]", so this field
        // is never null.
        this.exceptionStackTrace = Arrays.toString(filteredElements.toArray());
    }

    @Override
    public final JSONObject getJsonBody() {
        try {
            JSONObject jsonObject = super.getJsonBody();
            Object messageObj = exceptionMessage == null ? JSONObject.NULL : exceptionMessage;
            jsonObject.put("exceptionMessage", messageObj);
            Object stackTraceObj = exceptionStackTrace == null ? JSONObject.NULL : exceptionStackTrace;
            jsonObject.put("exceptionStackTrace", stackTraceObj);
            return jsonObject;
        } catch (Exception e) {
            e_2.b("GlobalExceptionReport",
                    "GlobalExceptionReport | getJsonBody | Failed to extract Json from object.");
        }
        return new JSONObject();
    }

    @Override
    final String getEventType() {
        return "UncaughtException";
    }
}
