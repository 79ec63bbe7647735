/*
 * Shows one friend's memorial-day reminder, passed in as a RemindFrienderB: the nickname, the days
 * remaining, the date text and a background image. onCreateContent sets the layout and binds the
 * views. onAfterCreate fills them, starts the presenter and adds a settings icon that opens
 * RemindMemorialSettingActivity for a result. If that returns RESULT_OK, this screen passes
 * RESULT_OK back to its own caller and closes.
 */
package com.solmevan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import core.common.presenter.BasePresenter;
import core.common.presenter.ImageLoader;
import core.module.iview.RemindMemorialView;
import core.module.presenter.RemindMemorialDayPresenter;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.bean.RemindFrienderB;
import com.app.utils.TitleBarUtil;
import com.solmevan.main.R;

public class RemindMemorialDayActivity extends YWBaseActivity implements RemindMemorialView, View.OnClickListener {

    private RemindFrienderB friendReminder;
    private RemindMemorialDayPresenter presenter = null;
    private TextView nameText;
    private TextView dayText;
    private TextView dateText;
    private ImageView backgroundImage;

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // Without a parameter the screen closes before the presenter is started or the title set.
        friendReminder = (RemindFrienderB) getParam();
        if (friendReminder == null) {
            finish();
            return;
        }

        nameText.setText(friendReminder.getNickname());
        dayText.setText(friendReminder.getDistance_remind_time_day());
        dateText.setText(friendReminder.getRemind_time_at_text());

        ImageLoader loader = new ImageLoader(-1);
        // The background is loaded only when getTimed_reminder_image is non-empty; the view is
        // left as it is otherwise.
        if (!TextUtils.isEmpty(friendReminder.getTimed_reminder_image())) {
            loader.displayImage(friendReminder.getTimed_reminder_base_image(), backgroundImage);
        }

        // A top-left click goes to onClick, which finishes without setting a result.
        setLeftClickListener(this);
        presenter.start();
        setTitle(friendReminder.getName());
        setRightIcon(R.drawable.activity_remindsy_icon_add_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1000; onActivityResult looks only at the result code.
                goToForResult(RemindMemorialSettingActivity.class, friendReminder, 1000);
            }
        });
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remindmemorialday);
        super.onCreateContent(savedInstanceState);
        TitleBarUtil.adjustTitleBar(findViewById(R.id.title_top_base));
        nameText = (TextView) findViewById(R.id.txt_name);
        dayText = (TextView) findViewById(R.id.txt_day);
        dateText = (TextView) findViewById(R.id.txt_date);
        backgroundImage = (ImageView) findViewById(R.id.imgView_bg);
    }

    @Override
    public void getDataSucceed() {

    }

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new RemindMemorialDayPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, is passed on to this screen's caller with no
        // data, and this screen closes; other result codes leave it open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_top_left:
                finish();
                break;
        }
    }
}
