package core.common.form;

import java.io.Serializable;

/** A param handed to a screen: one id. */
public class BaseForm implements Serializable {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
