package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A reminder group or a reminder picture. A memorial group has type_local
 * "app://api/reminder/import_day_list".
 */
public class RemindersB implements Serializable {

    private String id;
    private String name;
    private int type;
    private String type_local;
    private String image_small_url;
    private String image_url;

    public String getId() { return id; }
    public String getName() { return name; }
    public int getType() { return type; }
    public String getType_local() { return type_local; }
    public String getImage_small_url() { return image_small_url; }
    public String getImage_url() { return image_url; }
}
