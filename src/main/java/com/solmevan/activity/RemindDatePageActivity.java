/*
 * Titled page with a back icon that finishes it, hosting a RemindDateFragment added into the empty
 * container layout with commitAllowingStateLoss.
 */
package com.solmevan.activity;

import android.os.Bundle;

import core.module.fragment.RemindDateFragment;

import com.app.activity.YWBaseActivity;
import com.solmevan.main.R;

public class RemindDatePageActivity extends YWBaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_empty_content);
        super.onCreateContent(savedInstanceState);
        setTitle("纪念日提醒");
        setLeftFinishIcon();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,new RemindDateFragment()).commitAllowingStateLoss();

    }

}
