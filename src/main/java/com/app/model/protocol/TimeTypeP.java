package com.app.model.protocol;

import com.app.model.protocol.bean.CommonB;

import java.util.List;

/** The repeat kinds (time_type) and the memorial types of a memorial reminder. */
public class TimeTypeP extends GeneralResultP {

    private List<CommonB> time_type;
    private List<CommonB> type;

    public List<CommonB> getTime_type() { return time_type; }
    public List<CommonB> getType() { return type; }
}
