/*
 * Lets the user set a time-of-day reminder for a person, either new or passed in for editing.
 * onInitView copies the passed bean into addParms and the views. The time picker, the no-prompt
 * toggle and the result from the person screen then update addParms. On save, the fields are
 * checked, the toggle is written as note, and update or add is called depending on whether
 * addParms holds a friend-record id. The presenter's option-list callback is left empty here.
 */
package com.solmevan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import core.common.form.ActivityParams;
import core.common.presenter.ImageLoader;
import core.common.presenter.BasePresenter;
import core.widget.picker.TimePicker.OnTimeSelectListener;
import core.widget.picker.TimePicker.TimePickerBuilder;
import core.widget.picker.TimePicker.TimePickerType;
import core.feature.iview.ReminderView;
import core.feature.presenter.ReminderPresenter;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.TimeTypeP;
import com.app.model.protocol.bean.RemindFrienderB;
import com.app.model.protocol.bean.ReminderAddParms;
import com.app.model.protocol.bean.RemindersB;
import com.app.model.protocol.bean.UserSimpleB;
import com.solmevan.main.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ReminderSettingActivity extends YWBaseActivity implements ReminderView,View.OnClickListener {

    private TextView friendNameView;
    private ImageView pictureView;
    private TextView nameView;
    private TextView timeView;
    /**
     * Its selected state is the note flag sent on save: selected means 1, unselected means 0.
     */
    private ImageView noPromptView;

    private ImageLoader imageLoader=new ImageLoader(-1);
    /**
     * Stays null when no parameter is passed; every use is inside the null check in onInitView.
     */
    private RemindFrienderB remindFriender;
    private UserSimpleB selectedUser;

    private ReminderPresenter presenter=null;

    private ReminderAddParms addParms=new ReminderAddParms();


    /**
     * Only hours and minutes can be picked, and the value is stored and shown as zero-padded
     * 24-hour HH:mm, so 7:05 in the evening becomes "19:05". The range runs from 2020-01-01 to
     * today.
     */
    private void showDatePicker() {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(new Date());

        Calendar startDate = Calendar.getInstance();
        startDate.set(2020,0,1);

        Calendar endDate = Calendar.getInstance();
        // Sets the end of the range to today's year, month and day, keeping the current time of
        // day from getInstance.
        endDate.set(endDate.get(Calendar.YEAR),endDate.get(Calendar.MONTH),endDate.get(Calendar.DAY_OF_MONTH));
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                String time = new SimpleDateFormat("HH:mm").format(date);
                timeView.setText(time);
                addParms.setSet_time_at(time);
            }
        })
                .setType(TimePickerType.HOURS_MINS)
                .setTextColorOut(Color.DKGRAY)
                .setTextSize(20)
                .setDate(selectedDate)
                .setRangeDate(startDate, endDate)
                .setLabel("年", "月", "日", "点", "分", "")
                .setTitleText("选择提醒时间")
                .build()
                .show();
    }


    /**
     * Unlike the memorial screen, this one has no delete button or option-list selectors to wire.
     */
    @Override
    protected void onInitData() {
        super.onInitData();
        setTitle("提醒设置");
        setLeftIcon(R.drawable.icon_back_finish, this);
        attachView(this);
        presenter.init();
        findViewById(R.id.layout_friend_name).setOnClickListener(this);
        findViewById(R.id.layout_time).setOnClickListener(this);
        findViewById(R.id.txt_save).setOnClickListener(this);
        findViewById(R.id.layout_no_prompt).setOnClickListener(this);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remindersetting);
        super.onInitView(savedInstanceState);

        friendNameView=(TextView)this.findViewById(R.id.txt_friend_name);
        pictureView=(ImageView)this.findViewById(R.id.txt_picture);
        nameView=(TextView)this.findViewById(R.id.edt_name);
        timeView=(TextView)this.findViewById(R.id.txt_time);
        noPromptView=(ImageView)this.findViewById(R.id.imgView_right_no_prompt);
        // New reminders start with the toggle selected, so note defaults to 1 unless the user
        // turns it off.
        noPromptView.setSelected(true);

        remindFriender=(RemindFrienderB)getParam();
        if(remindFriender!=null ){
            addParms.setTimed_reminder_id(remindFriender.getTimed_reminder_id());
            addParms.setName(remindFriender.getName());
            addParms.setTimed_reminder_friend_id(remindFriender.getId());
            addParms.setReminder_user_id(remindFriender.getRemind_user_id());
            addParms.setNote(remindFriender.getNote());
            addParms.setSet_time_at(remindFriender.getSet_time_at());
            // Shows a placeholder from resources when the record has no nickname.
            friendNameView.setText(TextUtils.isEmpty(remindFriender.getNickname())?
                    getResString(R.string.carepeople_name):remindFriender.getNickname());
            nameView.setText(remindFriender.getName());
            if(!TextUtils.isEmpty(remindFriender.getImage_small_url())){
                imageLoader.displayImage(remindFriender.getImage_small_url(),pictureView);
            }
            // Only a note of exactly 1 shows as selected; any other value shows as unselected.
            noPromptView.setSelected(remindFriender.getNote()==1);
            timeView.setText(remindFriender.getSet_time_at());
        }
    }


    @Override
    protected BasePresenter getPresenter() {
        if(presenter==null){
            presenter=new ReminderPresenter(this);
        }
        return presenter;
    }

    /**
     * Handles results the same way as RemindMemorialSettingActivity: request 100 sets the person,
     * and request 450 sets the picture and timed_reminder_id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==100){
            if(data==null){
                return;
            }
            UserSimpleB user=(UserSimpleB)data.getSerializableExtra("user");
            if(user!=null){
                friendNameView.setText(user.getNickname());
                selectedUser=user;
                addParms.setReminder_user_id(user.getId());
            }
        }else if(requestCode==450&&data!=null){
            RemindersB model=(RemindersB) data.getSerializableExtra("timed_reminder_id");
            imageLoader.displayImage(model.getImage_url(),pictureView);
            addParms.setTimed_reminder_id(model.getId());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_save:
                if(addParms.getReminder_user_id()==null){
                    showToast("请先选择"+getResString(R.string.carepeople));
                    return;
                }
                if(addParms.getSet_time_at()==null){
                    showToast("请选择时间");
                    return;
                }
                addParms.setName(nameView.getText().toString());
                // The toggle is read at save time, so taps on it before saving change only the
                // view.
                addParms.setNote(noPromptView.isSelected()?1:0);
                // Update is chosen when a friend-record id was copied from the passed bean;
                // otherwise a new reminder is added.
                if(!TextUtils.isEmpty(addParms.getTimed_reminder_friend_id())){
                    presenter.updateReminder(addParms);
                }else{
                    presenter.addReminder(addParms);
                }
                break;
            case R.id.view_top_left:
                finish();
                break;
            case R.id.layout_time:
                showDatePicker();
                break;
            case R.id.layout_picture:
                goToForResult(RemindersTiplistActivity.class,450);
                break;
            case R.id.layout_no_prompt:
                noPromptView.setSelected(!noPromptView.isSelected());
                break;
            case R.id.layout_friend_name:
                // The person can be changed only for a new reminder; for an existing record the
                // tap is ignored.
                if(TextUtils.isEmpty(addParms.getTimed_reminder_friend_id())){
                    ActivityParams params=new ActivityParams();
                    params.type = 100;
                    goToForResult(AttentionActivity.class, params, 100);
                }
                break;
        }
    }

    @Override
    public void saveSucess() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Does nothing; this screen has no option lists to fill.
     */
    @Override
    public void getDataSucceed(TimeTypeP timeTypeP) {

    }
}
