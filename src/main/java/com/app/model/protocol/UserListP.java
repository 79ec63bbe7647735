/*
 * Gson fills it from the follow request's answer; users holds the listed people.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.UserSimpleB;

import java.util.List;

/** The people followed (or following). */
public class UserListP extends GeneralResultP {

    private List<UserSimpleB> users;

    public List<UserSimpleB> getUsers() { return users; }
}
