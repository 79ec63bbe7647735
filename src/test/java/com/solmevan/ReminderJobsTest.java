/*
 * Robolectric tests of the reminder screens against the test server started before each test.
 * Groups and reminders are also created and read straight through ReminderController, so a test
 * can seed data or check what a screen stored. open() asserts which screen was launched and starts
 * it from the recorded intent, keeping that intent in last so results can be fed back. Server
 * replies arrive asynchronously, so checks poll with waitFor or advance the main looper with
 * settle.
 */
package com.solmevan;

import static android.app.Activity.RESULT_OK;
import static android.view.View.VISIBLE;
import static com.app.activity.BaseActivity.PARAM;
import static com.solmevan.main.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.app.controller.*;
import com.app.model.protocol.*;
import com.app.model.protocol.bean.*;
import com.app.util.SPManager;
import com.google.gson.Gson;
import com.solmevan.activity.*;
import com.suke.widget.SwitchButton;
import java.io.Serializable;
import java.time.Duration;
import java.util.*;
import java.util.function.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** One short test per reminder job, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest {
    /**
     * Overwritten by every open() call, so a test must copy it before opening another screen if it
     * still needs the earlier request.
     */
    static Intent last;
    static ReminderController CONTROLLER = ReminderController.getInstance();
    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Lets SPManager.getInstance() work in tests that change stored settings such as api_url.
        SPManager.init(RuntimeEnvironment.getApplication());
    }
    /**
     * Turns the checked InterruptedException into an AssertionError so the helper can be used
     * inside lambdas.
     */
    static void waitFor(BooleanSupplier b) {
        try {
            TestSupport.await(b);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
    /**
     * Unlike the call tests, this does not idle the main looper after setup; callers use waitFor
     * or settle instead.
     */
    static <T extends Activity> T run(Class<T> c, Intent i) { return Robolectric.buildActivity(c, i).setup().get(); }
    static <T extends Activity> T start(Class<T> c, Serializable p) { return run(c, new Intent().putExtra(PARAM, p)); }
    static <T extends Activity> T open(Activity from, Class<T> c) {
        // getNextStartedActivity removes the intent from the queue, so each launch can be opened
        // only once.
        last = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), last.getComponent().getClassName());
        return run(c, last);
    }
    static Activity menu() { return start(ReminderAndDefendActivity.class, null); }
    static void click(Activity a, int id) { a.findViewById(id).performClick(); }
    /**
     * Joins the texts with "|", for example "a|b" for two views.
     */
    static String text(Activity a, int... ids) {
        StringJoiner j = new StringJoiner("|");
        for (int id : ids) {
            j.add(((TextView) a.findViewById(id)).getText());
        }
        return j + "";
    }
    static String toast() { return ShadowToast.getTextOfLatestToast(); }
    static ListView rowList(Activity a) { return a.findViewById(listView); }
    static List<String> rows(Activity a) {
        List<String> r = new ArrayList<>();
        ListView l = rowList(a);
        // Each row is built fresh through getView with no recycled view, so rows that are off
        // screen are read too.
        for (int i = 0; i < l.getCount(); i++) {
            r.add(((TextView) l.getAdapter().getView(i, null, l).findViewById(txt_name)).getText() + "");
        }
        return r;
    }
    static void tap(Activity a, String row) {
        // indexOf gives -1 for a missing row, so callers wait for the row to appear first.
        int i = rows(a).indexOf(row);
        rowList(a).performItemClick(null, i, i);
    }
    /**
     * Runs every main-looper task due within the next 2 s of fake time.
     */
    static void settle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); }
    static RecyclerView recycler(Activity a) { return a.findViewById(recyclerView); }
    static int count(Activity a) { return recycler(a).getAdapter().getItemCount(); }
    static void ok(Activity a) {
        waitFor(a::isFinishing);
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
    }
    static void positive() { ShadowDialog.getLatestDialog().findViewById(txt_dialog_positive).performClick(); }
    static View picker(Activity a) {
        click(a, layout_time);
        // The dialog view is the framework widget created by core TimePicker.show(): a DatePicker
        // or a TimePicker, depending on the screen.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }
    static void pick() {
        // -1 is BUTTON_POSITIVE, so this runs the picker's confirm path, which copies the widget
        // fields and calls the listener.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        settle();
    }
    static <T> T json(String s, Class<T> c) { return new Gson().fromJson(s, c); }
    /**
     * The callback adds to the list; the helper waits for the first reply and returns it.
     */
    static <T> T call(Consumer<DataCallback<T>> c) {
        List<T> r = new ArrayList<>();
        c.accept(r::add);
        waitFor(() -> r.size() > 0);
        return r.get(0);
    }
    static RemindersB group(int type) {
        // The nanoTime suffix keeps group names unique across tests on the same server.
        ReminderActionP p = call(cb -> CONTROLLER.createReminder("g" + System.nanoTime(), "u", type, cb));
        return p.getReminder();
    }
    static List<RemindFrienderB> friends(RemindersB g, int page) {
        ReminderFriendListP p = call(cb -> CONTROLLER.getReminderFriends(g.getId(), page, cb));
        return p.getUsers();
    }
    static void add(RemindersB g, String name) {
        // Gson accepts the unquoted values; name is inserted raw, so it must be a bare token with
        // no spaces, commas or quotes.
        var p = json("{reminder_user_id:1,set_time_at:'08:00',name:" + name + ",timed_reminder_id:" + g.getId() + "}",
                ReminderAddParms.class);
        GeneralResultP r = call(cb -> CONTROLLER.addReminder(p, cb));
        assertTrue(r.isErrorNone());
    }
    /** The no-person and no-time checks around picking 妈妈 in AttentionActivity. */
    static void person(Activity a) {
        // The checks run in order: saving with no person shows one toast, and after 妈妈 is picked,
        // saving with no time shows the next.
        click(a, txt_save);
        assertEquals("请先选择关心的人", toast());
        click(a, layout_friend_name);
        var p = open(a, AttentionActivity.class);
        waitFor(() -> rows(p).contains("妈妈"));
        tap(p, "妈妈");
        // The request intent recorded by open() is the key that delivers the picked person back to
        // a.
        shadowOf(a).receiveResult(last, RESULT_OK, shadowOf(p).getResultIntent());
        assertEquals("妈妈", text(a, txt_friend_name));
        click(a, txt_save);
        assertEquals("请选择时间", toast());
    }
    /** Backing out of the picture list, with no data, leaves the screen open. */
    static void noPicture(Activity a) {
        ((View.OnClickListener) a).onClick(a.findViewById(layout_picture));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertFalse(a.isFinishing());
    }
    @Test
    public void startShowsTheMenu() {
        var m = menu();
        assertEquals("温馨提醒", text(m, txt_top_center));
        waitFor(() -> rows(m).contains("纪念日"));
        // After recreate, exactly one fragment shows that the menu fragment is not added a second
        // time.
        var c = Robolectric.buildActivity(ReminderAndDefendActivity.class).setup().recreate();
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().size());
    }
    @Test
    public void createGroup() {
        var m = menu();
        click(m, txt_add);
        var a = open(m, CreateReminderActionActivity.class);
        click(a, tv_save);
        assertEquals("您还未选择提醒图片", toast());
        click(a, layout_pic);
        var t = open(a, RemindersTiplistActivity.class);
        GridView g = t.findViewById(gridView);
        waitFor(() -> g.getCount() > 0);
        g.performItemClick(null, 1, 1);
        ok(t);
        shadowOf(a).receiveResult(last, RESULT_OK, shadowOf(t).getResultIntent());
        click(a, tv_save);
        assertEquals("您还未选择提醒名称", toast());
        EditText e = a.findViewById(tv_reminder_name);
        // A name of one space gets a different toast from an empty name; the toast is awaited
        // because it comes later.
        e.setText(" ");
        click(a, tv_save);
        waitFor(() -> "请输入提醒名称".equals(toast()));
        assertFalse(a.isFinishing());
        String n = "c" + System.nanoTime();
        e.setText(n);
        click(a, tv_save);
        waitFor(a::isFinishing);
        assertEquals("创建成功", toast());
        waitFor(() -> rows(m).contains(n));
    }
    @Test
    public void groupScreen() {
        var g = group(0);
        add(g, "a");
        var m = menu();
        waitFor(() -> rows(m).contains(g.getName()));
        tap(m, g.getName());
        var a = open(m, RemindsyImportActivity.class);
        settle();
        waitFor(() -> count(a) == 1);
        // Manage mode swaps the labels checked next.
        click(a, txt_top_right);
        assertEquals("删除整个分类|取消", text(a, txt_add, txt_top_right));
        settle();
        recycler(a).getChildAt(0).findViewById(imgView_delete).performClick();
        waitFor(() -> count(a) == 0);
        assertEquals(VISIBLE, a.findViewById(tv_empty).getVisibility());
        assertEquals("添加提醒|管理", text(a, txt_add, txt_top_right));
        // Enters manage mode again, where txt_add deletes the whole group, and positive() confirms
        // it.
        click(a, txt_top_right);
        click(a, txt_add);
        positive();
        waitFor(a::isFinishing);
        waitFor(() -> !rows(m).contains(g.getName()));
    }
    @Test
    public void timedReminder() {
        var g = group(0);
        var l = start(RemindsyImportActivity.class, g);
        click(l, txt_add);
        var a = open(l, ReminderSettingActivity.class);
        // Kept here because noPicture and person() launch other screens, and open() overwrites
        // last.
        Intent req = last;
        noPicture(a);
        person(a);
        var t = (TimePicker) picker(a);
        t.setHour(19);
        t.setMinute(5);
        pick();
        assertEquals("19:05", text(a, txt_time));
        click(a, txt_save);
        ok(a);
        shadowOf(l).receiveResult(req, RESULT_OK, null);
        waitFor(() -> count(l) == 1);
        var r = friends(g, 1).get(0);
        assertEquals("19:05 1", r.getSet_time_at() + " " + r.getRemind_user_id());
        var e = start(ReminderSettingActivity.class, r);
        click(e, layout_friend_name);
        // When editing an existing reminder, the person row launches nothing.
        assertNull(shadowOf(e).getNextStartedActivity());
        update(e, g);
    }
    static void update(Activity e, RemindersB g) {
        ((TextView) e.findViewById(edt_name)).setText("new");
        click(e, txt_save);
        ok(e);
        var all = friends(g, 1);
        // Still one reminder after saving, so the edit updated the record rather than adding one.
        assertEquals("1 new", all.size() + " " + all.get(0).getName());
    }
    static void choose(Activity a, int id, int row) {
        click(a, id);
        // The choices are the rows of the latest popup's ListView; row views come from getView and
        // take the click themselves.
        var l = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        l.getAdapter().getView(row, null, l).performClick();
    }
    @Test
    public void memorialReminder() {
        var g = group(1);
        // Only the group id is set, so the screen opens as a new reminder with delete hidden.
        var a = start(RemindMemorialSettingActivity.class, json("{timed_reminder_id:" + g.getId() + "}", RemindFrienderB.class));
        assertEquals(View.GONE, a.findViewById(txt_delete).getVisibility());
        noPicture(a);
        person(a);
        ((DatePicker) picker(a)).updateDate(2001, 2, 4);
        pick();
        waitFor(() -> text(a, txt_setting).equals("每年"));
        choose(a, txt_setting, 1);
        // The stored codes are the row index plus one: row 1 is time_type 2 and row 2 is type 3.
        choose(a, txt_type, 2);
        assertEquals("2001年03月04日|每月|节日", text(a, txt_time, txt_setting, txt_type));
        click(a, txt_save);
        ok(a);
        var r = friends(g, 1).get(0);
        assertEquals("2001-03-04 2 3", r.getSet_time_at() + " " + r.getTime_type() + " " + r.getType());
        var e = start(RemindMemorialSettingActivity.class, r);
        waitFor(() -> text(e, txt_setting, txt_type).equals("每月|节日"));
        update(e, g);
        // Fetched again so the screen gets the record as updated above.
        var d = start(RemindMemorialSettingActivity.class, friends(g, 1).get(0));
        click(d, txt_delete);
        positive();
        ok(d);
        assertTrue(friends(g, 1).isEmpty());
    }
    @Test
    public void memorialDetail() {
        var f = json("{name:生日,nickname:妈妈,distance_remind_time_day:还有3天,remind_time_at_text:2030年1月2日}",
                RemindFrienderB.class);
        var a = start(RemindMemorialDayActivity.class, f);
        assertEquals("妈妈|还有3天|2030年1月2日|生日", text(a, txt_name, txt_day, txt_date, txt_top_center));
        click(a, iv_top_right);
        assertEquals("生日", text(open(a, RemindMemorialSettingActivity.class), txt_top_center));
        // A RESULT_OK from the setting screen is what finishes the detail screen with OK.
        shadowOf(a).receiveResult(last, RESULT_OK, null);
        ok(a);
    }
    @Test
    public void memorialList() {
        var a = start(RemindDatePageActivity.class, null);
        waitFor(() -> rows(a).contains("妈妈生日"));
        tap(a, "妈妈生日");
        assertEquals("妈妈", text(open(a, RemindMemorialDayActivity.class), txt_name));
    }
    @Test
    public void friends() {
        var f = start(FriendActivity.class, null);
        waitFor(() -> rows(f).toString().equals("[妈妈, 爸爸, 小王]"));
        var a = start(AttentionActivity.class, json("{type:100}", core.common.form.ActivityParams.class));
        waitFor(() -> rows(a).contains("爸爸"));
        tap(a, "爸爸");
        ok(a);
        assertEquals("爸爸", ((UserSimpleB) shadowOf(a).getResultIntent().getSerializableExtra("user")).getNickname());
    }
    static View dot(Activity a, int i) {
        GridView g = a.findViewById(gridView_dot);
        return g.getAdapter().getView(i, null, g).findViewById(txt_name);
    }
    @Test
    public void yearProgress() {
        var m = menu();
        click(m, txt_year_progress);
        waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
        var c = open(m, CaladerActivity.class);
        var d = ((ReminderCaladerP) last.getSerializableExtra(PARAM)).getData();
        // The sum of the month lengths must equal the number of visible dots across the 12 × 31 =
        // 372 slots.
        int n = d.getMonth_day().stream().mapToInt(i -> i).sum();
        for (int i = 0; i < 372; i++) {
            n -= dot(c, i).getVisibility() == VISIBLE ? 1 : 0;
        }
        assertEquals(0, n);
        // Slot index is (month − 1) × 31 + (day − 1); for month 3, day 5 that is 66, and that dot
        // is the animated one.
        assertNotNull(dot(c, d.getCurrent_month() * 31 + d.getCurrent_day() - 32).getAnimation());
        assertEquals(d.getRate_day() + "|" + d.getAfter_day_num(), text(c, txt_progress, tv_day));
        ((SwitchButton) c.findViewById(switchbutton)).toggle(false);
        assertEquals(d.getAfter_day_int_num(), text(c, tv_day));
    }
}
