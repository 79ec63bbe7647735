package core.common.form;

import java.io.Serializable;

/** A param handed to a screen: what it is opened for. */
public class ActivityParams implements Serializable {

    public int type;
}
