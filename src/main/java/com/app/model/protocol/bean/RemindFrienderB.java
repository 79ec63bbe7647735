/*
 * Holds one reminder entry as the server sends it, with Gson filling each field by its JSON name.
 * Several numeric codes arrive with separate text fields, and times arrive as ready-made text, so
 * nothing is parsed or formatted here. Only name and timed_reminder_id have setters, so those are
 * the only values code can change on a parsed entry.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/** One reminder for a person, timed or memorial; timed_reminder_id is its group. */
public class RemindFrienderB implements Serializable {

    private String id;
    private String name;
    private int type;
    private String type_text;
    private int time_type;
    private String time_type_text;
    /**
     * Uses the same name and meaning as timed_reminder_id in ReminderAddParms, which sends it back
     * when adding or updating.
     */
    private String timed_reminder_id;
    private String remind_user_id;
    private String nickname;
    private String reminder_avatar_url;
    /**
     * An int here, as in ReminderAddParms, where ReminderController turns it into text for the
     * request.
     */
    private int note;
    /**
     * Kept as the text the server sent, with no parsing; ReminderAddParms sends a String field of
     * the same name.
     */
    private String set_time_at;
    private String user_remind_time_at_text;
    private String remind_time_at_text;
    private String distance_remind_time_day;
    private String image_small_url;
    private String timed_reminder_image;
    private String timed_reminder_base_image;
    private String title;

    public String getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public String getType_text() { return type_text; }
    public int getTime_type() { return time_type; }
    public String getTime_type_text() { return time_type_text; }
    public String getTimed_reminder_id() { return timed_reminder_id; }
    public void setTimed_reminder_id(String timed_reminder_id) { this.timed_reminder_id = timed_reminder_id; }
    public String getRemind_user_id() { return remind_user_id; }
    public String getNickname() { return nickname; }
    public String getReminder_avatar_url() { return reminder_avatar_url; }
    public int getNote() { return note; }
    public String getSet_time_at() { return set_time_at; }
    public String getUser_remind_time_at_text() { return user_remind_time_at_text; }
    public String getRemind_time_at_text() { return remind_time_at_text; }
    public String getDistance_remind_time_day() { return distance_remind_time_day; }
    public String getImage_small_url() { return image_small_url; }
    public String getTimed_reminder_image() { return timed_reminder_image; }
    public String getTimed_reminder_base_image() { return timed_reminder_base_image; }
    public String getTitle() { return title; }
}
