/*
 * Hosts a FriendFragment in the empty container layout and passes it a "follow" argument set to
 * true.
 */
package com.solmevan.activity;

import android.os.Bundle;

import core.module.fragment.FriendFragment;

import com.app.activity.YWBaseActivity;
import com.solmevan.main.R;

public class FriendActivity extends YWBaseActivity {

    private FriendFragment friendFragment = null;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_empty_content);
        super.onCreateContent(savedInstanceState);
        friendFragment = new FriendFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("follow", true);
        friendFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the add go ahead even if the activity's state has already
        // been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,friendFragment).commitAllowingStateLoss();
    }

}
