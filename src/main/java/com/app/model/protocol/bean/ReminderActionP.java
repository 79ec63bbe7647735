package com.app.model.protocol.bean;

import com.app.model.protocol.GeneralResultP;

/** Answer of creating a reminder group: the new group. */
public class ReminderActionP extends GeneralResultP {

    private RemindersB reminder;

    public RemindersB getReminder() { return reminder; }
}
