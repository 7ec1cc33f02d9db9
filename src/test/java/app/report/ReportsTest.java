/*
 * Builds each report type and reads its JSON body: every body carries the base fields that
 * assertBaseFields checks, plus fields of its own. Further tests pin how null inputs are written
 * and which stack frames an uncaught-exception report leaves out.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * Every body needs a non-empty device id and model, the given event type, a well-formed time
     * and fixed app identity values.
     */
    private static void assertBaseFields(JSONObject body, String eventType) throws Exception {
        assertFalse(body.getString("device_id").isEmpty());
        assertEquals(eventType, body.getString("event_type"));
        // A time to the millisecond, followed by a sign and a four-digit zone offset such as
        // +0000.
        assertTrue(body.getString("time"),
                body.getString("time").matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}[+-]\\d{4}"));
        // The app context comes from the application through platform.ContextProvider.
        assertEquals("1.0", body.getString("app_version"));
        assertEquals("com.welrovan.plauncher", body.getString("appid"));
        assertEquals("3.9.3", body.getString("sdk_version"));
        assertEquals("PLauncher", body.getString("app"));
        assertFalse(body.getString("model").isEmpty());
        assertEquals("Android", body.getString("os_name"));
        // Follows the release of the running environment rather than a fixed value.
        assertEquals(Build.VERSION.RELEASE, body.getString("os_version"));
    }

    @Test
    public void eachReportGivesTheBaseFieldsAndItsOwn() throws Exception {
        JSONObject anr = new AnrExceptionReport("main trace", "1700000000000").getJsonBody();
        assertBaseFields(anr, "AnrEvent");
        assertEquals("main trace", anr.getString("stacktrace"));
        // The timestamp string is stored as given, not reformatted.
        assertEquals("1700000000000", anr.getString("timestamp"));

        JSONObject uncaught = new UncaughtExceptionReport(new IllegalStateException("boom")).getJsonBody();
        assertBaseFields(uncaught, "UncaughtException");
        assertEquals("boom", uncaught.getString("exceptionMessage"));
        // The exception was created in this test, so its trace includes a ReportsTest frame.
        assertTrue(uncaught.getString("exceptionStackTrace").contains("ReportsTest"));

        JSONObject general = new GeneralMessageReport("hello").getJsonBody();
        assertBaseFields(general, "GeneralEvent");
        assertEquals("hello", general.getString("generalMessage"));
    }

    @Test
    public void nullValuesAreSentAsJsonNullOrText() throws Exception {
        JSONObject anr = new AnrExceptionReport(null, null).getJsonBody();
        // A null trace becomes JSON null, while a null timestamp becomes the text null.
        assertTrue(anr.isNull("stacktrace"));
        assertEquals("null", anr.getString("timestamp"));
        // RuntimeException() has no message; the key is still written and holds JSON null.
        JSONObject uncaught = new UncaughtExceptionReport(new RuntimeException()).getJsonBody();
        assertTrue(uncaught.has("exceptionMessage"));
        assertTrue(uncaught.isNull("exceptionMessage"));
        JSONObject general = new GeneralMessageReport(null).getJsonBody();
        assertTrue(general.has("generalMessage"));
        assertTrue(general.isNull("generalMessage"));
    }

    @Test
    public void zygoteFramesAreDroppedFromTheStackTrace() throws Exception {
        Throwable t = new RuntimeException("x");
        t.setStackTrace(new StackTraceElement[] {
                new StackTraceElement("app.Main", "run", "Main.java", 1),
                new StackTraceElement("com.android.internal.os.ZygoteInit", "main", "ZygoteInit.java", 2),
                new StackTraceElement("a.RuntimeInit", "zygoteStart", "RuntimeInit.java", 3)});
        // Both the ZygoteInit frame and the RuntimeInit.zygoteStart frame are dropped, and the
        // kept frame is written in list form using the frame's toString.
        String trace = new UncaughtExceptionReport(t).getJsonBody().getString("exceptionStackTrace");
        assertEquals("[app.Main.run(Main.java:1)]", trace);

        t.setStackTrace(new StackTraceElement[0]);
        // With no frames, the list is empty.
        assertEquals("[]", new UncaughtExceptionReport(t).getJsonBody().getString("exceptionStackTrace"));
    }
}
