package com.app.model.protocol.bean;

import java.io.Serializable;

/** A city of a region. */
public class CitiesB implements Serializable {

    private String name;

    public String getName() { return name; }
}
