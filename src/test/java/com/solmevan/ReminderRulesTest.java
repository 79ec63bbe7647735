/*
 * Checks the rules under the reminder jobs, reusing the ReminderJobsTest helpers and its setUp.
 * The year-progress screen is fed a hand-built reply to check dot states and the two counter
 * forms. A group of 12 reminders checks paging, refresh and deleting, and a bad group id and an
 * unreachable base URL check that server and network errors reach the screen as toasts.
 */
package com.solmevan;

import static android.view.View.VISIBLE;
import static com.solmevan.ReminderJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.solmevan.main.R.id.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.app.model.protocol.ReminderCaladerP;
import com.app.model.protocol.bean.RemindersB;
import com.app.util.SPManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solmevan.activity.*;
import com.suke.widget.SwitchButton;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the reminder jobs rest on: year-progress dots and forms, paging, deleting, server errors. */
@RunWith(RobolectricTestRunner.class)
public class ReminderRulesTest {
    @Before
    public void setUp() throws Exception {
        new ReminderJobsTest().setUp();
    }
    static String forms(Activity c) {
        return text(c, tv_month, tv_week, tv_day, tv_hour, tv_minute);
    }
    @Test
    public void caladerDotStatesAndForms() {
        // With no data passed in, the screen finishes at once.
        assertTrue(start(CaladerActivity.class, null).isFinishing());
        String j = "{data:{month_day:[31,29,31,30,31,30,31,31,30,31,30,31],current_month:3,current_day:5";
        for (String u : new String[] {"month", "week", "day", "hour", "minute"}) {
            // For each unit u this adds after_u_num:u and after_u_int_num:u1, so the two forms
            // read, for example, "month" and "month1".
            j += ",after_" + u + "_num:" + u + ",after_" + u + "_int_num:" + u + 1;
        }
        var c = start(CaladerActivity.class, json(j + "}}", ReminderCaladerP.class));
        String s = "";
        // Feb has 29 days, so slot 59 (Feb 29) is shown and 60 is hidden; 65 is the day before the
        // current day (Mar 5, slot 66), and 67 and 371 are later days.
        for (int i : new int[] {0, 59, 60, 65, 66, 67, 371}) {
            View v = dot(c, i);
            String n = v.getVisibility() == VISIBLE
                    ? c.getResources().getResourceEntryName(shadowOf(v.getBackground()).getCreatedFromResId()) : "hidden";
            // Keeps only the text after the last '_' of the background's resource name and marks
            // animated dots with "!".
            s += n.substring(n.lastIndexOf('_') + 1) + (v.getAnimation() != null ? "! " : " ");
        }
        assertEquals("dots dots hidden dots blink! gray gray ", s);
        assertEquals("month|week|day|hour|minute", forms(c));
        SwitchButton b = c.findViewById(switchbutton);
        b.toggle(false);
        assertEquals("month1|week1|day1|hour1|minute1", forms(c));
        // A second toggle goes back to the first form.
        b.toggle(false);
        assertEquals("month|week|day|hour|minute", forms(c));
    }
    @Test
    public void pagingAndDeleting() {
        var g = group(0);
        for (int i = 0; i < 12; i++) {
            add(g, "r" + i);
        }
        var a = start(RemindsyImportActivity.class, g);
        SmartRefreshLayout s = a.findViewById(refreshLayout);
        settle();
        // The first page holds 10 of the 12 reminders; the second load adds the other 2, and a
        // third load adds none.
        waitFor(() -> count(a) == 10);
        s.autoLoadMore();
        settle();
        waitFor(() -> count(a) == 12);
        s.autoLoadMore();
        settle();
        assertEquals(12, count(a));
        s.autoRefresh();
        settle();
        // Refresh drops back to the first page of 10.
        waitFor(() -> count(a) == 10);
        click(a, txt_top_right);
        settle();
        // Deletes r3, the fourth row, so r4 moves up into row 3.
        recycler(a).getChildAt(3).findViewById(imgView_delete).performClick();
        waitFor(() -> count(a) == 9);
        settle();
        assertEquals("r4", ((TextView) recycler(a).getChildAt(3).findViewById(tv_reminder_content_title)).getText());
        // 11 reminders remain, so page 2 on the server holds 1.
        assertEquals(1, friends(g, 2).size());
    }
    @Test
    public void serverErrorsReachTheScreen() {
        // An unknown group id makes the server's error message appear as a toast.
        var a = start(RemindsyImportActivity.class, json("{id:no}", RemindersB.class));
        settle();
        waitFor(() -> "该提醒分组不存在".equals(toast()));
        // Points the base URL at loopback port 1, so the refresh's request fails and the
        // network-error toast is expected.
        SPManager.getInstance().putString("api_url", "http://127.0.0.1:1/");
        ((SmartRefreshLayout) a.findViewById(refreshLayout)).autoRefresh();
        settle();
        waitFor(() -> "网络异常，请稍后再试".equals(toast()));
    }
}
