package com.app.model.protocol.bean;

import java.io.Serializable;

/** Param of CreateReminderActionActivity: the type of the group to create. */
public class ReminderDataB implements Serializable {

    private int type;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
