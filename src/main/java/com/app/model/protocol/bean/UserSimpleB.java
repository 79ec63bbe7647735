/*
 * Gson fills id and nickname from each entry in a UserListP answer's users list.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/** A person: id and nickname. */
public class UserSimpleB implements Serializable {

    private String id;
    private String nickname;

    public String getId() { return id; }
    public String getNickname() { return nickname; }
}
