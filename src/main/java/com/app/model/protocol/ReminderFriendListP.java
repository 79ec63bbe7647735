/*
 * Gson fills it from the friends and import_day_list answers. current_page and total_page tell
 * where this page stands, and users holds its reminders.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.RemindFrienderB;

import java.util.List;

/** One page of a group's reminders. */
public class ReminderFriendListP extends GeneralResultP {

    private int current_page;
    private int total_page;
    private String title;
    private List<RemindFrienderB> users;

    public int getCurrent_page() { return current_page; }
    public int getTotal_page() { return total_page; }
    public String getTitle() { return title; }
    public List<RemindFrienderB> getUsers() { return users; }
}
