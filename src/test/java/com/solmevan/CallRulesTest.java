/*
 * Stores a call time and style in the "app_settings" preferences before opening the options
 * screen, then checks the text it shows and the extras that saving sends to the service.
 */
package com.solmevan;

import static com.solmevan.CallJobsTest.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.solmevan.activity.SystemCallsOptionActivity;
import com.solmevan.main.R;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Fake-call rules beyond the job tests: restoring stored call time and style. */
@RunWith(RobolectricTestRunner.class)
public class CallRulesTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void restoreKeepsKnownValuesAndDefaultsForUnknownOnes() {
        // Each row holds the stored time, the stored style, the expected time and the expected
        // style: 60 is kept while the unknown style 77 falls back to STYLE_1, and 30 falls back to
        // 5 while STYLE_2 is kept.
        for (int[] c : new int[][]{{60, 77, 60, STYLE_1}, {30, STYLE_2, 5, STYLE_2}}) {
            // commit writes synchronously, so the activity started next reads the new values.
            RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", 0).edit()
                    .putInt("SystemCall_callTime", c[0]).putInt("SystemCall_style", c[1]).commit();
            Activity a = start(SystemCallsOptionActivity.class, new Intent());
            assertEquals((c[2] == 60 ? "1分钟后" : "5s后") + (c[3] == STYLE_1 ? "样式1" : "样式2"),
                    text(a, R.id.txt_time) + text(a, R.id.txt_style));
            // Saving without edits sends the restored values, which proves that the fallbacks
            // reach the service and not just the labels.
            click(a, R.id.txt_save);
            assertEquals(asList(c[2], c[3]).toString(),
                    extras(shadowOf(a).getNextStartedService(), "callTime", "style"));
        }
    }
}
