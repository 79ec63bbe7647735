/*
 * Carries the fields of an add or update request. ReminderController.params turns them, in a fixed
 * order, into form pairs with these same names.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * What the setting screens send to add or update a reminder. timed_reminder_friend_id is the
 * reminder's own id (set when updating), timed_reminder_id its group.
 */
public class ReminderAddParms implements Serializable {

    /**
     * A String field left null is dropped from the request entirely by ReminderController.request.
     */
    private String timed_reminder_id;
    private String name;
    private String timed_reminder_friend_id;
    private String reminder_user_id;
    /**
     * Sent as decimal text. Unlike a null String, an int can't be left out, so an unset note is
     * sent as "0".
     */
    private int note;
    private String set_time_at;
    private String time_type;
    /**
     * Also always sent, as "0" when never set.
     */
    private int type;

    public String getTimed_reminder_id() { return timed_reminder_id; }
    public void setTimed_reminder_id(String timed_reminder_id) { this.timed_reminder_id = timed_reminder_id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTimed_reminder_friend_id() { return timed_reminder_friend_id; }
    public void setTimed_reminder_friend_id(String id) { this.timed_reminder_friend_id = id; }
    public String getReminder_user_id() { return reminder_user_id; }
    public void setReminder_user_id(String reminder_user_id) { this.reminder_user_id = reminder_user_id; }
    public int getNote() { return note; }
    public void setNote(int note) { this.note = note; }
    public String getSet_time_at() { return set_time_at; }
    public void setSet_time_at(String set_time_at) { this.set_time_at = set_time_at; }
    public String getTime_type() { return time_type; }
    public void setTime_type(String time_type) { this.time_type = time_type; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
