package com.solmevan.activity;

import android.os.Bundle;

import core.feature.fragment.ReminderFragment;

import com.app.activity.YWBaseActivity;
import com.solmevan.main.R;

/**
 * Hosts ReminderFragment in fragment_container, replacing the copy restored after a recreation.
 * commitAllowingStateLoss does not throw when state is already saved, but the add may then be lost
 * on restore.
 */
public class ReminderAndDefendActivity extends YWBaseActivity {

    private ReminderFragment reminderFragment;

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reminder_and_defend);
        super.onInitView(savedInstanceState);
        reminderFragment=new ReminderFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container,reminderFragment)
                .commitAllowingStateLoss();
        setLeftFinishIcon();
        setTitle("温馨提醒");
    }

}
