/*
 * Answer of the calendar request; data holds the parsed year progress.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.ReminderCalendarB;

/** The year progress. */
public class ReminderCaladerP extends GeneralResultP {

    private ReminderCalendarB data;

    public ReminderCalendarB getData() { return data; }
}
