/*
 * Hosts a FriendFragment in the empty container layout, with the cared-people title and a left
 * icon that finishes the screen. The fragment always lists the people followed. Taps return a
 * person only when the screen was opened with an ActivityParams whose type is 100.
 */
package com.solmevan.activity;

import android.os.Bundle;

import core.common.form.ActivityParams;
import core.module.fragment.FriendFragment;

import com.app.activity.YWBaseActivity;
import com.solmevan.main.R;

/**
 * Picks one of the people cared about: opened with ActivityParams.type 100, it returns the person
 * under "user".
 */
public class AttentionActivity extends YWBaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_empty_content);
        super.onCreateContent(savedInstanceState);
        setTitle(getResString(R.string.carepeople_name));
        setLeftFinishIcon();
        ActivityParams params = (ActivityParams) getParam();
        Bundle bundle = new Bundle();
        bundle.putBoolean("follow", true);
        // A missing param or any other type leaves select false, so the rows only display.
        bundle.putBoolean("select", params != null && params.type == 100);
        FriendFragment friendFragment = new FriendFragment();
        friendFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, friendFragment).commitAllowingStateLoss();
    }
}
