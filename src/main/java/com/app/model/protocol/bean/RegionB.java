package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

/** A province with its cities; shown by its name. */
public class RegionB implements Serializable {

    private String name;
    private List<CitiesB> child;

    public String getName() { return name; }
    public List<CitiesB> getChild() { return child; }

    @Override
    public String toString() {
        return name;
    }
}
