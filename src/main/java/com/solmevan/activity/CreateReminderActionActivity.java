/*
 * Creates a reminder from a typed name and a chosen picture. The reminder type comes from the
 * ReminderDataB parameter. Tapping the picture area opens RemindersTiplistActivity for a result,
 * and onActivityResult stores the returned RemindersB and shows its small image. Save first checks
 * that a picture and a name are present. It then sends the name, image URL and type through
 * ReminderController, and on success it posts an update event and closes.
 */
package com.solmevan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import core.common.presenter.ImageLoader;

import com.app.activity.YWBaseActivity;
import com.app.controller.DataCallback;
import com.app.controller.ReminderController;
import com.app.model.protocol.bean.ReminderActionP;
import com.app.model.protocol.bean.ReminderDataB;
import com.app.model.protocol.bean.RemindersB;
import com.solmevan.main.R;

import org.greenrobot.eventbus.EventBus;

public class CreateReminderActionActivity extends YWBaseActivity implements View.OnClickListener {

    /**
     * Stays 0 when the screen is opened without a parameter.
     */
    private int reminderType;

    private ImageLoader imageLoader = new ImageLoader(-1);

    private View nameLayout;
    private View picLayout;
    private EditText nameEdit; // 提醒名称
    private TextView picHint; // 提醒图片提示
    private ImageView picView; // 提醒图片
    private TextView saveButton;

    /**
     * Null until a picture comes back from the list screen; save is only reached once it is set.
     */
    private RemindersB selectedReminder;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_reminder_action);
        super.onCreateContent(savedInstanceState);
        setTitle("添加提醒");
        setLeftFinishIcon();
        ReminderDataB param = (ReminderDataB) getParam();
        if (param != null) {
            reminderType = param.getType();
        }
        nameLayout = findViewById(R.id.layout_name);
        picLayout = findViewById(R.id.layout_pic);
        nameEdit = (EditText) findViewById(R.id.tv_reminder_name);
        picHint = (TextView) findViewById(R.id.tv_pic_hint);
        picView = (ImageView) findViewById(R.id.img_pic);
        saveButton = (TextView) findViewById(R.id.tv_save);

        saveButton.setOnClickListener(this);
        picLayout.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent replaces the selection, whatever the request or result code, and the
        // selection becomes null if the extra is absent. The picture is updated only when the
        // selection has a small image URL.
        if (null != data) {
            selectedReminder = (RemindersB) data.getSerializableExtra(
                    "timed_reminder_id");
            if (null != selectedReminder
                    && null != selectedReminder.getImage_small_url()) {
                imageLoader.displayImage(
                        selectedReminder.getImage_small_url(), picView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_pic:
                // Request code 1000; onActivityResult does not check it.
                goToForResult(RemindersTiplistActivity.class, 1000);
                break;
            case R.id.tv_save:
                // The picture is checked before the name, so if neither is set only the picture
                // message appears.
                if (null == selectedReminder) {
                    showToast("您还未选择提醒图片");
                } else if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    showToast("您还未选择提醒名称");
                } else {
                    save();
                }
        }
    }

    /**
     * Expects selectedReminder to be non-null, which onClick ensures before calling.
     */
    public void save() {
        ReminderController.getInstance().createReminder(nameEdit.getText().toString(), selectedReminder.getImage_small_url(),
                reminderType,

                new DataCallback<ReminderActionP>() {
                    @Override
                    public void dataCallback(ReminderActionP result) {
                        // A null result does nothing: there is no toast and the screen stays open.
                        if (result != null) {
                            if (result.isErrorNone()) {
                                showToast("创建成功");
                                // Posts a plain string event so that subscribers refresh the
                                // reminder menu; the screen finishes only on this success path.
                                EventBus.getDefault().post("EVENT_UPDATE_REMINDER_MENU");
                                finish();
                            } else {
                                showToast(result.getError_reason());
                            }
                        }
                    }
                });
    }

}
