/*
 * Robolectric tests of the fake-call jobs, run on a paused main looper whose clock the tests
 * advance by hand. The options screen is filled in, and the style screen is driven from the start
 * intent it recorded. Its result is fed back, and saving is checked to start SimulateCallsService
 * with the expected extras and to restore the saved values on the next start. Further tests cover
 * the style list, the delayed screens the service starts, and the answer and timer behaviour of
 * the system, QQ and WeChat call screens.
 */
package com.solmevan;

import static android.view.View.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.CommonB;
import com.solmevan.activity.*;
import com.solmevan.main.*;
import core.common.form.BaseForm;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;

/** One test for each fake-call job. */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {
    /**
     * These are drawable resource ids, compared directly with the "style" extras.
     */
    static final int STYLE_1 = R.drawable.activity_callstyle_image_1, STYLE_2 = R.drawable.activity_callstyle_image_2;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        // setup() takes the activity through create, start and resume; idle(0) then runs the tasks
        // that were posted during those steps.
        T a = Robolectric.buildActivity(c, i).setup().get();
        idle(0);
        return a;
    }

    static void idle(long ms) {
        // Advances the fake clock and runs the main-looper tasks due in that window; with 0, only
        // the tasks already due are run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    static void dialog(int id) {
        // This targets the app's own dialog layout with txt_dialog_positive and
        // txt_dialog_negative, not an AlertDialog button.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle(0);
    }

    /**
     * Values are listed in key order and missing keys print as "null"; an int extra prints as its
     * digits, so the result can be compared with asList(...).toString().
     */
    static String extras(Intent i, String... keys) {
        List<Object> l = new ArrayList<>();
        for (String k : keys) l.add(i.getExtras().get(k));
        return l.toString();
    }

    static View item(Activity c, int pos) {
        // This returns null for a position that has not been laid out; the positions used here are
        // laid out by setup().
        return ((RecyclerView) c.findViewById(R.id.recycleview)).findViewHolderForAdapterPosition(pos).itemView;
    }

    static void pickStyle(Activity c, int pos) {
        item(c, pos).performClick();
        idle(0);
        // Clicking view_top_left is what the tests expect to set the result and finish the style
        // screen.
        click(c, R.id.view_top_left);
    }

    @Test
    public void optionsSavedRestoredAndServiceStarted() throws Exception {
        SystemCallsOptionActivity a = start(SystemCallsOptionActivity.class, new Intent());
        ((TextView) a.findViewById(R.id.txt_friend_name)).setText("小张");
        // The click is repeated on every poll until an AlertDialog exists.
        TestSupport.await(() -> {
            a.findViewById(R.id.layout_qcellcore).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) ((ViewGroup) shadowOf(d).getView()).getChildAt(0)).setValue(1);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        click(a, R.id.txt_type);
        // The negative option in the type dialog is the choice checked below as sex 1 and as the
        // type text on restart.
        dialog(R.id.txt_dialog_negative);
        click(a, R.id.txt_time);
        dialog(R.id.txt_dialog_positive);
        click(a, R.id.layout_style);
        // The recorded request intent starts a real CallstyleActivity, and the same intent is the
        // key when its result is delivered back.
        Intent si = shadowOf(a).getNextStartedActivityForResult().intent;
        CallstyleActivity c = start(CallstyleActivity.class, si);
        // Row 1 is STYLE_2, which appears in both the extras and the restored text.
        pickStyle(c, 1);
        shadowOf(a).receiveResult(si, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        click(a, R.id.txt_save);
        assertTrue(a.isFinishing());
        Intent s = shadowOf(a).getNextStartedService();
        assertEquals(SimulateCallsService.class.getName(), s.getComponent().getClassName());
        assertEquals(asList("system", "小张", 60, STYLE_2, "广东广州", 1).toString(),
                extras(s, "type", "name", "callTime", "style", "qcellcore", "sex"));
        // A new instance with an empty intent can show these values only from storage, which
        // checks that saving persisted them.
        SystemCallsOptionActivity b = start(SystemCallsOptionActivity.class, new Intent());
        assertEquals("[小张, 广东广州, 男声, 1分钟后, 样式2]", asList(text(b, R.id.txt_friend_name),
                text(b, R.id.txt_qcellcore), text(b, R.id.txt_type), text(b, R.id.txt_time), text(b, R.id.txt_style)).toString());
    }

    @Test
    public void styleChosenAndReturned() {
        // The form's id carries the currently selected style, so row 1 shows the check mark.
        BaseForm f = new BaseForm();
        f.setId(STYLE_2);
        CallstyleActivity c = start(CallstyleActivity.class, new Intent().putExtra(BaseActivity.PARAM, f));
        assertEquals(asList(INVISIBLE, VISIBLE), asList(item(c, 0).findViewById(R.id.imageView_check).getVisibility(),
                item(c, 1).findViewById(R.id.imageView_check).getVisibility()));
        pickStyle(c, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        CommonB b = (CommonB) shadowOf(c).getResultIntent().getSerializableExtra("selected");
        // The value text and the resource-id index are concatenated, so one equality checks both.
        assertEquals("样式1" + STYLE_1, b.getValue() + b.getIndex());
        assertTrue(c.isFinishing());
    }

    /**
     * callTime is in seconds; the service test shows that 5 gives a 5000 ms delay.
     */
    static Intent call(String type, int time) {
        return new Intent().putExtra("type", type).putExtra("callTime", time).putExtra("name", "小张")
                .putExtra("qcellcore", "北京").putExtra("style", STYLE_2).putExtra("sex", 1);
    }

    @Test
    public void serviceStartsScreenAfterDelayAndStopsAfterLast() {
        // Two start commands with start ids 1 and 2; the service must stop only after both calls
        // have been shown.
        ServiceController<SimulateCallsService> sc = Robolectric.buildService(SimulateCallsService.class,
                call("system", 5)).create().startCommand(0, 1);
        sc.withIntent(call("qq", 0)).startCommand(0, 2);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The qq call has delay 0, so its screen starts at once and before the delayed system
        // call.
        idle(0);
        Intent q = app.getNextStartedActivity();
        assertEquals(QQCallsAnswerActivity.class.getName(), q.getComponent().getClassName());
        assertEquals("[qq, 小张, 1]", extras(q, "type", "name", "sex"));
        // Fake time now totals 4999 ms, 1 ms short of the system call's 5 s delay; the next idle
        // reaches exactly 5000 ms.
        idle(4999);
        assertNull(app.getNextStartedActivity());
        idle(1);
        Intent s = app.getNextStartedActivity();
        assertEquals(SystemCallsActivity.class.getName(), s.getComponent().getClassName());
        assertEquals(asList("小张", "北京", STYLE_2, 1).toString(), extras(s, "name", "qcellcore", "style", "sex"));
        // 4999 + 1 + 8887 ms: stopSelf has not run yet, and it runs on the next millisecond, 8888
        // ms after the last screen started.
        idle(8887);
        assertFalse(shadowOf(sc.get()).isStoppedBySelf());
        idle(1);
        assertTrue(shadowOf(sc.get()).isStoppedBySelf());
    }

    @Test
    public void systemCallScreenAnswersAndCounts() {
        SystemCallsActivity a = start(SystemCallsActivity.class, call("system", 0));
        assertEquals("小张北京", text(a, R.id.txt_name) + text(a, R.id.txt_qcellcore));
        SeekBar seek = a.findViewById(R.id.seek);
        // A drag released at 60 snaps back to 0 and leaves the waiting layout shown; a release at
        // 100 answers the call.
        seek.setProgress(60);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertEquals(0, seek.getProgress());
        assertEquals(asList(VISIBLE, GONE), asList(visibility(a, R.id.layout_wait), visibility(a, R.id.layout_call)));
        seek.setProgress(100);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        idle(0);
        assertEquals(asList(GONE, GONE, VISIBLE), asList(visibility(a, R.id.laout_slide), visibility(a, R.id.layout_wait), visibility(a, R.id.layout_call)));
        // After answering, the call timer replaces the location text, starting at "00:01" and
        // adding a second per 1000 ms.
        assertEquals("00:01", text(a, R.id.txt_qcellcore));
        idle(1000);
        assertEquals("00:02", text(a, R.id.txt_qcellcore));
        click(a, R.id.imgView_hangup_call);
        assertTrue(a.isFinishing());
        // The STYLE_1 layout has no seek bar and answers through imgView_answer instead.
        SystemCallsActivity b = start(SystemCallsActivity.class, new Intent().putExtra("style", STYLE_1));
        assertNull(b.findViewById(R.id.seek));
        click(b, R.id.imgView_answer);
        assertEquals(asList(GONE, VISIBLE), asList(visibility(b, R.id.layout_wait), visibility(b, R.id.layout_call)));
    }

    @Test
    public void qqAndWeixinScreens() {
        for (String type : new String[]{"weixin", "qq"}) {
            QQCallsAnswerActivity a = start(QQCallsAnswerActivity.class, call(type, 0));
            boolean wx = type.equals("weixin");
            assertEquals("小张" + (wx ? "微信语音通话" : "邀请你进行QQ语音通话"), text(a, R.id.txt_name) + text(a, R.id.txt_info));
            assertEquals(GONE, visibility(a, R.id.txt_time));
            click(a, R.id.imgView_answer);
            // After answering, txt_info stays visible only for the weixin call.
            assertEquals(asList(GONE, VISIBLE, VISIBLE, wx ? VISIBLE : GONE), asList(visibility(a, R.id.layout_wait),
                    visibility(a, R.id.layout_call), visibility(a, R.id.txt_time), visibility(a, R.id.txt_info)));
            assertEquals("00:01", text(a, R.id.txt_time));
            // 124 more seconds after "00:01" gives 125 s, shown as "02:05".
            for (int k = 0; k < 124; k++) idle(1000);
            assertEquals("02:05", text(a, R.id.txt_time));
            click(a, R.id.imgView_hangup);
            assertTrue(a.isFinishing());
        }
    }
}
