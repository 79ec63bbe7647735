package com.app.model.protocol;

import com.app.model.protocol.bean.RemindersB;

import java.util.List;

/** A list of reminder groups (the menu) or of reminder pictures. */
public class RemindersP extends GeneralResultP {

    private List<RemindersB> reminders;

    public List<RemindersB> getReminders() { return reminders; }
}
