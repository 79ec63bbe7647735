/*
 * An index paired with display text. Gson fills it from the server's lists, and the two-argument
 * constructor builds one directly.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/** An index with its display value. */
public class CommonB implements Serializable {

    private int index;
    private String value;

    public CommonB() {
    }

    public CommonB(int index, String value) {
        this.index = index;
        this.value = value;
    }

    public int getIndex() { return index; }
    public String getValue() { return value; }
}
