/*
 * Puts every server endpoint the reminder screens use behind one shared instance. Each public
 * method only names the HTTP method, path, parameters and answer class, then hands them to
 * request. request builds a form-encoded query, finds the base URL, sends the request on a cached
 * thread pool and parses the JSON body with Gson into the answer class. When the attempt ends, the
 * callback is posted to the main thread, with null for any exception caught. SPManager.init must
 * have run before any call, since the base URL lookup goes through SPManager.getInstance().
 */
package com.app.controller;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ReminderCaladerP;
import com.app.model.protocol.ReminderFriendListP;
import com.app.model.protocol.RegionP;
import com.app.model.protocol.RemindersP;
import com.app.model.protocol.TimeTypeP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.ReminderActionP;
import com.app.model.protocol.bean.ReminderAddParms;
import com.app.util.LogUtil;
import com.app.util.SPManager;
import com.google.gson.Gson;
import com.solmevan.main.R;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the app's server. Each call sends one request on a background thread and hands the
 * parsed answer, or null when the request failed, to the callback on the main thread. The base
 * URL (ending in "/") is the setting "api_url", else the string resource api_url.
 */
public class ReminderController {

    /**
     * Eager singleton, so every caller shares one thread pool and one Gson.
     */
    private static final ReminderController instance = new ReminderController();

    /**
     * A cached pool runs each request on an idle thread or a new one, so concurrent calls don't
     * wait on each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Gson gson = new Gson();

    public static ReminderController getInstance() {
        return instance;
    }

    public void getReminderMenu(DataCallback<RemindersP> callback) {
        request("GET", "api/reminder/menu", params(), RemindersP.class, callback);
    }

    /**
     * type is sent as decimal text; for example 2 becomes "2".
     */
    public void createReminder(String name, String imageUrl, int type, DataCallback<ReminderActionP> callback) {
        request("POST", "api/reminder/create", params("name", name, "image_url", imageUrl, "type", "" + type),
                ReminderActionP.class, callback);
    }

    public void deleteGroup(String id, DataCallback<GeneralResultP> callback) {
        request("POST", "api/reminder/delete_group", params("id", id), GeneralResultP.class, callback);
    }

    /**
     * page is sent as text, and the answer reports current_page and total_page for paging.
     */
    public void getReminderFriends(String groupId, int page, DataCallback<ReminderFriendListP> callback) {
        request("GET", "api/reminder/friends", params("id", groupId, "page", "" + page),
                ReminderFriendListP.class, callback);
    }

    public void deleteRecord(String id, DataCallback<GeneralResultP> callback) {
        request("POST", "api/reminder/delete_record", params("id", id), GeneralResultP.class, callback);
    }

    public void getTimeType(DataCallback<TimeTypeP> callback) {
        request("GET", "api/reminder/time_type", params(), TimeTypeP.class, callback);
    }

    public void addReminder(ReminderAddParms parms, DataCallback<GeneralResultP> callback) {
        request("POST", "api/reminder/add", params(parms), GeneralResultP.class, callback);
    }

    public void updateReminder(ReminderAddParms parms, DataCallback<GeneralResultP> callback) {
        request("POST", "api/reminder/update", params(parms), GeneralResultP.class, callback);
    }

    public void addMemorialReminder(ReminderAddParms parms, DataCallback<GeneralResultP> callback) {
        request("POST", "api/reminder/add_memorial", params(parms), GeneralResultP.class, callback);
    }

    public void updateMemorialReminder(ReminderAddParms parms, DataCallback<GeneralResultP> callback) {
        request("POST", "api/reminder/update_memorial", params(parms), GeneralResultP.class, callback);
    }

    public void getCalendar(DataCallback<ReminderCaladerP> callback) {
        request("GET", "api/reminder/calendar", params(), ReminderCaladerP.class, callback);
    }

    /**
     * true sends follow=1 and false sends follow=0.
     */
    public void getFollowUsers(boolean follow, DataCallback<UserListP> callback) {
        request("GET", "api/users/follow", params("follow", follow ? "1" : "0"), UserListP.class, callback);
    }

    public void getReminderPictures(DataCallback<RemindersP> callback) {
        request("GET", "api/reminder/pictures", params(), RemindersP.class, callback);
    }

    public void getMemorialList(DataCallback<ReminderFriendListP> callback) {
        request("GET", "api/reminder/import_day_list", params(), ReminderFriendListP.class, callback);
    }

    public void getRegions(DataCallback<RegionP> callback) {
        request("GET", "api/region", params(), RegionP.class, callback);
    }

    /**
     * Pairs consecutive arguments as key then value and keeps their order; an odd count throws
     * ArrayIndexOutOfBoundsException at the last key. Example: params("id","7","page","2") gives
     * {id=7, page=2}.
     */
    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * Null Strings, such as an id not yet set, are kept here and dropped later by request. note
     * and type are ints turned into text, so they are always sent, as "0" when never set.
     */
    private static Map<String, String> params(ReminderAddParms p) {
        return params("timed_reminder_id", p.getTimed_reminder_id(), "name", p.getName(),
                "timed_reminder_friend_id", p.getTimed_reminder_friend_id(), "reminder_user_id", p.getReminder_user_id(),
                "note", "" + p.getNote(), "set_time_at", p.getSet_time_at(), "time_type", p.getTime_type(),
                "type", "" + p.getType());
    }

    /** Sends the request (null values are left out) and calls back on the main thread. */
    private <T> void request(String method, String path, Map<String, String> params, Class<T> type,
                             DataCallback<T> callback) {
        executor.execute(() -> {
            // Stays null unless parsing succeeds, so the callback gets null after any caught
            // exception.
            T result = null;
            try {
                StringBuilder query = new StringBuilder();
                // Entries with null values are skipped, and only pairs after the first get a
                // leading "&". Example: {id=7, page=null, name=a b} gives id=7&name=a+b.
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getValue() != null) {
                        query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                    }
                }
                String base = SPManager.getInstance().getString("api_url");
                if (TextUtils.isEmpty(base)) {
                    base = SPManager.getInstance().getContext().getString(R.string.api_url);
                }
                // A GET carries the query on the URL; any other method sends it as the request
                // body.
                boolean get = "GET".equals(method);
                // Example: a base B with path api/reminder/friends and query id=7&page=2 gives B +
                // "api/reminder/friends?id=7&page=2". An empty query adds no "?".
                URL url = new URL(base + path + (get && query.length() > 0 ? "?" + query : ""));
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Ten-second limits on connecting and on reading; a timeout throws and ends in a
                // null answer.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestMethod(method);
                if (!get) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(query.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                // getInputStream throws for an HTTP status of 400 or above, so such an answer
                // reaches the callback as null and its error body is never parsed.
                try (Reader reader = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
                    // Gson fills the answer class's fields by their JSON names; an empty body
                    // yields null.
                    result = gson.fromJson(reader, type);
                } finally {
                    // Disconnect runs even when reading or parsing throws.
                    conn.disconnect();
                }
            } catch (Exception e) {
                // The exception is only logged, so callers learn of it only through the null
                // result.
                LogUtil.warn("ReminderController", path + " failed: " + e);
            }
            // A final copy, because the lambda below can't capture the reassigned result.
            T answer = result;
            // Posting to the main looper moves the callback onto the UI thread, where it may touch
            // views.
            new Handler(Looper.getMainLooper()).post(() -> callback.dataCallback(answer));
        });
    }
}
